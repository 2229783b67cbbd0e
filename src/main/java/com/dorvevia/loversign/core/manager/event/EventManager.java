package com.dorvevia.loversign.core.manager.event;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorvevia.loversign.core.config.crash.XLog;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * In-process event bus: post(type[, value]) calls, on the main thread, every method annotated
 * {@link EventType} with that type on each registered object.
 */
public final class EventManager {
    private static final List<Object> sSubscribers = new CopyOnWriteArrayList<>();
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    public static void init(Context aContext) {
        sHandler = new Handler(aContext.getMainLooper());
    }

    public static void register(Object aSubscriber) {
        if (aSubscriber != null && !sSubscribers.contains(aSubscriber)) sSubscribers.add(aSubscriber);
    }

    public static void unRegister(Object aSubscriber) {
        sSubscribers.remove(aSubscriber);
    }

    public static void post(int aType) {
        postAll(aType, new Object[]{null});
    }

    public static void post(int aType, Object aValue) {
        postAll(aType, new Object[]{aValue});
    }

    /** An event whose methods take several values, in this order. */
    public static void post(int aType, Object aFirst, Object aSecond) {
        postAll(aType, new Object[]{aFirst, aSecond});
    }

    private static void postAll(int aType, Object[] aValues) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dispatch(aType, aValues);
        } else {
            sHandler.post(() -> dispatch(aType, aValues));
        }
    }

    private static void dispatch(int aType, Object[] aValues) {
        for (Object subscriber : sSubscribers) {
            List<Method> methods = new ArrayList<>();
            for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
                for (Method m : c.getDeclaredMethods()) {
                    EventType eventType = m.getAnnotation(EventType.class);
                    if (eventType != null && eventType.type() == aType) methods.add(m);
                }
            }
            for (Method m : methods) {
                try {
                    m.setAccessible(true);
                    if (m.getParameterTypes().length == 0) m.invoke(subscriber);
                    else m.invoke(subscriber, Arrays.copyOf(aValues, m.getParameterTypes().length));
                } catch (Exception e) {
                    XLog.e(e);
                }
            }
        }
    }
}
