/*
 * Base presenter that keeps a Context, builds one ViewHelper from it on demand and passes
 * navigation to NavigationUtil. bind asks MvpProxyFactory for a UserDataProvider and registers
 * this presenter as its callback. The success and failure callbacks are empty here.
 */
package com.pelvavik.library.le_library.frame.mvp;

import android.content.Context;
import android.content.Intent;

import com.dalsaza.libs.core.comm.utils.NavigationUtil;
import com.dalsaza.libs.core.comm.view.ViewHelper;

public class BasePresenter implements IBaseMvpCallback<String,String> {

    private Context context;

    private ViewHelper viewHelper;

    public BasePresenter(Context context) {
        this.context = context;
    }

    public void bind(){
        MvpProxyFactory.get(UserDataProvider.class).setCallback(this);

    }

    @Override
    public void onSuccess(String type,String data) {

    }

    @Override
    public void onFailed(int type, String errorData) {

    }

    /**
     * Creates the ViewHelper from the constructor's context on the first call and returns that
     * same instance on every later call.
     */
    public ViewHelper getViewHelper(){
        if (viewHelper == null){
            viewHelper = ViewHelper.get(context);
        }
        return viewHelper;
    }

    /**
     * Uses the context passed in, not the one held by the presenter.
     */
    public void push(Context context,Intent intent){
        NavigationUtil.navigationTo(context,intent);
    }


    private static class UserDataProvider implements IBaseDataProviderCallback{

        public UserDataProvider() {
        }

        @Override
        public void setCallback(IBaseMvpCallback baseMvpCallback) {

        }
    }

}
