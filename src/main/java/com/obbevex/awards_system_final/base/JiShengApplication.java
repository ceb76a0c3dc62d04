/*
 * Application singleton that, on startup, sets a per-process WebView data directory, reads the
 * channel name, pre-initialises analytics, and sets up image loading, the HTTP client, the update
 * framework and activity lifecycle tracking. It also holds app-wide mutable state used by other
 * classes: the selected server, update flags, foreground state, and a pending message shown as a
 * dialog when a logged-in screen next starts. Two activity lists are filled by callers through
 * addActivity and addPendingFinish. The update failure listener retries checkUpdate against the
 * last added activity, and it can finish every tracked activity.
 */
package com.obbevex.awards_system_final.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;
import cn.welvarex.ocr.LFCardOcr;

import com.dou361.dialogui.DialogUIUtils;
import com.obbevex.awards_system_final.activity.SplashActivity;
import com.obbevex.awards_system_final.activity.login.LandingActivity;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.datamodel.welvarex_viewmodel.IDCardViewData;
import com.obbevex.awards_system_final.update.CustomUpdateParser;
import com.obbevex.awards_system_final.update.OkHttpUpdateHttpService;
import com.obbevex.awards_system_final.update.UpdatePromptHandler;
import com.obbevex.awards_system_final.update.progress.DialogHelper;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.util.FastClickGuard;
import com.obbevex.awards_system_final.util.ResourceUtils;
import com.obbevex.awards_system_final.util.SharedPrefs;
import com.obbevex.awards_system_final.utils.http_url.HttpUrlEnum;
import com.liulishuo.filedownloader.FileDownloader;
import com.meituan.android.walle.WalleChannelReader;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xuexiang.xupdate.XUpdate;
import com.xuexiang.xupdate.entity.UpdateError;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class JiShengApplication extends MultiDexApplication {

    private final static String TAG = JiShengApplication.class.getName();

	/**
	 * Assigned in onCreate; getInstance returns null before that.
	 */
	private static JiShengApplication instance;
	/**
	 * Kept in insertion order, with the last entry treated as the top activity. It is filled only
	 * by addActivity and shrunk only by finishActivity; the lifecycle callbacks never touch it.
	 */
	private final List<Activity> activityStack = new LinkedList<>();
	/**
	 * Drained all at once by finishPendingActivities.
	 */
	private final List<Activity> pendingFinishActivities = new LinkedList<>();
	public CustomUpdateParser.ParseCallback updateCallback;
	public UpdatePromptHandler.UpdateCancelListener updateConfig;
	/**
	 * Suppresses the informational update toasts during background checks.
	 */
	public boolean silentUpdate = false;
	/**
	 * When set, install and download failures finish all activities instead of calling
	 * updateCallback.
	 */
	public boolean exitOnFailure = false;
	/**
	 * Retry counter for failed update checks; the failure listener gives up once it equals 3 and
	 * never resets it.
	 */
	public int updateAttempts = 0;
	public int appCounter;
	public Bitmap cachedBitmap;
	public boolean bootstrapped = false;
	public String expiryDate = "2020-10-23";
	public String trialExpiredMessage = "该版本为演示版，且已到试用截止日期，若需使用正式版，可通过腾讯“应用宝”下载。";
	public boolean demoMode = false;
	public IDCardViewData idCardViewData;
	public boolean pendingFlag;
	public String registrationId;
	public static String ocrLicenseId = "";
	public static String ocrLicenseKey = "";
    /**
     * Default server, overwritten by restoreServerAddress every time an activity is created.
     */
    public HttpUrlEnum baseUrlEnum = HttpUrlEnum.SAM_MEN_XIA;
	/**
	 * Number of activities started but not yet stopped; reaching zero means the app went to the
	 * background.
	 */
	private int startedActivityCount =0;
	public boolean inForeground=false;
	/**
	 * Shown once as a dialog on the next qualifying activity start, then cleared.
	 */
	public String pendingMessage="";
	public Dialog messageDialog;
	public boolean pushInitialized=false;
    private String channelName;

	public Activity currentActivity;

    public static JiShengApplication getInstance() {
    	return instance;
    }

	@Override
	public Resources getResources() {
		Resources resources = super.getResources();
		// Forces the font scale back to 1.0 so the system font size cannot resize layouts. For
		// example, a scale of 1.3 is reset before the resources are returned.
		if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
			Configuration newConfig = resources.getConfiguration();
			newConfig.fontScale = 1.0f;
			resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
		}
		return resources;
	}

	@Override
	public void onCreate() {
    	super.onCreate();
    	// Set first because ResourceUtils and every init step below read instance.
    	instance = this;
		ResourceUtils.init(instance);
		// On API 28 and above, Android does not allow WebView data directories to be shared across
		// processes, so every process other than the main one gets its own suffix.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			String processName=getProcessName(instance);
			if (!"com.obbevex.awards_system_final".equals(processName)) {//判断不等于默认进程名称
				WebView.setDataDirectorySuffix(processName);
			}
		}

		//获取渠道信息
		channelName = WalleChannelReader.getChannel(instance);
		//渠道信息
		channelName = !TextUtils.isEmpty(channelName)?channelName:"Official";

		//友盟预注册
		preInitUmeng();
		// Runs after the channel name is resolved, because the analytics pre-init above uses it.
		initImageLoader();
		initOkHttp();
		initXUpdate();
		com.coder.zzq.smartshow.core.SmartShow.init(instance);
		//注册activity的生命周期监听
		registerActivityLifecycle();
    }

    /**
     * Finds the entry for this process by matching its own pid; returns null when the context or
     * the ActivityManager is null or no entry matches.
     */
    public String getProcessName(Context cxt) {
		if (cxt !=null){
			ActivityManager am = (ActivityManager) cxt.getSystemService(Context.ACTIVITY_SERVICE);
			if (am != null){
				List<ActivityManager.RunningAppProcessInfo> runningApps = am.getRunningAppProcesses();
				for (ActivityManager.RunningAppProcessInfo procInfo : runningApps) {
					if (procInfo.pid == android.os.Process.myPid()) {
						return procInfo.processName;
					}
				}
			}
		}

		return null;
	}


    /**
     * Removes the activity from the stack before finishing it, so getTopActivity no longer returns
     * it; null is ignored.
     */
    public void finishActivity(Activity act) {
        if (act != null) {
			activityStack.remove(act);
            act.finish();
        }
    }

	private void registerActivityLifecycle() {

		registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
			@Override
			public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
				AppLog.warn(TAG, "created_activity_class_name:" + activity.getClass().getName());
				// Re-reads the saved server choice on every activity creation, so baseUrlEnum
				// follows the latest stored selection.
				restoreServerAddress();

			}

			@Override
			public void onActivityStarted(Activity activity) {
				// Counted for every activity, but inForeground becomes true only on logged-in
				// screens other than the splash and landing screens.
				startedActivityCount++;
				AppLog.warn(TAG,"start_activity_class_name:" + activity.getClass().getName());
				if (UserInfo.getInstance().isLogin()&&!(activity instanceof LandingActivity)&&!(activity instanceof SplashActivity)) {
					inForeground=true;
					if (!TextUtils.isEmpty(pendingMessage)) {
						// Returning here keeps pendingMessage, so it is still shown on a later
						// start after the current dialog closes.
						if (messageDialog != null && messageDialog.isShowing()) {
							return;
						}
						View rootView = View.inflate(activity, 2131427441, null);
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						messageDialog = builder.setView(rootView).create();
						TextView tvMsg = rootView.findViewById(2131231417);
						tvMsg.setText(pendingMessage);
						Window window = messageDialog.getWindow();
						if (window != null) {
							window.setBackgroundDrawableResource(2131165331);
						}
						// Not cancelable, so only the button inside the layout can close it; the
						// fast-click guard ignores rapid repeat taps on that button.
						messageDialog.setCancelable(false);
						messageDialog.show();
						rootView.findViewById(2131230915).setOnClickListener(view -> {
							if (FastClickGuard.isFastDoubleClick(view.getId())) {
								return;
							}
							DialogUIUtils.dismiss(messageDialog);
						});
						// Cleared right after showing, so each message appears only once.
						pendingMessage="";
					}
				}
			}

			@Override
			public void onActivityResumed(Activity activity) {}

			@Override
			public void onActivityPaused(Activity activity) {

			}

			@Override
			public void onActivityStopped(Activity activity) {
				startedActivityCount--;
				AppLog.warn(TAG, "stop_activity_class_name:" + activity.getClass().getName());
				// Zero means no activity is started, so the app is marked as in the background.
				if (startedActivityCount==0){
					//此处减为0说明进入后台
					inForeground=false;
				}

			}

			@Override
			public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

			}

			@Override
			public void onActivityDestroyed(Activity activity) {
				AppLog.warn(TAG, "destroyed_activity_class_name:" + activity.getClass().getName());
			}
		});
	}

	private void restoreServerAddress() {
		// Compares the saved address with each known server's address; an empty or unknown value
		// falls back to SAM_MEN_XIA.
		String selectAddress = SharedPrefs.getString(ResourceUtils.getString(2131755254), "");
		if (selectAddress.equals(HttpUrlEnum.LUO_LONG.getSelectAddress())) {
			getInstance().baseUrlEnum = HttpUrlEnum.LUO_LONG;
		} else if (selectAddress.equals(HttpUrlEnum.SAM_MEN_XIA.getSelectAddress())) {
			getInstance().baseUrlEnum = HttpUrlEnum.SAM_MEN_XIA;
		} else {
			getInstance().baseUrlEnum = HttpUrlEnum.SAM_MEN_XIA;
		}


	}

	private void initImageLoader() {
    	// 图片加载器
		// UIL
        DisplayImageOptions.Builder imageOptionsBuilder = new DisplayImageOptions.Builder();
        // The same drawable stands in for empty URIs and for failed loads. RGB_565 uses 2 bytes
        // per pixel instead of the 4 bytes of ARGB_8888.
        imageOptionsBuilder.resetViewBeforeLoading(false);
        imageOptionsBuilder.showImageForEmptyUri(2131165391);
        imageOptionsBuilder.showImageOnFail(2131165391);
        imageOptionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
        imageOptionsBuilder.cacheInMemory(true);
        imageOptionsBuilder.cacheOnDisk(true);
        DisplayImageOptions defaultImgOptions = imageOptionsBuilder.build();

        // UIL
        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(instance);
        // Three loader threads. LIFO order loads the most recently requested images first, and
        // denyCacheImageMultipleSizesInMemory keeps only one size per URI in memory.
        config.threadPoolSize(3);
        config.threadPriority(3);
		config.denyCacheImageMultipleSizesInMemory();
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.defaultDisplayImageOptions(defaultImgOptions);
        // Connect timeout of 5 s and read timeout of 30 s for image downloads.
        config.imageDownloader(new BaseImageDownloader(instance,5000,30000));
        config.writeDebugLogs();
        ImageLoaderConfiguration configuration = config.build();
        ImageLoader.getInstance().init(configuration);
		AppLog.warn(TAG,"ImageLoader初始化完毕");
	}

	private void initOkHttp() {
		// Shared client with retry on connection failure and 60 s connect and read timeouts,
		// installed into OkHttpUtils.
		OkHttpClient client = new OkHttpClient.Builder()
				.retryOnConnectionFailure(true)
				.connectTimeout(60L,TimeUnit.SECONDS)
				.readTimeout(60L,TimeUnit.SECONDS)
				.build();

		OkHttpUtils.initClient(client);
		AppLog.warn(TAG,"OkHttp初始化完毕");
	}

	private void preInitUmeng() {
		UMConfigure.setLogEnabled(false);
		// Only a pre-init; the full init is in initUmeng, which this class never calls.
		UMConfigure.preInit(instance,"YOUR_UMENG_APP_KEY", channelName);
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
		AppLog.warn(TAG,"友盟预初始化完毕");
	}

	/**
	 * Full analytics init with the same key and channel as the pre-init, for callers to run later.
	 */
	public void initUmeng() {
		UMConfigure.setLogEnabled(false);
		// 调用相应的初始化函数
		UMConfigure.init(instance, "YOUR_UMENG_APP_KEY", channelName, UMConfigure.DEVICE_TYPE_PHONE, null);
		MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
		AppLog.warn(TAG,"友盟初始化完毕");
	}

	private void initXUpdate() {
		FileDownloader.setup(instance);
		XUpdate updater = XUpdate.get();
		updater.debug(false);
		// Update checks send their params by POST, and auto mode is off, so each check shows the
		// prompt.
		updater.isGet(false);
		updater.supportSilentInstall(true);
		updater.isAutoMode(false);
		updater.params(CommonUtils.getUpdateOption(instance));
		updater.setIUpdateHttpService(OkHttpUpdateHttpService.getInstance());
		// 自定义日志打印实现
		updater.setILogger((priority, tag, message, t) -> {
			if (t != null) {
				AppLog.warn(tag, "priority:" + priority + "---message:" + message + "---t:" + t.toString());
			} else {
				AppLog.warn(tag, "priority:" + priority + "---message:" + message);
			}
		});
		// 更新失败时按错误码提示、重试或结束
		updater.setOnUpdateFailureListener(error -> {
			// Install, download and storage failures show a toast, then either finish everything
			// or call updateCallback, then report the error. Network check errors retry.
			// PROMPT_FAILED and the three codes listed below fall to the shared retry block at the
			// end; every other code returns silently.
			if (error != null) {
				int code = error.getCode();
				if (code != UpdateError.PROMPT_FAILED) {
					if (code == UpdateError.INSTALL_FAILED || code == UpdateError.INSTALL_MD5_MISMATCH) {
						// A Toast needs a looper thread, so off the main thread it is posted to
						// the main looper.
						if (isMainThread()) {
							Toast.makeText(instance, "更新失败", Toast.LENGTH_SHORT).show();
						} else {
							new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(instance, "更新失败", Toast.LENGTH_SHORT).show());
						}
						if (exitOnFailure) {
							finishAllActivities();
						} else {
							if (updateCallback != null) {
								updateCallback.onComplete();
							}
						}
						CommonUtils.reportError(instance, error);
						return;
					}
					if (code == UpdateError.DOWNLOAD_FAILED) {
						if (isMainThread()) {
							Toast.makeText(instance, "网络错误，下载失败", Toast.LENGTH_SHORT).show();
						} else {
							new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(instance, "网络错误，下载失败", Toast.LENGTH_SHORT).show());
						}
						if (exitOnFailure) {
							finishAllActivities();
						} else {
							if (updateCallback != null) {
								updateCallback.onComplete();
							}
						}
						CommonUtils.reportError(instance, error);
						return;
					}
					if (code == UpdateError.DOWNLOAD_NO_STORAGE) {
						if (isMainThread()) {
							Toast.makeText(instance, "下载失败，存储权限被拒绝", Toast.LENGTH_SHORT).show();
						} else {
							new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(instance, "下载失败，存储权限被拒绝", Toast.LENGTH_SHORT).show());
						}
						if (exitOnFailure) {
							finishAllActivities();
						} else {
							if (updateCallback != null) {
								updateCallback.onComplete();
							}
						}
						CommonUtils.reportError(instance, error);
						return;
					}
					switch (code) {
						case UpdateError.CHECK_NET_REQUEST:
						case UpdateError.CHECK_NOT_READY:
						case UpdateError.CHECK_EMPTY_RESULT:
							// Starting from 0, this allows three retries, four checks in all,
							// before giving up with a toast and updateCallback.
							if (updateAttempts == 3) {
								if (!silentUpdate) {
									if (isMainThread()) {
										Toast.makeText(instance, "网络异常，请检查网络连接！", Toast.LENGTH_SHORT).show();
									} else {
										new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(instance, "网络异常，请检查网络连接！", Toast.LENGTH_SHORT).show());
									}
								}
								if (updateCallback != null) {
									updateCallback.onComplete();
								}
								CommonUtils.reportError(instance, error);
								return;
							}
							updateAttempts++;
							// A retry needs an activity; with an empty stack nothing is retried
							// and updateCallback is not called.
							Activity topAct = getTopActivity();
							if (topAct != null) {
								checkUpdate(silentUpdate, topAct);
							}
							return;
						case UpdateError.CHECK_NO_NEW_VERSION:
						case UpdateError.CHECK_IGNORED_VERSION:
							if (!silentUpdate) {
								if (isMainThread()) {
									Toast.makeText(instance, "暂无新版本", Toast.LENGTH_SHORT).show();
								} else {
									new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(instance, "暂无新版本", Toast.LENGTH_SHORT).show());
								}
							}
							if (updateCallback != null) {
								updateCallback.onComplete();
							}
							return;
						// These codes break out of the switch into the shared retry-or-give-up
						// block below.
						case 2005:
						case UpdateError.CHECK_PARSE:
						case 2008:
							break;
						default:
							return;
					}
				}
				// Reached by PROMPT_FAILED and by the codes that break out of the switch above; it
				// uses the same limit of 3.
				if (updateAttempts == 3) {
					if (!silentUpdate) {
						if (isMainThread()) {
							Toast.makeText(instance, "网络错误，获取更新失败", Toast.LENGTH_SHORT).show();
						} else {
							new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(instance, "网络错误，获取更新失败", Toast.LENGTH_SHORT).show());
						}
					}
					if (updateCallback != null) {
						updateCallback.onComplete();
					}
					CommonUtils.reportError(instance, error);
				} else {
					updateAttempts++;
					Activity topAct = getTopActivity();
					if (topAct != null) {
						checkUpdate(silentUpdate, topAct);
					}
				}
			}
		});
		updater.init(instance);
		AppLog.warn(TAG,"XUpdate初始化完毕");
	}

	/**
	 * True only when the calling thread's looper is the main looper.
	 */
	private static boolean isMainThread() {
		return Looper.getMainLooper() == Looper.myLooper();
	}

	/**
	 * Re-posts itself so finish() always runs on the main thread. The finished activities stay in
	 * activityStack.
	 */
	public void finishAllActivities() {
		if (!isMainThread()) {
			new Handler(Looper.getMainLooper()).post(this::finishAllActivities);
			return;
		}
		for (Activity activity : activityStack) {
			if (activity != null) {
				activity.finish();
			}

		}
	}

	/**
	 * finishActivity removes entries only from activityStack, so looping over the pending list is
	 * not disturbed; the list is cleared afterwards.
	 */
	public void finishPendingActivities() {
		for (Activity activity : pendingFinishActivities) {
			finishActivity(activity);
		}
		pendingFinishActivities.clear();
	}

	public void initJPush() {
		JPushInterface.setDebugMode(false);
		//初始化sdk
		JPushInterface.init(instance);
		registrationId=JPushInterface.getRegistrationID(instance);
		AppLog.warn(TAG,"initJPush:registrationID = "+registrationId);
		AppLog.warn(TAG,"极光推送初始化完毕");
		// Marks push as initialised so other code can check the flag before using registrationId.
		pushInitialized=true;
	}

	public void initCardOcr() {
		// Both static values are empty by default, so OCR is initialised only after both are
		// assigned.
		if (!TextUtils.isEmpty(ocrLicenseId) && !TextUtils.isEmpty(ocrLicenseKey)) {
			LFCardOcr.init(instance,ocrLicenseId, ocrLicenseKey);
		}
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void addPendingFinish(Activity activity) {
		pendingFinishActivities.add(activity);
	}

	/**
	 * Takes the activity out of the pending list and finishes it at once, instead of waiting for
	 * finishPendingActivities.
	 */
	public void cancelPendingFinish(Activity activity) {
		if (activity != null) {
			pendingFinishActivities.remove(activity);
			finishActivity(activity);
		}
	}

	/**
	 * Returns the most recently added activity, or null when none has been added.
	 */
	public Activity getTopActivity() {
		if (activityStack.size() > 0) {
			return activityStack.get(activityStack.size() - 1);
		}
		return null;
	}

	/**
	 * Builds an update check bound to the given activity, with its URL built from the current
	 * server's base URL. Silent mode uses the default checker; otherwise a progress dialog is
	 * shown before the check and dismissed after it.
	 */
	private void checkUpdate(boolean isSilentMode, Activity topAct) {
		com.xuexiang.xupdate.UpdateManager updateManager = XUpdate.newBuild(topAct);
		updateManager.updateUrl(getInstance().baseUrlEnum.getUserSideBaseUrl() + "Version/GetNewVersion");
		updateManager.updateParser(new CustomUpdateParser());
		updateManager.updatePrompter(new UpdatePromptHandler(topAct, updateConfig));
		if (isSilentMode) {
			updateManager.updateChecker(new com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker());
			updateManager.update();
		} else {
			updateManager.updateChecker(new com.xuexiang.xupdate.proxy.impl.DefaultUpdateChecker() {
				@Override
				public void onBeforeCheck() {
					super.onBeforeCheck();
					DialogHelper.show(topAct, "查询中...");
				}

				@Override
				public void onAfterCheck() {
					super.onAfterCheck();
					DialogHelper.dismiss(topAct);
				}
			});
			updateManager.update();
		}
	}

}
