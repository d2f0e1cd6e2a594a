/*
 * Chain link for DeleteMapping. When the method carries that annotation, it copies the headers and
 * paths into apiMappingHandler, sets the HTTP method to DELETE and returns false to stop the
 * chain. Otherwise it returns true, so later links can try.
 */
package net.obritra.api.handler.method;

import java.lang.reflect.Method;

import net.obritra.api.common.HttpMethod;
import net.obritra.api.handler.api.ApiMappingHandler;

import org.springframework.web.bind.annotation.DeleteMapping;

public class DeleteMappingHandler extends AbstractMethodHandler {
    @Override
    public boolean doExecute(final Method method, final ApiMappingHandler apiMappingHandler) {
        if (method.isAnnotationPresent(DeleteMapping.class)) {
            DeleteMapping mapping = method.getAnnotation(DeleteMapping.class);
            apiMappingHandler.setRequestHeader(mapping.headers());
            apiMappingHandler.setRequestURI(mapping.value());
            apiMappingHandler.apiEntity.setMethod(HttpMethod.DELETE.name());
            // 结束责任链
            return false;
        } else {
            return true;
        }
    }
}
