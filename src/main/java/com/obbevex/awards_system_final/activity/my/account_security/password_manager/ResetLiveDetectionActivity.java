/*
 * Runs face liveness verification for a password reset and, on success, opens
 * SettingPasswordActivity with the guid the server returns. A button click passes the busy guard,
 * then the camera and storage permission check, then a server check that face login is switched on
 * for this account. After that it loads the liveness SDK credentials and asks for a signed token,
 * then runs the SDK detection. The first captured frame is uploaded, optionally checked by the
 * anti-hack image endpoint, and finally validated. The shared state is the busy, verified and
 * permissionGranted flags, requestId and settingModel, and the credentials kept in
 * JiShengApplication's static fields. Each step starts the next only from its success branch; a
 * failing branch resets busy, shows a toast and usually reports the error.
 */
package com.obbevex.awards_system_final.activity.my.account_security.password_manager;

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
import android.widget.TextView;

import com.dou361.dialogui.DialogUIUtils;
import com.google.gson.Gson;
import com.obbevex.awards_system_final.activity.function.LiveDetectionActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.util.BitmapFiles;
import com.obbevex.awards_system_final.util.FileUtils;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.WelvaRexSettingModel;
import com.obbevex.awards_system_final.datamodel.welvarex_viewmodel.WelvaRexHackModel;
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

//密码重置活体检测页面
public class ResetLiveDetectionActivity extends ActivityBase implements View.OnClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Created on first use by showLoading and dismissed by hideLoading. hideLoading is only
     * reached from the detection callback, which starts after showLoading has already created it.
     */
    private LoadingDialog loadingDialog;
    private TextView greetingView;
    private RoundImageView faceImageView;
    private RoundImageView startFaceView;
    private RoundImageView nextFaceView;
    private Button actionButton;
    /**
     * Decoded from the image bytes of the first frame of a successful detection, then handed to
     * uploadImage together with those raw bytes.
     */
    private Bitmap faceBitmap;
    /**
     * Filled from the configuration response in getWelvaRexSetting. uploadImage reads its
     * isOpenHack flag to choose between direct validation and the anti-hack check, so it must be
     * set before any upload finishes.
     */
    private WelvaRexSettingModel settingModel;
    private String userName;
    /**
     * Read from the intent extra "idCord" but saved and restored under "idCardText". It feeds the
     * status check, the request-id hashes, validation and both log submissions.
     */
    private String idCard;
    /**
     * Set from the validation response and forwarded to SettingPasswordActivity by next().
     */
    private String guid;
    /**
     * Passed as the faceKey argument to the status and configuration requests and as the upload
     * parameter. It survives activity recreation through onSaveInstanceState.
     */
    private String localAddress;
    private String liveToken; //活体检测token
    /**
     * Generated in requestToken and sent again in validation, so the validation call carries the
     * id of the token request from the same run.
     */
    private String requestId; //请求流水ID
    /**
     * Path of the saved face frame. It is deleted after a successful upload and deleted again
     * after a successful validation.
     */
    private String imagePath;
    /**
     * Kept so that dialogShowing can see whether a failure dialog is already on screen.
     */
    private WelvarexDetectFailDialog failDialog;
    /**
     * Becomes true only inside a successful validation response. From then on initButton shows the
     * "next step" state and onClick calls next() instead of starting detection again.
     */
    private boolean verified = false;
    /**
     * onClick sets this to true. Every branch that ends the chain without moving forward sets it
     * back to false, so the button can start a new attempt.
     */
    private boolean busy = false;//按钮防重点击标识符
    /**
     * Set to true only when requestCodePermissions finds both permissions already held. After
     * that, clicks and the failure-dialog retry skip the permission step.
     */
    private boolean permissionGranted = false;//判断摄像头权限是否被赋予表示符
    /**
     * Regenerated on each checkAntiHack call. It appears in that call's error reports and is sent
     * as deviceOrderNo in submitLivenessLog.
     */
    private String hackQueryId;//查询ID，用与查询防hack结果使用

    /**
     * Returns true while a failure dialog is visible or the activity is finishing. showFailDialog
     * then drops the new dialog instead of stacking a second one or showing it on a closing
     * screen.
     */
    private boolean dialogShowing() {
        return (failDialog != null && failDialog.isShowing()) || isFinishing();
    }

    private void getIntentData() {
        // With no extras the user sees a toast, the error is reported and the application is asked
        // to finish this activity. userName, localAddress and idCard stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userName = extras.getString("name");
            localAddress = extras.getString("localAddress");
            idCard = extras.getString("idCord");
        } else {
            toast("系统错误，请重试");
            CommonUtils.reportError(activity, "extras为空");
            JiShengApplication.getInstance().finishActivity(activity);
        }
    }

    /**
     * Loads the liveness SDK credentials and then continues to requestToken. The static credential
     * fields are emptied first, so if this load fails they hold empty strings rather than values
     * from an earlier run.
     */
    private void getWelvaRexSetting(final String faceKey) {
        JiShengApplication.ocrLicenseId = "";
        JiShengApplication.ocrLicenseKey = "";
        if (CommonUtils.isNetworkAvailable(activity)) {
            // The progress dialog is dismissed at the start of both onError and onResponse,
            // whichever one the request ends in.
            final Dialog progressDialog = DialogUIUtils.showLoading(activity, "加载中...", true, false, false, true).show();
            ApprovalProcessHttpUtils.getFaceIdentificModel(faceKey, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), "parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), response.code() + "");
                        ResponseBody body = response.body();
                        if (body != null) {
                            String str = body.string();
                            AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), str);
                            if (CryptoUtil.encryptionEnabled) {
                                String decrypted = CryptoUtil.decrypt(str);
                                AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), decrypted);
                                if (TextUtils.isEmpty(decrypted))
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + str);
                                str = decrypted;
                            }
                            return new Gson().fromJson(str, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    DialogUIUtils.dismiss(progressDialog);
                    CommonUtils.reportError(activity, e);
                    busy = false;
                    toast("网络错误，加载失败");
                }

                @Override
                public void onResponse(Object response, int id) {
                    DialogUIUtils.dismiss(progressDialog);
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel am = (AnalyticalModel) response;
                        if (am.getResult() == 1) {
                            try {
                                // The message field is an untyped object, so it is written back to
                                // JSON and read again as WelvaRexSettingModel. Any failure in this
                                // block lands in the catch below.
                                settingModel = new Gson().fromJson(new Gson().toJson(am.getMessage()), WelvaRexSettingModel.class);
                                AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), settingModel.toString());
                                // These two statics are read by requestToken and checkAntiHack for
                                // the app_key field and the SHA-256 signature, so they have to be
                                // set before requestToken runs.
                                JiShengApplication.ocrLicenseId = settingModel.getApiId();
                                JiShengApplication.ocrLicenseKey = settingModel.getApiSecret();
                                JiShengApplication.getInstance().initCardOcr();
                                requestToken();
                            } catch (Exception e) {
                                busy = false;
                                toast("网络错误，加载失败");
                                CommonUtils.reportError(activity, "获取LinkFace配置信息时JSON解析失败，后台返回结果为：" + new Gson().toJson(response) + ";错误日志为：" + e.getMessage());
                            }
                        } else if (am.getResult() == 0 && am.getMessage() instanceof String) {
                            busy = false;
                            toast((String) am.getMessage());
                        } else {//服务器返回了非String类型错误信息
                            busy = false;
                            CommonUtils.reportError(activity, "获取LinkFace配置信息时返回错误信息，且错误信息非字符串类型，接口返回JSON为：" + new Gson().toJson(response));
                            toast("网络错误，加载失败");
                        }
                    } else {//服务器返回了其他类型的数据
                        busy = false;
                        CommonUtils.reportError(activity, "获取LinkFace配置信息时返回的model非默认类型，接口返回JSON为：" + new Gson().toJson(response));
                        toast("网络错误，加载失败");
                    }
                }
            });
        } else {
            busy = false;
            toast("网络异常，请检查网络连接！");
        }
    }

    private String getStringById(int resourcesId) {
        return getResources().getString(resourcesId);
    }

    private void hideLoading() {
        loadingDialog.dismiss();
    }

    /**
     * Switches between two visual states. Once verified, the face preview and the "next" icon show
     * and the button reads "next step". Otherwise the start icon shows and the button reads "start
     * detection".
     */
    private void initButton() {
        if (verified) {
            actionButton.setText("下一步");
            faceImageView.setVisibility(View.VISIBLE);
            startFaceView.setVisibility(View.GONE);
            nextFaceView.setVisibility(View.VISIBLE);
            // Only the verified branch hides rightSetting; initHeader already hides it when the
            // page opens.
            rightSetting.setVisibility(View.GONE);
        } else {
            actionButton.setText("开始检测");
            faceImageView.setVisibility(View.GONE);
            startFaceView.setVisibility(View.VISIBLE);
            nextFaceView.setVisibility(View.GONE);
        }
    }

    private void initData() {
        // If the name is empty, the placeholder "XXX" fills the greeting instead.
        if (!TextUtils.isEmpty(userName))
            greetingView.setText(String.format("%s，您好，请准备人脸认证！", userName));
        else
            greetingView.setText(String.format("%s，您好，请准备人脸认证！", "XXX"));
        faceImageView.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(this);
        // initButton needs the views found by initView, which is why onCreate calls initView
        // before initData.
        initButton();
        // Clears busy so the first click on a freshly opened page is accepted.
        busy = false;
    }

    private void initView() {
        greetingView = findViewById(com.obbevex.awards_system_final.R.id.live_detection_hello_text_view);
        faceImageView = findViewById(com.obbevex.awards_system_final.R.id.live_detection_face_image_view);
        startFaceView = findViewById(com.obbevex.awards_system_final.R.id.iv_start_face);
        actionButton = findViewById(com.obbevex.awards_system_final.R.id.live_detection_action_button);
        nextFaceView = findViewById(com.obbevex.awards_system_final.R.id.iv_next_face);
    }

    private void initWindow() {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Sets a fixed brightness level for this window and keeps the screen on, so the display
        // doesn't dim or sleep during face capture.
        lp.screenBrightness = 0.7843138F;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    //判断账号的人脸认证功能开关状态
    private void isLivingNotEnabled(final String faceKey) {
        // Asks the server whether face verification is enabled for this idCard. Any status except
        // 2 continues to getWelvaRexSetting with the same faceKey.
        if (CommonUtils.isNetworkAvailable(activity)) {
            final Dialog progressDialog = DialogUIUtils.showLoading(this, "请稍候...", true, false, false, true).show();
            ApprovalProcessHttpUtils.isFaceRegister(faceKey, idCard, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), "parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), response.code() + "");
                        ResponseBody body = response.body();
                        if (body != null) {
                            String str = body.string();
                            AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), str);
                            if (CryptoUtil.encryptionEnabled) {
                                String decrypted = CryptoUtil.decrypt(str);
                                AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), decrypted);
                                if (TextUtils.isEmpty(decrypted))
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + str);
                                str = decrypted;
                            }
                            return new Gson().fromJson(str, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    busy = false;
                    DialogUIUtils.dismiss(progressDialog);
                    CommonUtils.reportError(activity, e);
                    toast("网络错误，获取失败");
                }

                @Override
                public void onResponse(Object response, int id) {
                    AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), "onResponse");
                    DialogUIUtils.dismiss(progressDialog);
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel am = (AnalyticalModel) response;
                        AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), am.getMessage() == null ? "null" : am.getMessage().getClass().getSimpleName());
                        if (am.getResult() == 1) {
                            AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), "获取成功，后台返回：" + am.getMessage());
                            try {
                                // Gson can leave a JSON number in an Object field as Double, so
                                // both forms are handled. For example, "1" parses to 1 and 1.0
                                // casts to 1, and both continue. Only 2, from "2" or 2.0, stops
                                // with the "face recognition is switched off" toast. A message
                                // that is neither form throws into the catch below.
                                int status = am.getMessage() instanceof String ?
                                        Integer.parseInt((String) am.getMessage()) :
                                        (int) (double) ((Double) am.getMessage());//返回值可能为String或Double类型
                                if (status != 2) {//判断账号活体功能是否开启
                                    getWelvaRexSetting(faceKey);//开启，则请求LinkFace配置信息
                                } else {
                                    busy = false;
                                    toast("人脸识别功能已关闭，请联系户籍所在地工作人员！");
                                }
                            } catch (Exception e) {
                                busy = false;
                                toast("网络错误，获取失败");
                                CommonUtils.reportError(activity, "FaceV/IsFaceRegister接口解析后台返回结果出错，后台返回结果为：" + new Gson().toJson(response) + ";错误日志为：" + e.getMessage());
                            }
                        } else if (am.getResult() == 0 && am.getMessage() instanceof String) {
                            busy = false;
                            toast((String) am.getMessage());
                        } else {
                            busy = false;
                            toast("网络错误，获取失败");
                        }
                    } else {
                        busy = false;
                        toast("网络错误，获取失败");
                    }
                }
            });
        } else {
            busy = false;
            toast("网络异常，请检查网络连接！");
        }
    }

    private void next() {
        // Clears busy before leaving, so the button accepts clicks again if this page is shown
        // once more.
        busy = false;
        Intent intent = new Intent(activity, SettingPasswordActivity.class);
        // Marks the password page as reached through biometric verification and hands over the
        // guid from validation.
        intent.putExtra("isBioAssay", true);
        intent.putExtra("guid", guid);
        startActivity(intent);
        // This is the same call the back button makes.
        JiShengApplication.getInstance().cancelPendingFinish(activity);
    }

    /**
     * EasyPermissions calls a method with this annotation again once request code 1 is granted, so
     * the flow resumes here on its own. That is why onPermissionsGranted can stay empty.
     */
    @AfterPermissionGranted(1)
    private void requestCodePermissions() {//判断存储、相机权限，已获得相应权限则直接判断人脸认证功能是否开启
        AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), "requestCodePermissions");
        String[] perms = new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA};
        // If either permission is missing, a request with rationale and button texts taken from
        // resource ids is shown, and busy stays true until the grant re-runs this method or
        // onPermissionsDenied clears it.
        if (!EasyPermissions.hasPermissions(activity, perms)) {
            PermissionRequest.Builder b = new PermissionRequest.Builder(activity, 1, perms);
            b.setPositiveButtonText(2131755152);
            b.setNegativeButtonText(2131755230);
            b.setRationale(2131755231);
            EasyPermissions.requestPermissions(b.build());
        } else {
            permissionGranted = true;
            // localAddress is the faceKey used by both the status and configuration requests.
            isLivingNotEnabled(localAddress);//判断人脸认证功能是否开启
        }
    }

    /**
     * Obtains a liveness token through a signed form request, then starts detection on the UI
     * thread.
     */
    private void requestToken() {
        long currentTimeMillis = System.currentTimeMillis();
        String requestTime = String.valueOf(currentTimeMillis);
        // The id is an MD5 of idCard, the millisecond timestamp and a fixed salt. It is then
        // stretched by doubling and trimmed below.
        requestId = CommonUtils.md5(idCard + requestTime + "www.salt-host.example"); //生成请求标识符
        // The string doubles until it reaches at least 64 characters. A 32-character digest
        // becomes 64 after one doubling and is kept as is. A 40-character one becomes 80 and falls
        // to the branch below.
        while (requestId.length() < 64) {
            requestId = requestId + requestId;
        }
        if (requestId.length() > 64) {
            // Any result longer than 64 is cut to its first 63 characters; 80 characters, for
            // example, become 63.
            requestId = requestId.substring(0, 63);
        }
        Map<String, String> params = new LinkedHashMap<>();
        params.put("request_id", requestId);
        params.put("app_key", JiShengApplication.ocrLicenseId);
        params.put("detection_type", "liveness");
        params.put("timestamp", requestTime);
        // The signature is the SHA-256 of app id, request id, timestamp and secret joined in that
        // order. The same timestamp string goes into the "timestamp" field so the server can
        // rebuild it.
        String signature = JiShengApplication.ocrLicenseId + requestId + requestTime + JiShengApplication.ocrLicenseKey;
        String sign = SHA256Util.getSHA256Str(signature);
        params.put("sign", sign);
        LFHttpRequestUtils.postSyn(LiveDetectionActivity.HOST + "api/auth/get_token", params, new LFNetworkCallback() {
            @Override
            public void completed(String reqResult) {
                if (!TextUtils.isEmpty(reqResult)) {
                    try {
                        JSONObject tokenJson = new JSONObject(reqResult);
                        String code = tokenJson.optString("code");
                        // Only code "0000" with a data object counts as success. Its "token" value
                        // goes into liveToken for startLiveDetection.
                        if ("0000".equals(code)) {
                            JSONObject data = tokenJson.optJSONObject("data");
                            if (data == null) {
                                busy = false;
                                toast("网络错误，加载失败");
                            } else {//获取到LinkFace人脸检测token，继续后续逻辑
                                liveToken = data.optString("token");
                                AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), "获取token成功");
                                // The SDK is started through runOnUiThread. The failed branch
                                // below also wraps its work in runOnUiThread.
                                runOnUiThread(() -> startLiveDetection());
                            }
                        } else {
                            busy = false;
                            toast("网络错误，加载失败");
                        }
                    } catch (JSONException e) {
                        busy = false;
                        toast("网络错误，加载失败");
                        CommonUtils.reportError(activity, "获取LinkFace验证token时解析失败，后台返回结果为：" + new Gson().toJson(reqResult) + ";错误日志为：" + e.getMessage());
                    }
                } else {
                    toast("网络错误，加载失败");
                    busy = false;
                }
            }

            @Override
            public void failed(int httpStatusCode, String error) {
                runOnUiThread(() -> {
                    busy = false;
                    String text = "网络错误  [httpStatusCode" + httpStatusCode + "   error:" + error + "]";
                    toast(text);
                });
            }
        });
    }

    private void showFailDialog(String t, String c) {
        // Waits 300 ms on a Handler bound to the current thread's looper, then checks
        // dialogShowing again at the moment of showing.
        new Handler().postDelayed(() -> {
            if (dialogShowing()) return;
            // The positive button retries the same route as a click: the permission request if
            // permissions weren't confirmed, otherwise the status check. Unlike onClick, it does
            // not set busy.
            failDialog = new WelvarexDetectFailDialog(activity).builder().setNegativeButtonClickListener(view -> failDialog.dismiss()).setPositiveButtonClickListener(view -> {
                failDialog.dismiss();
                if (!permissionGranted) {
                    requestCodePermissions();//判断相机权限，并请求人脸比对token
                } else {
                    isLivingNotEnabled(localAddress);
                }
            });
            failDialog.setContent(c);
            failDialog.setTitle(t);
            failDialog.show();
        }, 300);
    }

    private void showLoading() {
        if (loadingDialog == null) loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
    }

    /**
     * Shows the loading dialog and starts SDK detection with the token and the liveness_auth
     * endpoint.
     */
    private void startLiveDetection() {
        showLoading();
        ArrayList<LFLivenessMotion> motions = new ArrayList<>();
        // The motion list has only one action, opening the mouth.
        motions.add(LFLivenessMotion.OPEN_MOUTH);
        LFLivenessBuilder builder = LivenessBuildUtils.getSettingBuilder(
                this, LiveDetectionActivity.HOST + "v2/sdk/liveness_auth", liveToken, false, motions);
        LFLivenessManager.getInstance().startDetect(builder, livenessResult -> {
            // busy is cleared and loading hidden before the null check, so even a null result
            // leaves the button usable.
            busy = false;
            hideLoading();
            if (livenessResult == null) return;
            int code = livenessResult.getErrorCode();
            switch (code) {
                case 1000://检测成功
                    ArrayList<LivenessFrame> frameList = livenessResult.getFrameArrayList();
                    // Only the first frame is used. An empty list or an image that fails to decode
                    // is reported but shows no toast.
                    if (frameList != null && frameList.size() > 0) {
                        byte[] image = frameList.get(0).getImage();
                        faceBitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
                        if (faceBitmap != null) {
                            uploadImage(faceBitmap, image);
                        } else {
                            CommonUtils.reportError(activity, DetectError.SAVE_FILE_FAIL.toString() + ", " + "保存文件失败,原因是获取到的人脸照为空");
                        }
                    } else {
                        CommonUtils.reportError(activity, DetectError.SAVE_FILE_FAIL.toString() + ", " + "保存文件失败,原因是未获取到人脸照");
                    }
                    break;
                case 1001://检测取消
                    LogDebug.e(ResetLiveDetectionActivity.class.getSimpleName(),
                            "errorCode=" + livenessResult.getErrorCode() + "\nerrorMsg=" + livenessResult.getErrorMsg());
                    toast("检测取消");
                    break;
                // Codes 1006 to 1009 open the retry dialog with SDK string titles. 1006 has no
                // content line, while 1007, 1008 and 1009 add a hint about several faces, a lost
                // face or lighting.
                case 1006:
                    showFailDialog(getStringById(R.string.dialog_title_detect_interrupt), null);
                    break;
                case 1009:
                    showFailDialog(getStringById(R.string.dialog_title_detect_timeout),
                            getStringById(R.string.dialog_light_enough));
                    break;
                case 1007:
                    showFailDialog(getStringById(R.string.dialog_title_detect_interrupt),
                            getStringById(R.string.dialog_detect_muli_face_tip));
                    break;
                case 1008:
                    showFailDialog(getStringById(R.string.dialog_title_detect_interrupt),
                            getStringById(R.string.dialog_detect_face_lose_tip));
                    break;
                // Any other code is reported with its code and message, and the user sees a
                // generic error.
                default:
                    String error = "errorCode=" + livenessResult.getErrorCode() + "\nerrorMsg=" + livenessResult.getErrorMsg();
                    CommonUtils.reportError(activity, "活体检测提示错误，错误信息为：\n" + error);
                    toast("未知错误，请联系管理员");
            }
        });
    }

    /**
     * Saves the bitmap to a file, uploads it with localAddress, then goes on to the anti-hack
     * check or straight to validation. The progress dialog created here is handed on and dismissed
     * by whichever step ends the chain.
     */
    private void uploadImage(final Bitmap bitmap, final byte[] image) {
        imagePath = BitmapFiles.saveBitmap(bitmap);//保存人脸识别图片
        File file = new File(imagePath);
        if (file.exists()) {
            if (CommonUtils.isNetworkAvailable(activity)) {
                final Dialog progressDialog = DialogUIUtils.showLoading(this, "验证中...", true, false, false, true).show();
                ApprovalProcessHttpUtils.uploadFaceImage(file, localAddress, new Callback() {
                    @Override
                    public Object parseNetworkResponse(Response response, int id) throws Exception {
                        AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), "parseNetworkResponse");
                        if (response != null) {
                            AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), response.code() + "");
                            ResponseBody body = response.body();
                            if (body != null) {
                                String str = body.string();
                                AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), str);
                                if (CryptoUtil.encryptionEnabled) {
                                    String decrypted = CryptoUtil.decrypt(str);
                                    AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), decrypted);
                                    if (TextUtils.isEmpty(decrypted))
                                        throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + str);
                                    str = decrypted;
                                }
                                return new Gson().fromJson(str, AnalyticalModel.class);
                            }
                        }
                        return null;
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        DialogUIUtils.dismiss(progressDialog);
                        CommonUtils.reportError(activity, e);
                        toast("网络错误，验证失败");
                    }

                    @Override
                    public void onResponse(Object response, int id) {
                        AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), "onResponse");
                        if (response instanceof AnalyticalModel) {
                            AnalyticalModel am = (AnalyticalModel) response;
                            if (am.getResult() == 1) {
                                FileUtils.deleteFile(file);//上传成功，删除照片文件
                                // The server message is cast to String and passed as the guid
                                // argument. When anti-hack is off, validation gets an empty trace
                                // id and similarity and a result code of 0, which it sends as an
                                // empty string.
                                if (!settingModel.isOpenHack()) {//防hack未开启则直接提交验证信息
                                    validation((String) am.getMessage(), "", 0, "", "", bitmap, progressDialog);
                                } else {//防hack已开启，调用防hack接口，查看是否hack成功
                                    // The raw JPEG-or-other frame bytes, not the saved file, are
                                    // what checkAntiHack posts.
                                    checkAntiHack(image, (String) am.getMessage(), bitmap, progressDialog);
                                }
                            } else if (am.getResult() == 0) {
                                DialogUIUtils.dismiss(progressDialog);
                                CommonUtils.reportError(activity, DetectError.NETWORK_REQUEST_FAILED.toString() + ", " + new Gson().toJson(am));
                                if (am.getMessage() instanceof String) {
                                    toast((String) am.getMessage());
                                } else {//未知错误
                                    toast("网络错误，验证失败");
                                }
                            } else {
                                DialogUIUtils.dismiss(progressDialog);
                                toast("验证失败");
                                CommonUtils.reportError(activity, DetectError.VALIDATION_FAILS.toString() + ", " + new Gson().toJson(am));
                            }
                        } else {
                            DialogUIUtils.dismiss(progressDialog);
                            CommonUtils.reportError(activity, DetectError.NETWORK_REQUEST_FAILED.toString() + ", " + new Gson().toJson(response));
                            toast("网络错误，验证失败");
                        }
                    }
                });
            } else {
                CommonUtils.reportError(activity, DetectError.NETWORK_REQUEST_FAILED.toString() + ", " + "没有网络");
                toast("网络异常，请检查网络连接！");
            }
        } else {
            CommonUtils.reportError(activity, DetectError.NETWORK_REQUEST_FAILED.toString() + ", " + "人脸识别图片文件对象为空");
            toast("网络错误，验证失败");
        }
    }

    //提交验证信息，成功后进入设置密码页面
    private void validation(final String guid, final String traceId, final int resultCode, final String similarity, String hackDetailInfo, final Bitmap bitmap, final Dialog dialog) {
        // Posts the final check with idCard, requestId and the anti-hack details. On result 1 it
        // stores the returned guid, shows the cropped face and calls next().
        if (CommonUtils.isNetworkAvailable(activity)) {
            // A resultCode of 0 is sent as an empty string and any other value as its decimal
            // text. For example, 0 becomes "" and 3 becomes "3".
            ApprovalProcessHttpUtils.checkIdCardNoPassword(guid, idCard, requestId, traceId, resultCode == 0 ? "" : String.valueOf(resultCode), similarity, hackDetailInfo, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), "parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), response.code() + "");
                        ResponseBody body = response.body();
                        if (body != null) {
                            String str = body.string();
                            AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), str);
                            if (CryptoUtil.encryptionEnabled) {
                                String decrypted = CryptoUtil.decrypt(str);
                                AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), decrypted);
                                if (TextUtils.isEmpty(decrypted))
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + str);
                                str = decrypted;
                            }
                            return new Gson().fromJson(str, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    DialogUIUtils.dismiss(dialog);
                    CommonUtils.reportError(activity, e);
                    toast("网络错误，验证失败");
                }

                @Override
                public void onResponse(Object response, int id) {
                    // The dialog dismissed here is the one created in uploadImage, so it stays up
                    // across upload, anti-hack and validation.
                    DialogUIUtils.dismiss(dialog);
                    AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), "onResponse");
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel am = (AnalyticalModel) response;
                        if (am.getResult() == 1) {
                            try {
                                // The validated guid replaces the field and is what next()
                                // forwards; the guid parameter is only what went into the request.
                                ResetLiveDetectionActivity.this.guid = (String) am.getMessage();
                                verified = true;
                                // The preview shows a face crop of the frame rather than the whole
                                // frame.
                                Bitmap faceBitmap = FaceHelper.genFaceBitmap(bitmap);//裁剪人脸图片
                                BitmapDrawable drawable = new BitmapDrawable(getResources(), faceBitmap);
                                faceImageView.setImageDrawable(drawable);
                                // Deletes the saved frame by path, after uploadImage has already
                                // deleted it by File object.
                                FileUtils.deleteFile(imagePath);
                                actionButton.setVisibility(View.VISIBLE);
                                next();//验证成功，进入下一步
                            } catch (Exception e) {
                                toast("网络错误，验证失败");
                                CommonUtils.reportError(activity, e);
                                CommonUtils.reportError(activity, DetectError.VALIDATION_FAILS.toString() + ", " + new Gson().toJson(am));
                            }
                        } else if (am.getResult() == 0) {
                            CommonUtils.reportError(activity, DetectError.NETWORK_REQUEST_FAILED.toString() + ", " + new Gson().toJson(am));
                            if (am.getMessage() instanceof String) {
                                toast((String) am.getMessage());
                            } else {
                                toast("网络错误，验证失败");
                            }
                        } else {
                            toast("验证失败");
                            CommonUtils.reportError(activity, DetectError.VALIDATION_FAILS.toString() + ", " + new Gson().toJson(am));
                        }
                    } else {
                        CommonUtils.reportError(activity, DetectError.NETWORK_REQUEST_FAILED.toString() + ", " + new Gson().toJson(response));
                        toast("网络错误，验证失败");
                    }
                }
            });
        } else {
            DialogUIUtils.dismiss(dialog);
            CommonUtils.reportError(activity, DetectError.NETWORK_REQUEST_FAILED.toString() + ", " + "没有网络");
            toast("网络异常，请检查网络连接！");
        }
    }

    @Override
    public void initHeader() {
        super.initHeader();
        back.setOnClickListener(this);
        back.setVisibility(View.VISIBLE);
        title.setText("密码重置");
        rightSetting.setVisibility(View.GONE);
        rightSetting.setImageResource(2131165401);
        rightSetting.setOnClickListener(this);
        empty.setVisibility(View.GONE);
        update.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.obbevex.awards_system_final.R.id.back:
                // Back only calls cancelPendingFinish for this activity; nothing here finishes it
                // directly.
                JiShengApplication.getInstance().cancelPendingFinish(activity);
                break;
            case com.obbevex.awards_system_final.R.id.live_detection_action_button:
                //按钮防重点击
                if (!busy) {
                    busy = true;
                    if (verified) {//完成校验则进入下一步
                        next();
                    } else if (!permissionGranted) {//判断摄像头权限，并请求人脸比对token
                        requestCodePermissions();
                    } else {//判断人脸认证功能是否开启
                        isLivingNotEnabled(localAddress);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(2131427398);
        // This registers the activity with the application, which cancelPendingFinish is later
        // called against from next() and the back button.
        JiShengApplication.getInstance().addPendingFinish(activity);
        getIntentData();
        initHeader();
        initView();
        initData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), "onRequestPermissionsResult");
        // This forwards the grant results to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied and re-runs the @AfterPermissionGranted(1) method when both are
        // granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A refusal ends the attempt, so the button becomes clickable again.
        busy = false;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This restores only localAddress and idCard; userName and all flow state, such as
        // verified and requestId, are not kept.
        localAddress = savedInstanceState.getString("localAddress");
        idCard = savedInstanceState.getString("idCardText");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("localAddress", localAddress);
        outState.putString("idCardText", idCard);
    }

    //防Hack接口调用
    public void checkAntiHack(byte[] image, final String guid, final Bitmap bitmap, final Dialog dialog) {
        // The log type is read from shared preferences under a key given by a string resource,
        // with an empty default. It is sent with every log submitted from this check.
        final String type = SharedPrefs.getString(ResourceUtils.getString(2131755153), "");
        String queryTime = String.valueOf(System.currentTimeMillis());
        hackQueryId = CommonUtils.md5(idCard + queryTime + "www.salt-host.example");
        while (hackQueryId.length() < 64) {
            hackQueryId = hackQueryId + hackQueryId;
        }
        if (hackQueryId.length() > 64) {
            hackQueryId = hackQueryId.substring(0, 63);
        }
        // A new OkHttpClient is built for each call instead of using the HTTP helper the other
        // requests go through.
        OkHttpClient client = new OkHttpClient();
        // With a null media type the file part carries no Content-Type of its own; its filename is
        // given as "obj".
        RequestBody requestBody = RequestBody.create(null, image);
        MultipartBody multipartBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("request_id", hackQueryId)
                .addFormDataPart("app_key", JiShengApplication.ocrLicenseId)
                .addFormDataPart("timestamp", queryTime)
                .addFormDataPart("sign", SHA256Util.getSHA256Str(JiShengApplication.ocrLicenseId + hackQueryId + queryTime + JiShengApplication.ocrLicenseKey))
                .addFormDataPart("file", "obj", requestBody).build();
        Request request = new Request.Builder().url(LiveDetectionActivity.HOST + "api/hack/image").post(multipartBody).build();
        Call call = client.newCall(request);
        // enqueue sends the request asynchronously, and OkHttp runs onFailure and onResponse on
        // one of its own worker threads, not the main thread.
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                DialogUIUtils.dismiss(dialog);
                CommonUtils.reportError(activity, "防Hack接口调用失败，查询ID为：" + hackQueryId + ";错误日志为：" + e.getMessage());
                toast("网络错误,验证失败");
                // A transport failure is logged with isSuccess false. The branches below that did
                // get a response, but an unusable one, log with isSuccess true.
                submitLivenessLog(idCard, false, type, "防Hack接口调用失败，错误日志为：" + e.getMessage(), hackQueryId);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                if (body != null) {
                    String jsonStr = body.string();
                    AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), "防Hack请求成功，结果为：" + jsonStr);
                    if (!TextUtils.isEmpty(jsonStr)) {
                        try {
                            WelvaRexHackModel hackModel = new Gson().fromJson(jsonStr, WelvaRexHackModel.class);
                            if ("0000".equals(hackModel.getCode())) {
                                if (hackModel.getData() != null) {
                                    double score = hackModel.getData().getScore();
                                    String similarity = String.valueOf(score);//相似度
                                    AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), "score转为字符串为：" + similarity);
                                    // A score above 0.98 counts as a hack and ends the attempt.
                                    // For example, 0.99 shows "face comparison failed" and logs
                                    // the attempt with similarity "0.99". A score of 0.5 goes on
                                    // to validation with similarity "0.5".
                                    if (score > 0.98f) {//hack成功
                                        DialogUIUtils.dismiss(dialog);
                                        toast("人脸比对未通过");
                                        submitAntiHackLog(type, idCard, hackModel.getTrace_id(), hackModel.getCharge(), similarity, hackModel.getMsg());
                                    } else {
                                        //hack不成功，需要更进一步验证
                                        validation(guid, hackModel.getTrace_id(), hackModel.getCharge(), similarity, hackModel.getMsg(), bitmap, dialog);
                                    }
                                } else {
                                    DialogUIUtils.dismiss(dialog);
                                    toast("人脸比对未通过，请联系管理员");
                                    // If "data" is missing or the code isn't "0000", the attempt
                                    // also fails. The log then gets a similarity of "1".
                                    submitAntiHackLog(type, idCard, hackModel.getTrace_id(), hackModel.getCharge(), "1", hackModel.getMsg());
                                }
                            } else {
                                DialogUIUtils.dismiss(dialog);
                                toast("人脸比对未通过，请联系管理员");
                                submitAntiHackLog(type, idCard, hackModel.getTrace_id(), hackModel.getCharge(), "1", hackModel.getMsg());
                            }
                        } catch (Exception e) {
                            DialogUIUtils.dismiss(dialog);
                            CommonUtils.reportError(activity, "防Hack接口返回的JSON解析失败，查询ID为：" + hackQueryId + ";错误日志为：" + e.getMessage());
                            CommonUtils.reportError(activity, "防Hack接口返回的JSON解析失败，查询ID为：" + hackQueryId + ";返回的JSON为：" + jsonStr);
                            submitLivenessLog(idCard, true, type, "防Hack接口返回的JSON解析失败，错误日志为：" + e.getMessage() + ";Json为：" + jsonStr, hackQueryId);
                            toast("网络错误,验证失败");
                        }
                    } else {
                        DialogUIUtils.dismiss(dialog);
                        CommonUtils.reportError(activity, "防Hack接口返回的结果为空字符串，查询ID为：" + hackQueryId);
                        submitLivenessLog(idCard, true, type, "防Hack接口返回的结果为空字符串", hackQueryId);
                        toast("网络错误,验证失败");
                    }
                } else {
                    DialogUIUtils.dismiss(dialog);
                    CommonUtils.reportError(activity, "防Hack接口返回的body为null，查询ID为：" + hackQueryId);
                    submitLivenessLog(idCard, true, type, "防Hack接口返回的body为null", hackQueryId);
                    toast("网络错误,验证失败");
                }
            }
        });
    }

    /**
     * Sends a liveness log and does not wait for it. The user sees nothing; only request errors, a
     * result of 0 or an unexpected response type are reported. With no network nothing is sent.
     */
    private void submitLivenessLog(String idCard, boolean isSuccess, String logType, String errorMsg, String deviceOrderNo) {
        if (CommonUtils.isNetworkAvailable(activity)) {
            ApprovalProcessHttpUtils.addFaceIdentificLog("", idCard, "", "", "2", isSuccess, logType, errorMsg, deviceOrderNo, new Callback() {
                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), "parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), response.code() + "");
                        ResponseBody body = response.body();
                        if (body != null) {
                            String str = body.string();
                            AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), str);
                            if (CryptoUtil.encryptionEnabled) {
                                String decrypted = CryptoUtil.decrypt(str);
                                AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), decrypted);
                                if (TextUtils.isEmpty(decrypted))
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + str);
                                str = decrypted;
                            }
                            return new Gson().fromJson(str, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    CommonUtils.reportError(activity, e);
                }

                @Override
                public void onResponse(Object response, int id) {
                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel am = (AnalyticalModel) response;
                        if (am.getResult() == 0) {
                            if (am.getMessage() instanceof String) {
                                CommonUtils.reportError(activity, "提交LinkFace调用日志时返回错误信息，错误信息为：" + am.getMessage());
                            } else {
                                CommonUtils.reportError(activity, "提交LinkFace调用日志时返回错误信息，且错误信息非字符串类型，接口返回JSON为：" + new Gson().toJson(response));
                            }
                        }
                    } else {
                        CommonUtils.reportError(activity, "提交LinkFace调用日志时返回的model非默认类型，接口返回JSON为：" + new Gson().toJson(response));
                    }
                }
            });
        }
    }

    /**
     * Sends one anti-hack statistics record. Like submitLivenessLog, it only reports failures of
     * the logging request itself and does nothing when offline.
     */
    private void submitAntiHackLog(String type, String certificateIdCode, String traceId, int resultCode, String similarity, String msg) {
        if (CommonUtils.isNetworkAvailable(activity)) {
            ApprovalProcessHttpUtils.addHackFaceStatistics(type, certificateIdCode, "", traceId, String.valueOf(resultCode), String.valueOf(similarity), msg, new Callback() {

                @Override
                public Object parseNetworkResponse(Response response, int id) throws Exception {
                    AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), "parseNetworkResponse");
                    if (response != null) {
                        AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), response.code() + "");
                        ResponseBody body = response.body();
                        if (body != null) {
                            String str = body.string();
                            AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), str);
                            if (CryptoUtil.encryptionEnabled) {
                                String decrypted = CryptoUtil.decrypt(str);
                                AppLog.warn(ResetLiveDetectionActivity.class.getSimpleName(), decrypted);
                                if (TextUtils.isEmpty(decrypted))
                                    throw new Exception("解密失败，解密后字符串为空！\n解密前字符串为：" + str);
                                str = decrypted;
                            }
                            return new Gson().fromJson(str, AnalyticalModel.class);
                        }
                    }
                    return null;
                }

                @Override
                public void onError(Call call, Exception e, int id) {
                    CommonUtils.reportError(activity, e);
                }

                @Override
                public void onResponse(Object response, int id) {

                    if (response instanceof AnalyticalModel) {
                        AnalyticalModel am = (AnalyticalModel) response;
                        if (am.getResult() == 0) {
                            if (am.getMessage() instanceof String) {
                                CommonUtils.reportError(activity, "提交LinkFace防Hack调用日志时返回错误信息，错误信息为：" + am.getMessage());
                            } else {
                                CommonUtils.reportError(activity, "提交LinkFace防Hack调用日志时返回错误信息，且错误信息非字符串类型，接口返回JSON为：" + new Gson().toJson(response));
                            }
                        }
                    } else {
                        CommonUtils.reportError(activity, "提交LinkFace防Hack调用日志时返回的model非默认类型，接口返回JSON为：" + new Gson().toJson(response));
                    }
                }
            });
        }
    }
}
