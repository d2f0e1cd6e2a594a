/*
 * Contract for one chain link: run a step on a method and entity, and set, get or find following
 * handlers.
 */
package net.obritra.api.service.handler;

import java.lang.reflect.Method;

import net.obritra.api.service.ApiEntity;

public interface Handler {
    boolean execute(Method method,ApiEntity apiEntity);
    void setNext(Handler next);
    Handler getNext();
    Handler getLast();
}
