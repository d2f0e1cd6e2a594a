/*
 * Base link of the API handler chain: execute records the entity, runs the subclass step, and
 * forwards to the next link only when that step returns true.
 */
package net.obritra.api.handler.api;

import java.lang.reflect.Method;

import net.obritra.api.service.ApiEntity;

public abstract class AbstractApiHandler implements ApiHandler {
    private ApiHandler next;
    public ApiEntity apiEntity;

    protected AbstractApiHandler() {
    }

    // 子类返回false，阻止执行后续handler逻辑
    protected abstract boolean doExecute(Method method);

    @Override
    public boolean execute(Method method, ApiEntity apiEntity) {
        this.apiEntity = apiEntity;
        boolean continueExecute = doExecute(method);
        if (continueExecute && null != next) {
            return next.execute(method, apiEntity);
        }
        // Returns the result of the last link that ran, so false from any link makes the whole
        // chain return false.
        return continueExecute;
    }

    @Override
    public void setNext(ApiHandler handler) {
        this.next = handler;
    }

    @Override
    public ApiHandler getNext() {
        return this.next;
    }

    @Override
    public ApiHandler getLast() {
        ApiHandler last = this;
        while (last.getNext() != null) {
            last = last.getNext();
        }
        return last;
    }
}
