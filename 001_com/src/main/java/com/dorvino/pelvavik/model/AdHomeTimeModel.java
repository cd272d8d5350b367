/*
 * Holds two long timestamps, a request time and a last time.
 */
package com.dorvino.pelvavik.model;

public class AdHomeTimeModel {
    public long requestTime;
    public long lastTime;
}
