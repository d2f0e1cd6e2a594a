/*
 * Thin fluent wrapper over a MethodChain supplied by the caller. addLast returns this, so links
 * can be added in one expression, and execute returns the chain's result unchanged.
 */
package net.obritra.api.handler.method;

import java.lang.reflect.Method;

import net.obritra.api.handler.api.ApiMappingHandler;

public class MethodPipeline {

    private MethodChain methodChain;

    public MethodPipeline(MethodChain methodChain) {
        this.methodChain = methodChain;
    }

    public MethodPipeline addLast(MethodHandler handler) {
        methodChain.addLast(handler);
        return this;
    }

    public boolean execute(Method method, ApiMappingHandler apiMappingHandler) {
        return methodChain.execute(method, apiMappingHandler);
    }
}
