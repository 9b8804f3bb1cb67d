package compat;

import java.lang.reflect.Method;

// Methods looked up once and invoked by TaskRunnable kind 3
public final class ReflectCache {
    public static Method primaryMethod;
    public static Method fallbackMethod;
}
