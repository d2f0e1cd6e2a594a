/*
 * Singly linked chain contract: set, read and walk to the last link.
 */
package net.obritra.api.handler;

public interface Handler<T> {
    void setNext(T t);

    T getNext();

    T getLast();
}
