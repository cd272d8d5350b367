/*
 * Process-wide singleton that runs registered test cases in the order they were added and logs the
 * total count and the failure count.
 */
package com.pelvavik.library.le_library.frame.test;

import android.content.Context;

import com.dalsaza.libs.core.comm.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class TestEngine {
    private static TestEngine instance = null;

    private TestEngine() {
    }

    /**
     * Created only by init. addTestModel and startTest need init to have run first, and calling
     * init again discards the cases already added.
     */
    private List<IBaseTestModel> testList;

    /**
     * The method is synchronized, so only one instance is created even when it is first called
     * from several threads.
     */
    public static synchronized TestEngine getInstance() {

        if (instance == null) {
            instance = new TestEngine();
        }
        return instance;
    }

    public void addTestModel(IBaseTestModel testModel) {
        testList.add(testModel);
    }

    public void init() {
        testList = new ArrayList<>();
    }

    /**
     * Each case is initialised just before its own test runs. With no cases the log reports a
     * total of 0 and 0 failures.
     */
    public void startTest(Context context) {

        int failNum = 0;
        for (IBaseTestModel iBaseTestModel : testList) {
            iBaseTestModel.init(context);
            if (!iBaseTestModel.test()) {
                failNum++;
            }
        }

        LogUtils.i("TestEngine", String.format("测试结束，总用例[%s]，失败数量[%s]",testList.size(),failNum));

    }

}
