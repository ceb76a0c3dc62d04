/*
 * Drives the self-verification step of registration: the user's name and ID number are filled in
 * from an ID-card scan and checked before moving on to live detection. A scan runs as an
 * asynchronous chain of permission check, server switch check, server-side settings fetch, token
 * request, scan screen and result handling, and the isdeal flag stops a second chain from starting
 * while one is still running. A successful scan caches the card image and data on the application
 * object and saves the image to a file whose path is kept in SharedPrefs, so onStart can restore
 * the screen and verifySampleImage can upload the image later. The next button validates the ID
 * number locally, asks the server to check the name and number, uploads the saved image, and then
 * starts LiveDetectionActivity with the collected values.
 */
package com.obbevex.awards_system_final.activity.register;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welvarex.idcard.LFIDCard;
import cn.welvarex.utils.http.LFBaseResult;

import com.google.gson.Gson;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.activity.function.LiveDetectionActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.manager.welvarex.IdCardResultConverter;
import com.obbevex.awards_system_final.manager.welvarex.TokenRequester;
import com.obbevex.awards_system_final.util.BitmapFiles;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.FileUtils;
import com.obbevex.awards_system_final.util.ActivityNavigator;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.WelvaRexSettingModel;
import com.obbevex.awards_system_final.datamodel.welvarex_viewmodel.IDCardViewData;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.widget.RoundImageView;
import com.welvarex.idcard.IDCardActivity;
import com.welvarex.utils.LFAlertUtil;
import com.welvarex.utils.LFIntentTransportData;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 注册：本人实名认证
 */
public class AuthenticationActivity extends ActivityBase implements EasyPermissions.PermissionCallbacks, View.OnClickListener {

    private Button btn_next;//下一步 或完成按钮

    private EditText et_name;//姓名输入框

    private EditText et_identification;//身份证号码输入框

    private ImageButton ib_scan;//扫一扫按钮

    private LinearLayout registered_with_prompt;//扫描身份证区域

    private LinearLayout scan_personage;//显示扫描到的身份证信息区域

    private RoundImageView ib_personage;//扫描到的身份证照片

    /*------------------------------------------------------------------*/

    /**
     * 扫描后获取到的身份证照片
     */
    private Bitmap bitmap;

    /**
     * IntentData
     */
    private Bundle intentData;



    /**
     * True until the first onResume, which uses it to open the scanner once on its own; later
     * resumes skip the automatic scan.
     */
    private boolean firstIn = true;
    /*
     * 记录处理状态
     * */
    private boolean isdeal = false;

    /**
     * Set once requestCodePermissions finds storage and camera granted, so later scan clicks go
     * straight to checkIdentifyEnabled instead of checking permissions again.
     */
    private boolean isWriteFileReadPhoneOk = false;

    /**
     * Scans left before the scan button shows the limit dialog instead of scanning. loadScanResult
     * resets it to 3 whenever a different ID number is read and then counts down once per scan: a
     * new card leaves 2, and two more scans of the same card take it to 0.
     */
    private int ivScanNum = 3;

    /**
     * Help texts whose HTML holds an inline image, filled in by initData.
     */
    private TextView apartheid, personage;

    /**
     * Sent with every server request in this screen. It comes from the "localAddress" extra and
     * stays "" only when the activity was started with no extras at all.
     */
    private String localAddress = "";

    /*----------------------------------------------------------------*/

    private LFIDCard scanIdCard;

    /**
     * Turns the raw scan result into IDCardViewData inside loadScanResult, calling back with the
     * result.
     */
    private IdCardResultConverter util;

    /**
     * Order number returned with the scan token. uploadScanLog sends it, so the log can be linked
     * to that scan.
     */
    private String orderNum;

    /**
     * Set from the trimmed name field by resolutionSteering at the start of every click.
     */
    private String name;

    /**
     * Set from the trimmed ID field by resolutionSteering. The field can't be edited by hand (see
     * setupInputFields), so it holds only scanned or restored values.
     */
    private String identificationNumber;

    /**
     * Holds the local file path of the saved card image until verifySampleImage succeeds. After
     * that it holds the server's reply message, which next passes on as "sample".
     */
    private String sample;

    /**
     * Set by getWelvaRexSetting before startOcrScan runs. uploadScanLog reads its cost and face
     * id.
     */
    private WelvaRexSettingModel welvaRexSettingModel;

    /*-------------------------------------------------------------------*/

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View view) {
        // Drops a second tap on the same view that comes too soon. The text fields are then read
        // into name and identificationNumber for every click, so the next-button check sees what
        // is on screen right now.
        if (FastClickGuard.isFastDoubleClick(view.getId())) {
            return;
        }
        //获取文本框内容
        resolutionSteering();

        // The activity is closed through the application object, which also tracks it through
        // addPendingFinish in onCreate.
        if (view.getId() == R.id.back) {//结束当前Activity
            JiShengApplication.getInstance().finishActivity(activity);

        } else if (view.getId() == R.id.update) {//注册说明帮助
            ActivityNavigator.launch(activity, RegisteredHelpActivity.class);

        } else if (view.getId() == R.id.ib_scan) {//ib_scan点击事件
            // isdeal stays true from here until the scan chain ends or fails, so repeated taps or
            // the automatic onResume call can't start a second chain.
            if (!isdeal) {
                isdeal = true;
                // While scans are left, the permission and scan chain starts. Otherwise a dialog
                // explains that the limit has been reached.
                if (ivScanNum > 0) {
                    startScanWithPermission();
                } else {
                    final View dialogView = View.inflate(activity, R.layout.dialog_bottom_with_title, null);
                    TextView textView = dialogView.findViewById(R.id.registered_with_prompt);
                    textView.setText("您当前已超出身份证信息识别次数限制，若识别姓名有误可自行修改或联系户籍所在地工作人员。");
                    final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity)
                            .setView(dialogView).create();
                    final Window window = dialog.getWindow();
                    if (window != null) {
                        window.setBackgroundDrawableResource(R.drawable.dialog_bg_x);
                    }
                    // Only the cancel button can close this dialog. That matters because it is
                    // also the only place isdeal is reset on this path: a back-press dismissal
                    // would leave scanning blocked.
                    dialog.setCancelable(false);
                    dialog.show();
                    //取消按钮
                    dialogView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                        if (FastClickGuard.isFastDoubleClick(v.getId())) {
                            return;
                        }
                        com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                        isdeal = false;
                    });
                }
            }
        } else if (view.getId() == R.id.btn_next) {//下一步按钮
            // An empty name or ID number offers a dialog whose confirm button goes back through
            // the scan handler. This dialog does not change isdeal, because no scan is running
            // yet.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(identificationNumber)) {
                //创建提示弹窗
                final View dialogView = View.inflate(activity, R.layout.dialog_authentic_name, null);
                TextView textView = dialogView.findViewById(R.id.tv_title);
                textView.setText("姓名或身份证号不能为空请扫描身份证人脸照面");
                final androidx.appcompat.app.AlertDialog dialog = new androidx.appcompat.app.AlertDialog.Builder(activity)
                        .setView(dialogView).create();
                final Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawableResource(R.drawable.dialog_bg_x);
                }
                dialog.show();
                dialogView.findViewById(R.id.btn_buy).setOnClickListener(v -> {
                    if (FastClickGuard.isFastDoubleClick(v.getId())) {
                        return;
                    }
                    com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                    // This goes through the scan button's handler, so the isdeal and ivScanNum
                    // checks apply here as well.
                    AuthenticationActivity.this.onClick(ib_scan);
                });
                //取消按钮
                dialogView.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                    if (FastClickGuard.isFastDoubleClick(v.getId())) {
                        return;
                    }
                    com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                });
            } else {
                //判断身份证格式是否正确
                if (CommonUtils.isValidIdCard(identificationNumber)) {
                    // The local format check passed, so the server-side check starts. After that
                    // come the image upload and navigation.
                    verifyIdCard();
                } else {
                    // A badly formatted ID number only shows a toast. No request is sent.
                    this.toast("身份证号输入错误,请输入正确身份证号");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);//初始化父类
        setContentView(R.layout.activity_registered_1);
        JiShengApplication.getInstance().addPendingFinish(activity);

        // The converter has to exist before any scan result can arrive.
        initScanner();

        // Reads localAddress and the extras bundle that next later adds to.
        getIntentData();

        initHeader();

        // The views must be found before initData and onStart use them.
        initView();

        // Sets the help texts, the ID field's selection behaviour and the click listeners, then
        // clears isdeal.
        initData();

    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setVisibility(View.VISIBLE);
        title.setText("注册");
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.VISIBLE);
        update.setText("注册帮助");
        update.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (firstIn) {
            firstIn = false;
            this.onClick(ib_scan);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        //恢复已缓存的扫描结果
        if (JiShengApplication.getInstance().cachedBitmap != null && JiShengApplication.getInstance().idCardViewData != null) {
            // A scan from earlier in the app's life is restored from the application object. The
            // image is saved to a file again and its path stored in SharedPrefs, so
            // verifySampleImage has a file to upload even if the earlier file was deleted after an
            // upload.
            bitmap = JiShengApplication.getInstance().cachedBitmap;
            IDCardViewData idCardViewData = JiShengApplication.getInstance().idCardViewData;
            sample = BitmapFiles.saveBitmap(bitmap);
            SharedPrefs.putString(ResourceUtils.getString(R.string.app_sample_img_cache_key), sample);
            et_name.setText(idCardViewData.getStrName());
            et_identification.setText(idCardViewData.getStrID());
            registered_with_prompt.setVisibility(View.GONE);
            ib_personage.setImageBitmap(bitmap);
            scan_personage.setVisibility(View.VISIBLE);
        } else {
            // With nothing cached, the prompt area shows again and both fields are cleared.
            scan_personage.setVisibility(View.GONE);
            registered_with_prompt.setVisibility(View.VISIBLE);
            et_name.setText("");
            et_identification.setText("");
        }
        // Runs on both branches, so the ID field is read-only each time the screen becomes
        // visible.
        setupInputFields();
    }

    /**
     * 方法名：initData()
     * 功能描述：初始化数据，设置监听器
     */
    private void initData() {

        // The image getter reads each img src as an integer drawable resource id; a src that is
        // not a number would make Integer.parseInt throw. Bounds are set to the drawable's own
        // size because a drawable with empty bounds draws nothing inside the text.
        apartheid.setText(Html.fromHtml("1、请点击右侧扫描按钮“ <img src='2131165537'> ”，扫描本人身份证人脸面进行识别！",
                source -> {
                    AppLog.warn("AuthenticationActivity", "项目图片测试_source:" + source);
                    Drawable drawable = ResourceUtils.getDrawable(Integer.parseInt(source));
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    return drawable;
                }, null));

        personage.setText(Html.fromHtml("请仔细核对姓名和身份证号，若发现有误，可点击右上角扫一扫按钮“ <img src='2131165537'> ”重新识别。",
                source -> {
                    AppLog.warn("AuthenticationActivity", "项目图片测试_source:" + source);
                    Drawable drawable = ResourceUtils.getDrawable(Integer.parseInt(source));
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    return drawable;
                }, null));
        // Returning false from onCreateActionMode stops the text-selection action bar from
        // opening, so the ID field offers no copy, cut or paste menu.
        et_identification.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            @Override
            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {

            }
        });

        btn_next.setOnClickListener(this);
        ib_scan.setOnClickListener(this);

        // Clears the scan guard at the end of setup. A scan can start only after this, from the
        // first onResume.
        isdeal = false;
    }

    /**
     * 方法名：initView()
     * 功能描述：获取控件
     */
    private void initView() {
        btn_next = findViewById(R.id.btn_next);
        et_name = findViewById(R.id.et_name);
        et_identification = findViewById(R.id.et_identification);
        ib_scan = findViewById(R.id.ib_scan);
        registered_with_prompt = findViewById(R.id.registered_with_prompt);
        ib_personage = findViewById(R.id.ib_personage);
        apartheid = findViewById(R.id.apartheid);
        scan_personage = findViewById(R.id.scan_personage);
        personage = findViewById(R.id.personage);
    }

    /**
     * 方法名：next()
     * 功能描述：跳转到下个界面
     */
    private void next() {
        // Any exception while building or starting the intent is only printed, and the screen
        // stays where it is.
        try {
            // Sets a flag on the application object before leaving this screen. This class never
            // reads it again.
            JiShengApplication.getInstance().pendingFlag = true;
            // The values are added to the bundle this activity was started with, so the original
            // extras such as localAddress travel on as well.
            intentData.putCharSequence("name", name);
            intentData.putCharSequence("id_card", identificationNumber);
            intentData.putCharSequence("sample", sample);
            //从注册界面进入的标记
            intentData.putBoolean("isRegistered", true);
            //跳转活体检测界面
            Intent intent = new Intent(activity, LiveDetectionActivity.class);
            // At this point sample holds the server reply from verifySampleImage, not the local
            // file path.
            AppLog.warn("AuthenticationActivity", "----------------------------" + sample);
            intent.putExtras(intentData);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*-------------------------------------------------------------------*/

    @AfterPermissionGranted(1)
    private void requestCodePermissions() {
        AppLog.warn("AuthenticationActivity", "requestCodePermissions");
        //权限申请
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        // Storage and camera permissions are both needed. If one is missing, EasyPermissions asks
        // with a rationale. Because of @AfterPermissionGranted(1), this method runs again once
        // both are granted, and then it takes the else branch.
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            PermissionRequest.Builder builder = new PermissionRequest.Builder(activity, 1, perms);
            builder.setPositiveButtonText(R.string.common_ok).setNegativeButtonText(R.string.permission_deny).setRationale(R.string.permission_tip_permission);
            EasyPermissions.requestPermissions(builder.build());
        } else {
            // The flag is remembered, so later scans skip this check and go straight to the server
            // switch check.
            isWriteFileReadPhoneOk = true;
            checkIdentifyEnabled(localAddress);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial ends the scan attempt, so the guard is released and the scan button works
        // again.
        isdeal = false;
    }

    /*-------------------------------------------------------------------*/

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //将请求结果传递EasyPermission库处理
        AppLog.warn("AuthenticationActivity", "onRequestPermissionsResult");
        // Passes the system result to EasyPermissions. That call produces the granted and denied
        // callbacks and the @AfterPermissionGranted call.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /*--------------------------------------  WelvaRex -----------------------------------*/
    private void initScanner() {
        // Called first in onCreate, so util is ready before any scan result comes back.
        util = new IdCardResultConverter();
    }

    /**
     * 设置输入框状态
     */
    private void setupInputFields() {
        // 姓名可编辑，身份证号不可编辑
        et_name.setFocusable(true);
        et_name.setFocusableInTouchMode(true);
        et_name.setClickable(true);

        // The ID number can't be typed or focused. It changes only through a scan or the cached
        // restore, while the name field stays editable for corrections.
        et_identification.setFocusable(false);
        et_identification.setFocusableInTouchMode(false);
        et_identification.setClickable(false);
    }

    /**
     * 开始身份证信息识别
     */
    private void startOcrScan() {
        // Asks for an "idcard_ocr" token. On success the scan screen opens with that token, and on
        // failure a retry alert appears.
        new TokenRequester(this, new TokenRequester.TokenCallback() {
            @Override
            public void onToken(final String token, String orderNo) {
                // The work moves onto the UI thread before touching fields, views or the result
                // registry.
                runOnUiThread(() -> {
                    // Stored before the scan starts, so uploadScanLog can send this scan's order
                    // number.
                    AuthenticationActivity.this.orderNum = orderNo;
                    Intent intent = buildScanIntent(token);

                    // Registered through the registry, since the screen is already started when the
                    // token arrives.
                    getActivityResultRegistry().register("scanIdCard", new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), result -> {
                        // The result callback is where each scan chain ends, so the guard is
                        // released first, before any outcome is handled.
                        isdeal = false;
                        Intent data = result.getData();
                        switch (result.getResultCode()) {
                            // Result code 0 only shows a cancelled toast, and 2 and 4 also only
                            // show toasts. Result codes with no case of their own fall through to
                            // the unknown-result toast.
                            case 0:
                                toast("扫描被取消");
                                break;
                            // Result code 1 reads the scan output from LFIntentTransportData, logs
                            // it and shows it.
                            case 1: // 处理扫描结果
                                handleScanResult();
                                break;
                            case 2:
                                toast("相机权限未获得");
                                break;
                            case 4:
                                toast("扫描超时");
                                break;
                            // For code 5 the "code" extra picks the alert. "1" offers a retry that
                            // restarts the full chain, including the permission and switch checks,
                            // and any other code offers only exit. With no data, nothing is shown.
                            case 5:
                                if (data != null) {
                                    String userMsg = data.getStringExtra("userMsg");
                                    if("1".equals(data.getStringExtra("code"))){
                                        LFAlertUtil.showTwoButtonAlert(
                                                activity,
                                                TextUtils.isEmpty(userMsg) ? "网络延迟，请重试" : userMsg,
                                                "退出",
                                                "再试一次",
                                                (dialog, which) -> dialog.dismiss(),
                                                (dialog, which) -> startScanWithPermission());
                                    }else {
                                        LFAlertUtil.showOneButtonAlert(
                                                activity,
                                                TextUtils.isEmpty(userMsg) ? "网络延迟，请重试" : userMsg,
                                                "退出",
                                                (dialog, which) -> dialog.dismiss());
                                    }
                                }
                                break;
                            // For code 7 a failed scan is logged with ID "0" and the given or a
                            // default message, then showScanError picks the alert. With no data,
                            // only the default message is logged and a toast shown.
                            case 7:
                                if (data != null) {
                                    String userMsg = data.getStringExtra("userMsg");
                                    String code = data.getStringExtra("code");
                                    uploadScanLog(false,"","0",localAddress,welvaRexSettingModel, TextUtils.isEmpty(userMsg) ? "解析数据失败" : userMsg);
                                    showScanError(code, userMsg);
                                }else {
                                    uploadScanLog(false,"","0",localAddress,welvaRexSettingModel,"解析数据失败");
                                    toast("网络延迟，请重试");
                                }
                                break;
                            default:
                                toast("未知结果");
                                break;
                        }

                    }).launch(intent);
                });
            }

            @Override
            public void onFail(final LFBaseResult result, final String resCode, final String resMsg, final String moreInfo) {
                // Token failure releases the guard and offers a retry that calls startOcrScan
                // directly. The retry skips the switch and settings requests, so it reuses the
                // settings already loaded.
                runOnUiThread(() -> {
                    isdeal = false;
                    LFAlertUtil.showTwoButtonAlert(activity, resMsg, "退出", "再试一次", (dialog, which) -> dialog.dismiss(), (dialog, which) -> startOcrScan());
                });
            }
        }).requestToken("idcard_ocr");
    }

    /*------------------------------------------------------------------*/

    /**
     * 检查权限并请求
     */
    private void startScanWithPermission() {
        // The chain runs in this order: permissions, checkIdentifyEnabled, getWelvaRexSetting,
        // startOcrScan, the token request, the scan screen and finally the result.
        if (!isWriteFileReadPhoneOk) {
            // The first run goes through the permission request, which itself calls
            // checkIdentifyEnabled once granted.
            requestCodePermissions();
        } else {
            checkIdentifyEnabled(localAddress);
        }
    }

    /**
     * 身份证验证
     */
    private void verifyIdCard() {
        // With no network, only a toast is shown and no loading dialog opens.
        if (CommonUtils.isNetworkAvailable(activity)) {
            final Dialog dialog = com.dou361.dialogui.DialogUIUtils.showLoading(this, "验证中...",
                    true, false, false, true).show();

            // The server checks the name and ID number against localAddress. Each callback closes
            // the loading dialog before it does anything else.
            ApprovalProcessHttpUtils.inspectIdentificationNumber(name, identificationNumber, localAddress, new com.zhy.http.okhttp.callback.Callback() {
                //获取表单数据验证
                @Override
                public void onError(Call call, Exception e, int id) {
                    //隐藏 加载loading 弹窗
                    com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                    CommonUtils.reportError(activity, e);
                    toast("网络错误，验证失败");
                }

                @Override
                public void onResponse(final Object response, int id) {
                    //隐藏 加载loading 弹窗
                    com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                    AppLog.warn("AuthenticationActivity", "onResponse");
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel res = (AnalyticalModel) response;
                        // Result 1 means the check passed, and the saved image path is then read
                        // back from SharedPrefs. Result 0 shows the server's message, or a generic
                        // one when the message is not text. Any other result value only closes the
                        // dialog.
                        if (res.getResult() == 1) {
                            verifySampleImage(SharedPrefs.getString(ResourceUtils.getString(R.string.app_sample_img_cache_key), ""));
                        } else if (res.getResult() == 0) {
                            if (res.getMessage() instanceof String) {
                                toast((String) res.getMessage());
                            } else {
                                toast("网络错误，验证失败");
                            }
                        }
                    } else {
                        // This also covers a null from parseNetworkResponse, which means no
                        // response or no body, since null is not an AnalyticalModel.
                        toast("网络错误，验证失败");
                    }
                }

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn("AuthenticationActivity", "parseNetworkResponse");
                    // Four requests here parse their replies the same way: read the body as a
                    // string, decrypt it when CryptoUtil.encryptionEnabled is set, and parse it
                    // into AnalyticalModel with Gson.
                    if (response != null) {
                        AppLog.warn("AuthenticationActivity", response.code() + "");
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            String responseString = responseBody.string();
                            AppLog.warn("AuthenticationActivity", responseString);
                            //判断是否加密
                            if (CryptoUtil.encryptionEnabled) {
                                String decrypted = CryptoUtil.decrypt(responseString);
                                AppLog.warn("AuthenticationActivity", decrypted);
                                // An empty decryption result throws instead of passing an empty
                                // string to Gson. The message includes the raw body.
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + responseString);
                                }
                                responseString = decrypted;
                            }
                            return new Gson().fromJson(responseString, AnalyticalModel.class);
                        }
                    }
                    // Returning null sends onResponse into its not-AnalyticalModel error branch.
                    return null;
                }
            });
        } else {
            toast("网络异常，请检查网络连接！");
        }
    }

    private void handleScanResult() {
        // getTransportData removes each entry as it reads it, so a later scan can't get this
        // scan's output.
        this.scanIdCard = (LFIDCard) getTransportData("com.welvarex.card.scanResult");
        if (scanIdCard != null) {
            // A successful scan is logged with the card's name and number. If the result object is
            // missing, it is still logged as a success, with ID "0" and a message saying the
            // result was null.
            uploadScanLog(true, scanIdCard.getName(), scanIdCard.getNumber(),localAddress,welvaRexSettingModel,"");
        } else {
            uploadScanLog(true,"","0",localAddress,welvaRexSettingModel,"解析成功，但解析返回结果为null");
        }

        // This key matches the "key_standard_card_bitmap" extra set in buildScanIntent.
        Object data = getTransportData("key_standard_card_bitmap");
        // If no image bytes come back or the bytes can't be decoded, bitmap becomes null and
        // loadScanResult changes nothing on screen.
        byte[] targetImage = data == null ? null : (byte[]) data;

        // Cleared first, so an earlier scan's image can't be shown next to this scan's data.
        bitmap = null;
        if (targetImage != null) {
            bitmap = BitmapFactory.decodeByteArray(targetImage, 0, targetImage.length);
        }
        // Only shows anything when both scanIdCard and bitmap are present.
        loadScanResult();
    }

    /**
     * 上传扫描日志
     *
     * @param state        是否识别成功
     * @param name         姓名
     * @param idcard       身份证号
     * @param address      地址
     * @param setting      LinkFace设置信息
     * @param errorMessage 错误信息
     */
    private void uploadScanLog(boolean state, String name, String idcard, String address, WelvaRexSettingModel setting, String errorMessage) {
        // The log records whether the scan succeeded, the card values, the cost and face id from
        // the settings, the fixed type "3", the address, the error text and orderNum.
        if (CommonUtils.isNetworkAvailable(activity)) {
            // This needs welvaRexSettingModel to be set. getWelvaRexSetting assigns it before
            // startOcrScan runs, so every scan-result path has it. With no network the log is not
            // sent at all.
            ApprovalProcessHttpUtils.addFaceIdentificLog(name, idcard, String.valueOf(setting.getCost()), String.valueOf(setting.getFaceId()), "3", state, address, errorMessage, orderNum, new com.zhy.http.okhttp.callback.Callback() {
                // Log upload failures are only reported through CommonUtils. The user never sees
                // them, and the scan flow goes on either way.
                @Override
                public void onError(Call call, Exception e, int id) {
                    CommonUtils.reportError(activity, e);
                }

                @Override
                public void onResponse(Object response, int id) {
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel res = (AnalyticalModel) response;
                        // Result 0 is reported with the server message, or with the whole reply as
                        // JSON when the message is not text. Any other result value is ignored.
                        if (res.getResult() == 0) {
                            if (res.getMessage() instanceof String) {
                                CommonUtils.reportError(activity, "提交LinkFace调用日志时返回错误信息，错误信息为：" + res.getMessage());
                            } else {
                                CommonUtils.reportError(activity, "提交LinkFace调用日志时返回错误信息，且错误信息非字符串类型，接口返回JSON为：" + new Gson().toJson(response));
                            }
                        }
                    } else {
                        // This also catches a null from parseNetworkResponse.
                        CommonUtils.reportError(activity, "提交LinkFace调用日志时返回的model非默认类型，接口返回JSON为：" + new Gson().toJson(response));
                    }
                }

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn("AuthenticationActivity", "parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn("AuthenticationActivity", response.code() + "");
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            String responseString = responseBody.string();
                            AppLog.warn("AuthenticationActivity", responseString);
                            //判断是否加密
                            if (CryptoUtil.encryptionEnabled) {
                                String decrypted = CryptoUtil.decrypt(responseString);
                                AppLog.warn("AuthenticationActivity", decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + responseString);
                                }
                                responseString = decrypted;
                            }
                            return new Gson().fromJson(responseString, AnalyticalModel.class);
                        }
                    }
                    return null;
                }
            });
        }
    }

    /**
     * 从LFIntentTransportData中获取指定key的对象，并删除缓存。
     *
     * @param key 缓存key
     * @return 缓存的对象
     */
    private Object getTransportData(String key) {
        // Reads the object from the shared LFIntentTransportData singleton and removes it, so each
        // key can be used once. A second read of the same key returns whatever that store gives
        // for a missing key.
        Object object = LFIntentTransportData.getInstance().getData(key);
        LFIntentTransportData.getInstance().removeData(key);
        return object;
    }

    /**
     * 设置扫描参数Intent
     *
     * @param token 扫描token
     * @return 扫描Intent
     */
    private Intent buildScanIntent(String token) {
        // These extras set up IDCardActivity. The token comes from TokenRequester.
        Intent intent = new Intent(this, IDCardActivity.class);
        // 设置扫描框背板资源
        intent.putExtra("com.welvarex.card.backDrawable", R.drawable.frame_back2);
        // 设置识别模式
        intent.putExtra("com.welvarex.idcard.recognizeMode", 1);
        // 设置扫描框提示语
        intent.putExtra("com.welvarex.card.scanTips", "请将身份证人像面放入扫描框内，\n并保证合适光源避免图片曝光");
        // 设置扫描方向
        intent.putExtra("com.welvarex.card.orientation", 4);
        // The "key_standard_card_bitmap" request below is what later puts the card image into
        // LFIntentTransportData for handleScanResult.
        intent.putExtra("com.welvarex.card.image", false);

        // 返回标准件图片
        intent.putExtra("key_standard_card_bitmap", true);
        // 返回人像图片
        intent.putExtra("key_face_card_bitmap", true);
        // 设置扫描框引导颜色
        intent.putExtra("com.welvarex.card.guideColor", Color.parseColor("#78FFFFFF"));
        //设置每次扫描时长
        intent.putExtra("com.welvarex.card.scan.time.out", 30);

        // The guide colour above is ARGB: alpha 0x78 on white, so the guide is semi-transparent
        // white.
        intent.putExtra("com.welvarex.card.scan.auto.focus", true);
        // 设置Token
        intent.putExtra("com.welvarex.card.token", token);
        // 设置是否自动触发识别
        intent.putExtra("com.welvarex.card.scan.auto.recognize", false);
        // 设置扫描线是否显示
        intent.putExtra("com.welvarex.card.scan.line.status", true);
        //是否是debug模式
        intent.putExtra("isDeBug", false);
        // Auto-recognize is off and debug mode is off in the intent returned here.
        return intent;
    }


    /*--------------------------------------  WelvaRex -----------------------------------*/

    /**
     * 检查身份证识别功能是否开启
     *
     * @param setUrl 所在地地址
     */
    private void checkIdentifyEnabled(final String setUrl) {
        // Each failure path here releases isdeal, because otherwise the scan button stays blocked.
        if (CommonUtils.isNetworkAvailable(activity)) {
            final Dialog dialog = com.dou361.dialogui.DialogUIUtils.showLoading(this, "请稍候...",
                    true, false, false, true).show();

            // Registration/IdentificationIsOpen
            ApprovalProcessHttpUtils.identificationIsOpen(setUrl, "3", new com.zhy.http.okhttp.callback.Callback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    isdeal = false;
                    com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                    CommonUtils.reportError(activity, e);
                    toast("网络错误，获取失败");
                }

                @Override
                public void onResponse(Object response, int id) {
                    AppLog.warn("AuthenticationActivity", "onResponse");
                    com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel res = (AnalyticalModel) response;
                        AppLog.warn("AuthenticationActivity", res.getMessage().getClass().getSimpleName());
                        // Result 1 has to carry a message whose string form is exactly "true" or
                        // "false". "true" goes on to fetch the settings, "false" says the function
                        // is switched off, and anything else is reported as a bad reply.
                        if (res.getResult() == 1) {
                            AppLog.warn("AuthenticationActivity", "获取成功，后台返回：" + res.getMessage().toString());

                            String res1 = String.valueOf(res.getMessage());
                            if (String.valueOf(true).equals(res1) || String.valueOf(false).equals(res1)) {
                                if (String.valueOf(true).equals(res1)) {
                                    //状态为开启，调用接口
                                    getWelvaRexSetting(setUrl);
                                } else {
                                    isdeal = false;
                                    toast("身份证识别功能已关闭，请联系户籍所在地工作人员！");
                                }
                            } else {
                                isdeal = false;
                                toast("网络错误，获取失败");
                                CommonUtils.reportError(activity, "Registration/IdentificationIsOpen接口后台返回结果非boolean值，后台返回结果为：" + new Gson().toJson(response));
                            }
                        } else if (res.getResult() == 0 && res.getMessage() instanceof String) {
                            // Result 0 with a text message shows that message. Every other
                            // combination shows the generic failure toast.
                            isdeal = false;
                            toast((String) res.getMessage());
                        } else {
                            isdeal = false;
                            toast("网络错误，获取失败");
                        }
                    } else {
                        isdeal = false;
                        toast("网络错误，获取失败");
                    }
                }

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn("AuthenticationActivity", "parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn("AuthenticationActivity", response.code() + "");
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            String responseString = responseBody.string();
                            AppLog.warn("AuthenticationActivity", responseString);
                            //判断是否加密
                            if (CryptoUtil.encryptionEnabled) {
                                String decrypted = CryptoUtil.decrypt(responseString);
                                AppLog.warn("AuthenticationActivity", decrypted);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + responseString);
                                }
                                responseString = decrypted;
                            }
                            return new Gson().fromJson(responseString, AnalyticalModel.class);
                        }
                    }
                    return null;
                }
            });
        } else {
            isdeal = false;
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 获取LinkFace配置信息
     *
     * @param setUrl 所在地地址
     */
    private void getWelvaRexSetting(final String setUrl) {
        //清空旧的授权信息
        JiShengApplication.ocrLicenseId = "";
        // Both static values are cleared before the request, so after a failure they are empty and
        // never left from an earlier fetch.
        JiShengApplication.ocrLicenseKey = "";
        if (CommonUtils.isNetworkAvailable(activity)) {
            // The loading dialog is tied to activity, where the other requests use this. Both
            // refer to the same screen.
            final Dialog dialog = com.dou361.dialogui.DialogUIUtils.showLoading(activity, "加载中...",
                    true, false, false, true).show();

            ApprovalProcessHttpUtils.getFaceIdentificModel(setUrl, new com.zhy.http.okhttp.callback.Callback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    //关闭loading对话框
                    com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                    CommonUtils.reportError(activity, e);
                    toast("网络错误，加载失败");
                    isdeal = false;
                }

                @Override
                public void onResponse(final Object response, int id) {
                    //关闭loading对话框
                    com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel res = (AnalyticalModel) response;
                        // Result 1 carries the settings as an untyped message. That message is
                        // turned back into JSON and read again as WelvaRexSettingModel, which
                        // makes a typed copy.
                        if (res.getResult() == 1) {
                            //获取成功，后台返回ocrLicenseId、ocrLicenseKey，调用API初始化SDK
                            try {
                                welvaRexSettingModel = new Gson().fromJson(new Gson().toJson(res.getMessage()), WelvaRexSettingModel.class);
                                AppLog.warn("AuthenticationActivity", welvaRexSettingModel.toString());
                                //成功
                                JiShengApplication.ocrLicenseId = welvaRexSettingModel.getApiId();
                                // The OCR licence values must be on the application before
                                // initCardOcr runs, and initCardOcr must finish before
                                // startOcrScan requests a token.
                                JiShengApplication.ocrLicenseKey = welvaRexSettingModel.getApiSecret();
                                JiShengApplication.getInstance().initCardOcr();
                                //开始扫描
                                startOcrScan();
                            } catch (Exception e) {
                                // Any exception while converting or setting up counts as a load
                                // failure. The guard is released and the reply JSON is reported.
                                isdeal = false;
                                toast("网络错误，加载失败");
                                CommonUtils.reportError(JiShengApplication.getInstance(), "获取LinkFace配置信息时JSON解析失败，JSON为：" + new Gson().toJson(response));
                            }
                        } else if (res.getResult() == 0 && res.getMessage() instanceof String) {
                            // Result 0 with a text message shows the server's text. Other results
                            // are reported with their JSON.
                            isdeal = false;
                            toast((String) res.getMessage());
                        } else {
                            isdeal = false;
                            CommonUtils.reportError(activity, "获取LinkFace配置信息时返回错误信息，且错误信息非字符串类型，接口返回JSON为：" + new Gson().toJson(response));
                            toast("网络错误，加载失败");
                        }
                    } else {
                        isdeal = false;
                        CommonUtils.reportError(activity, "获取LinkFace配置信息时返回的model非默认类型，接口返回JSON为：" + new Gson().toJson(response));
                        toast("网络错误，加载失败");
                    }
                }

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn("AuthenticationActivity", "parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn("AuthenticationActivity", response.code() + "");
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            // 响应中包含授权密钥，不写入日志
                            String responseString = responseBody.string();
                            //判断是否加密
                            if (CryptoUtil.encryptionEnabled) {
                                // Same parsing as the other requests, except that neither the raw
                                // body nor the decrypted body is written to AppLog.
                                String decrypted = CryptoUtil.decrypt(responseString);
                                if (TextUtils.isEmpty(decrypted)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + responseString);
                                }
                                responseString = decrypted;
                            }
                            return new Gson().fromJson(responseString, AnalyticalModel.class);
                        }
                    }
                    return null;
                }
            });
        } else {
            isdeal = false;
            toast("网络异常，请检查网络连接！");
        }
    }

    private void getIntentData() {
        // Extras may be null when the activity starts without any. Then intentData stays null and
        // localAddress keeps its "".
        intentData = getIntent().getExtras();
        if (intentData != null) {
            // Bundle.getString returns null for a missing key, so an extras bundle without
            // "localAddress" makes localAddress null.
            localAddress = intentData.getString("localAddress");
        }
    }

    /**
     * 展示扫描结果
     */
    private void loadScanResult() {
        // The converter calls back with IDCardViewData, and the work moves to the UI thread before
        // any view changes.
        if (scanIdCard != null) {
            // 解析身份证结果，IDCardViewData为身份证解析封装类
            util.recognize(scanIdCard, new IdCardResultConverter.IdCardResultListener() {
                @Override
                public void onResult(final IDCardViewData idCardViewData) {
                    runOnUiThread(() -> {
                        // UI线程中展示
                        if (bitmap != null) {
                            // With no decoded image, nothing is cached, saved or shown, and the
                            // scan doesn't count against ivScanNum.
                            AppLog.warn("AuthenticationActivity", idCardViewData.toString());
                            // These application fields are what onStart restores from when the
                            // screen is shown again.
                            JiShengApplication.getInstance().cachedBitmap = bitmap;
                            JiShengApplication.getInstance().idCardViewData = idCardViewData;
                            /*-----------------------------*/
                            sample = BitmapFiles.saveBitmap(bitmap);
                            // The saved path is stored under the sample-image key that
                            // verifyIdCard reads back.
                            SharedPrefs.putString(ResourceUtils.getString(R.string.app_sample_img_cache_key), sample);
                            /*-----------------------------*/
                            et_name.setText(idCardViewData.getStrName());
                            String idNum = idCardViewData.getStrID();
                            //判断本次身份证与上次是否一致
                            if (!idNum.equals(SharedPrefs.getString(ResourceUtils.getString(R.string.app_idcard_cache_key), ""))) {
                                // A number different from the last one stored resets the count to
                                // 3 and stores the new number. The decrement below still runs, so
                                // a new card leaves 2 scans, and the same card scanned again takes
                                // it 2 → 1 → 0.
                                ivScanNum = 3;
                                SharedPrefs.putString(ResourceUtils.getString(R.string.app_idcard_cache_key), idNum);
                            }
                            ivScanNum--;
                            /*-----------------------------*/
                            et_identification.setText(idNum);
                            // The prompt area is hidden and the card image and fields are shown in
                            // its place.
                            registered_with_prompt.setVisibility(View.GONE);
                            ib_personage.setImageBitmap(bitmap);
                            scan_personage.setVisibility(View.VISIBLE);
                            // 设置输入框状态
                            setupInputFields();
                        }
                    });
                }
            });
        }
    }

    /**
     * 展示扫描错误提示
     *
     * @param code    错误代码
     * @param userMsg 错误信息
     */
    public void showScanError(String code, String userMsg) {
        // Codes "18", "19", "17" and "1" get a retry that calls startOcrScan directly. Any other
        // code, or a null code, gets only an exit button. An empty userMsg shows the default
        // network-delay text.
        if ("18".equals(code) || "19".equals(code) || "17".equals(code) || "1".equals(code)) {
            LFAlertUtil.showTwoButtonAlert(activity, (TextUtils.isEmpty(userMsg) ? "网络延迟，请重试" : userMsg), "退出", "再试一次", (dialog, which) -> dialog.dismiss(), (dialog, which) -> startOcrScan());
        } else {
            LFAlertUtil.showOneButtonAlert(activity, (TextUtils.isEmpty(userMsg) ? "网络延迟，请重试" : userMsg), "退出", (dialog, which) -> dialog.dismiss());
        }
    }

    /**
     * 验证人像照片是否合法
     *
     * @param setUrl 照片路径
     */
    private void verifySampleImage(String setUrl) {
        // The path comes from SharedPrefs. A missing file, or an empty stored path, leads to the
        // rescan toast with no upload.
        File file = new File(setUrl);
        if (file.exists()) {
            //判断网络
            if (CommonUtils.isNetworkAvailable(activity)) {
                final Dialog dialog = com.dou361.dialogui.DialogUIUtils.showLoading(this, "验证中...",
                        true, false, false, true).show();

                // The saved card image is uploaded with the address, and the loading dialog stays
                // up until a callback closes it.
                ApprovalProcessHttpUtils.uploadFaceImage(file, localAddress, new com.zhy.http.okhttp.callback.Callback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                        CommonUtils.reportError(activity, e);
                        toast("网络错误，验证失败");
                    }

                    @Override
                    public void onResponse(final Object response, int id) {
                        com.dou361.dialogui.DialogUIUtils.dismiss(dialog);
                        AppLog.warn("AuthenticationActivity", "onResponse");
                        if (response instanceof AnalyticalModel) {
                            AnalyticalModel res = (AnalyticalModel) response;
                            if (res.getResult() == 1) {
                                // Result 1 replaces sample with the server's message, cast
                                // straight to String, and the local file is deleted. After that
                                // only the uploaded copy remains for next to pass on.
                                sample = (String) res.getMessage();
                                FileUtils.deleteFile(setUrl);
                                // Navigation to live detection happens only after the name check
                                // and the image upload have both succeeded.
                                next();
                            } else if (res.getResult() == 0) {
                                if (res.getMessage() instanceof String) {
                                    toast((String) res.getMessage());
                                } else {
                                    toast("网络错误，验证失败");
                                }
                            }
                        } else {
                            toast("网络错误，验证失败");
                        }
                    }

                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        AppLog.warn("AuthenticationActivity", "parseNetworkResponse");
                        if (response != null) {
                            AppLog.warn("AuthenticationActivity", response.code() + "");
                            ResponseBody responseBody = response.body();
                            if (responseBody != null) {
                                String responseString = responseBody.string();
                                AppLog.warn("AuthenticationActivity", responseString);
                                //判断是否加密
                                if (CryptoUtil.encryptionEnabled) {
                                    String decrypted = CryptoUtil.decrypt(responseString);
                                    AppLog.warn("AuthenticationActivity", decrypted);
                                    if (TextUtils.isEmpty(decrypted)) {
                                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + responseString);
                                    }
                                    responseString = decrypted;
                                }
                                return new Gson().fromJson(responseString, AnalyticalModel.class);
                            }
                        }
                        return null;
                    }
                });
            } else {
                toast("网络异常，请检查网络连接！");
            }
        } else {
            // Without the saved file nothing can be uploaded, so the user is asked to scan again.
            toast("识别错误，请重新扫描");
        }
    }

    /**
     * 获取表单控件数据
     */
    private void resolutionSteering() {

        // Both values are trimmed, so a field holding only spaces counts as empty in the
        // next-button check.
        name = et_name.getText().toString().trim();

        identificationNumber = et_identification.getText().toString().trim();


    }

}
