/*
 * Contract for one link of the method-annotation chain. The next-link accessors that
 * AbstractMethodHandler overrides come from the Handler base type.
 */
package net.obritra.api.handler.method;

import java.lang.reflect.Method;

import net.obritra.api.handler.Handler;
import net.obritra.api.handler.api.ApiMappingHandler;

public interface MethodHandler extends Handler<MethodHandler> {
    /**
     * 责任链执行的方法
     *
     * @param method
     * @param apiMappingHandler
     * @return 返回true则继续，否则终止
     */
    boolean execute(Method method, ApiMappingHandler apiMappingHandler);
}
