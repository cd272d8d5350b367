/*
 * Event carrying a name set at construction and an untyped params payload.
 */
package com.pelvavik.library.le_library.model;

public class EventObject {
    public String event;

    public Object params;

    public EventObject(String event) {
        this.event = event;
    }
}
