/*
 * When the method carries GetMapping, copies that annotation's headers and paths into
 * apiMappingHandler, records GET as the HTTP method and returns false so no later link runs.
 * Otherwise it returns true to pass the method along.
 */
package net.obritra.api.handler.method;

import java.lang.reflect.Method;

import net.obritra.api.common.HttpMethod;
import net.obritra.api.handler.api.ApiMappingHandler;

import org.springframework.web.bind.annotation.GetMapping;

public class GetMappingHandler extends AbstractMethodHandler {
    @Override
    public boolean doExecute(final Method method, final ApiMappingHandler apiMappingHandler) {
        if (method.isAnnotationPresent(GetMapping.class)) {
            GetMapping mapping = method.getAnnotation(GetMapping.class);
            apiMappingHandler.setRequestHeader(mapping.headers());
            apiMappingHandler.setRequestURI(mapping.value());
            apiMappingHandler.apiEntity.setMethod(HttpMethod.GET.name());
            // 结束责任链
            return false;
        } else {
            return true;
        }
    }
}
