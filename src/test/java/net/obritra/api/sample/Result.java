/*
 * Generic wrapper fixture whose data field @ReturnType describes.
 */
package net.obritra.api.sample;

public class Result<T> {
    int code;
    T data;
}
