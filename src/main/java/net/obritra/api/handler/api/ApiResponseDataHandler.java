/*
 * Describes a method's return value as sample JSON and records its response type. Spring return
 * types become an HTML marker; otherwise the generic return type is classified as collection, map
 * or other and rendered through ReflectUtil. A @ReturnType annotation supplies key-to-type pairs,
 * parsed into a map that ReflectUtil uses while rendering, so declared Object fields or named keys
 * get concrete descriptions.
 */
package net.obritra.api.handler.api;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.obritra.api.annotation.ReturnType;
import net.obritra.api.util.ClassTypeUtils;
import net.obritra.api.util.ReflectUtil;

/**
 * @description: 处理返回值
 */
public class ApiResponseDataHandler extends AbstractApiHandler {

    @Override
    protected boolean doExecute(Method method) {
        // 获取返回值
        Class<?> clazz = method.getReturnType();
        // 过滤掉org.springframework包下的返回值类型
        if (clazz.getCanonicalName().startsWith("org.springframework")) {
            // Return types from Spring packages are treated as view results, and the step ends
            // here with an HTML response type.
            apiEntity.setResponseData("\"HTML页面\"");
            apiEntity.setResponseDataType("html");
            return true;
        }
        // 判断是否具有注解
        if (!method.isAnnotationPresent(ReturnType.class)) {
            // The step always returns true, so the chain always continues past this handler.
            hasNoAnnotation(method, clazz);
        } else {
            hasAnnotation(method, clazz);
        }
        return true;
    }

    private void hasNoAnnotation(Method method, Class<?> clazz) {
        StringBuilder json = new StringBuilder();
        Type genericReturnType = method.getGenericReturnType();
        // The generic return type is checked so collection and map element types are available to
        // ReflectUtil.
        if (ClassTypeUtils.isCollection(genericReturnType)) { // Collection
            json.append(ReflectUtil.getCollectionGenericType("", genericReturnType));
        } else {
            if (ClassTypeUtils.isMap(genericReturnType)) { // Map
                json.append(ReflectUtil.getMapGenericType("", genericReturnType));
            } else { // 基础数据类型，自定义类型等
                json.append(ReflectUtil.classToJson(clazz)); // 解析类名
                // Java library types such as String switch the response type to text; custom
                // classes keep whatever type earlier handlers set.
                if (ClassTypeUtils.isJavaType(genericReturnType)) {
                    apiEntity.setResponseDataType("text");
                }
            }
        }
        apiEntity.setResponseData(json.toString());
    }

    private void hasAnnotation(Method method, Class<?> clazz) {
        ReturnType returnType = method.getAnnotation(ReturnType.class);
        String[] keys = returnType.key();
        String[] values = returnType.value();
        // An annotation with both arrays empty behaves as if it were absent.
        if (keys.length == 0 && values.length == 0) {
            hasNoAnnotation(method, clazz);
            return;
        }
        // 解析成map
        Map<String, String> annotationMap = analyzeAnnotationKeyValue(clazz, keys, values);
        StringBuilder json = new StringBuilder();
        // 对于泛型的处理方法
        Type genericReturnType = method.getGenericReturnType();
        // Same classification as hasNoAnnotation, but each renderer also receives the parsed
        // annotation map.
        if (ClassTypeUtils.isCollection(genericReturnType)) {
            // Collection
            json.append(ReflectUtil.getCollectionGenericType(annotationMap, genericReturnType));
        } else {
            if (ClassTypeUtils.isMap(genericReturnType)) {
                // Map
                json.append(ReflectUtil.getMapGenericType(annotationMap, genericReturnType));
            } else {
                json.append(ReflectUtil.classToJson(annotationMap, clazz));
            }
        }
        apiEntity.setResponseData(json.toString());
    }

    /**
     * Builds the map ReflectUtil looks up while rendering, keyed as ClassName:fieldName, with
     * spaces removed from keys and values.
     */
    private Map<String, String> analyzeAnnotationKeyValue(Class<?> clazz, String[] keys, String[] values) {
        String prefix = clazz.getSimpleName() + ":";
        Map<String, String> annotationMap = new ConcurrentHashMap<>();
        // 针对Object的处理
        if (keys.length == 0) {
            // 获取对象的Object的属性的名称
            Field[] declaredFields = clazz.getDeclaredFields();
            // With no keys, every field declared as Object on the return class gets the
            // description of values[0], which must therefore exist.
            for (Field field : declaredFields) {
                // 只处理类型为Object的
                if (field.getType().getSimpleName().equals("Object")) {
                    // The same first value is parsed again for each Object field.
                    String json = analyzeAnnotationValue(values[0], annotationMap);
                    annotationMap.put(prefix + field.getName(), json);
                }
            }
        } else {
            // 针对其他属性的处理
            String defaultKey = keys[0].replaceAll(" ", "");
            // Only the first key gets the class prefix, and only when it has no colon at all, so
            // for a class Result the key data becomes Result:data while Page:items is left as is.
            if (!defaultKey.startsWith(prefix) &&
                    !defaultKey.contains(":")) {
                // add prefix
                keys[0] = prefix + defaultKey;
            }
            // Pairs are processed from last to first, and each value is parsed with the map built
            // so far, so a value can use entries from pairs listed after it; values needs at least
            // as many entries as keys.
            for (int i = keys.length - 1; i >= 0; i--) {
                String key = keys[i].replaceAll(" ", ""); // 处理注解'key='后面的属性值
                String value = values[i].replaceAll(" ", "");// 处理注解'value='后面的属性值
                annotationMap.put(key, analyzeAnnotationValue(value, annotationMap));
            }
        }
        return annotationMap;
    }

    private String analyzeAnnotationValue(String value, Map<String, String> annotationMap) {
        StringBuilder sb = new StringBuilder();
        if (value.contains("<")) { // 包含泛型
            // 解析泛型
            String prePart = value.substring(0, value.indexOf("<"));
            // Uses the first '<' and the last '>' so only the outermost generic arguments are
            // taken and nested ones stay intact.
            String sufPart = value.substring(value.indexOf("<") + 1, value.lastIndexOf(">"));
            // Map types become a sample object with one typed entry plus a placeholder entry; any
            // other generic type becomes an array of its parsed argument.
            if (prePart.endsWith("Map")) {
                // Splitting at the first comma only keeps commas inside a nested value type, so
                // String,List<Item> gives the key String and the value List<Item>, which is parsed
                // recursively into an array.
                String[] genericTypes = sufPart.split(",", 2);
                // Only the simple name of the key type is used, so java.lang.String becomes
                // String.
                String mapKey = genericTypes[0].substring(genericTypes[0].lastIndexOf(".") + 1);
                String mapValue = genericTypes[1];
                sb.append("{").append("\"").append(mapKey).append("\"").append(":")
                        .append(analyzeAnnotationValue(mapValue, annotationMap))
                        .append(",").append("\"key(...)\":\"value(...)\"")
                        .append("}");
            } else {
                sb.append("[").append(analyzeAnnotationValue(sufPart, annotationMap)).append("]");
            }
        } else {
            // 解析非泛型
            Class<?> aClass = ReflectUtil.loadClass(value);
            sb.append(ReflectUtil.classToJson(annotationMap, aClass));
        }
        return sb.toString();
    }

}
