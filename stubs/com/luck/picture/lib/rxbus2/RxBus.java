package com.luck.picture.lib.rxbus2;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Stand-in for PictureSelector's RxBus (the served PictureSelector has none): keeps who is
 * registered; nothing in the app posts to it.
 */
public class RxBus {

    private static final RxBus instance = new RxBus();

    private final Set<Object> subscribers = Collections.newSetFromMap(new IdentityHashMap<>());

    public static RxBus getDefault() {
        return instance;
    }

    public synchronized boolean isRegistered(Object subscriber) {
        return subscribers.contains(subscriber);
    }

    public synchronized void register(Object subscriber) {
        subscribers.add(subscriber);
    }

    public synchronized void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }
}
