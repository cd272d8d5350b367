/*
 * A process-wide countdown registry built as a single-constant enum. createTimer starts an Android
 * CountDownTimer that ticks every 100 ms and splits the remaining time into zero-padded fields for
 * a callback. Every timer it creates is kept in a shared list until finishAll cancels them all and
 * empties the list.
 */
package com.dorvino.pelvavik.comm.utils;

import android.os.CountDownTimer;

import java.util.ArrayList;
import java.util.List;

public enum CountDownTimerUtil {
    INSTANCE;

    /**
     * 当前所有的Timer
     */
    private List<CountDownTimer> allTimer = new ArrayList<>();

    /**
     * 格式化时间 补零
     *
     * @param text
     * @return
     */
    private String unitFormat(long text) {
        if (text<10) {
            return "0" + text;
        } else {
            return text + "";
        }
    }

    /**
     * 创建计时器
     * @param timeAll
     * @param callBack
     */
    public void createTimer(long timeAll, DateCallBack callBack) {
        final DateCallBack dateCallBack = callBack;
        // The 100 ms tick interval is what lets the last field count tenths of a second.
        CountDownTimer timer = new CountDownTimer(timeAll, 100) {
            @Override
            public void onTick(long l) {
                long ss = 1000;
                long mi = ss * 60;
                long hh = mi * 60;
                long dd = hh * 24;

                // The remaining milliseconds are broken down by repeated subtraction. For example,
                // 90,061,250 ms gives day 1, hour 01, minute 01, second 01 and a last field of 250
                // / 100 = 2. That last field is tenths of a second, not milliseconds.
                long day = l / dd;
                long hour = (l - day * dd) / hh;
                long minute = (l - day * dd - hour * hh) / mi;
                long second = (l - day * dd - hour * hh - minute * mi) / ss;
                long mSecond = (l - day * dd - hour * hh - minute * mi - second * ss) / 100;

                dateCallBack.onTick(day + "", unitFormat(hour), unitFormat(minute), unitFormat(second), mSecond+"");
            }

            @Override
            public void onFinish() {
                dateCallBack.onFinish();
            }
        };
        timer.start();
        // The timer is recorded only after it has started, so finishAll can cancel it later.
        allTimer.add(timer);
    }


    /**
     * Cancels every recorded timer, whether or not it has already finished, then empties the list
     * so that later calls start from nothing.
     */
    public void finishAll() {
        for (CountDownTimer timer : allTimer) {
            if (null != timer) {
                timer.cancel();
            }
        }
        allTimer.clear();
    }

    /**
     * 计时器回调
     */
    public interface DateCallBack {
        /**
         * @param day         天
         * @param hour        时
         * @param minute      分
         * @param second      秒
         * @param millisecond 毫秒
         */
        void onTick(String day, String hour, String minute, String second,String millisecond);

        /**
         * 倒计时结束
         */
        void onFinish();
    }
}
