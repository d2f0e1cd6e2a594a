/*
 * Keeps only the head of a MethodHandler chain. addLast appends at the tail, and execute starts
 * from the head.
 */
package net.obritra.api.handler.method;

import java.lang.reflect.Method;

import net.obritra.api.handler.api.ApiMappingHandler;

public class MethodChain {

    private MethodHandler header;

    public void addLast(MethodHandler handler) {
        if (header == null) {
            header = handler;
        } else {
            // 获得最后一位
            header.getLast().setNext(handler);
        }
    }


    public boolean execute(Method method, ApiMappingHandler apiMappingHandler) {
        if (header != null) {
            return header.execute(method, apiMappingHandler);
        }
        // An empty chain returns false, the same result as a link that matched and stopped.
        return false;
    }
}
