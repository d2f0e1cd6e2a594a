/*
 * Classifies classes and reflective types as collections, maps or JDK types. Each Type overload
 * first reduces the type to its raw class and answers false when there is none.
 */
package net.obritra.api.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.Map;

/**
 * @description: 类型判断工具类
 */
public class ClassTypeUtils {

    private ClassTypeUtils() {
    }

    public static boolean isCollection(Class<?> clazz) {
        return Collection.class.isAssignableFrom(clazz);
    }

    public static boolean isCollection(Type type) {
        Class<?> clazz = rawClass(type);
        return clazz != null && isCollection(clazz);
    }

    public static boolean isMap(Class<?> clazz) {
        return Map.class.isAssignableFrom(clazz);
    }

    public static boolean isMap(Type type) {
        Class<?> clazz = rawClass(type);
        return clazz != null && isMap(clazz);
    }

    /**
     * JDK自带的类，如String、Integer、Object、Optional、File、Date；基本类型和数组不算
     */
    public static boolean isJavaType(Class<?> clazz) {
        // For example, String[] and int both return false here, so callers handle arrays and
        // primitives separately.
        if (clazz.isPrimitive() || clazz.isArray()) {
            return false;
        }
        String name = clazz.getName();
        // This is a pure name-prefix test, so any class in a java. or javax. package counts,
        // including collection types such as java.util.List.
        return name.startsWith("java.") || name.startsWith("javax.");
    }

    public static boolean isJavaType(Type type) {
        Class<?> clazz = rawClass(type);
        return clazz != null && isJavaType(clazz);
    }

    public static boolean isArray(Class<?> clazz) {
        return clazz.isArray();
    }

    /**
     * 泛型类型取其原始类，其它非Class类型返回null
     */
    static Class<?> rawClass(Type type) {
        // Only ParameterizedType is unwrapped; type variables such as T, wildcards and generic
        // arrays yield null.
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getRawType();
        }
        return type instanceof Class ? (Class<?>) type : null;
    }
}
