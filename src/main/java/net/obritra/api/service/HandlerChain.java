/*
 * Links handlers into a singly linked list and runs a method through it from the head; an empty
 * chain returns false without touching the entity.
 */
package net.obritra.api.service;

import java.lang.reflect.Method;

import net.obritra.api.service.handler.Handler;

public class HandlerChain {

    private Handler header;

    public void addLast(Handler handler) {
        if (header == null){
            header = handler;
        }else {
            header.getLast().setNext(handler);
        }

    }

    public boolean execute(Method method,ApiEntity apiEntity){
        if (header != null){
            return header.execute(method,apiEntity);
        }
        return false;
    }
}
