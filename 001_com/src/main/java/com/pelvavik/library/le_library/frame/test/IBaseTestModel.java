/*
 * Contract for one test case: the runner calls init with a Context, then test, and counts a false
 * result as a failure. ITestHandler receives log text.
 */
package com.pelvavik.library.le_library.frame.test;

import android.content.Context;

import androidx.annotation.NonNull;

public interface IBaseTestModel {

    /**
     * 初始化
     *
     * @param context
     */
    public void init(@NonNull Context context);

    /**
     * 进行测试
     *
     * @return 是否通过
     */
    public boolean test();

    /**
     * 测试输出
     */
    public interface ITestHandler {

        public void log(String content);
    }

}
