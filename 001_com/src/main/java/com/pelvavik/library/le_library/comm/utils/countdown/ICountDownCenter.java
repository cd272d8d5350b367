package com.pelvavik.library.le_library.comm.utils.countdown;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Observer;

/**
 * 列表倒计时：定时通知观察者（列表项）刷新，附带当前可见范围
 */
public interface ICountDownCenter {
    void bindRecyclerView(RecyclerView recyclerView);

    void addObserver(Observer observer);

    void deleteObservers();

    void startCountdown();
}
