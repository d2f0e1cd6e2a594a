/*
 * Chain link for RequestMapping. It copies the headers and paths into apiMappingHandler and passes
 * the annotation's method array on as it stands, rather than naming one fixed HTTP method. It then
 * returns false to stop the chain.
 */
package net.obritra.api.handler.method;

import java.lang.reflect.Method;

import net.obritra.api.handler.api.ApiMappingHandler;

import org.springframework.web.bind.annotation.RequestMapping;

public class RequestMappingHandler extends AbstractMethodHandler {


    @Override
    public boolean doExecute(final Method method, final ApiMappingHandler apiMappingHandler) {
        if (method.isAnnotationPresent(RequestMapping.class)) {
            RequestMapping mapping = method.getAnnotation(RequestMapping.class);
            apiMappingHandler.setRequestHeader(mapping.headers());
            apiMappingHandler.setRequestURI(mapping.value());
            apiMappingHandler.setRequestMethod(mapping.method());
            // 结束责任链
            return false;
        } else {
            return true;
        }
    }
}
