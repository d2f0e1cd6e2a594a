/*
 * Builds a JSON-like sample of a method's request parameters and stores it as the entity's request
 * params. Names come from the class file's local variable table and types from reflection; servlet
 * and Spring parameters are dropped, path variables contribute nothing, and the rest are described
 * by collection, map, plain-type or custom-type rules. No usable parameter gives an empty JSON
 * string, one gives that parameter's body alone, and several give one object keyed by parameter
 * name.
 */
package net.obritra.api.handler.api;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import net.obritra.api.util.ClassTypeUtils;
import net.obritra.api.util.NumberUtils;
import net.obritra.api.util.ReflectUtil;
import net.obritra.api.util.StringUtils;

import org.springframework.core.LocalVariableTableParameterNameDiscoverer;

/**
 * @description: 处理请求参数
 */
public class ApiParameterHandler extends AbstractApiHandler {

    private static final Logger log = Logger.getLogger(ApiParameterHandler.class.getName());

    @Override
    protected boolean doExecute(Method method) {
        // 获取参数名称列表
        LocalVariableTableParameterNameDiscoverer discoverer = new LocalVariableTableParameterNameDiscoverer();
        // Names are read from debug information in the class file, so a class compiled without it
        // yields no names and falls to the empty result at the end.
        String[] parameterNames = discoverer.getParameterNames(method);
        if (null != parameterNames && parameterNames.length > 0) {
            // 获取参数类型(含泛型)
            Type[] genericParameterTypes = method.getGenericParameterTypes();
            // 获取参数类型
            Class<?>[] parameterTypes = method.getParameterTypes();
            // A count mismatch is only logged; the loop below still indexes names and annotations
            // by the positions of the parameter types.
            if (!NumberUtils.isEqual(parameterNames.length, genericParameterTypes.length, parameterTypes.length)) {
                log.warning("方法的参数信息有异常，请检查...");
            }

            List<String> parameterNameList = new ArrayList<>();
            List<Type> genericParameterTypeList = new ArrayList<>();
            List<Class<?>> parameterTypeList = new ArrayList<>();
            // 获取参数上的注解信息，与保留下来的参数一一对应
            Annotation[][] parameterAnnotations = method.getParameterAnnotations();
            List<Annotation[]> parameterAnnotationList = new ArrayList<>();
            // The four lists stay aligned by index, so position i in each refers to the same kept
            // parameter.
            for (int i = 0; i < parameterTypes.length; i++) {
                String canonicalName = parameterTypes[i].getCanonicalName();
                // Skips request, response, model and other framework-supplied parameters, which a
                // client never sends.
                if (!canonicalName.startsWith("javax.servlet") &&
                        !canonicalName.startsWith("org.springframework")) {
                    parameterNameList.add(parameterNames[i]);
                    genericParameterTypeList.add(genericParameterTypes[i]);
                    parameterTypeList.add(parameterTypes[i]);
                    parameterAnnotationList.add(parameterAnnotations[i]);
                }
            }

            // When every parameter was filtered out, the body is the JSON empty string.
            if (genericParameterTypeList.size() == 0) {
                apiEntity.setRequestParams("\"\"");
            } else if (genericParameterTypeList.size() == 1) {
                // Annotations are matched by simple name, so any annotation named PathVariable on
                // the only parameter leaves the body empty and ends the step early.
                for (Annotation annotation : parameterAnnotationList.get(0)) {
                    if (annotation.annotationType().getSimpleName().equals("PathVariable")) {
                        apiEntity.setRequestParams("\"\"");
                        return true;
                    }
                }
                // A lone parameter is described on its own, without an outer key for most kinds.
                String params = processSingleParam(parameterNameList.get(0),
                        parameterTypeList.get(0),
                        genericParameterTypeList.get(0));
                apiEntity.setRequestParams(params);
            } else {
                // Each parameter adds a name-keyed entry followed by a comma; path variables
                // return an empty string and are left out, so a method with one path variable and
                // one interface parameter of type Foo named cb gives {"cb":"Foo"}.
                StringBuilder params = new StringBuilder("{");
                for (int i = 0; i < parameterNameList.size(); i++) {
                    String multiParams = processMultiParams(parameterAnnotationList.get(i), parameterTypeList.get(i),
                            parameterNameList.get(i), genericParameterTypeList.get(i));
                    if (StringUtils.isNotEmptyOrNull(multiParams)) {
                        params.append(multiParams);
                        params.append(",");
                    }

                }
                // Drops the last trailing comma and closes the object.
                apiEntity.setRequestParams(processJsonEnd(params));
            }

        } else {
            // No names were found, so the body is the JSON empty string.
            apiEntity.setRequestParams("\"\"");
        }
        return true;
    }

    /**
     * Removes at most one trailing comma before closing, so {"a":"B", becomes {"a":"B"}, and a
     * bare { becomes {}.
     */
    private String processJsonEnd(StringBuilder params) {
        if (params.toString().endsWith(",")) {
            params.deleteCharAt(params.length() - 1);
        }
        params.append("}");
        return params.toString();
    }

    /**
     * Returns an empty string for path variables so the caller can skip them, otherwise delegates
     * to the type-based overload.
     */
    private String processMultiParams(Annotation[] parameterAnnotations, Class<?> parameterType, String parameterName,
                                      Type genericParameterType) {
        if (null != parameterAnnotations && parameterAnnotations.length > 0) {
            for (Annotation annotation : parameterAnnotations) {
                if (annotation.annotationType().getSimpleName().equals("PathVariable")) {
                    return "";
                }
            }
        }
        return processMultiParams(parameterType, parameterName, genericParameterType);
    }

    private String processMultiParams(Class<?> parameterType, String parameterName,
                                      Type genericParameterType) {
        // Collections are described by their element type under the parameter name.
        if (ClassTypeUtils.isCollection(parameterType)) {
            return ReflectUtil.getCollectionGenericType(parameterName, genericParameterType);
        } else if (ClassTypeUtils.isMap(parameterType)) {
            // The receiver's appends run before the insert argument is evaluated, so lastIndexOf
            // finds the map description's closing brace; a description {"k":"v"} for parameter m
            // becomes "m":{"k":"v","key(...)":"value(...)"}.
            StringBuilder mapParams = new StringBuilder();
            mapParams.append("\"").append(parameterName).append("\":")
                    .append(ReflectUtil.getMapGenericType("", genericParameterType))
                    .insert(mapParams.lastIndexOf("}"), ",\"key(...)\":\"value(...)\"");
            return mapParams.toString();
        } else {
            // Optional、Entry、File、包装类、String、自定义类型等
            if (parameterType.isInterface() || ClassTypeUtils.isJavaType(parameterType) ||
                    ClassTypeUtils.isArray(parameterType)) {
                // Interfaces, Java library types and arrays are shown only by their simple type
                // name passed through upperCaseFirst; other classes are expanded field by field by
                // ReflectUtil.
                String value = StringUtils.upperCaseFirst(parameterType.getSimpleName());
                return "\"" + parameterName + "\":\"" + value + "\"";
            } else {
                return ReflectUtil.processRawOrCustomType(parameterType, parameterName);
            }
        }
    }

    /**
     * Unlike the multi-parameter form, collections and maps return their bare structure with no
     * parameter-name key, while other types are wrapped as an object.
     */
    private String processSingleParam(String parameterName, Class<?> parameterType, Type genericParameterType) {
        // Used only by the last two branches; collection and map results are returned without it.
        StringBuilder params = new StringBuilder("{");
        // Collection
        if (ClassTypeUtils.isCollection(parameterType)) {
            return ReflectUtil.getCollectionGenericType("", genericParameterType);
        } else if (ClassTypeUtils.isMap(parameterType)) {
            // Map
            StringBuilder mapParams = new StringBuilder();
            String genericType = ReflectUtil.getMapGenericType("", genericParameterType);
            mapParams.append(genericType);
            // Adds the placeholder entry only when the description is longer than an empty {},
            // which also keeps lastIndexOf from returning -1 for the insert.
            if (genericType.length() > 2) {
                mapParams.insert(mapParams.lastIndexOf("}"), ",\"key(...)\":\"value(...)\"");
            }
            return mapParams.toString();
        } else {
            // Optional、Entry、File、包装类、String、自定义类型等
            if (parameterType.isInterface() || ClassTypeUtils.isJavaType(parameterType) ||
                    ClassTypeUtils.isArray(parameterType)) {
                String value = StringUtils.upperCaseFirst(parameterType.getSimpleName());
                params.append("\"").append(parameterName).append("\":\"").append(value).append("\"");
                return processJsonEnd(params);
            } else {
                params.append(ReflectUtil.processRawOrCustomType(parameterType, parameterName));
                return processJsonEnd(params);
            }
        }
    }

}
