/*
 * Writes a JSON-like sample of a method's request parameters into the shared entity. Parameter
 * names come from the class file's local variable table, parameters whose types live in servlet or
 * Spring packages are dropped, and the survivors are kept in four index-aligned lists. No survivor
 * gives an empty JSON string, one survivor gives its own shape, and several give an object of
 * name-to-sample pairs with path-variable parameters left out. It always returns true, so the
 * chain continues.
 */
package net.obritra.api.service.handler;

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

public class ApiParameterHandler extends AbstractHandler {

    private static final Logger log = Logger.getLogger(ApiParameterHandler.class.getName());

    @Override
    protected boolean doExecute(Method method) {
        LocalVariableTableParameterNameDiscoverer discoverer = new LocalVariableTableParameterNameDiscoverer();
        String[] parameterNames = discoverer.getParameterNames(method);
        // Names are null when the class file carries no local variable table, such as when
        // compiled without debug info; the request is then described as an empty string and the
        // chain continues.
        if (null == parameterNames || parameterNames.length <= 0) {
            apiEntity.setRequestParams("\"\"");
            return true;
        }
        Type[] genericParameterTypes = method.getGenericParameterTypes();
        Class<?>[] parameterTypes = method.getParameterTypes();
        // A length mismatch is only logged; processing goes on and indexes the name array by the
        // type index.
        if (!NumberUtils.isEqual(parameterNames.length, genericParameterTypes.length, parameterTypes.length)) {
            log.warning("方法的参数信息有异常，请检查...");
        }
        List<String> parameterNameList = new ArrayList<>();
        List<Type> genericParameterTypeList = new ArrayList<>();
        List<Class<?>> parameterTypeList = new ArrayList<>();
        // Annotations are kept in step with the parameters that stay.
        Annotation[][] parameterAnnotations = method.getParameterAnnotations();
        List<Annotation[]> parameterAnnotationList = new ArrayList<>();
        // servlet and spring framework parameters are not part of the request body
        for (int i = 0; i < parameterTypes.length; i++) {
            String canonicalName = parameterTypes[i].getCanonicalName();
            // Matching is by canonical-name prefix, so any type under these packages, such as a
            // servlet request or a Spring model, is skipped along with its name and annotations.
            if (canonicalName.startsWith("javax.servlet") || canonicalName.startsWith("org.springframework")) {
                continue;
            }
            parameterNameList.add(parameterNames[i]);
            genericParameterTypeList.add(genericParameterTypes[i]);
            parameterTypeList.add(parameterTypes[i]);
            parameterAnnotationList.add(parameterAnnotations[i]);
        }
        if (genericParameterTypeList.size() == 0) {
            apiEntity.setRequestParams("\"\"");
        } else if (genericParameterTypeList.size() == 1) {
            // A lone parameter bound from the path carries no body, so the sample is the empty
            // string; the annotation is matched by simple name only.
            for (Annotation annotation : parameterAnnotationList.get(0)) {
                if (annotation.annotationType().getSimpleName().equals("PathVariable")) {
                    apiEntity.setRequestParams("\"\"");
                    return true;
                }
            }
            String params = processSingleParam(parameterNameList.get(0), parameterTypeList.get(0), genericParameterTypeList.get(0));
            apiEntity.setRequestParams(params);
        } else {
            // Each fragment is a "name":sample pair and empty fragments are skipped, so parameters
            // (Foo q, @PathVariable long id) give an object holding only q's pair; processJsonEnd
            // then trims the final comma.
            StringBuilder params = new StringBuilder("{");
            for (int j = 0; j < parameterNameList.size(); j++) {
                String multiParams = processMultiParams(parameterAnnotationList.get(j), parameterTypeList.get(j), parameterNameList.get(j), genericParameterTypeList.get(j));
                if (StringUtils.isNotEmptyOrNull(multiParams)) {
                    params.append(multiParams);
                    params.append(",");
                }
            }
            apiEntity.setRequestParams(processJsonEnd(params));
        }
        return true;
    }

    /**
     * Removes at most one trailing comma and closes the object, so "{" becomes "{}" and {"a":1,
     * becomes {"a":1}.
     */
    private String processJsonEnd(StringBuilder params) {
        if (params.toString().endsWith(",")) {
            params.deleteCharAt(params.length() - 1);
        }
        params.append("}");
        return params.toString();
    }

    private String processMultiParams(Annotation[] parameterAnnotations, Class<?> parameterType, String parameterName, Type genericParameterType) {
        // With no annotations, or none named PathVariable, the type decides the fragment; a
        // PathVariable gives the empty string, which the caller drops.
        if (null == parameterAnnotations || parameterAnnotations.length <= 0) {
            return processMultiParams(parameterType, parameterName, genericParameterType);
        } else {
            for (Annotation annotation : parameterAnnotations) {
                if (annotation.annotationType().getSimpleName().equals("PathVariable")) {
                    return "";
                }
            }
            return processMultiParams(parameterType, parameterName, genericParameterType);
        }
    }

    private String processMultiParams(Class<?> parameterType, String parameterName, Type genericParameterType) {
        if (ClassTypeUtils.isCollection(parameterType)) {
            return ReflectUtil.getCollectionGenericType(parameterName, genericParameterType);
        }
        if (ClassTypeUtils.isMap(parameterType)) {
            StringBuilder mapParams = new StringBuilder();
            // The chained appends run before insert evaluates lastIndexOf, so the placeholder pair
            // lands just before the closing brace of the map sample, e.g. "m":{...} becomes
            // "m":{...,"key(...)":"value(...)"}.
            mapParams.append("\"")
                    .append(parameterName)
                    .append("\":")
                    .append(ReflectUtil.getMapGenericType("",genericParameterType))
                    .insert(mapParams.lastIndexOf("}"), ",\"key(...)\":\"value(...)\"");
            return mapParams.toString();
        }
        if (parameterType.isInterface() || ClassTypeUtils.isJavaType(parameterType) || ClassTypeUtils.isArray(parameterType)) {
            // Such types are shown by their capitalised simple name, e.g. a parameter f of
            // interface type Foo gives "f":"Foo".
            String value = StringUtils.upperCaseFirst(parameterType.getSimpleName());
            return "\"" + parameterName + "\":\"" + value + "\"";
        }
        return ReflectUtil.processRawOrCustomType(parameterType, parameterName);
    }

    private String processSingleParam(String parameterName, Class<?> parameterType, Type genericParameterType) {
        StringBuilder params = new StringBuilder("{");
        // A lone collection is returned as its element sample alone, without the parameter name or
        // the brace built above.
        if (ClassTypeUtils.isCollection(parameterType)) {
            return ReflectUtil.getCollectionGenericType("", genericParameterType);
        }
        if (ClassTypeUtils.isMap(parameterType)) {
            StringBuilder mapParams = new StringBuilder();
            String genericType = ReflectUtil.getMapGenericType("", genericParameterType);
            mapParams.append(genericType);
            // The placeholder pair is added only when the sample is longer than two characters, so
            // an empty "{}" stays as it is.
            if (genericType.length()>2) {
                mapParams.insert(mapParams.lastIndexOf("}"), ",\"key(...)\":\"value(...)\"");
            }
            return mapParams.toString();
        }
        if (parameterType.isInterface() || ClassTypeUtils.isJavaType(parameterType) || ClassTypeUtils.isArray(parameterType)) {
            String value = StringUtils.upperCaseFirst(parameterType.getSimpleName());
            params.append("\"").append(parameterName).append("\":\"").append(value).append("\"");
            return processJsonEnd(params);
        }
        params.append(ReflectUtil.processRawOrCustomType(parameterType, parameterName));
        return processJsonEnd(params);
    }



}
