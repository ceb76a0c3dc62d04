/*
 * Shows a full-screen splash and, after three seconds, either logs the user in automatically with
 * saved credentials or sends them to LandingActivity. onCreate drops a duplicate launcher
 * instance, hides the system bars and schedules the delayed task, which clears a per-device flag
 * and then calls autoLogin. autoLogin needs network, the keep-signed-in flag and a saved name and
 * password. It may start analytics and push, then posts a login request whose callback decrypts
 * (when enabled) and stores the user record. Each outcome starts HomeActivity or LandingActivity
 * (with extra "type" = 1) and then finishes this activity.
 */
package com.obbevex.awards_system_final.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.obbevex.awards_system_final.R;
import com.obbevex.awards_system_final.activity.login.LandingActivity;
import com.obbevex.awards_system_final.base.ActivityBase;
import com.obbevex.awards_system_final.base.JiShengApplication;
import com.obbevex.awards_system_final.datamodel.UserDecryptionModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.UserModel;
import com.obbevex.awards_system_final.util.ActivityNavigator;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.DeviceUtils;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.util.network.ResponseCallback;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.umeng.commonsdk.UMConfigure;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 开屏页
 */
public class SplashActivity extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 不是任务栈根 Activity 且由启动器启动时，直接关闭此 Activity
		if (!isTaskRoot()) {
			// When the launcher fires again while the app's task already exists, this instance is
			// not the root, so finishing here brings the existing stack forward instead of
			// stacking a second splash on top.
			Intent mainIntent = getIntent();
			if (mainIntent != null) {
				String action = mainIntent.getAction();
				if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
					finish();
					return;
				}
			}
		}
		// Hides the navigation bar; the fullscreen flag set after setContentView also hides the
		// status bar.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
		setContentView(com.obbevex.awards_system_final.R.layout.activity_splash);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		scheduleLogin();
	}

	/**
	 * 延时 3 秒后尝试自动登录。
	 */
	private void scheduleLogin() {
		// Runs on the handler inherited from ActivityBase after 3000 ms, so the splash layout
		// stays visible for that time.
		handler.postDelayed(() -> {
			// The device ID is the key of a boolean that defaults to true; the first pass after
			// install stores false, and the value is not otherwise used in this class.
			String key = DeviceUtils.getDeviceId(JiShengApplication.getInstance());
			if (SharedPrefs.getBoolean(key, true)) {
				SharedPrefs.putBoolean(key, false);
			}
			autoLogin();
		}, 3000);
	}

	private void autoLogin() {
		// Empty defaults make missing preferences fail the isEmpty checks below.
		String name = SharedPrefs.getString(ResourceUtils.getString(R.string.sp_name_user), "");
		String pass = SharedPrefs.getString(ResourceUtils.getString(R.string.sp_password), "");
		// 判断网络状况：若网络不可用，不能登录
		if (CommonUtils.isNetworkAvailable(activity) && SharedPrefs.getBoolean(ResourceUtils.getString(R.string.sp_keepSignEd), false)) {
			// 已保存账号和密码时自动登录
			if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pass)) {
				String emergencyNumber = SharedPrefs.getString(ResourceUtils.getString(R.string.sp_emergencyNumber), "");
				// Outside demo mode, any stored value ending in "true" passes; in demo mode it
				// must equal this device's ID plus "true". For example, with device ID "abc",
				// "xyztrue" passes only outside demo mode and is then rewritten to "abctrue".
				if ((!JiShengApplication.getInstance().demoMode && emergencyNumber.endsWith(String.valueOf(true))) ||
						JiShengApplication.getInstance().demoMode && (DeviceUtils.getDeviceId(activity) + "true").equals(emergencyNumber)) {
					SharedPrefs.putString(ResourceUtils.getString(R.string.sp_emergencyNumber), DeviceUtils.getDeviceId(activity) + "true");
					// 初始化友盟
					if (!UMConfigure.isInit) {
						// Umeng, JPush and the registration ID are each set up only if not done
						// already, so repeat launches don't initialise them twice.
						JiShengApplication.getInstance().initUmeng();
					}
					// 初始化极光推送
					if (!JiShengApplication.getInstance().pushInitialized) {
						JiShengApplication.getInstance().initJPush();
					}
					// 极光推送：RegistrationID 为空时重新获取
					if (TextUtils.isEmpty(JiShengApplication.getInstance().registrationId)) {
						JiShengApplication.getInstance().registrationId = JPushInterface.getRegistrationID(activity);
					}
				}
				// If the block above was skipped, the login is sent with whatever registrationId
				// already holds, which may be empty.
				ApprovalProcessHttpUtils.login(JiShengApplication.getInstance().registrationId, Build.MODEL, name, pass,
						new ResponseCallback() {

							@Override
							public void onError(Call call, Exception e, int id) {
								// Request failure is reported, the saved login is cleared, and the
								// user goes back to the landing screen.
								CommonUtils.reportError(activity, e);
								// 重新登陆
								toast("账号信息发生变动，请重新登录");
								UserInfo.getInstance().exitLogin();
								Intent intent = new Intent(activity, LandingActivity.class);
								intent.putExtra("type", 1);
								startActivity(intent);
								JiShengApplication.getInstance().finishActivity(activity);
							}

							@Override
							public void onResponse(Object response, int id) {
								AppLog.warn("SplashActivity", "onResponse");
								// 判断是否能登陆上，能则直接切换到主界面
								if (response instanceof String) {
									String str = (String) response;
									// With encryption on, the user fields come encrypted inside
									// the "code" field; they are decrypted, copied onto the model
									// and re-serialised, so the stored JSON holds plain values.
									if (CryptoUtil.encryptionEnabled) {
										UserModel userModel = new Gson().fromJson(str, UserModel.class);
										String decrypt = CryptoUtil.decrypt(userModel.getCode());
										AppLog.warn("SplashActivity", decrypt);
										// An empty decryption result is reported with the
										// ciphertext; the return is needed because this activity
										// is already finished and the code below would store an
										// unusable user record.
										if (TextUtils.isEmpty(decrypt)) {
											CommonUtils.reportError("用户信息初始化失败！报错为：", new Exception("解密失败，解密后字符串为空！" + "\n" + "解密前字符串为：" + userModel.getCode()));
											// 重新登陆
											toast("账号信息发生变动，请重新登录");
											UserInfo.getInstance().exitLogin();
											Intent intent = new Intent(activity, LandingActivity.class);
											intent.putExtra("type", 1);
											startActivity(intent);
											JiShengApplication.getInstance().finishActivity(activity);
											return;
										}
										UserDecryptionModel userDecryptionModel = new Gson().fromJson(decrypt, UserDecryptionModel.class);
										userModel.setGuid(userDecryptionModel.getGuid());
										userModel.setPhone(userDecryptionModel.getPhone());
										userModel.setIdcard_no(userDecryptionModel.getIdcard_no());
										userModel.setName(userDecryptionModel.getName());
										userModel.setRegist_place(userDecryptionModel.getRegist_place());
										// The two verify flags arrive as strings; parseBoolean
										// gives true only for "true" (any case), and false for
										// anything else, including null.
										userModel.setIspwd_verify(Boolean.parseBoolean(userDecryptionModel.getIspwd_verify()));
										userModel.setIsgesture_verify(Boolean.parseBoolean(userDecryptionModel.getIsgesture_verify()));
										userModel.setAreaCodeSheng(userDecryptionModel.getAreaCodeSheng());
										userModel.setAreaCodeShi(userDecryptionModel.getAreaCodeShi());
										userModel.setAreaCodeQu(userDecryptionModel.getAreaCodeQu());
										userModel.setAreaCodeShengName(userDecryptionModel.getAreaCodeShengName());
										userModel.setAreaCodeShiName(userDecryptionModel.getAreaCodeShiName());
										userModel.setAreaCodeQuName(userDecryptionModel.getAreaCodeQuName());
										str = new Gson().toJson(userModel);
									}
									// The user JSON is saved first, then initUserInfo is called
									// and isLogin picks the route.
									SharedPrefs.putString(ResourceUtils.getString(R.string.sp_userInfo), str);
									UserInfo.getInstance().initUserInfo();
									if (UserInfo.getInstance().isLogin()) {
										// 每次登录成功时保存用户名、密码、环境
										SharedPrefs.putBoolean(ResourceUtils.getString(R.string.sp_keepSignEd), true);
										SharedPrefs.putString(ResourceUtils.getString(R.string.sp_name_user), name);
										SharedPrefs.putString(ResourceUtils.getString(R.string.sp_password), pass);
										SharedPrefs.putString(ResourceUtils.getString(R.string.sp_selectEnv), JiShengApplication.getInstance().baseUrlEnum.getSelectAddress());
										ActivityNavigator.launch(activity, HomeActivity.class);
									} else {
										// Clearing the flag makes the next launch skip auto-login
										// and go straight to the landing screen.
										SharedPrefs.putBoolean(ResourceUtils.getString(R.string.sp_keepSignEd), false);
										// 重新登陆
										toast("账号信息发生变动，请重新登录");
										UserInfo.getInstance().exitLogin();
										Intent intent = new Intent(activity, LandingActivity.class);
										intent.putExtra("type", 1);
										startActivity(intent);
									}
								} else {
									// 重新登陆
									toast("账号信息发生变动，请重新登录");
									UserInfo.getInstance().exitLogin();
									Intent intent = new Intent(activity, LandingActivity.class);
									intent.putExtra("type", 1);
									startActivity(intent);
								}
								// Finishes the splash after either branch of the String check.
								JiShengApplication.getInstance().finishActivity(activity);
							}

							@Override
							public Object parseNetworkResponse(Response response, int id) throws IOException {
								AppLog.warn("SplashActivity", "parseNetworkResponse");
								if (response != null) {
									AppLog.warn("SplashActivity", response.code() + "");
									ResponseBody responseBody = response.body();
									if (responseBody != null) {
										// A non-successful HTTP status with a body is turned into
										// an IOException, not a String.
										if (!response.isSuccessful()) {
											throw new IOException("request failed , response's code is : " + response.code());
										}
										// string() reads the whole body; it is logged and then
										// handed on as the result.
										String responseString = responseBody.string();
										AppLog.warn("SplashActivity", responseString);
										return responseString;
									}
								}
								return null;
							}
						}
				);
			} else {
				// 重新登陆
				toast("账号信息发生变动，请重新登录");
				// Keep-signed-in was on but the saved name or password is empty, so the user must
				// log in again.
				UserInfo.getInstance().exitLogin();
				Intent intent = new Intent(activity, LandingActivity.class);
				intent.putExtra("type", 1);
				startActivity(intent);
				JiShengApplication.getInstance().finishActivity(activity);
			}
		} else {
			// 重新登陆
			Intent intent = new Intent(activity, LandingActivity.class);
			intent.putExtra("type", 1);
			startActivity(intent);
			JiShengApplication.getInstance().finishActivity(activity);
		}
	}
}
