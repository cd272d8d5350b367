/*
 * Passes t to the handler's callback only when LeAppBuildController reports the build mode "BETA";
 * in any other mode it does nothing.
 */
package com.dorvino.pelvavik.test;

import com.pelvavik.library.le_library.LeAppBuildController;

public class TestDataCreator {
    public static <T> void createTestData(T t, TestHandler handler) {
        if (LeAppBuildController.getBuildMode().equals("BETA")) {
            handler.onTestDataCallback(t);
        }
    }
}
