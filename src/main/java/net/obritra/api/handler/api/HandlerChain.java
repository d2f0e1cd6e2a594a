/*
 * Holds the head of a linked ApiHandler list; addLast appends by walking to the tail, and execute
 * runs from the head, returning false when the chain is empty.
 */
package net.obritra.api.handler.api;

import java.lang.reflect.Method;

import net.obritra.api.service.ApiEntity;

public class HandlerChain {

    private ApiHandler header;

    public void addLast(ApiHandler handler) {
        if (header == null) {
            header = handler;
        } else {
            header.getLast().setNext(handler);
        }
    }

    public boolean execute(Method method, ApiEntity apiEntity) {
        if (header != null) {
            return header.execute(method, apiEntity);
        }
        return false;
    }

}
