/*
 * Vetoes a method whose @ReturnType lists fewer values than keys and logs a warning with its class
 * and method name; methods without @ReturnType pass.
 */
package net.obritra.api.handler.api;

import java.lang.reflect.Method;
import java.util.logging.Logger;

import net.obritra.api.annotation.ReturnType;

/**
 * @description: 检查@ReturnType注解，value的个数不能少于key的个数
 */
public class ApiAnnotationCheckHandler extends AbstractApiHandler {

    private static final Logger log = Logger.getLogger(ApiAnnotationCheckHandler.class.getName());

    @Override
    protected boolean doExecute(Method method) {
        ReturnType returnType = method.getAnnotation(ReturnType.class);
        if (returnType != null && returnType.value().length < returnType.key().length) {
            log.warning("@ReturnType的value个数少于key的个数，跳过该方法: "
                    + method.getDeclaringClass().getName() + "." + method.getName());
            // Returning false leaves the method without a documentation entry; for example, keys
            // {"data","code"} with one value produce no entry.
            return false;
        }
        return true;
    }
}
