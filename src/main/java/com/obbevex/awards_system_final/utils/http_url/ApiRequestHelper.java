/*
 * Sends the app's requests through ApprovalProcessHttpUtils and turns each reply into a typed
 * result for a listener, and also shows two shared dialogs. The three model request senders each
 * give an OkHttpUtils Callback that reads the body once, passes it through CryptoUtil.decrypt when
 * CryptoUtil.encryptionEnabled is set, and picks AnalyticallyModel or AnalyticalModel from the
 * numeric "result" field. onResponse then routes that object to the matching ResponseListener
 * method. fetchUserInfo instead keeps the raw text until onResponse and, with encryption on,
 * decrypts only the user's code field and merges the result back into the JSON. The only shared
 * state is the static account-error dialog, which prevents stacked prompts and is cleared when its
 * activity is destroyed.
 */
package com.obbevex.awards_system_final.utils.http_url;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.activity.SplashActivity;
import com.obbevex.awards_system_final.activity.login.LandingActivity;
import com.obbevex.awards_system_final.activity.login.VerifyLandingActivity;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.AnalyticallyModel;
import com.obbevex.awards_system_final.datamodel.UserDecryptionModel;
import com.obbevex.awards_system_final.datamodel.UserModel;
import com.obbevex.awards_system_final.datamodel.address.AddressNextDataModel;
import com.obbevex.awards_system_final.util.ActivityNavigator;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.zhy.http.okhttp.callback.Callback;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * 接口请求回调封装及通用对话框
 */
public class ApiRequestHelper {
    /**
     * Kept across calls so a second account-error dialog is not stacked on one already showing. It
     * holds the last dialog built until its activity is destroyed, and only showAccountErrorDialog
     * uses it.
     */
    private static androidx.appcompat.app.AlertDialog dialog;

    /**
     * Receives the outcome of sendRequest, sendRequestWithParams and sendRequestPair:
     * onResponseConfirm for result 1, onResponseFailure for result 0, and onError for a transport
     * failure, a thrown parse or decryption error, or any other reply, in which last case the
     * exception is null.
     */
    public interface ResponseListener {
        void onError(Exception e);

        void onResponseConfirm(AnalyticallyModel model);

        void onResponseFailure(AnalyticalModel model);
    }

    /**
     * Used only by fetchUserInfo; onSuccess gets the user JSON text, merged with the decrypted
     * fields when encryption is on, and onError gets the library's exception or one built there
     * for an empty decryption or a missing body.
     */
    public interface UserInfoListener {
        void onSuccess(String result);

        void onError(Exception e);
    }

    /**
     * Called by showInputDialog after the dialog is dismissed: onConfirm with the trimmed text of
     * the password field, cancel with nothing.
     */
    public interface InputListener {
        void onConfirm(String input);

        void cancel();
    }

    /**
     * 发送请求，result为1时解析为AnalyticallyModel，为0时解析为AnalyticalModel
     *
     * @param title     标题，为空时发送不带标题的请求
     * @param tag       TAG
     * @param listener  回调监听
     */
    public static void sendRequest(String title, boolean isConfirm, String tag, final ResponseListener listener) {
        // An empty or null title selects getProvinces, which gets only isConfirm, and any other
        // title goes to getNextAreas. Both branches install callbacks with identical parsing and
        // routing, which must be kept in step with each other and with the two senders below.
        if (TextUtils.isEmpty(title)) {
            ApprovalProcessHttpUtils.getProvinces(isConfirm, new Callback() {
                // Turns the raw reply into a model object; an exception thrown here, including a
                // JSON syntax error or the empty-decryption one below, is reported by the library
                // through onError rather than onResponse.
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn(tag, "parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn(tag, response.code() + "");
                        ResponseBody body = response.body();
                        if (body != null) {
                            // An OkHttp body can be read only once, so its text is kept in value
                            // for logging and for the error message if decryption yields nothing.
                            String value = body.string();
                            AppLog.warn(tag, value);
                            String jsonStr = value;
                            // With encryption on, the whole body goes through CryptoUtil.decrypt;
                            // an empty result becomes an exception so it surfaces through onError
                            // instead of failing later inside JSONObject.
                            if (CryptoUtil.encryptionEnabled) {
                                jsonStr = CryptoUtil.decrypt(value);
                                AppLog.warn(tag, jsonStr);
                                if (TextUtils.isEmpty(jsonStr)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + value);
                                }
                            }
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            // optInt gives 0 when result is missing or not numeric, so such a
                            // reply takes the AnalyticalModel path. Example: {"result":1} builds
                            // AnalyticallyModel, {"result":0} or {} builds AnalyticalModel, and
                            // {"result":2} falls through to return null.
                            int code = jsonObject.optInt("result");
                            if (code == 1) {
                                return new Gson().fromJson(jsonStr, AnalyticallyModel.class);
                            } else if (code == 0) {
                                return new Gson().fromJson(jsonStr, AnalyticalModel.class);
                            }
                        }
                    }
                    // Reached for a missing response or body and for result values other than 0
                    // and 1; onResponse then reports onError with a null exception.
                    return null;
                }

                // Transport failures and exceptions from parseNetworkResponse arrive here and are
                // passed on unchanged.
                @Override
                public void onError(Call call, Exception e, int id) {
                    if (listener != null) {
                        listener.onError(e);
                    }
                }

                // Routes by runtime type rather than by result code, so only the two model classes
                // reach the success and failure methods; null or any other object ends in
                // onError(null), so listeners must accept a null exception.
                @Override
                public void onResponse(Object response, int id) {
                    AppLog.warn(tag, "onResponse");
                    if (response != null) {
                        if (response instanceof AnalyticallyModel) {
                            AnalyticallyModel responseModel = (AnalyticallyModel) response;
                            if (listener != null) {
                                listener.onResponseConfirm(responseModel);
                            }
                        } else if (response instanceof AnalyticalModel) {
                            AnalyticalModel responseModel = (AnalyticalModel) response;
                            if (listener != null) {
                                listener.onResponseFailure(responseModel);
                            }
                        } else {
                            if (listener != null) {
                                listener.onError(null);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(null);
                        }
                    }
                }
            });
        } else {
            // Same parsing and routing as the branch above, with the non-empty title forwarded to
            // getNextAreas.
            ApprovalProcessHttpUtils.getNextAreas(title, isConfirm, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn(tag, "parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn(tag, response.code() + "");
                        ResponseBody body = response.body();
                        if (body != null) {
                            String value = body.string();
                            AppLog.warn(tag, value);
                            String jsonStr = value;
                            if (CryptoUtil.encryptionEnabled) {
                                jsonStr = CryptoUtil.decrypt(value);
                                AppLog.warn(tag, jsonStr);
                                if (TextUtils.isEmpty(jsonStr)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + value);
                                }
                            }
                            JSONObject jsonObject = new JSONObject(jsonStr);
                            // Same result rule as above: a missing or non-numeric result counts as
                            // 0.
                            int code = jsonObject.optInt("result");
                            if (code == 1) {
                                return new Gson().fromJson(jsonStr, AnalyticallyModel.class);
                            } else if (code == 0) {
                                return new Gson().fromJson(jsonStr, AnalyticalModel.class);
                            }
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    if (listener != null) {
                        listener.onError(e);
                    }
                }

                @Override
                public void onResponse(Object response, int id) {
                    AppLog.warn(tag, "onResponse");
                    if (response != null) {
                        if (response instanceof AnalyticallyModel) {
                            AnalyticallyModel responseModel = (AnalyticallyModel) response;
                            if (listener != null) {
                                listener.onResponseConfirm(responseModel);
                            }
                        } else if (response instanceof AnalyticalModel) {
                            AnalyticalModel responseModel = (AnalyticalModel) response;
                            if (listener != null) {
                                listener.onResponseFailure(responseModel);
                            }
                        } else {
                            if (listener != null) {
                                listener.onError(null);
                            }
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(null);
                        }
                    }
                }
            });
        }
    }

    /**
     * 发送请求
     *
     * @param tag       TAG
     * @param listener  回调监听
     */
    public static void sendRequestWithParams(String status, String title, String json, String tag, final ResponseListener listener) {
        // Passes status, title and json straight to getNewsList; the callback parses and routes
        // exactly as in sendRequest, so the listener sees the same three outcomes.
        ApprovalProcessHttpUtils.getNewsList(status, title, json, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                AppLog.warn(tag, "parseNetworkResponse");
                if (response != null) {
                    AppLog.warn(tag, response.code() + "");
                    ResponseBody body = response.body();
                    if (body != null) {
                        String value = body.string();
                        AppLog.warn(tag, value);
                        String jsonStr = value;
                        if (CryptoUtil.encryptionEnabled) {
                            jsonStr = CryptoUtil.decrypt(value);
                            AppLog.warn(tag, jsonStr);
                            if (TextUtils.isEmpty(jsonStr)) {
                                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + value);
                            }
                        }
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // A missing result counts as 0 here too, and values other than 0 and 1 end
                        // in onError(null).
                        int code = jsonObject.optInt("result");
                        if (code == 1) {
                            return new Gson().fromJson(jsonStr, AnalyticallyModel.class);
                        } else if (code == 0) {
                            return new Gson().fromJson(jsonStr, AnalyticalModel.class);
                        }
                    }
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                AppLog.warn(tag, "onResponse");
                if (response != null) {
                    if (response instanceof AnalyticallyModel) {
                        AnalyticallyModel responseModel = (AnalyticallyModel) response;
                        if (listener != null) {
                            listener.onResponseConfirm(responseModel);
                        }
                    } else if (response instanceof AnalyticalModel) {
                        AnalyticalModel responseModel = (AnalyticalModel) response;
                        if (listener != null) {
                            listener.onResponseFailure(responseModel);
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(null);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError(null);
                    }
                }
            }
        });
    }

    /**
     * 发送请求
     *
     * @param tag       TAG
     * @param listener  回调监听
     */
    public static void sendRequestPair(String tag, String title, String fphk, final ResponseListener listener) {
        // Argument order differs from the other senders: tag comes first, while title and fphk are
        // forwarded to searchPolicy in that order. Parsing and routing match sendRequest.
        ApprovalProcessHttpUtils.searchPolicy(title, fphk, new Callback() {
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                AppLog.warn(tag, "parseNetworkResponse");
                if (response != null) {
                    AppLog.warn(tag, response.code() + "");
                    ResponseBody body = response.body();
                    if (body != null) {
                        String value = body.string();
                        AppLog.warn(tag, value);
                        String jsonStr = value;
                        if (CryptoUtil.encryptionEnabled) {
                            jsonStr = CryptoUtil.decrypt(value);
                            AppLog.warn(tag, jsonStr);
                            if (TextUtils.isEmpty(jsonStr)) {
                                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + value);
                            }
                        }
                        JSONObject jsonObject = new JSONObject(jsonStr);
                        // Example: {"result":0} reaches onResponseFailure, {"result":5} reaches
                        // onError with a null exception.
                        int code = jsonObject.optInt("result");
                        if (code == 1) {
                            return new Gson().fromJson(jsonStr, AnalyticallyModel.class);
                        } else if (code == 0) {
                            return new Gson().fromJson(jsonStr, AnalyticalModel.class);
                        }
                    }
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                AppLog.warn(tag, "onResponse");
                if (response != null) {
                    if (response instanceof AnalyticallyModel) {
                        AnalyticallyModel responseModel = (AnalyticallyModel) response;
                        if (listener != null) {
                            listener.onResponseConfirm(responseModel);
                        }
                    } else if (response instanceof AnalyticalModel) {
                        AnalyticalModel responseModel = (AnalyticalModel) response;
                        if (listener != null) {
                            listener.onResponseFailure(responseModel);
                        }
                    } else {
                        if (listener != null) {
                            listener.onError(null);
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.onError(null);
                    }
                }
            }
        });
    }

    /**
     * 从服务器获取用户信息
     *
     * @param tag       TAG
     * @param jsonStr   请求参数，为空时传空字符串
     * @param listener  回调监听
     */
    public static void fetchUserInfo(String tag, String jsonStr, final UserInfoListener listener) {
        // A null or empty parameter becomes an empty string, so refreshToken always gets non-null
        // text.
        jsonStr = TextUtils.isEmpty(jsonStr) ? "" : jsonStr;
        // Unlike the other senders, decryption waits until onResponse, because with encryption on
        // only the code field of the parsed reply goes through CryptoUtil.decrypt, not the whole
        // body.
        ApprovalProcessHttpUtils.refreshToken(jsonStr, new Callback() {
            // Returns the body text as is, or null when there is no response or body; the null
            // case is reported in onResponse.
            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                AppLog.warn(tag, "parseNetworkResponse");
                if (response != null) {
                    AppLog.warn(tag, response.code() + "");
                    ResponseBody body = response.body();
                    if (body != null) {
                        String value = body.string();
                        AppLog.warn(tag, value);
                        return value;
                    }
                }
                return null;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Every failure is also sent to CommonUtils.reportError with the application
                // instance before the listener hears of it.
                CommonUtils.reportError(JiShengApplication.getInstance(), e);
                if (listener != null) {
                    listener.onError(e);
                }
            }

            @Override
            public void onResponse(Object response, int id) {
                AppLog.warn(tag, "onResponse");
                // Anything that is not a String, including null, goes to the else branch below.
                if (response instanceof String) {
                    String responseModelStr = (String) response;
                    if (CryptoUtil.encryptionEnabled) {
                        // The reply is parsed as UserModel, and its decrypted code must itself be
                        // JSON matching UserDecryptionModel.
                        UserModel userModel = new Gson().fromJson(responseModelStr, UserModel.class);
                        String deCode = CryptoUtil.decrypt(userModel.getCode());
                        AppLog.warn(tag, deCode);
                        // An empty decryption stops here: the error is reported and the listener
                        // gets onError, never onSuccess.
                        if (TextUtils.isEmpty(deCode)) {
                            Exception exception = new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + userModel.getCode());
                            CommonUtils.reportError("用户信息初始化失败！报错为：", exception);
                            if (listener != null) {
                                listener.onError(exception);
                            }
                            return;
                        }
                        // Each decrypted field overwrites its counterpart in userModel, so the
                        // JSON handed to onSuccess carries the decrypted values.
                        UserDecryptionModel dm = new Gson().fromJson(deCode, UserDecryptionModel.class);
                        userModel.setGuid(dm.getGuid());
                        userModel.setPhone(dm.getPhone());
                        userModel.setIdcard_no(dm.getIdcard_no());
                        userModel.setName(dm.getName());
                        userModel.setRegist_place(dm.getRegist_place());
                        // The two verify flags arrive as strings; Boolean.parseBoolean yields true
                        // only for "true" in any letter case, so null, empty or "1" become false.
                        userModel.setIspwd_verify(Boolean.parseBoolean(dm.getIspwd_verify()));
                        userModel.setIsgesture_verify(Boolean.parseBoolean(dm.getIsgesture_verify()));
                        userModel.setAreaCodeSheng(dm.getAreaCodeSheng());
                        userModel.setAreaCodeShi(dm.getAreaCodeShi());
                        userModel.setAreaCodeQu(dm.getAreaCodeQu());
                        userModel.setAreaCodeShengName(dm.getAreaCodeShengName());
                        userModel.setAreaCodeShiName(dm.getAreaCodeShiName());
                        userModel.setAreaCodeQuName(dm.getAreaCodeQuName());
                        //更新用户信息
                        responseModelStr = new Gson().toJson(userModel);
                    }
                    // With encryption off, the untouched reply text is passed on.
                    if (listener != null) {
                        listener.onSuccess(responseModelStr);
                    }
                } else {
                    // A missing body yields this built exception, so both the report and the
                    // listener get a non-null error.
                    Exception exception = new Exception("response = null");
                    CommonUtils.reportError(JiShengApplication.getInstance(), exception);
                    if (listener != null) {
                        listener.onError(exception);
                    }
                }
            }
        });
    }

    /**
     * 根据code值在集合中查找对象
     *
     * @param list            地址对象
     * @param areaCode        区域code值
     * @return AddressNextDataModel
     */
    public static AddressNextDataModel findAddressByIndexcode(ArrayList<AddressNextDataModel> list, String areaCode) {
        // A null list returns null, the same as no match.
        if (list == null) return null;
        AddressNextDataModel model = null;
        Iterator<AddressNextDataModel> iterator = list.iterator();
        while (iterator.hasNext()) {
            AddressNextDataModel data = iterator.next();
            // Linear scan that keeps the first match; each element must have a non-null index code
            // since equals is called on it, while a null areaCode simply matches nothing. Example:
            // index codes ["A","B","B"] with areaCode "B" return the second element.
            if (data.getIndexcode().equals(areaCode)) {
                model = data;
                break;
            }
        }
        return model;
    }

    /**
     * 账号信息错误，提示重新登录
     *
     * @param activity Activity
     */
    public static void showAccountErrorDialog(Activity activity) {
        // A null activity, the splash activity and the two login-flow activities are skipped, so
        // the prompt never appears on those screens.
        if (activity == null || activity instanceof SplashActivity || activity instanceof LandingActivity || activity instanceof VerifyLandingActivity) {
            return;
        }

        // One prompt at a time: while the stored dialog is showing, further calls from any
        // activity return here.
        if (dialog != null && dialog.isShowing()) return;
        View view = View.inflate(activity, R.layout.layout_account_error_dialog, null);
        // The new dialog replaces the stored one before it is shown, so the guard above applies to
        // it from now on.
        dialog = new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setView(view)
                .create();
        TextView hintText = view.findViewById(R.id.txt_account_error);
        hintText.setText("账号信息错误，请重新登录");
        Window window = dialog.getWindow();
        if(window != null){
            window.setBackgroundDrawableResource(R.drawable.shape_dialog_backgroud);
        }
        // Not cancelable, so the back key and outside touches leave it open; in this code the
        // button below is the only way to close it before the activity ends.
        dialog.setCancelable(false);
        dialog.show();
        // Activities that are not lifecycle owners get no observer, so their dialog stays in the
        // static field until a later call replaces it.
        if (activity instanceof LifecycleOwner) {
            // shown captures this particular dialog so the observer can tell whether the field
            // still points to it.
            final androidx.appcompat.app.AlertDialog shown = dialog;
            ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    // The field is cleared only if no newer dialog has replaced it, then this
                    // dialog is dismissed so it does not outlive its activity's window.
                    if (dialog == shown) {
                        dialog = null;
                    }
                    shown.dismiss();
                }
            });
        }
        // Fast repeated taps are ignored; otherwise the stored dialog is dismissed and
        // VerifyLandingActivity is launched from the same activity.
        view.findViewById(R.id.txt_cancel).setOnClickListener(v -> {
            if (FastClickGuard.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            ActivityNavigator.launch(activity, VerifyLandingActivity.class);
        });
    }

    /**
     * 显示输入提示框
     *
     * @param activity      Activity
     * @param inputListener 输入之后，监听对象回调数据
     */
    public static void showInputDialog(Activity activity, InputListener inputListener) {
        // Builds a fresh platform AlertDialog on each call; unlike the account dialog it is not
        // stored, not guarded against stacking and not tied to the activity's lifecycle.
        View view = View.inflate(activity, R.layout.layout_register_dialog, null);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setView(view)
                .create();
        Window window = dialog.getWindow();
        if(window != null){
            window.setBackgroundDrawableResource(R.drawable.shape_dialog_backgroud);
        }
        // Not cancelable, so the dialog closes only through its two buttons; inputListener must be
        // non-null since both handlers call it without a check.
        dialog.setCancelable(false);
        dialog.show();
        // The field is looked up now but read only on confirm, so the text is what the user has
        // typed at tap time.
        EditText psdEdit = view.findViewById(R.id.et_password_confirm);
        view.findViewById(R.id.txt_cancel).setOnClickListener(v -> {
            if (FastClickGuard.isFastDoubleClick(v.getId())) {
                return;
            }
            DialogUIUtils.dismiss(dialog);
            inputListener.cancel();
        });
        view.findViewById(R.id.txt_confirm).setOnClickListener(v -> {
            if (FastClickGuard.isFastDoubleClick(v.getId())) {
                return;
            }
            // The dialog is dismissed before the text is read and passed on; surrounding
            // whitespace is trimmed, so "  abc " arrives as "abc" and a blank entry as an empty
            // string.
            DialogUIUtils.dismiss(dialog);
            String password = psdEdit.getText().toString().trim();
            inputListener.onConfirm(password);
        });
    }
}
