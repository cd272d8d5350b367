package com.pelvavik.library.le_library.frame.test.testcase;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.frame.test.IBaseTestModel;

/**
 * 用例：登录状态自洽（已登录时有 token 与用户 id）
 */
public class LoginCaseModel implements IBaseTestModel {
    private Context context;

    @Override
    public void init(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public boolean test() {
        if (!TokenOperation.isLogin(context)) return true;
        return !TextUtils.isEmpty(TokenOperation.getToken(context)) && !TextUtils.isEmpty(TokenOperation.getUserId(context));
    }
}
