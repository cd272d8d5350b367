package com.dalsaza.libs.core.comm.bus;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's event bus: observers register for event names; postEvent delivers the message to the
 * observers registered for that name only, on the main thread (at once when posted from it).
 */
public class BusManager {
    private static final BusManager INSTANCE = new BusManager();

    private final Map<String, List<BusEventObserver>> observers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static BusManager getDefault() {
        return INSTANCE;
    }

    public static BusManager getInstance() {
        return INSTANCE;
    }

    /** Registers observer for event; registering twice for the same event delivers once. */
    public synchronized void register(String event, BusEventObserver observer) {
        if (event == null || observer == null) return;
        List<BusEventObserver> list = observers.get(event);
        if (list == null) observers.put(event, list = new ArrayList<>());
        if (!list.contains(observer)) list.add(observer);
    }

    /** Registers observer for each of the events. */
    public void register(BusEventObserver observer, String... events) {
        if (events == null) return;
        for (String event : events) register(event, observer);
    }

    public synchronized void unRegister(String event, BusEventObserver observer) {
        List<BusEventObserver> list = observers.get(event);
        if (list == null) return;
        list.remove(observer);
        if (list.isEmpty()) observers.remove(event);
    }

    /** Removes every registration of the destroyed screen (activity or fragment observer). */
    public synchronized void onActivityDestroy(Object owner) {
        for (List<BusEventObserver> list : observers.values()) list.remove(owner);
    }

    public void postEvent(String event, final Object message) {
        final List<BusEventObserver> targets;
        synchronized (this) {
            List<BusEventObserver> list = observers.get(event);
            if (list == null || list.isEmpty()) return;
            targets = new ArrayList<>(list);
        }
        final String name = event;
        Runnable deliver = new Runnable() {
            @Override
            public void run() {
                for (BusEventObserver observer : targets) {
                    if (isRegistered(name, observer)) observer.onBusEvent(name, message);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) deliver.run();
        else mainHandler.post(deliver);
    }

    public void postEvent(Context context, String event, Object message) {
        postEvent(event, message);
    }

    private synchronized boolean isRegistered(String event, BusEventObserver observer) {
        List<BusEventObserver> list = observers.get(event);
        return list != null && list.contains(observer);
    }
}
