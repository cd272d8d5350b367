package com.pelvavik.library.le_library.comm.helper;

import android.content.Context;
import android.view.View;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * 下拉刷新：给 PtrFrameLayout 装上默认的刷新头，下拉到位时回调 onPull（之后由调用方 refreshComplete）
 */
public class PullViewHelper {

    /** 只关心刷新 */
    public interface LePullListener<T> {
        void onPull(T refreshView);
    }

    /** 刷新，以及下拉开始 / 刷新结束 */
    public interface PullListener<T> extends LePullListener<T> {
        void onStartPull();

        void onStopPull();
    }

    public static void bindView(Context context, final PtrFrameLayout refreshView, final LePullListener<PtrFrameLayout> listener) {
        if (refreshView == null || listener == null) return;
        if (refreshView.getHeaderView() == null) {
            PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(context);
            refreshView.setHeaderView(header);
            refreshView.addPtrUIHandler(header);
        }
        refreshView.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                listener.onPull(frame);
            }
        });
        if (listener instanceof PullListener) {
            final PullListener<PtrFrameLayout> full = (PullListener<PtrFrameLayout>) listener;
            refreshView.addPtrUIHandler(new PtrUIHandler() {
                @Override
                public void onUIReset(PtrFrameLayout frame) {
                }

                @Override
                public void onUIRefreshPrepare(PtrFrameLayout frame) {
                    full.onStartPull();
                }

                @Override
                public void onUIRefreshBegin(PtrFrameLayout frame) {
                }

                @Override
                public void onUIRefreshComplete(PtrFrameLayout frame) {
                    full.onStopPull();
                }

                @Override
                public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator indicator) {
                }
            });
        }
    }
}
