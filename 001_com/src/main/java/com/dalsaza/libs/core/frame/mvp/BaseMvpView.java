/*
 * MVP view contract over model type M: setup also gets the Activity, while later updates get only
 * the model.
 */
package com.dalsaza.libs.core.frame.mvp;

import android.app.Activity;

/**
 * @Description:
 * View
 * -- initView()
 * -- onViewUpdate()
 */
public interface BaseMvpView<M> {

    void initView(Activity activity, M model);

    void onViewUpdate(M model);

}
