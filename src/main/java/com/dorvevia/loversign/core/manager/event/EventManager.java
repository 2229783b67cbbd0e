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
 * In-process event bus: post(type[, values]) calls, on the main thread, every method annotated
 * {@link EventType} with that type on each registered object.
 */
public final class EventManager {
    private static final List<Object> sSubscribers = new CopyOnWriteArrayList<>();
    private static Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * At the app's start: the bus of this application, with no subscribers yet.
     */
    public static void init(Context aContext) {
        sHandler = new Handler(aContext.getMainLooper());
        sSubscribers.clear();
    }

    public static void register(Object aSubscriber) {
        if (aSubscriber != null && !sSubscribers.contains(aSubscriber)) sSubscribers.add(aSubscriber);
    }

    public static void unRegister(Object aSubscriber) {
        sSubscribers.remove(aSubscriber);
    }

    public static void post(int aType) {
        post(aType, (Object) null);
    }

    public static void post(int aType, Object aValue) {
        post(aType, new Object[]{aValue});
    }

    /**
     * Hands the values to each method of that type as its arguments, in order.
     */
    public static void post(int aType, Object... aValues) {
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
                    // as many values as the method takes; those it lacks are null
                    m.invoke(subscriber, Arrays.copyOf(aValues, m.getParameterTypes().length));
                } catch (Exception e) {
                    XLog.e(e);
                }
            }
        }
    }
}
