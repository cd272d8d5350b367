/*
 * Contract for an object that manages one screen area. It supplies an int layout, prepares the
 * view, fills it from a data holder of type T, and handles empty, error and network-failure
 * states.
 */
package com.pelvavik.library.le_library.frame;

import android.view.View;

import androidx.annotation.NonNull;

import com.pelvavik.library.le_library.ui.BaseSystemActivity;

import org.jetbrains.annotations.NotNull;

public interface BaseUiManager<T> {

    void onUpdateUi(@NonNull BaseSystemActivity activity, @NotNull View layoutView, @NotNull T dataManager);

    // 数据为空时的处理
    void onDataEmpty();

    // 数据错误时的处理
    void onDataError(int errorCode,String msg);

    // 网络异常时的处理
    void onNetError();

    // 初始化Ui。
    void onInitUi(BaseSystemActivity activity, @NonNull View itemView);

    int initLayoutUi();
}
