/*
 * If PostMapping is present on the method, copies its headers and paths into apiMappingHandler,
 * sets POST as the HTTP method and returns false, which ends the chain. Without the annotation it
 * returns true and the next link runs.
 */
package net.obritra.api.handler.method;

import java.lang.reflect.Method;

import net.obritra.api.common.HttpMethod;
import net.obritra.api.handler.api.ApiMappingHandler;

import org.springframework.web.bind.annotation.PostMapping;

public class PostMappingHandler extends AbstractMethodHandler {
    @Override
    public boolean doExecute(final Method method, final ApiMappingHandler apiMappingHandler) {
        if (method.isAnnotationPresent(PostMapping.class)) {
            PostMapping mapping = method.getAnnotation(PostMapping.class);
            apiMappingHandler.setRequestHeader(mapping.headers());
            apiMappingHandler.setRequestURI(mapping.value());
            apiMappingHandler.apiEntity.setMethod(HttpMethod.POST.name());
            // 结束责任链
            return false;
        } else {
            return true;
        }
    }
}
