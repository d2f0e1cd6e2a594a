/*
 * Chain link for PutMapping. For an annotated method it copies headers and paths into
 * apiMappingHandler, sets PUT as the HTTP method and returns false to end the chain. For any other
 * method it returns true.
 */
package net.obritra.api.handler.method;

import java.lang.reflect.Method;

import net.obritra.api.common.HttpMethod;
import net.obritra.api.handler.api.ApiMappingHandler;

import org.springframework.web.bind.annotation.PutMapping;

public class PutMappingHandler extends AbstractMethodHandler {
    @Override
    public boolean doExecute(final Method method, final ApiMappingHandler apiMappingHandler) {
        if (method.isAnnotationPresent(PutMapping.class)) {
            PutMapping mapping = method.getAnnotation(PutMapping.class);
            apiMappingHandler.setRequestHeader(mapping.headers());
            apiMappingHandler.setRequestURI(mapping.value());
            apiMappingHandler.apiEntity.setMethod(HttpMethod.PUT.name());
            // 结束责任链
            return false;
        } else {
            return true;
        }
    }
}
