package com.obbevex.awards_system_final.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.obbevex.awards_system_final.datamodel.AnalyticalModel;
import com.obbevex.awards_system_final.datamodel.UserInfo;
import com.obbevex.awards_system_final.util.AppLog;
import com.obbevex.awards_system_final.util.CommonUtils;
import com.obbevex.awards_system_final.utils.http_url.ApprovalProcessHttpUtils;
import com.obbevex.awards_system_final.utils.http_url.CryptoUtil;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 消息数字服务：绑定者设置监听后，定时获取未读消息数并回调给监听者
 */
public class MessageNumberService extends Service {

    // 刷新间隔
    private static final long REFRESH_INTERVAL = 60 * 1000;

    /**
     * 未读消息数监听
     */
    public interface CountListener {
        void onCount(int count);
    }

    /**
     * 同一进程内绑定时返回的Binder
     */
    public class LocalBinder extends Binder {
        public MessageNumberService getService() {
            return MessageNumberService.this;
        }
    }

    private final IBinder binder = new LocalBinder();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private CountListener countListener;

    // 获取一次，之后按间隔再次获取
    private final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            refreshCount();
            handler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * 设置监听：非空时立即获取并开始定时获取，为空时停止
     */
    public void setCountListener(CountListener listener) {
        countListener = listener;
        handler.removeCallbacks(refreshTask);
        if (listener != null) {
            handler.post(refreshTask);
        }
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(refreshTask);
        countListener = null;
        super.onDestroy();
    }

    /**
     * 获取未读消息数
     */
    private void refreshCount() {
        // 未登录时未读数为0
        if (!UserInfo.getInstance().isLogin()) {
            if (countListener != null) {
                countListener.onCount(0);
            }
            return;
        }
        // 没网保持上次的数字
        if (!CommonUtils.isNetworkAvailable(this)) {
            return;
        }
        ApprovalProcessHttpUtils.getUnreadMessageCount(UserInfo.getInstance().getModel().getGuid(), new Callback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CommonUtils.reportError(MessageNumberService.this, e);
            }

            @Override
            public void onResponse(Object response, int id) {
                if (response instanceof AnalyticalModel) {
                    AnalyticalModel model = (AnalyticalModel) response;
                    if (model.getResult() == 1 && countListener != null) {
                        int count;
                        if (model.getMessage() instanceof String) {
                            count = Integer.parseInt((String) model.getMessage());
                        } else {
                            count = ((Number) model.getMessage()).intValue();
                        }
                        countListener.onCount(count);
                    }
                }
            }

            @Override
            public Object parseNetworkResponse(Response response, int id) throws Exception {
                AppLog.warn("MessageNumberService", "parseNetworkResponse");
                if (response == null) {
                    return null;
                }
                ResponseBody responseBody = response.body();
                if (responseBody == null) {
                    return null;
                }
                String result = responseBody.string();
                AppLog.warn("MessageNumberService", result);
                if (CryptoUtil.encryptionEnabled) {
                    String decrypted = CryptoUtil.decrypt(result);
                    if (TextUtils.isEmpty(decrypted)) {
                        throw new Exception("解密失败，解密后字符串为空！" + '\n' + "解密前字符串为：" + result);
                    }
                    result = decrypted;
                }
                return JSON.parseObject(result, AnalyticalModel.class);
            }
        });
    }
}
