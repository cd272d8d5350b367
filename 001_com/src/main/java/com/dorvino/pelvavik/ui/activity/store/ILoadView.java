package com.dorvino.pelvavik.ui.activity.store;

import android.view.View;

public interface ILoadView {

  /**
   * States passed to setState. canTargetScroll answers from the current state.
   */
  public static enum STATE {
    /**
     * 释放刷新
     */
    REFRESH,
    /**
     * 初始状态
     */
    START,
    /**
     * 拖动状态
     */
    PULL,
    /**
     * 刷新完成
     */
    COMPLETE
    ;
  }

  /**
   * QLoadView returns itself here.
   */
  View getView();

  /**
   * 添加自己到RefreshLayout中
   */
  void addToRefreshLayout(QRefreshLayout refreshLayout);

  void onPulling(float scale, View target);

  /**
   * 准备完全拉出加载
   */
  void onPrepare(View target);

  /**
   * 刷新
   */
  void onRefreshBegin(View target);


  /**
   * 根据 getState  返回这个view 是不是能 移动到目标位置
   */
  public boolean canTargetScroll();

  /**
   * 根据当前状态 移动
   */
  public void setState(STATE STATE);

  /**
   * 返回刷新的状态
   */
  STATE getState();

}
