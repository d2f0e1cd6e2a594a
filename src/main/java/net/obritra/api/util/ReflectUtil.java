/*
 * Builds example JSON text for Java types by reflection. classToJson and typeToJson recurse into
 * each other: typeToJson unwraps wildcards and sends collections and maps to the generic helpers,
 * which call back into typeToJson for element or value types. Other classes are expanded field by
 * field. A thread-local set of the classes currently being expanded stops self-referencing types,
 * and an optional map keyed by simple class name and field name overrides single field examples.
 */
package net.obritra.api.util;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.logging.Logger;

import net.obritra.api.common.Const;

import org.springframework.util.ClassUtils;

/**
 * @description: 反射工具类，按类型生成JSON示例
 */
public class ReflectUtil {

    private static final Logger log = Logger.getLogger(ReflectUtil.class.getName());

    /**
     * 正在解析的类，引用自身的类不再展开，避免无限递归
     */
    private static final ThreadLocal<Set<Class<?>>> PARSING = ThreadLocal.withInitial(HashSet::new);

    private ReflectUtil() {
    }

    public static String classToJson(Class<?> clazz) {
        return classToJson(Collections.<String, String>emptyMap(), clazz);
    }

    /**
     * JDK类型为其简单类名，基本类型为首字母大写的类型名，其它类展开为其非静态属性的对象；
     * annotationMap 中以 "类名:属性名" 为键的值替换该属性的示例
     */
    public static String classToJson(Map<String, String> annotationMap, Class<?> clazz) {
        // Checked first, so a JDK class passed directly becomes its simple name; for example,
        // Integer gives "Integer".
        if (ClassTypeUtils.isJavaType(clazz)) {
            return "\"" + clazz.getSimpleName() + "\"";
        }
        // Primitive names are capitalised: int gives "Int" and long gives "Long".
        if (isRawType(clazz)) {
            return "\"" + StringUtils.upperCaseFirst(clazz.getName()) + "\"";
        }
        if (clazz.isArray()) {
            // Recurses on the element type, so String[] gives ["String"].
            return "[" + classToJson(annotationMap, clazz.getComponentType()) + "]";
        }
        // A class already being expanded on this thread prints as its simple name; for example,
        // the field User parent inside User gives "User".
        if (!PARSING.get().add(clazz)) {
            return "\"" + clazz.getSimpleName() + "\"";
        }
        try {
            // The prefix uses the simple name, so override keys look like User:name, and classes
            // that share a simple name share keys.
            String prefix = clazz.getSimpleName() + ":";
            StringBuilder json = new StringBuilder("{");
            for (Field field : clazz.getDeclaredFields()) {
                // Static constants and synthetic fields are left out of the example.
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                    continue;
                }
                // An override is inserted verbatim, so it must itself be JSON text.
                String value = annotationMap.get(prefix + field.getName());
                json.append("\"").append(field.getName()).append("\":")
                        .append(value != null ? value : typeToJson(annotationMap, field.getGenericType()))
                        .append(",");
            }
            // Removes only the final trailing comma; a class without instance fields yields {}.
            StringUtils.deleteLastChar(json);
            return json.append("}").toString();
        } finally {
            // Removing the class in finally keeps the set clear after an exception, so a later
            // call on this thread still expands the class.
            PARSING.get().remove(clazz);
        }
    }

    /**
     * 集合的示例 [元素示例]；name 不为空时为 "name":[...]
     */
    public static String getCollectionGenericType(String name, Type type) {
        return named(name, getCollectionGenericType(Collections.<String, String>emptyMap(), type));
    }

    public static String getCollectionGenericType(Map<String, String> annotationMap, Type type) {
        if (!(type instanceof ParameterizedType)) {
            // A collection with no type argument falls back to the generic array placeholder.
            return Const.JsonType.ARRAY;
        }
        // Only the first type argument is used; for example, List<String> gives ["String"].
        return "[" + typeToJson(annotationMap, ((ParameterizedType) type).getActualTypeArguments()[0]) + "]";
    }

    /**
     * Map的示例 {"键的简单类名":值示例}；name 不为空时为 "name":{...}
     */
    public static String getMapGenericType(String name, Type type) {
        return named(name, getMapGenericType(Collections.<String, String>emptyMap(), type));
    }

    public static String getMapGenericType(Map<String, String> annotationMap, Type type) {
        if (!(type instanceof ParameterizedType) || ((ParameterizedType) type).getActualTypeArguments().length != 2) {
            return Const.JsonType.MAP;
        }
        Type[] types = ((ParameterizedType) type).getActualTypeArguments();
        // A key that is a type variable or wildcard has no raw class and is shown as Object. The
        // value type goes through the full dispatch, so Map<String, Integer> gives
        // {"String":"Integer"}.
        Class<?> keyClass = ClassTypeUtils.rawClass(types[0]);
        String key = keyClass != null ? keyClass.getSimpleName() : Object.class.getSimpleName();
        return "{\"" + key + "\":" + typeToJson(annotationMap, types[1]) + "}";
    }

    /**
     * 按全限定类名加载类，找不到时记录警告并按Object处理
     */
    public static Class<?> loadClass(String className) {
        try {
            return ClassUtils.forName(className, ClassUtils.getDefaultClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            log.warning("找不到类: " + className);
            // Falling back to Object lets documentation continue, and Object is then rendered as
            // "Object".
            return Object.class;
        }
    }

    /**
     * 基本类型或自定义类型的参数："name":示例
     */
    public static String processRawOrCustomType(Class<?> clazz, String name) {
        return named(name, classToJson(clazz));
    }

    private static String typeToJson(Map<String, String> annotationMap, Type type) {
        if (type instanceof WildcardType) {
            // Only the first upper bound is used, so ? extends Number gives Number and ? super X
            // gives Object.
            return typeToJson(annotationMap, ((WildcardType) type).getUpperBounds()[0]);
        }
        if (ClassTypeUtils.isCollection(type)) {
            return getCollectionGenericType(annotationMap, type);
        }
        if (ClassTypeUtils.isMap(type)) {
            return getMapGenericType(annotationMap, type);
        }
        Class<?> clazz = ClassTypeUtils.rawClass(type);
        // Type variables such as the T of Result<T> have no raw class and render as "Object"
        // unless an override supplies the field.
        return classToJson(annotationMap, clazz != null ? clazz : Object.class);
    }

    private static String named(String name, String json) {
        // For example, name user with "String" gives "user":"String"; a null or empty name returns
        // the JSON unchanged.
        return StringUtils.isNotEmptyOrNull(name) ? "\"" + name + "\":" + json : json;
    }

    private static boolean isRawType(Class<?> clazz) {
        // Compares the class name with the primitive name constants, so boxed classes never match
        // here; they are caught earlier as JDK types.
        switch (clazz.getName()) {
            case Const.RawType.INT:
            case Const.RawType.SHORT:
            case Const.RawType.LONG:
            case Const.RawType.BYTE:
            case Const.RawType.FLOAT:
            case Const.RawType.DOUBLE:
            case Const.RawType.CHAR:
            case Const.RawType.BOOLEAN:
                return true;
            default:
                return false;
        }
    }
}
