/*
 * Base for chain links: each execute stores the shared entity, runs the subclass step, and passes
 * the same method and entity to the next link only when that step returns true, so the chain's
 * result turns false as soon as any step refuses.
 */
package net.obritra.api.service.handler;

import java.lang.reflect.Method;

import net.obritra.api.service.ApiEntity;

public abstract class AbstractHandler implements Handler {

    private Handler next;

    protected ApiEntity apiEntity;

    protected AbstractHandler() {}

    protected abstract boolean doExecute(Method method);

    @Override
    public boolean execute(Method method,ApiEntity apiEntity) {
        this.apiEntity = apiEntity;
        boolean continueExecute = doExecute(method);
        if (continueExecute && next != null) {
            return next.execute(method,apiEntity);
        }
        return continueExecute;
    }

    @Override
    public void setNext(Handler handler) {
        this.next = handler;
    }

    @Override
    public Handler getNext() {
        return next;
    }

    @Override
    public Handler getLast() {
        Handler last = this;
        while (last.getNext() != null){
            last = last.getNext();
        }
        return last;
    }
}
