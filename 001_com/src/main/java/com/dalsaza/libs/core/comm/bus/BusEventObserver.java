package com.dalsaza.libs.core.comm.bus;

/**
 * Receives the events posted under the names it is registered for.
 */
public interface BusEventObserver {
    void onBusEvent(String event, Object message);
}
