/*
 * A chain link that fills an ApiEntity from a reflected method and reports whether processing
 * continues.
 */
package net.obritra.api.handler.api;

import java.lang.reflect.Method;

import net.obritra.api.handler.Handler;
import net.obritra.api.service.ApiEntity;

public interface ApiHandler extends Handler<ApiHandler> {
    boolean execute(Method method, ApiEntity apiEntity);
}
