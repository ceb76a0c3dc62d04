/*
 * Runs a face liveness check and submits the captured face for server verification, either for
 * registration, with identity from the intent extras, or for the logged-in user. A press on the
 * next button starts a chain of asynchronous steps, each begun from the previous success callback:
 * permissions, the server's face-detection switch, liveness settings, a signed token, SDK
 * detection, upload of the first frame, an optional anti-hack score and the verification call.
 * Later steps read fields set by earlier ones, so the order is fixed. isClick blocks repeat
 * presses meanwhile; after success isFace switches the screen and next() leaves it.
 */
package com.obbevex.awards_system_final.activity.function;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.QuickSubmitActivity;
import com.obbevex.awards_system_final.activity.home.declare_and_year_careful.children_subsidies.MyInformationActivity;
import com.obbevex.awards_system_final.activity.register.SetPasswordActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.BitmapFiles;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FileUtils;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.WelvaRexSettingModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.welvarex_viewmodel.WelvaRexHackModel;
import com.obbevex.awards_system_final.datamodel.year_careful_info.QuickSubmitVerificationModel;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.link_face_utils.FaceHelper;
import com.obbevex.awards_system_final.utils.link_face_utils.LivenessBuildUtils;
import com.obbevex.awards_system_final.utils.link_face_utils.SHA256Util;
import com.obbevex.awards_system_final.utils.link_face_utils.enums.DetectError;
import com.obbevex.awards_system_final.widget.RoundImageView;
import com.obbevex.awards_system_final.widget.loading.LoadingDialog;
import com.welvarex.sdk.R;
import com.welvarex.sdk.bean.LivenessFrame;
import com.welvarex.sdk.detect.LivenessResult;
import com.welvarex.sdk.utils.LogDebug;
import com.welvarex.ui.LFLivenessBuilder;
import com.welvarex.ui.LFLivenessManager;
import com.welvarex.ui.dialog.WelvarexDetectFailDialog;
import com.welvarex.ui.enums.LFLivenessMotion;
import com.welvarex.ui.listener.LFNetworkCallback;
import com.welvarex.ui.util.net.LFHttpRequestUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/**
 * 人脸识别
 */
public class LiveDetectionActivity extends ActivityBase implements EasyPermissions.PermissionCallbacks, View.OnClickListener {

    /**
     * Base address for every WelvaRex call in this class. The token, liveness_auth and hack paths
     * are appended without a leading slash, so this must keep its trailing slash. The setting
     * "welvarex.host" points it elsewhere (the backend stand-in's vendor service in runs here).
     */
    public static final String HOST = System.getProperty("welvarex.host", "https://api.lfv2.cn/");

    private static final String TAG = "LiveDetectionActivity";

    private static final int REQUEST_PERMISSIONS = 0x01;

    /**
     * Liveness token stored by requestToken from the data object of the get_token reply;
     * startLiveDetection passes it to the SDK builder, so detection must not start before
     * requestToken has succeeded.
     */
    private String token;

    /**
     * Created on the first showLoading and then reused for every later attempt; hideLoading relies
     * on it already existing.
     */
    private LoadingDialog mLoadingDialog;

    /**
     * Intent bundle read in getIntentData. In registration mode it supplies id_card, name,
     * localAddress and sample to the later calls, and next() adds the Face entry and forwards the
     * whole bundle to the set-password screen.
     */
    private Bundle extras;
    private RoundImageView faceOk;
    /**
     * Liveness settings parsed in getWelvaRexSetting; both upload methods read isOpenHack from it,
     * so they may only run after that call has succeeded, which the step order ensures.
     */
    private WelvaRexSettingModel settingModel;
    private TextView textUserNameHint;
    /**
     * userFace, next, isFace and dbPath are package-private because ValidationCallback updates
     * them directly after a logged-in verification succeeds.
     */
    RoundImageView userFace;
    private RoundImageView faceHint;
    Button next;
    /**
     * Address value from the extras, passed as the address argument of the server-switch,
     * settings, upload, logged-in check and quick-submit calls.
     */
    private String localAddress;

    //点击标志，防重复点击
    private boolean isClick = false;
    /**
     * Layout shown only in registration mode, as set in initData.
     */
    private LinearLayout faceRecognition;
    //人脸检测对象
    private Bitmap face;
    //人脸图片缓存地址
    String dbPath;
    //识别标志，用于显示人脸图片以及按钮显示
    boolean isFace = false;
    //注册时调用标识
    private boolean isRegistered = false;
    //请求序列号
    private String sequenceId;

    //调试标识
    private final boolean isDeBug = false;

    //权限允许标识
    private boolean isAllowPermissions = false;
    //检测失败dialog
    private WelvarexDetectFailDialog mDetectFailDialog;

    //防Hack序列值
    private String hackSequenceId;

    /**
     * 初始化窗口
     */
    private void initWindow() {
        // Sets a fixed brightness for this window only and keeps the screen on, so the display
        // neither dims nor sleeps during detection.
        WindowManager.LayoutParams lp = getWindow().getAttributes();//得到当前页面的参数
        lp.screenBrightness = 0.7843138F; //设置屏幕亮度
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 获取页面传参
     */
    private void getIntentData() {
        // A missing bundle reports the error and finishes the activity. When the bundle exists but
        // has no isRegistered entry, the field keeps its initial false, which selects the
        // logged-in mode.
        extras = getIntent().getExtras();
        if (extras == null) {
            toast("系统错误，请重试");
            CommonUtils.reportError(activity, "extras为空");
            JiShengApplication.getInstance().finishActivity(activity);
        } else {
            localAddress = extras.getString("localAddress");
            isRegistered = extras.getBoolean("isRegistered", isRegistered);
        }
    }

    /**
     * 请求权限
     */
    @AfterPermissionGranted(REQUEST_PERMISSIONS)
    private void requestCodePermissions() {
        // Needs both storage and camera. When either is missing, EasyPermissions shows the
        // rationale and asks; after a grant it calls this method again, which then takes the else
        // branch, and a denial ends in onPermissionsDenied. The button texts and rationale are
        // given as resource ids.
        AppLog.warn(TAG, "requestCodePermissions");
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            PermissionRequest.Builder builder = new PermissionRequest.Builder(activity, REQUEST_PERMISSIONS, perms);
            builder.setPositiveButtonText(2131755152);
            builder.setNegativeButtonText(2131755230);
            builder.setRationale(2131755231);
            EasyPermissions.requestPermissions(builder.build());
        } else {
            // Remembered so later presses and the retry button skip this method and go straight to
            // the server switch.
            isAllowPermissions = true;
            // Reached right away when both permissions are already held, and again through
            // EasyPermissions after a grant.
            isLivingNotEnabled(localAddress);
        }
    }

    /**
     * 判断是否调用活体识别
     */
    private void isLivingNotEnabled(String localAddress) {
        // Asks the server whether face detection is switched on. Every path that does not go on to
        // getWelvaRexSetting resets isClick, so the button can be pressed again.
        if (CommonUtils.isNetworkAvailable(activity)) {
            // Loading dialog for the switch request; both callbacks dismiss it before showing any
            // result.
            Dialog dialog = DialogUIUtils.showLoading(this,
                    "请稍候...", true,
                    false, false, true)
                    .show();
            // Registration mode takes the identity card number from the extras, the logged-in mode
            // from the stored user model; requestToken and requestHack choose it the same way.
            String idCard;
            if (isRegistered) {
                idCard = extras.getString("id_card");
            } else {
                idCard = UserInfo.getInstance().getModel().getIdcard_no();
            }
            // The switch request carries the address and card number; its reply decides whether
            // detection runs at all.
            ApprovalProcessHttpUtils.isFaceRegister(localAddress, idCard, new Callback<AnalyticalModel>() {
                @Override
                public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
                    // Reads the body once, decrypts it when CryptoUtil.encryptionEnabled is set
                    // and maps it to AnalyticalModel. A null response or body yields null, which
                    // fails the instanceof test in onResponse; an empty decryption result is
                    // thrown instead. The other AnalyticalModel callbacks here repeat these steps.
                    AppLog.warn(TAG, "parseNetworkResponse");
                    if (response == null)
                        return null;
                    AppLog.warn(TAG, "" + response.code());
                    ResponseBody body = response.body();
                    if (body == null)
                        return null;
                    String fromJson = body.string();
                    AppLog.warn(TAG, fromJson);
                    if (CryptoUtil.encryptionEnabled) {
                        String s = CryptoUtil.decrypt(fromJson);
                        AppLog.warn(TAG, s);
                        if (TextUtils.isEmpty(s)) {
                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + fromJson);
                        }
                        fromJson = s;
                    }
                    return new Gson().fromJson(fromJson, AnalyticalModel.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    isClick = false;
                    DialogUIUtils.dismiss(dialog);
                    CommonUtils.reportError(activity, e);
                    toast("网络错误，获取失败");
                }

                @Override
                public void onResponse(AnalyticalModel jsonModel, int id) {
                    AppLog.warn(TAG, "onResponse");
                    DialogUIUtils.dismiss(dialog);
                    // instanceof is false for a null model, so a missing response or body lands in
                    // the last else branch with the generic error.
                    if (jsonModel instanceof AnalyticalModel) {
                        AppLog.warn(TAG, jsonModel.getMessage() == null ? "null" : jsonModel.getMessage().getClass().getSimpleName());
                        // Only result 1 carries the flag; the log line before records the
                        // message's runtime type, showing whether it arrived as text or as a
                        // number.
                        if (jsonModel.getResult() == 1) {
                            AppLog.warn(TAG, "获取成功，后台返回：" + jsonModel.getMessage());
                            try {
                                //是否调用活体检测标识，为2时不调用
                                int flag;
                                // Gson stores an untyped JSON number as a Double, so message is
                                // either text such as "2" or a number such as 2.0, and both become
                                // the int 2. Any other type, null included, throws and is handled
                                // by the catch below.
                                if (jsonModel.getMessage() instanceof String) {
                                    flag = Integer.parseInt((String) jsonModel.getMessage());
                                } else {
                                    flag = (int) ((double) jsonModel.getMessage());
                                }
                                // Only flag 2 turns detection off; every other number continues to
                                // the WelvaRex settings.
                                if (flag != 2) {
                                    getWelvaRexSetting(localAddress);
                                } else {
                                    isClick = false;
                                    toast("人脸识别功能已关闭，请联系户籍所在地工作人员！");
                                }
                            } catch (Exception e) {
                                // A parse failure is reported with the whole reply as JSON plus
                                // the exception text, and the user only sees the generic error.
                                isClick = false;
                                toast("网络错误，获取失败");
                                CommonUtils.reportError(activity, "FaceV/IsFaceRegister接口解析后台返回结果出错，后台返回结果为：" + new Gson().toJson(jsonModel) + ";错误日志为：" + e.getMessage());
                            }
                        } else if (jsonModel.getResult() == 0 && jsonModel.getMessage() instanceof String) {
                            // Result 0 with a text message shows the server's own text; any other
                            // result, or a non-text message, gets the generic error.
                            isClick = false;
                            toast((String) jsonModel.getMessage());
                        } else {
                            isClick = false;
                            toast("网络错误，获取失败");
                        }
                    } else {
                        isClick = false;
                        toast("网络错误，获取失败");
                    }
                }
            });
        } else {
            // Without a network nothing is sent and the button is freed at once.
            isClick = false;
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 获取LinkFace配置
     */
    private void getWelvaRexSetting(String localAddress) {
        //清空LinkFace的Id和Secret
        JiShengApplication.ocrLicenseId = "";
        JiShengApplication.ocrLicenseKey = "";
        // The credentials are blanked before the request, so afterwards they hold either the
        // values from this reply or empty strings, never those of an earlier run.
        if (CommonUtils.isNetworkAvailable(activity)) {
            Dialog dialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true)
                    .show();
            ApprovalProcessHttpUtils.getFaceIdentificModel(localAddress, new Callback<AnalyticalModel>() {
                @Override
                public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn(TAG, "parseNetworkResponse");
                    if (response == null)
                        return null;
                    AppLog.warn(TAG, "" + response.code());
                    ResponseBody body = response.body();
                    if (body == null)
                        return null;
                    String fromJson = body.string();
                    AppLog.warn(TAG, fromJson);
                    if (CryptoUtil.encryptionEnabled) {
                        String s = CryptoUtil.decrypt(fromJson);
                        AppLog.warn(TAG, s);
                        if (TextUtils.isEmpty(s)) {
                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + fromJson);
                        }
                        fromJson = s;
                    }
                    return new Gson().fromJson(fromJson, AnalyticalModel.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    DialogUIUtils.dismiss(dialog);
                    isClick = false;
                    CommonUtils.reportError(activity, e);
                    toast("网络错误，加载失败");
                }

                @Override
                public void onResponse(AnalyticalModel analyticalModel, int id) {
                    // The dialog is dismissed before the reply is checked; requestToken, which
                    // follows on success, shows no dialog of its own, so nothing covers the screen
                    // until detection starts.
                    DialogUIUtils.dismiss(dialog);
                    if (analyticalModel instanceof AnalyticalModel) {
                        if (analyticalModel.getResult() == 1) {
                            try {
                                // message arrives as a Gson map, and the toJson/fromJson round
                                // trip rebuilds it as WelvaRexSettingModel. settingModel must be
                                // set before the upload paths, which read isOpenHack. The id and
                                // secret must be stored before requestToken, which signs with
                                // them.
                                settingModel = new Gson().fromJson(new Gson().toJson(analyticalModel.getMessage()), WelvaRexSettingModel.class);
                                JiShengApplication.ocrLicenseId = settingModel.getApiId();
                                JiShengApplication.ocrLicenseKey = settingModel.getApiSecret();
                                // initCardOcr is called on the application only after both new
                                // credentials are stored, so it runs with this reply's values in
                                // place.
                                JiShengApplication.getInstance().initCardOcr();
                                requestToken();
                            } catch (Exception e) {
                                isClick = false;
                                toast("网络错误，加载失败");
                                CommonUtils.reportError(activity, "获取LinkFace配置信息时JSON解析失败，后台返回结果为：" + new Gson().toJson(analyticalModel) + ";错误日志为：" + e.getMessage());
                            }
                        } else if (analyticalModel.getResult() == 0 && analyticalModel.getMessage() instanceof String) {
                            isClick = false;
                            String message = (String) analyticalModel.getMessage();
                            toast(message);
                        } else {
                            isClick = false;
                            // A non-text error message cannot be shown, so the whole reply is
                            // reported and the user gets the generic error.
                            CommonUtils.reportError(activity, "获取LinkFace配置信息时返回错误信息，且错误信息非字符串类型，接口返回JSON为：" + new Gson().toJson(analyticalModel));
                            toast("网络错误，加载失败");
                        }
                    } else {
                        isClick = false;
                        CommonUtils.reportError(activity, "获取LinkFace配置信息时返回的model非默认类型，接口返回JSON为：" + new Gson().toJson(analyticalModel));
                        toast("网络错误，加载失败");
                    }
                }
            });
        } else {
            isClick = false;
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 获取Token
     */
    private void requestToken() {
        // Runs only after getWelvaRexSetting has filled ocrLicenseId and ocrLicenseKey. The
        // sequenceId set here is sent again later with the validation calls.
        String idCard;
        if (isRegistered) {
            idCard = extras.getString("id_card");
        } else {
            idCard = UserInfo.getInstance().getModel().getIdcard_no();
        }
        // One timestamp is read and used for the request id, the timestamp field and the
        // signature, so all three agree. The request id is the MD5 of card number, timestamp and a
        // fixed suffix, doubled until it has at least 64 characters; a 32-character digest, for
        // example, is doubled once to exactly 64 and sent whole.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        sequenceId = CommonUtils.md5(idCard + timeStamp + "www.awards.example");
        while (sequenceId.length() < 64) {
            sequenceId = sequenceId + sequenceId;
        }
        if (sequenceId.length() > 64) {
            sequenceId = sequenceId.substring(0, 63);
        }
        final Map<String, String> params = new LinkedHashMap<>();
        // request_id carries sequenceId, which both validation calls send again later.
        params.put("request_id", sequenceId);
        params.put("app_key", JiShengApplication.ocrLicenseId);
        params.put("detection_type", "liveness");
        params.put("timestamp", timeStamp);
        // The signature is SHA-256 over app key, request id, timestamp and secret, joined with no
        // separators in that order; requestHack signs its form with the same layout.
        String sourceSign = JiShengApplication.ocrLicenseId + sequenceId + timeStamp + JiShengApplication.ocrLicenseKey;
        String sign = SHA256Util.getSHA256Str(sourceSign);
        params.put("sign", sign);
        // The post goes to HOST. On success completed() stores the token and posts
        // startLiveDetection to the UI thread, because that method shows a dialog and starts SDK
        // detection.
        LFHttpRequestUtils.postSyn(HOST + "api/auth/get_token", params, new LFNetworkCallback() {
            @Override
            public void completed(String result) {
                if (!TextUtils.isEmpty(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String code = jsonObject.optString("code");
                        // Only code "0000" counts as success; any other code, a missing data
                        // object, unparseable JSON or an empty reply frees the button and shows
                        // the generic error.
                        if (!"0000".equals(code)) {
                            isClick = false;
                            toast("网络错误，加载失败");
                            return;
                        }
                        // The token sits in the data object of the reply, next to the code field
                        // checked above.
                        jsonObject = jsonObject.optJSONObject("data");
                        if (jsonObject == null) {
                            isClick = false;
                            toast("网络错误，加载失败");
                            return;
                        }
                        // optString gives an empty string when data has no token field, and that
                        // value is still passed on to detection.
                        token = jsonObject.optString("token");
                        AppLog.warn(TAG, "获取token成功");
                        runOnUiThread(() -> startLiveDetection());
                    } catch (JSONException e) {
                        isClick = false;
                        toast("网络错误，加载失败");
                        CommonUtils.reportError(activity, "获取LinkFace验证token时解析失败，后台返回结果为："+new Gson().toJson(result)+";错误日志为："+e.getMessage());
                    }
                } else {
                    toast("网络错误，加载失败");
                    isClick = false;
                }
            }

            @Override
            public void failed(int httpStatusCode, String error) {
                // failed() moves to the UI thread before changing isClick and showing the toast,
                // which includes the HTTP status and error text.
                runOnUiThread( () -> {
                    isClick = false;
                    toast("网络错误  [httpStatusCode" + httpStatusCode + "   error:"+error+"]");
                });
            }
        });
    }

    /**
     * 开始活体检测
     */
    private void startLiveDetection(){
        // The loading dialog covers detection and the result callback hides it. The SDK is given
        // the liveness_auth URL under HOST, the token from requestToken and a single action,
        // opening the mouth.
        showLoading();
        ArrayList<LFLivenessMotion> actionAry = new ArrayList<>();
        actionAry.add(LFLivenessMotion.OPEN_MOUTH);
        LFLivenessBuilder builder = LivenessBuildUtils.getSettingBuilder(this, HOST + "v2/sdk/liveness_auth", token, false, actionAry);
        LFLivenessManager.getInstance().startDetect(builder, (LivenessResult result) -> {
            // isClick is cleared for every result, a null one included, so each outcome frees the
            // button; the upload steps that follow leave it alone.
            isClick = false;
            hideLoading();
            if (result == null) {
                return;
            }
            int errorCode = result.getErrorCode();
            // Code 1000 goes on to upload; 1006 to 1009 open the retry dialog with the matching
            // text; 1001 only shows a toast; any other code is reported and shown as an unknown
            // error.
            switch (errorCode) {
                //检测成功
                case 1000:
                    // Only the first frame is used. Its bytes are decoded for display and for the
                    // saved file, and are also sent raw to the anti-hack call. Registration goes
                    // to uploadFaceImage, which adds the sample extra; the logged-in mode goes to
                    // uploadImage.
                    ArrayList<LivenessFrame> livingImageArray = result.getFrameArrayList();
                    if (livingImageArray != null && livingImageArray.size() > 0) {
                        LivenessFrame livingImage = livingImageArray.get(0);
                        byte[] imgByte = livingImage.getImage();
                        face = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
                        // decodeByteArray returns null for bytes it cannot decode; that case, like
                        // an empty frame list, is only reported, with no toast here.
                        if (face != null) {
                            if (isRegistered) {
                                uploadFaceImage(face, imgByte);
                            } else {
                                uploadImage(face, imgByte);
                            }
                        }else{
                            CommonUtils.reportError(activity, DetectError.SAVE_FILE_FAIL.toString()+", 保存文件失败,原因是获取到的人脸照为空");
                        }
                    } else {
                        CommonUtils.reportError(activity, DetectError.SAVE_FILE_FAIL.toString()+", 保存文件失败,原因是未获取到人脸照");
                    }
                    break;
                //活体检测超时，不对返回结果处理
                case 1009:
                    showFailDialog(getStringById(R.string.dialog_title_detect_timeout), getStringById(R.string.dialog_light_enough));
                    break;
                //检测中人脸丢失，不对返回结果处理
                case 1008:
                    showFailDialog(getStringById(R.string.dialog_title_detect_interrupt), getStringById(R.string.dialog_detect_face_lose_tip));
                    break;
                case 1007:
                    //检测出多张人脸，不对返回结果处理
                    showFailDialog(getStringById(R.string.dialog_title_detect_interrupt), getStringById(R.string.dialog_detect_muli_face_tip));
                    break;
                case 1006:
                    //检测中断，不对返回结果处理
                    showFailDialog(getStringById(R.string.dialog_title_detect_interrupt), null);
                    break;
                //用户取消了本次检测，不对返回结果处理
                case 1001:
                    // A cancel is logged and toasted without the retry dialog, so the screen
                    // simply returns to its start state.
                    LogDebug.e(TAG, "errorCode=" + result.getErrorCode() + "\n" + "errorMsg=" + result.getErrorMsg());
                    toast("检测取消");
                    break;
                default:
                    // The unknown-code report includes the SDK's code and message on separate
                    // lines.
                    String errorMessage = "errorCode=" + result.getErrorCode() + "\n" + "errorMsg=" + result.getErrorMsg();
                    CommonUtils.reportError(activity,"活体检测提示错误，错误信息为：\n"+errorMessage);
                    toast("未知错误，请联系管理员");
            }
        });
    }

    /**
     * 显示检测失败提示框
     * @param title   提示框标题
     * @param content 提示框内容
     */
    private void showFailDialog(String title, String content) {
        // Posted 300 ms later. When it runs, a fail dialog already on screen or a finishing
        // activity cancels it, so repeated failures never stack dialogs. The positive button
        // restarts the chain from the permission or server-switch step; the negative one only
        // closes the dialog.
        new Handler().postDelayed(() -> {
            if (dialogShowing()) {
                return;
            }
            // The dialog is built fresh each time and kept in mDetectFailDialog, which
            // dialogShowing checks on the next failure.
            mDetectFailDialog = new WelvarexDetectFailDialog(activity)
                    .builder()
                    .setNegativeButtonClickListener(v -> mDetectFailDialog.dismiss())
                    .setPositiveButtonClickListener(v -> {
                        mDetectFailDialog.dismiss();
                        //判断权限允许标识重新获取验证
                        if (!isAllowPermissions) {
                            requestCodePermissions();
                        } else {
                            isLivingNotEnabled(localAddress);
                        }
                    });
            mDetectFailDialog.setContent(content);
            mDetectFailDialog.setTitle(title);
            mDetectFailDialog.show();
        }, 300);
    }

    /**
     * 判断Dialog是否显示，页面正在关闭时也视为显示
     */
    private boolean dialogShowing() {
        // Counting a finishing activity as showing keeps showFailDialog from opening a dialog on a
        // window that is going away.
        if (mDetectFailDialog != null && mDetectFailDialog.isShowing()) {
            return true;
        }
        return isFinishing();
    }

    /**
     * 根据id获取字符串
     * @param id 字符串资源id
     * @return 字符串
     */
    private String getStringById(int id) {
        return getResources().getString(id);
    }

    /**
     * Both loading methods lock the activity; the dialog is built once and reused across attempts.
     */
    private synchronized void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(activity);
        }
        mLoadingDialog.show();
    }

    private synchronized void hideLoading() {
        // Requires a prior showLoading; before it mLoadingDialog is null.
        mLoadingDialog.dismiss();
    }

    /**
     * 根据识别标志切换按钮文字与人脸图片显示
     */
    final void initButton() {
        // true after a successful verification: the button becomes the next-step action, the
        // captured face and the OK mark appear, and the hint and right header button are hidden.
        // false is the starting state, where the button starts detection.
        if (isFace) {
            next.setText("下一步");
            userFace.setVisibility(View.VISIBLE);
            faceHint.setVisibility(View.GONE);
            faceOk.setVisibility(View.VISIBLE);
            rightSetting.setVisibility(View.GONE);
        } else {
            next.setText("开始检测");
            userFace.setVisibility(View.GONE);
            faceHint.setVisibility(View.VISIBLE);
            faceOk.setVisibility(View.GONE);
        }
    }

    /**
     * 检测成功，上传图片验证
     *
     * @param bitmap 检测图片
     * @param bytes  检测图片byte
     */
    private void uploadImage(Bitmap bitmap, byte[] bytes) {
        // The frame is written to a file first and dbPath records the path; the upload sends that
        // file, which is passed to FileUtils.deleteFile once the server answers result 1. The
        // loading dialog is handed on and stays up until the last step dismisses it.
        String filePath = BitmapFiles.saveBitmap(bitmap);
        dbPath = filePath;
        File file = new File(filePath);
        if (file.exists()) {
            if (CommonUtils.isNetworkAvailable(activity)) {
                Dialog dialog = DialogUIUtils.showLoading(this, "验证中...", true, false, false, true)
                        .show();
                // The same upload call serves registration; only the follow-up after result 1
                // differs.
                ApprovalProcessHttpUtils.uploadFaceImage(file, localAddress, new Callback<AnalyticalModel>() {
                    @Override
                    public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
                        AppLog.warn(TAG, "parseNetworkResponse");
                        if (response == null)
                            return null;
                        AppLog.warn(TAG, "" + response.code());
                        ResponseBody body = response.body();
                        if (body == null)
                            return null;
                        String fromJson = body.string();
                        AppLog.warn(TAG, fromJson);
                        if (CryptoUtil.encryptionEnabled) {
                            String s = CryptoUtil.decrypt(fromJson);
                            AppLog.warn(TAG, s);
                            if (TextUtils.isEmpty(s)) {
                                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + fromJson);
                            }
                            fromJson = s;
                        }
                        return new Gson().fromJson(fromJson, AnalyticalModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Upload errors only dismiss and toast; isClick was already cleared when
                        // detection returned, so the user can press again.
                        DialogUIUtils.dismiss(dialog);
                        CommonUtils.reportError(activity, e);
                        toast("网络错误，验证失败");
                    }

                    @Override
                    public void onResponse(AnalyticalModel jsonModel, int id) {
                        AppLog.warn(TAG, "onResponse");
                        // On result 1 the dialog stays open because requestHack or validation
                        // takes it over and dismisses it.
                        if (jsonModel instanceof AnalyticalModel) {
                            if (jsonModel.getResult() == 1) {
                                FileUtils.deleteFile(file);
                                // On result 1 the message is the face id. It goes to requestHack
                                // when the settings turn the anti-hack check on, otherwise
                                // straight to the logged-in validation with an empty flow id,
                                // score and message and charge 0.
                                if (settingModel.isOpenHack()) {
                                    requestHack(bytes, "", (String) jsonModel.getMessage(), bitmap, dialog);
                                } else {
                                    validation((String) jsonModel.getMessage(), "", 0, "", "", bitmap, dialog);
                                }
                            } else if (jsonModel.getResult() == 0) {
                                // Result 0 shows a text message as is; a non-text message, any
                                // other result and a non-model reply are reported with the full
                                // JSON.
                                DialogUIUtils.dismiss(dialog);
                                CommonUtils.reportError(activity, DetectError.NETWORK_REQUEST_FAILED.toString()+", "+new Gson().toJson(jsonModel));
                                if (jsonModel.getMessage() instanceof String)
                                    toast((String) jsonModel.getMessage());
                                else
                                    toast("网络错误，验证失败");
                            } else {
                                DialogUIUtils.dismiss(dialog);
                                toast("验证失败");
                                CommonUtils.reportError(activity, DetectError.VALIDATION_FAILS.toString()+", "+new Gson().toJson(jsonModel));
                            }
                        } else {
                            DialogUIUtils.dismiss(dialog);
                            CommonUtils.reportError(activity, DetectError.NETWORK_REQUEST_FAILED.toString()+", "+new Gson().toJson(jsonModel));
                            toast("网络错误，验证失败");
                        }
                    }
                });
            } else {
                // Without a network nothing is uploaded; the user has to start detection again
                // with the button.
                CommonUtils.reportError(activity, DetectError.NETWORK_REQUEST_FAILED.toString()+", 没有网络");
                toast("网络异常，请检查网络连接！");
            }
        } else {
            // The path from saveBitmap must point to an existing file; otherwise the upload is
            // skipped and reported.
            CommonUtils.reportError(activity, DetectError.NETWORK_REQUEST_FAILED.toString()+", 人脸识别图片文件对象为空");
            toast("网络错误，验证失败");
        }
    }

    /**
     * 注册时检测成功，上传图片验证
     *
     * @param bitmap 检测图片
     * @param bytes  检测图片byte
     */
    private void uploadFaceImage(Bitmap bitmap, byte[] bytes) {
        // Same steps as uploadImage for registration mode: the saved frame is uploaded, then the
        // sample extra is passed to requestHack or to the eight-argument validation, which calls
        // the registration check instead of the logged-in one.
        String filePath = BitmapFiles.saveBitmap(bitmap);
        dbPath = filePath;
        File file = new File(filePath);
        if (file.exists()) {
            if (CommonUtils.isNetworkAvailable(activity)) {
                Dialog dialog = DialogUIUtils.showLoading(this, "验证中...", true, false, false, true)
                        .show();
                ApprovalProcessHttpUtils.uploadFaceImage(file, localAddress, new Callback<AnalyticalModel>() {
                    @Override
                    public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
                        AppLog.warn(TAG, "parseNetworkResponse");
                        if (response == null)
                            return null;
                        AppLog.warn(TAG, "" + response.code());
                        ResponseBody body = response.body();
                        if (body == null)
                            return null;
                        String fromJson = body.string();
                        AppLog.warn(TAG, fromJson);
                        if (CryptoUtil.encryptionEnabled) {
                            String s = CryptoUtil.decrypt(fromJson);
                            AppLog.warn(TAG, s);
                            if (TextUtils.isEmpty(s)) {
                                throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + fromJson);
                            }
                            fromJson = s;
                        }
                        return new Gson().fromJson(fromJson, AnalyticalModel.class);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogUIUtils.dismiss(dialog);
                        CommonUtils.reportError(activity, e);
                        toast("网络错误，验证失败");
                    }

                    @Override
                    public void onResponse(AnalyticalModel jsonModel, int id) {
                        AppLog.warn(TAG, "onResponse");
                        if (jsonModel instanceof AnalyticalModel) {
                            if (jsonModel.getResult() == 1) {
                                FileUtils.deleteFile(file);
                                if (settingModel.isOpenHack()) {
                                    // requestHack receives the sample so that, after a passing
                                    // score, it can pick the registration overload.
                                    requestHack(bytes, extras.getString("sample"), (String) jsonModel.getMessage(), bitmap, dialog);
                                } else {
                                    validation(extras.getString("sample"), (String) jsonModel.getMessage(), "", 0, "", "", bitmap, dialog);
                                }
                            } else if (jsonModel.getResult() == 0) {
                                DialogUIUtils.dismiss(dialog);
                                CommonUtils.reportError(activity, DetectError.NETWORK_REQUEST_FAILED.toString()+", "+new Gson().toJson(jsonModel));
                                if (jsonModel.getMessage() instanceof String)
                                    toast((String) jsonModel.getMessage());
                                else
                                    toast("网络错误，验证失败");
                            } else {
                                DialogUIUtils.dismiss(dialog);
                                toast("验证失败");
                                CommonUtils.reportError(activity, DetectError.VALIDATION_FAILS.toString()+", "+new Gson().toJson(jsonModel));
                            }
                        } else {
                            DialogUIUtils.dismiss(dialog);
                            CommonUtils.reportError(activity, DetectError.NETWORK_REQUEST_FAILED.toString()+", "+new Gson().toJson(jsonModel));
                            toast("网络错误，验证失败");
                        }
                    }
                });
            } else {
                CommonUtils.reportError(activity, DetectError.NETWORK_REQUEST_FAILED.toString()+", 没有网络");
                toast("网络异常，请检查网络连接！");
            }
        } else {
            CommonUtils.reportError(activity, DetectError.NETWORK_REQUEST_FAILED.toString()+", 人脸识别图片文件对象为空");
            toast("网络错误，验证失败");
        }
    }

    /**
     * 防Hack验证接口
     *
     * @param bytes      检测图片byte
     * @param sample     注册时传入的sample
     * @param faceId     人脸识别值
     * @param bitmap     检测图片
     * @param loadDialog 显示验证动画
     */
    public void requestHack(byte[] bytes, String sample, String faceId, Bitmap bitmap, Dialog loadDialog) {
        // Identity, address and name come from the extras in registration mode and from the stored
        // user otherwise; final copies are made for use inside the OkHttp callback.
        String idCard;
        String tempLocalAddress;
        String userName;
        if (isRegistered) {
            idCard = extras.getString("id_card");
            tempLocalAddress = extras.getString("localAddress");
            userName = extras.getString("name");
        } else {
            idCard = UserInfo.getInstance().getModel().getIdcard_no();
            tempLocalAddress = localAddress;
            userName = UserInfo.getInstance().getModel().getName();
        }
        final String finalIdCard = idCard;
        final String finalLocalAddress = tempLocalAddress;
        final String finalUserName = userName;
        // A fresh request id is built as in requestToken, with its own timestamp, and kept in
        // hackSequenceId, which the failure reports and setWelvaRexLog calls quote.
        String timeStamp = String.valueOf(System.currentTimeMillis());
        hackSequenceId = CommonUtils.md5(idCard + timeStamp + "www.awards.example");
        while (hackSequenceId.length() < 64) {
            hackSequenceId = hackSequenceId + hackSequenceId;
        }
        if (hackSequenceId.length() > 64) {
            hackSequenceId = hackSequenceId.substring(0, 63);
        }
        // A plain OkHttpClient posts a multipart form to HOST: the same signed fields as the token
        // request except detection_type, plus the raw frame bytes as part file, named obj, with no
        // media type.
        OkHttpClient client = new OkHttpClient();
        RequestBody file = RequestBody.create(null, bytes);
        RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("request_id", hackSequenceId)
                .addFormDataPart("app_key", JiShengApplication.ocrLicenseId)
                .addFormDataPart("timestamp", timeStamp)
                .addFormDataPart("sign", SHA256Util.getSHA256Str(JiShengApplication.ocrLicenseId + hackSequenceId + timeStamp + JiShengApplication.ocrLicenseKey))
                .addFormDataPart("file", "obj", file)
                .build();
        Request request = new Request.Builder()
                .url(HOST + "api/hack/image")
                .post(requestBody)
                .build();
        Call call = client.newCall(request);
        // OkHttp calls these methods on its own worker thread, not the main thread. The reply is
        // read as plain JSON, with no CryptoUtil step, unlike the app-server callbacks.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure is logged through setWelvaRexLog with isSuccess false; the
                // other setWelvaRexLog calls below pass true, since a reply did arrive.
                DialogUIUtils.dismiss(loadDialog);
                CommonUtils.reportError(activity,"防Hack接口调用失败，查询ID为："+hackSequenceId+";错误日志为："+e.getMessage());
                toast("网络错误,验证失败");
                setWelvaRexLog(finalUserName, finalIdCard, false, finalLocalAddress, "防Hack接口调用失败，错误日志为：" + e.getMessage(), hackSequenceId);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    // Code "0000" with data and a score up to 0.98 continues to the validation
                    // overload matching the mode, carrying trace id, charge, score text and
                    // message. A higher score, missing data or another code stops here and sends a
                    // hack log, with score "1" when no score was read. Empty or unreadable bodies
                    // are reported and logged through setWelvaRexLog.
                    String body = responseBody.string();
                    AppLog.warn(TAG, "防Hack请求成功，结果为：" + body);
                    if (!TextUtils.isEmpty(body)) {
                        try {
                            // A JSON syntax error, or a null model from a body of "null", throws
                            // here or at getCode and lands in the catch.
                            WelvaRexHackModel welvaRexHackModel = new Gson().fromJson(body, WelvaRexHackModel.class);
                            if ("0000".equals(welvaRexHackModel.getCode())) {
                                if (welvaRexHackModel.getData() != null) {
                                    double score = welvaRexHackModel.getData().getScore();
                                    String scoreString = String.valueOf(score);
                                    AppLog.warn(TAG, "score转为字符串为：" + scoreString);
                                    // 0.98f widens to a double slightly above 0.98, so a score of
                                    // exactly 0.98 still passes; 0.99 is rejected and logged, 0.5
                                    // goes on to validation.
                                    if (score > 0.98f) {
                                        // A rejected score ends the flow here; the hack log
                                        // records the trace id, charge, score text and message.
                                        DialogUIUtils.dismiss(loadDialog);
                                        toast("人脸比对未通过");
                                        addWelvaRexHackLog(finalLocalAddress, finalIdCard, finalUserName, welvaRexHackModel.getTrace_id(), welvaRexHackModel.getCharge(), scoreString, welvaRexHackModel.getMsg());
                                    } else {
                                        if (isRegistered) {
                                            validation(sample, faceId, welvaRexHackModel.getTrace_id(), welvaRexHackModel.getCharge(), scoreString, welvaRexHackModel.getMsg(), bitmap, loadDialog);
                                        } else {
                                            validation(faceId, welvaRexHackModel.getTrace_id(), welvaRexHackModel.getCharge(), scoreString, welvaRexHackModel.getMsg(), bitmap, loadDialog);
                                        }
                                    }
                                } else {
                                    DialogUIUtils.dismiss(loadDialog);
                                    toast("人脸比对未通过，请联系管理员");
                                    addWelvaRexHackLog(finalLocalAddress, finalIdCard, finalUserName, welvaRexHackModel.getTrace_id(), welvaRexHackModel.getCharge(), "1", welvaRexHackModel.getMsg());
                                }

                            } else {
                                DialogUIUtils.dismiss(loadDialog);
                                toast("人脸比对未通过，请联系管理员");
                                addWelvaRexHackLog(finalLocalAddress, finalIdCard, finalUserName, welvaRexHackModel.getTrace_id(), welvaRexHackModel.getCharge(), "1", welvaRexHackModel.getMsg());
                            }
                        } catch (Exception e) {
                            DialogUIUtils.dismiss(loadDialog);
                            CommonUtils.reportError(activity, "防Hack接口返回的JSON解析失败，查询ID为：" + hackSequenceId + ";错误日志为：" + e.getMessage());
                            // The exception text and the raw body go into two separate reports
                            // with the same query id.
                            CommonUtils.reportError(activity, "防Hack接口返回的JSON解析失败，查询ID为：" + hackSequenceId + ";返回的JSON为：" + body);
                            setWelvaRexLog(finalUserName, finalIdCard, true, finalLocalAddress, "防Hack接口返回的JSON解析失败，错误日志为：" + e.getMessage() + ";Json为：" + body, hackSequenceId);
                            toast("网络错误,验证失败");
                        }
                    } else {
                        DialogUIUtils.dismiss(loadDialog);
                        CommonUtils.reportError(activity,"防Hack接口返回的结果为空字符串，查询ID为："+hackSequenceId);
                        setWelvaRexLog(finalUserName, finalIdCard, true, finalLocalAddress, "防Hack接口返回的结果为空字符串", hackSequenceId);
                        toast("网络错误,验证失败");
                    }
                } else {
                    DialogUIUtils.dismiss(loadDialog);
                    CommonUtils.reportError(activity, "防Hack接口返回的body为null，查询ID为："+hackSequenceId);
                    setWelvaRexLog(finalUserName, finalIdCard, true, finalLocalAddress, "防Hack接口返回的body为null", hackSequenceId);
                    toast("网络错误,验证失败");
                }
            }
        });

    }

    /**
     * 注册时验证
     *
     * @param sample     注册时传入的sample
     * @param faceId     人脸识别值
     * @param flowId     接口流水号
     * @param charge     收费标识
     * @param typeStatus 防Hack分数
     * @param message    防Hack接口返回的提示信息
     * @param bitmap     检测图片
     * @param dialog     验证动画
     */
    private void validation(String sample, String faceId, String flowId, int charge, String typeStatus, String message, Bitmap bitmap, Dialog dialog) {
        // Registration check: identity, name and address come from the extras, and sequenceId is
        // the request id set by requestToken. A charge of 0 is sent as an empty string, so the
        // path without the anti-hack check sends "" for flow id, charge, score and message; a
        // charge of 1 would go as "1".
        if (CommonUtils.isNetworkAvailable(activity)) {
            //提交验证
            ApprovalProcessHttpUtils.registerCheckFace(extras.getString("localAddress"), sample, faceId,
                    extras.getString("id_card"), extras.getString("name"), sequenceId, flowId,
                    charge == 0 ? "" : String.valueOf(charge), typeStatus, message, new Callback<AnalyticalModel>() {
                        @Override
                        public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
                            AppLog.warn(TAG, "parseNetworkResponse");
                            if (response == null)
                                return null;
                            AppLog.warn(TAG, "" + response.code());
                            ResponseBody body = response.body();
                            if (body == null)
                                return null;
                            String fromJson = body.string();
                            AppLog.warn(TAG, fromJson);
                            if (CryptoUtil.encryptionEnabled) {
                                String s = CryptoUtil.decrypt(fromJson);
                                AppLog.warn(TAG, s);
                                if (TextUtils.isEmpty(s)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + fromJson);
                                }
                                fromJson = s;
                            }
                            return new Gson().fromJson(fromJson, AnalyticalModel.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Errors of the registration check only dismiss and toast; there is no
                            // 401 retry as in ValidationCallback.
                            DialogUIUtils.dismiss(dialog);
                            CommonUtils.reportError(activity, e);
                            toast("网络错误，验证失败");
                        }

                        @Override
                        public void onResponse(AnalyticalModel jsonModel, int id) {
                            DialogUIUtils.dismiss(dialog);
                            AppLog.warn(TAG, "onResponse");
                            if (jsonModel instanceof AnalyticalModel) {
                                if (jsonModel.getResult() == 1) {
                                    // On success dbPath is set to the face id, which next() later
                                    // puts in the Face extra. Unlike the logged-in path, the
                                    // screen only switches to its next-step state and the user
                                    // must press the button to go on.
                                    dbPath = faceId;
                                    isFace = true;
                                    Bitmap face = FaceHelper.genFaceBitmap(bitmap);
                                    BitmapDrawable drawable = new BitmapDrawable(getResources(), face);
                                    userFace.setImageDrawable(drawable);
                                    FileUtils.deleteFile(dbPath);
                                    // next becomes visible only after a successful check;
                                    // initButton then sets its text and the face views.
                                    next.setVisibility(View.VISIBLE);
                                    initButton();
                                } else if (jsonModel.getResult() == 0) {
                                    CommonUtils.reportError(activity, DetectError.NETWORK_REQUEST_FAILED.toString()+", "+new Gson().toJson(jsonModel));
                                    if (jsonModel.getMessage() instanceof String)
                                        toast((String) jsonModel.getMessage());
                                    else
                                        toast("网络错误，验证失败");
                                } else {
                                    toast("验证失败");
                                    CommonUtils.reportError(activity, DetectError.VALIDATION_FAILS.toString()+", "+new Gson().toJson(jsonModel));
                                }
                            } else{
                                CommonUtils.reportError(activity, DetectError.NETWORK_REQUEST_FAILED.toString()+", "+new Gson().toJson(jsonModel));
                                toast("网络错误，验证失败");
                            }
                        }
                    });
        } else {
            CommonUtils.reportError(activity, DetectError.NETWORK_REQUEST_FAILED.toString()+", 没有网络");
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 已登录用户验证
     *
     * @param faceId     人脸识别值
     * @param flowId     接口流水号
     * @param charge     收费标识
     * @param typeStatus 防Hack分数
     * @param message    防Hack接口返回的提示信息
     * @param bitmap     检测图片
     * @param dialog     验证动画
     */
    final void validation(String faceId, String flowId, int charge, String typeStatus, String message, Bitmap bitmap, Dialog dialog) {
        // Logged-in check, keyed by the stored user's guid. The callback keeps every argument so
        // that after a 401 ReloginCallback can call this method again with the same values;
        // because ReloginCallback calls it, it cannot be private.
        if (CommonUtils.isNetworkAvailable(activity)) {
            ApprovalProcessHttpUtils.checkFace(localAddress, faceId, UserInfo.getInstance().getModel().getGuid(),
                    sequenceId, flowId, charge == 0 ? "" : String.valueOf(charge), typeStatus, message,
                    new ValidationCallback(this, faceId, flowId, charge, typeStatus, message, bitmap, dialog));
        } else {
            CommonUtils.reportError(activity, DetectError.NETWORK_REQUEST_FAILED.toString()+", 没有网络");
            toast("网络异常，请检查网络连接！");
        }
    }

    /**
     * 提交防Hack调用日志
     *
     * @param localAddress 户籍所在地
     * @param idCard       用户身份证号
     * @param name         用户姓名
     * @param guid         防Hack接口返回的trace_id
     * @param charge       收费标识
     * @param typeStatus   防Hack分数
     * @param message      防Hack接口返回的提示信息
     */
    private void addWelvaRexHackLog(String localAddress, String idCard, String name, String guid, int charge, String typeStatus, String message) {
        // String.valueOf(charge) sends a charge of 0 as "0", whereas the validation calls send it
        // as "". Only result 0 and unexpected replies are reported; a result 1 is accepted
        // silently.
        if (CommonUtils.isNetworkAvailable(activity)) {
            ApprovalProcessHttpUtils.addHackFaceStatistics(localAddress, idCard, name, guid,
                    String.valueOf(charge), String.valueOf(typeStatus), message, new Callback<AnalyticalModel>() {
                        @Override
                        public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
                            AppLog.warn(TAG, "parseNetworkResponse");
                            if (response == null)
                                return null;
                            AppLog.warn(TAG, "" + response.code());
                            ResponseBody body = response.body();
                            if (body == null)
                                return null;
                            String fromJson = body.string();
                            AppLog.warn(TAG, fromJson);
                            if (CryptoUtil.encryptionEnabled) {
                                String s = CryptoUtil.decrypt(fromJson);
                                AppLog.warn(TAG, s);
                                if (TextUtils.isEmpty(s)) {
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + fromJson);
                                }
                                fromJson = s;
                            }
                            return new Gson().fromJson(fromJson, AnalyticalModel.class);
                        }

                        @Override
                        public void onError(Call call, Exception e, int id) {
                            CommonUtils.reportError(activity, e);
                        }

                        @Override
                        public void onResponse(AnalyticalModel jsonModel, int id) {
                            if (jsonModel instanceof AnalyticalModel) {
                                if(jsonModel.getResult() == 0) {
                                    if (jsonModel.getMessage() instanceof String) {
                                        CommonUtils.reportError(activity, "提交LinkFace防Hack调用日志时返回错误信息，错误信息为："+jsonModel.getMessage());
                                    } else {
                                        CommonUtils.reportError(activity, "提交LinkFace防Hack调用日志时返回错误信息，且错误信息非字符串类型，接口返回JSON为："+new Gson().toJson(jsonModel));
                                    }
                                }
                            } else {
                                CommonUtils.reportError(activity, "提交LinkFace防Hack调用日志时返回的model非默认类型，接口返回JSON为："+new Gson().toJson(jsonModel));
                            }
                        }
                    });
        }
    }

    /**
     * 提交LinkFace调用日志
     *
     * @param name         用户姓名
     * @param idCard       用户身份证号
     * @param isSuccess    是否调用成功
     * @param localAddress 户籍所在地
     * @param message      中文提示描述
     * @param welvaRexId   防Hack查询ID
     */
    private void setWelvaRexLog(String name, String idCard, boolean isSuccess, String localAddress, String message, String welvaRexId) {
        // A best-effort report like addWelvaRexHackLog: skipped without network, and errors are
        // reported but not shown.
        if (CommonUtils.isNetworkAvailable(activity)) {
            // welvaRexId carries the hackSequenceId of the anti-hack call, the same id quoted in
            // the error reports. The fixed "" and "2" arguments are passed as they stand.
            ApprovalProcessHttpUtils.addFaceIdentificLog(name, idCard, "", "", "2", isSuccess, localAddress, message, welvaRexId, new Callback<AnalyticalModel>() {
                @Override
                public AnalyticalModel parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn(TAG, "parseNetworkResponse");
                    if (response == null)
                        return null;
                    AppLog.warn(TAG, "" + response.code());
                    ResponseBody body = response.body();
                    if (body == null)
                        return null;
                    String fromJson = body.string();
                    AppLog.warn(TAG, fromJson);
                    if (CryptoUtil.encryptionEnabled) {
                        String s = CryptoUtil.decrypt(fromJson);
                        AppLog.warn(TAG, s);
                        if (TextUtils.isEmpty(s)) {
                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + fromJson);
                        }
                        fromJson = s;
                    }
                    return new Gson().fromJson(fromJson, AnalyticalModel.class);
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    CommonUtils.reportError(activity, e);
                }

                @Override
                public void onResponse(AnalyticalModel jsonModel, int id) {
                    if (jsonModel instanceof AnalyticalModel) {
                        if(jsonModel.getResult() == 0) {
                            if(jsonModel.getMessage() instanceof String){
                                CommonUtils.reportError(activity, "提交LinkFace调用日志时返回错误信息，错误信息为："+jsonModel.getMessage());
                            }else{
                                CommonUtils.reportError(activity, "提交LinkFace调用日志时返回错误信息，且错误信息非字符串类型，接口返回JSON为："+new Gson().toJson(jsonModel));
                            }
                        }
                    } else {
                        CommonUtils.reportError(activity, "提交LinkFace调用日志时返回的model非默认类型，接口返回JSON为："+new Gson().toJson(jsonModel));
                    }
                }
            });
        }
    }

    /**
     * 下一步
     */
    private void next(){
        // Freed at the start, as nothing after it in this method or in the quick-submit check
        // clears it. Registration forwards all extras to set-password, with Face holding dbPath or
        // an empty string when no path was stored.
        isClick = false;
        if (isRegistered) {
            Intent intent = new Intent(activity, SetPasswordActivity.class);
            if (dbPath != null)
                extras.putCharSequence("Face", dbPath);
            else
                extras.putCharSequence("Face", "");
            intent.putExtras(extras);
            startActivity(intent);
        } else {
            // Two stored switches, read by resource-string keys, decide whether to skip the
            // quick-submit check. The first defaults to true, so when neither was ever saved the
            // user goes straight to the information page without a network call.
            boolean aBoolean = SharedPrefs.getBoolean(ResourceUtils.getString(2131755120), true);
            boolean aBoolean1 = SharedPrefs.getBoolean(ResourceUtils.getString(2131755123), false);
            //任一标识为true时直接跳转至我的信息页面
            if (aBoolean || aBoolean1) {
                Intent intent = new Intent(activity, MyInformationActivity.class);
                startActivity(intent);
                JiShengApplication.getInstance().finishActivity(this);
            } else {
                //判断是否开启快速年审功能，开了进入快速年审界面，关了进入我的信息页面
                isQuickSubmitNotEnabled(localAddress);
            }
        }
    }

    /**
     * 判断是否开启快速年审功能
     */
    private void isQuickSubmitNotEnabled(String localAddress) {
        // Unlike the other callbacks, parseNetworkResponse throws on a null response or body
        // instead of returning null, and returns the decrypted text unparsed; onResponse parses it
        // inside its try block.
        if (CommonUtils.isNetworkAvailable(activity)) {
            Dialog loadingDialog = DialogUIUtils.showLoading(this,
                    "请稍候...", true,
                    false, false, true)
                    .show();
            // Typed as plain text rather than AnalyticalModel because the reply carries its own
            // code field, read below.
            ApprovalProcessHttpUtils.annualUserSwitch(localAddress, new Callback<String>() {
                @Override
                public String parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn(TAG, "parseNetworkResponse");
                    if(response == null)
                        throw new Exception("request failed , response is : null");
                    AppLog.warn(TAG,""+response.code());
                    ResponseBody body = response.body();
                    if(body == null)
                        throw new Exception("request failed , body is : null");
                    String fromJson = body.string();
                    AppLog.warn(TAG,fromJson);
                    if (CryptoUtil.encryptionEnabled) {
                        String s = CryptoUtil.decrypt(fromJson);
                        AppLog.warn(TAG, s);
                        if (TextUtils.isEmpty(s)) {
                            throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + fromJson);
                        }
                        fromJson = s;
                    }
                    return fromJson;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    DialogUIUtils.dismiss(loadingDialog);
                    CommonUtils.reportError(activity, e);
                    toast("网络错误，获取失败");
                }

                @Override
                public void onResponse(String response, int id) {
                    AppLog.warn(TAG, "onResponse");
                    DialogUIUtils.dismiss(loadingDialog);
                    try {
                        Intent intent;
                        QuickSubmitVerificationModel<String> model =
                                new Gson().fromJson(response, new TypeToken<QuickSubmitVerificationModel<String>>() {
                                }.getType());
                        // Code 1 opens quick submit and any other code the information page;
                        // either way this activity is finished. A parse failure keeps the user
                        // here with an error toast and the button free to press again.
                        if (1 == model.getCode()) {
                            intent = new Intent(activity, QuickSubmitActivity.class);
                        } else {
                            intent = new Intent(activity, MyInformationActivity.class);
                        }
                        startActivity(intent);
                        JiShengApplication.getInstance().finishActivity( activity);
                    } catch (Exception e) {
                        CommonUtils.reportError(activity, "检测是否开启快速年审时JSON解析失败，JSON为：" + new Gson().toJson(response));
                        CommonUtils.reportError(activity, e);
                        toast("网络错误，获取失败");
                    }
                }
            });
        } else {
            // Without a network nothing is sent; since next() already freed the button, the user
            // can simply press again.
            toast("网络异常，请检查网络连接！");
        }
    }

    @Override
    public void initHeader() {
        super.initHeader();
        // back is made visible and routed to onClick, while the right, empty and update controls
        // are hidden; the title follows the mode, which getIntentData has already set.
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        if (isRegistered) {
            title.setText("注册");
        } else {
            title.setText("人脸识别");
        }
        rightSetting.setVisibility(View.GONE);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: getIntentData sets isRegistered and localAddress before initHeader and
        // initData read them, and initView finds the views before initData and initButton use
        // them.
        initWindow();
        setContentView(2131427376);
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    private void initView() {
        faceRecognition = findViewById(com.obbevex.awards_system_final.R.id.linear_layout_live_detection);
        textUserNameHint = findViewById(com.obbevex.awards_system_final.R.id.text_view_live_detection_name_hint);
        userFace = findViewById(com.obbevex.awards_system_final.R.id.round_image_view_live_detection_user_face);
        faceHint = findViewById(com.obbevex.awards_system_final.R.id.round_image_view_live_detection_face_hint);
        // Views come from the app's own R class, while the SDK strings in startLiveDetection use
        // the SDK's R imported above.
        next = findViewById(com.obbevex.awards_system_final.R.id.button_live_detection_next);
        faceOk = findViewById(com.obbevex.awards_system_final.R.id.round_image_view_live_detection_face_ok);
    }

    private void initData() {
        String name;
        if (isRegistered) {
            // Registration mode registers this activity through addPendingFinish and shows the
            // extra layout. The greeting uses the extras' name or the stored user's, with a fixed
            // placeholder when it is empty.
            JiShengApplication.getInstance().addPendingFinish(activity);
            faceRecognition.setVisibility(View.VISIBLE);
            name = extras.getString("name");
        } else {
            faceRecognition.setVisibility(View.GONE);
            name = UserInfo.getInstance().getModel().getName();
        }
        if (!TextUtils.isEmpty(name)) {
            textUserNameHint.setText(String.format("%s，您好，请准备人脸认证！", name));
        } else {
            textUserNameHint.setText(String.format("%s，您好，请准备人脸认证！", "XXX"));
        }
        next.setOnClickListener(this);
        // initButton draws the starting state, since isFace is still false here.
        initButton();
        isClick = false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppLog.warn(TAG, "onRequestPermissionsResult");
        // Passes the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and, after a full grant, the method marked @AfterPermissionGranted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Nothing to do here: after a grant EasyPermissions reruns requestCodePermissions, which
     * continues the flow.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // A denial frees the button; isAllowPermissions stays false, so the next press asks again.
        isClick = false;
    }

    @Override
    public void onClick(View v) {
        // back finishes the activity through JiShengApplication, as the other exits here do.
        if (v.getId() == com.obbevex.awards_system_final.R.id.back) {//返回
            JiShengApplication.getInstance().finishActivity( activity);
        } else if (v.getId() == com.obbevex.awards_system_final.R.id.button_live_detection_next) {
            // isClick blocks presses until the running chain clears it. With isFace set the press
            // moves on through next(); otherwise it starts the chain, skipping the permission step
            // once this activity has seen both permissions granted.
            if (!isClick) {
                isClick = true;
                if (isFace) {
                    next();
                } else {
                    //判断权限允许标识重新获取验证
                    if (!isAllowPermissions) {
                        requestCodePermissions();
                    } else {
                        isLivingNotEnabled(localAddress);
                    }
                }
            }
        }
    }
}
