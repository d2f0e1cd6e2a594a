/*
 * Writes a sample of a method's response into the shared entity. Return types from Spring packages
 * are treated as pages and get a fixed placeholder with type html. Otherwise the generic return
 * type decides between collection, map and class samples, and a ReturnType annotation can bind
 * field keys to class-name strings, rendered into a map passed to ReflectUtil along with the type.
 */
package net.obritra.api.service.handler;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.obritra.api.annotation.ReturnType;
import net.obritra.api.util.ClassTypeUtils;
import net.obritra.api.util.ReflectUtil;

public class ApiResponseDataHandler extends AbstractHandler {


    @Override
    protected boolean doExecute(Method method) {
        Class<?> clazz = method.getReturnType();
        // Matches by canonical-name prefix, so any Spring return type, such as a view, is
        // described as a page.
        if (clazz.getCanonicalName().startsWith("org.springframework")) {
            apiEntity.setResponseData("\"HTML页面\"");
            apiEntity.setResponseDataType("html");
            return true;
        }
        if (!method.isAnnotationPresent(ReturnType.class)) {
            hasNoAnnotation(method, clazz);
        } else {
            hasAnnotation(method, clazz);
        }
        return true;
    }


    /**
     * A plain Java return type switches the response type to text; collections and maps keep the
     * type set earlier.
     */
    private void hasNoAnnotation(Method method, Class<?> clazz) {
        StringBuilder json = new StringBuilder();
        Type genericReturnType = method.getGenericReturnType();
        if (ClassTypeUtils.isCollection(genericReturnType)) {
            json.append(ReflectUtil.getCollectionGenericType("", genericReturnType));
        } else if (ClassTypeUtils.isMap(genericReturnType)) {
            json.append(ReflectUtil.getMapGenericType("", genericReturnType));
        } else {
            json.append(ReflectUtil.classToJson(clazz));
            if (ClassTypeUtils.isJavaType(genericReturnType)) {
                apiEntity.setResponseDataType("text");
            }
        }
        apiEntity.setResponseData(json.toString());
    }

    private void hasAnnotation(Method method, Class<?> clazz) {
        ReturnType returnType = method.getAnnotation(ReturnType.class);
        String[] keys = returnType.key();
        String[] values = returnType.value();
        // An annotation with neither keys nor values adds nothing, so the unannotated path is
        // used.
        if (keys.length == 0 && values.length == 0) {
            hasNoAnnotation(method, clazz);
            return;
        }
        Map<String, String> annotationMap = analyzeAnnotationKeyValue(clazz, keys, values);
        StringBuilder json = new StringBuilder();
        Type genericReturnType = method.getGenericReturnType();
        if (ClassTypeUtils.isCollection(genericReturnType)) {
            json.append(ReflectUtil.getCollectionGenericType(annotationMap, genericReturnType));
        } else if (ClassTypeUtils.isMap(genericReturnType)) {
            json.append(ReflectUtil.getMapGenericType(annotationMap, genericReturnType));
        } else {
            json.append(ReflectUtil.classToJson(annotationMap, clazz));
        }
        apiEntity.setResponseData(json.toString());
    }

    private Map<String, String> analyzeAnnotationKeyValue(Class<?> clazz, String[] keys, String[] values) {
        // Bindings are keyed as SimpleName:field, e.g. return class Result and key data give
        // Result:data.
        String prefix = clazz.getSimpleName() + ":";
        Map<String, String> annotationMap = new ConcurrentHashMap<>();
        // With no keys every declared field of type Object is bound to values[0]; the caller has
        // already returned when both arrays are empty, so values has an entry here.
        if (keys.length == 0) {
            Field[] declaredFields = clazz.getDeclaredFields();
            for (Field field : declaredFields) {
                if (field.getType().getSimpleName().equals("Object")) {
                    annotationMap.put(prefix + field.getName(), analyzeAnnotationValue(values[0], annotationMap));
                }
            }
        } else {
            String defaultKey = keys[0].replaceAll(" ", "");
            // Only the first key gets the class prefix, and only when it has no colon; later keys
            // are used as written minus spaces, and values must be at least as long as keys.
            if (!defaultKey.startsWith(prefix) && !defaultKey.contains(":")) {
                keys[0] = prefix + defaultKey;
            }
            // Walking from the last key down puts later bindings into the map before earlier
            // values are rendered, since each rendering receives the map.
            for (int i = keys.length - 1; i >= 0; i--) {
                String key = keys[i].replaceAll(" ", "");
                String value = values[i].replaceAll(" ", "");
                annotationMap.put(key, analyzeAnnotationValue(value, annotationMap));
            }
        }
        return annotationMap;
    }

    /**
     * Parses a generic-looking type string: "List<Foo>" gives [sample of Foo]; a prefix ending in
     * Map splits its arguments at the first comma, so "Map<java.lang.String,Foo>" gives
     * {"String":sample of Foo,"key(...)":"value(...)"}; a name without < is loaded as a class and
     * rendered.
     */
    private String analyzeAnnotationValue(String value, Map<String, String> annotationMap) {
        StringBuilder sb = new StringBuilder();
        if (value.contains("<")) {
            String prePart = value.substring(0, value.indexOf("<"));
            // lastIndexOf keeps nested brackets inside the argument, e.g. List<Map<String,Foo>>
            // recurses on Map<String,Foo>.
            String sufPart = value.substring(value.indexOf("<") + 1, value.lastIndexOf(">"));
            if (prePart.endsWith("Map")) {
                String[] genericTypes = sufPart.split(",", 2);
                String mapKey = genericTypes[0].substring(genericTypes[0].lastIndexOf(".") + 1);
                String mapValue = genericTypes[1];
                sb.append("{\"")
                        .append(mapKey)
                        .append("\":")
                        .append(analyzeAnnotationValue(mapValue, annotationMap))
                        .append(",\"key(...)\":\"value(...)\"")
                        .append("}");
            } else {
                sb.append("[")
                        .append(analyzeAnnotationValue(sufPart, annotationMap))
                        .append("]");
            }
        } else {
            Class<?> aClass = ReflectUtil.loadClass(value);
            sb.append(ReflectUtil.classToJson(annotationMap, aClass));
        }
        return sb.toString();
    }
}
