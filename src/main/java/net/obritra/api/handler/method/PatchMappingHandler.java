/*
 * Chain link for PatchMapping. A matching method has its headers and paths copied into
 * apiMappingHandler and PATCH recorded as its HTTP method, and false is returned to end the chain.
 * Any other method gets true and moves on.
 */
package net.obritra.api.handler.method;

import java.lang.reflect.Method;

import net.obritra.api.common.HttpMethod;
import net.obritra.api.handler.api.ApiMappingHandler;

import org.springframework.web.bind.annotation.PatchMapping;

public class PatchMappingHandler extends AbstractMethodHandler {
    @Override
    public boolean doExecute(final Method method, final ApiMappingHandler apiMappingHandler) {
        if (method.isAnnotationPresent(PatchMapping.class)) {
            PatchMapping mapping = method.getAnnotation(PatchMapping.class);
            apiMappingHandler.setRequestHeader(mapping.headers());
            apiMappingHandler.setRequestURI(mapping.value());
            apiMappingHandler.apiEntity.setMethod(HttpMethod.PATCH.name());
            // 结束责任链
            return false;
        } else {
            return true;
        }
    }
}
