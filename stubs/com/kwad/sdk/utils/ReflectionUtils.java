// Stand-in for the ad SDK's reflection helpers (outside code).
package com.kwad.sdk.utils;

import java.lang.reflect.Method;

public final class ReflectionUtils {
    private ReflectionUtils() {
    }

    public static Class<?> forName(String name) {
        try {
            return Class.forName(name);
        } catch (Throwable e) {
            return null;
        }
    }

    /** Calls the class's static method that takes the one argument given; null when there is none. */
    public static Object callStaticMethod(Class<?> type, String name, Object arg) {
        if (type == null) {
            return null;
        }
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == 1
                    && method.getParameterTypes()[0].isInstance(arg)) {
                try {
                    return method.invoke(null, arg);
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }
}
