/*
 * Fetches the help-center list of common problems and lays it out in a two-column GridLayout. Each
 * problem type becomes a header in column 0 that spans one row per problem, and each problem title
 * gets its own row in column 1. Every resume reloads the data: loadProblems sends the request,
 * parseNetworkResponse turns the body into a model, and onResponse fills problemModels and calls
 * initData to rebuild the grid. A 401 error refreshes the user info with the refresh token and
 * then starts the load again. Tapping a title opens HelpDetailsActivity for that problem.
 */
package com.obbevex.awards_system_final.activity.my.help_center;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.GlideRequestHelper;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.DensityUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.ValidateUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.help_center.HelpProblemListModel;
import com.obbevex.awards_system_final.datamodel.help_center.HelpProblemModel;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.ApiRequestHelper;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * The activity listens for its own header clicks; only the back button is handled.
 */
public class HelpProblemListActivity extends ActivityBase implements View.OnClickListener {
    private ScrollView             scrollView;
    private GridLayout             gridLayout;
    private ImageView              loadingImage;
    /**
     * Rebuilt from scratch on each successful response and read only by initData, so the grid
     * always reflects the latest load.
     */
    private final List<HelpProblemModel> problemModels = new ArrayList<>();

    /**
     * Clears and rebuilds the whole grid from problemModels. The running index is the grid row
     * where the next type's block starts, so type headers and their problem rows line up.
     */
    private void initData() {
        gridLayout.removeAllViews();
        gridLayout.setColumnCount(2);
        // The row count must equal the total number of rows that the loop below places, so
        // countProblems applies the same skip rule; if the two drift apart, the row specs will not
        // match the grid.
        gridLayout.setRowCount(countProblems(problemModels));

        // i walks every model, but index only advances for types that actually get rows.
        for (int i = 0, index = 0; i < problemModels.size(); i++) {
            HelpProblemModel  problemModel = problemModels.get(i);
            // A type with no type model or no problems gets no header and uses no rows, matching
            // countProblems.
            if (problemModel.getCommonProblemTypeModel() == null || problemModel.getCommonProblemList() == null || problemModel.getCommonProblemList().isEmpty()) {
                continue;
            }

            // Example: type A has 3 problems and type B has 2. A's header sits at row 0 spanning
            // rows 0–2, and B's header starts at index 3 spanning rows 3–4.
            gridLayout.addView(createTypeView(problemModel.getCommonProblemTypeModel().getName(), problemModel.getCommonProblemTypeModel().getTypeImg(), index, problemModel.getCommonProblemList().size()));
            addProblemViews(problemModel.getCommonProblemList(), index);
            // Moves index past this type's rows, so the next header starts directly below them.
            index+=problemModel.getCommonProblemList().size();
        }
    }

    private void initView() {
        scrollView = findViewById(R.id.svFile);
        gridLayout = findViewById(R.id.gllDynamic);
        loadingImage = findViewById(R.id.ivLoading);
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("常见问题");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Repeated taps on the same view within the guard's window are dropped.
        if (FastClickGuard.isFastDoubleClick(view.getId())) return;
        if (view.getId() == R.id.back) {
            // Closing goes through the application's finishActivity instead of calling finish()
            // directly.
            JiShengApplication.getInstance().finishActivity(activity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_problem_list);
        initHeader();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here, not in onCreate, means the list is fetched again every time the screen
        // returns to the foreground, for example after coming back from a detail page.
        loadProblems();
    }

    private void loadProblems() {
        // Hides the grid and shows the loading image until a non-empty list arrives.
        scrollView.setVisibility(View.GONE);
        loadingImage.setVisibility(View.VISIBLE);
        if (CommonUtils.isNetworkAvailable(activity)) {
            // Every exit path of the callback below must dismiss this dialog, including the
            // refresh path before it retries.
            final Dialog loadingDialog = com.dou361.dialogui.DialogUIUtils.showLoading(this, "加载中...", true, false, false, true).show();

            // parseNetworkResponse builds the object that onResponse receives as modelObj. A
            // transport failure, or an exception thrown while parsing, arrives in onError instead.
            ApprovalProcessHttpUtils.getProblems(new Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // 401: refresh the user info with the refresh token, then retry
                    if (e != null && e.getMessage() != null && e.getMessage().endsWith("401")) {
                        // The 401 is reported first, then the login is refreshed instead of
                        // showing an error.
                        CommonUtils.reportError(activity, e);
                        // This needs a current user model to read the refresh token from.
                        ApiRequestHelper.fetchUserInfo("HelpProblemListActivity", UserInfo.getInstance().getModel().getRefresh_token(), new ApiRequestHelper.UserInfoListener() {
                            @Override
                            public void onSuccess(String responseData) {
                                // The old dialog is closed before the retry, because loadProblems
                                // opens a new one.
                                com.dou361.dialogui.DialogUIUtils.dismiss(loadingDialog);
                                // Stores the raw refreshed user-info JSON so that initUserInfo can
                                // reload UserInfo from it.
                                SharedPrefs.putString(ResourceUtils.getString(R.string.config_userinfo), responseData);
                                UserInfo.getInstance().initUserInfo();

                                if (UserInfo.getInstance().isLogin()) {
                                    // Starts the whole load again, including the network check and
                                    // a fresh dialog, now with the refreshed login.
                                    loadProblems();
                                }
                                else {
                                    // This resolves to the listener's own onError(Exception)
                                    // below, so a refresh that does not yield a logged-in user
                                    // shows the account error dialog.
                                    onError(new IOException("登录接口返回JSON解析失败！JSON为：" + responseData));
                                }
                            }

                            @Override
                            public void onError(Exception e) {
                                com.dou361.dialogui.DialogUIUtils.dismiss(loadingDialog);
                                // The dialog is shown on the UI thread, using the top activity if
                                // the application knows one and this screen otherwise.
                                runOnUiThread(()->{
                                    Activity topActivity = JiShengApplication.getInstance().getTopActivity();
                                    ApiRequestHelper.showAccountErrorDialog(topActivity==null?activity:topActivity);
                                });
                            }
                        });
                    }
                    else {
                        // Any other failure, or one with no message, is reported and shown as a
                        // generic network error toast.
                        com.dou361.dialogui.DialogUIUtils.dismiss(loadingDialog);
                        CommonUtils.reportError(activity, e);
                        toast("网络错误，获取失败");
                    }
                }

                @Override
                public void onResponse(Object modelObj, int id) {
                    AppLog.warn("HelpProblemListActivity", "onResponse");
                    // Dismissed before branching, so every response type closes the loading
                    // dialog.
                    com.dou361.dialogui.DialogUIUtils.dismiss(loadingDialog);

                    // AnalyticallyModel comes from result 1 and carries the list; AnalyticalModel
                    // comes from result 0 and carries a text message.
                    if (modelObj instanceof AnalyticallyModel) {
                        AnalyticallyModel analyticallyModel = (AnalyticallyModel) modelObj;
                        // Cleared before parsing so that a retry or a repeated resume does not
                        // append duplicates.
                        problemModels.clear();
                        try {
                            @SuppressWarnings("unchecked")
                            ArrayList<LinkedTreeMap<Object, Object>> noticeTreeMapArrayList =
                                    (ArrayList<LinkedTreeMap<Object, Object>>) analyticallyModel.getMessage();
                            // Gson read the untyped message as a list of maps. Each map is written
                            // back to JSON and parsed again to get a typed HelpProblemModel. A
                            // message of any other shape throws and falls into the catch below.
                            for (LinkedTreeMap<Object, Object> noticeTreeMap : noticeTreeMapArrayList) {
                                String tmpJson = new Gson().toJson(noticeTreeMap);
                                AppLog.warn("HelpProblemListActivity", tmpJson);
                                problemModels.add(new Gson().fromJson(tmpJson, HelpProblemModel.class));
                            }

                            // An empty list returns here, leaving the loading image showing and
                            // the grid hidden.
                            if (problemModels.isEmpty()) {
                                return;
                            }
                            // The grid is built before it is shown, so it never appears
                            // half-filled.
                            initData();

                            scrollView.setVisibility(View.VISIBLE);
                            loadingImage.setVisibility(View.GONE);
                        }
                        catch (Exception e) {
                            // Reports the whole model as JSON along with the exception message,
                            // then shows the generic toast.
                            CommonUtils.reportError(activity, "获取帮助教程信息时JSON解析失败，JSON为：" + new Gson().toJson(modelObj) + "\n捕获到的异常为：" + e.getMessage());
                            toast("网络错误，获取失败");
                        }
                    }
                    else if (modelObj instanceof AnalyticalModel) {
                        AnalyticalModel analyticalModel = (AnalyticalModel) modelObj;
                        // For result 0 the server's message text is shown as it is.
                        toast((String) analyticalModel.getMessage());
                    }
                    else {
                        // A null from parseNetworkResponse (no body, or a result other than 0 or
                        // 1) ends up here.
                        CommonUtils.reportError(activity, "获取帮助教程信息时返回的model非默认类型，接口返回JSON为：" + new Gson().toJson(modelObj));
                        toast("网络错误，获取失败");
                    }
                }

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn("HelpProblemListActivity", "parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn("HelpProblemListActivity", "" + response.code());
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            // string() consumes the body, so every later step works on this copy.
                            String json = responseBody.string();
                            AppLog.warn("HelpProblemListActivity", json);

                            String pureJson;
                            if (CryptoUtil.encryptionEnabled) {
                                pureJson = CryptoUtil.decrypt(json);
                                AppLog.warn("HelpProblemListActivity", pureJson);
                                if (TextUtils.isEmpty(pureJson)) {
                                    // An empty decryption result is thrown as an exception so that
                                    // it reaches onError instead of being parsed.
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + json);
                                }
                            }
                            else {
                                pureJson = json;
                            }
                            // The field is read from the normalized JSON, but Gson parses pureJson
                            // as it is. optInt gives 0 when "result" is missing or not numeric, so
                            // such a body is treated like result 0.
                            int code=new JSONObject(ValidateUtils.normalizeJson(pureJson)).optInt("result");
                            if (code == 1) {
                                return new Gson().fromJson(pureJson, AnalyticallyModel.class);
                            }
                            if (code == 0) {
                                return new Gson().fromJson(pureJson, AnalyticalModel.class);
                            }
                        }
                    }
                    // A null response, a null body or any other result code yields null, which
                    // onResponse treats as an unexpected type.
                    return null;
                }
            });
        }
        else toast("网络异常，请检查网络连接！");
    }

    /**
     * Builds the column-0 header for one type. index is its first row and size is how many rows it
     * spans.
     */
    private View createTypeView(String typeName, String typeImg, int index, int size) {
        // Inflated without a parent, so the GridLayout params are set by hand below.
        final RelativeLayout relativeLayout = (RelativeLayout) ViewGroup.inflate(activity, R.layout.layout_help_problem_list_item_type, null);
        relativeLayout.setBackgroundColor(getResources().getColor(com.welvarex.sdk.R.color.white));
        relativeLayout.setGravity(Gravity.CENTER_VERTICAL);
        relativeLayout.setPaddingRelative(
                DensityUtils.dp2px(activity, 25), //start
                DensityUtils.dp2px(activity, 10), //top
                DensityUtils.dp2px(activity, 25), //end
                DensityUtils.dp2px(activity, 10)  //bottom
        );
        ImageView ivType = relativeLayout.findViewById(R.id.ivHelpProblemImg);
        if (!TextUtils.isEmpty(typeImg)) {
            ivType.setVisibility(View.VISIBLE);
            // The image view is only shown when there is a path to load.
            loadTypeImage(ivType, typeImg);
        }
        else {
            ivType.setVisibility(View.GONE);
        }
        TextView tvType = relativeLayout.findViewById(R.id.tvHelpProblemName);
        tvType.setText(typeName);

        // Spanning size rows, together with FILL gravity, stretches the header to cover all of its
        // problems' rows.
        GridLayout.Spec rowSpec = GridLayout.spec(index, size);
        GridLayout.Spec columnSpec = GridLayout.spec(0);
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
        layoutParams.setGravity(Gravity.FILL);
        // Only the block that starts at row 0 has no top gap, so the first type sits flush at the
        // top.
        layoutParams.setMargins(0,
                index == 0 ? 0 : getResources().getDimensionPixelSize(R.dimen.my_margin),
                0, 0);
        relativeLayout.setLayoutParams(layoutParams);
        return relativeLayout;
    }

    /**
     * Counts the rows initData will place: one per problem in each type that has a type model and
     * a non-empty list. A null list counts as 0.
     */
    private int countProblems(List<HelpProblemModel> problemModels) {
        int count = 0;
        if (problemModels != null) {
            for (HelpProblemModel model : problemModels) {
                if (model.getCommonProblemTypeModel() == null || model.getCommonProblemList() == null || model.getCommonProblemList().isEmpty()) {
                    continue;
                }
                count += model.getCommonProblemList().size();
            }
        }
        return count;
    }

    private void loadTypeImage(ImageView ivType, String newPath) {
        if (TextUtils.isEmpty(newPath)) return;

        // Spaces are stripped before the prefix check and the load.
        newPath = newPath.replace(" ", "");
        String path;
        // A path that does not start with "http" is treated as relative and appended to the
        // application's web base URL.
        if (!newPath.startsWith("http") && !newPath.startsWith("https")) {
            path = JiShengApplication.getInstance().baseUrlEnum.getWebBase() + newPath;
        }
        else {
            path = newPath;
        }
        AppLog.warn("HelpProblemListActivity", path);

        // The same drawable id is used for both the placeholder and the error image.
        GlideRequestHelper.with(activity).load(path).placeholder(2131165391).error(2131165391).into(ivType);
        // Stores the path without the prefix, not the full URL, under the iv_file tag.
        ivType.setTag(R.id.iv_file, newPath);
    }

    /**
     * Adds one column-1 row per problem. offset is the grid row of this type's first problem, so
     * problem i lands at row offset + i.
     */
    private void addProblemViews(List<HelpProblemListModel> problems, int offset) {
        for (int i = 0; i < problems.size(); i++) {
            HelpProblemListModel problemModel = problems.get(i);
            final TextView textView = createProblemView(problemModel.getTitle(), i + offset);
            // The click handler reads the model back from this tag, not from the loop variable.
            textView.setTag(R.id.iv_file, problemModel);
            gridLayout.addView(textView);
            textView.setOnClickListener(view->{
                if (FastClickGuard.isFastDoubleClick()) return;
                HelpProblemListModel helpProblemListModel= (HelpProblemListModel) view.getTag(R.id.iv_file);
                Intent intent=new Intent(activity,HelpDetailsActivity.class);
                // helpType "1" marks a common problem; the tutorial list sends "0" to the same
                // detail screen.
                intent.putExtra("helpType","1");
                // The ID and video type are sent as strings by concatenating them with an empty
                // string.
                intent.putExtra("contextId",helpProblemListModel.getID()+"");
                intent.putExtra("videoType",helpProblemListModel.getVideoType()+"");
                startActivity(intent);
            });

            // once laid out, fit the row height to the wrapped text
            textView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself first, so it runs only once per view, on its
                    // first draw.
                    textView.getViewTreeObserver().removeOnPreDrawListener(this);
                    int linCount=textView.getLineCount();
                    int height=textView.getLineHeight();
                    ViewGroup.MarginLayoutParams lp= (GridLayout.LayoutParams) textView.getLayoutParams();
                    // The height is the number of lines times the line height, plus the 10dp top
                    // and bottom padding. Example: 3 lines of 40px at a density where 10dp is 30px
                    // gives 3×40 + 2×30 = 180px.
                    lp.height=height*linCount+DensityUtils.dp2px(activity,10)*2;
                    textView.setLayoutParams(lp);
                    return true;
                }
            });
        }
    }

    /**
     * Builds the title cell for one problem row in column 1.
     */
    private TextView createProblemView(String text, int index) {
        // The view is created with the application context, while the sizes and colours come from
        // this activity.
        final TextView textView = new TextView(JiShengApplication.getInstance());
        textView.setBackgroundColor(getResources().getColor(com.welvarex.sdk.R.color.white));
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setPaddingRelative(
                DensityUtils.dp2px(activity, 15), //start
                DensityUtils.dp2px(activity, 10), //top
                DensityUtils.dp2px(activity, 15), //end
                DensityUtils.dp2px(activity, 10)  //bottom
        );
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.detail_text_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

        GridLayout.Spec rowSpec = GridLayout.spec(index);
        // Column 1 has weight 1.0 and, with width 0 below, takes all the width the header column
        // leaves free.
        GridLayout.Spec columnSpec = GridLayout.spec(1, 1.0F);
        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams(rowSpec, columnSpec);
        layoutParams.width = 0;
        layoutParams.setGravity(Gravity.FILL);
        // The start margin separates the title from the header column, and the top margin is left
        // off only for row 0.
        layoutParams.setMargins(
                getResources().getDimensionPixelSize(R.dimen.my_margin),
                index == 0 ? 0 : getResources().getDimensionPixelSize(R.dimen.my_margin),
                0, 0);
        textView.setLayoutParams(layoutParams);
        return textView;
    }
}
