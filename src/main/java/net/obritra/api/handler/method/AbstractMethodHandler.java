/*
 * Base for a singly linked chain of method handlers. execute runs the subclass's doExecute and,
 * while it returns true, hands the same method and apiMappingHandler to the next link. The first
 * false ends the chain and is returned.
 */
package net.obritra.api.handler.method;

import java.lang.reflect.Method;

import net.obritra.api.handler.api.ApiMappingHandler;

public abstract class AbstractMethodHandler implements MethodHandler {
    private MethodHandler next;

    protected abstract boolean doExecute(Method method, ApiMappingHandler apiMappingHandler);

    @Override
    public boolean execute(Method method, ApiMappingHandler apiMappingHandler) {
        boolean continueExecute = doExecute(method, apiMappingHandler);
        // 如果继续执行
        if (continueExecute) {
            if (next != null) {
                // The chain's result is the result of the last link that ran.
                return next.execute(method, apiMappingHandler);
            } else {
                // 没有下一位了，直接返回
                return true;
            }
        } else {
            // 设置了继续执行为false,终止链
            return continueExecute;
        }
    }

    @Override
    public MethodHandler getNext() {
        return this.next;
    }

    @Override
    public void setNext(MethodHandler next) {
        this.next = next;
    }

    @Override
    public MethodHandler getLast() {
        // Walks from this link to the tail, so the cost grows with chain length and each append
        // through getLast is linear.
        MethodHandler last = this;
        while (last.getNext() != null) {
            last = last.getNext();
        }
        return last;
    }
}
