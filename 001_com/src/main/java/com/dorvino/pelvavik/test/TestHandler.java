/*
 * Callback that receives a test object of any type from TestDataCreator.
 */
package com.dorvino.pelvavik.test;

public interface TestHandler {
    <T> void onTestDataCallback(T t);
}
