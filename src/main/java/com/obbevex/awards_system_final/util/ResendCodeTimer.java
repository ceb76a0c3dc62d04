/*
 * Countdown that disables a button and shows the remaining seconds on each tick, then restores its
 * text and clickability on finish.
 */
package com.obbevex.awards_system_final.util;

import android.os.CountDownTimer;
import android.widget.Button;

import java.util.Locale;

/**
 * 重新发送按钮的倒计时
 */
public class ResendCodeTimer extends CountDownTimer {

    private final Button button;
    private long remainingTime = 0;
    private final long interval;

    /**
     * @param millisInFuture    倒计时总时间（毫秒）
     * @param countDownInterval 倒计时的间隔时间（毫秒）
     * @param button            倒计时的按钮
     */
    public ResendCodeTimer(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        this.remainingTime = millisInFuture;
        this.interval = countDownInterval;
        this.button = button;
    }

    @Override
    public void onFinish() {
        //结束之后重置按钮
        button.setText("重新获取");
        button.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Remaining time is reduced by the interval on each tick rather than read from
        // millisUntilFinished; with 60000 ms and 1000 ms steps the first tick shows 重新发送(59).
        remainingTime -= interval;
        button.setClickable(false);
        button.setText(String.format(Locale.CHINA, "重新发送(%d)", remainingTime / 1000));
    }
}
