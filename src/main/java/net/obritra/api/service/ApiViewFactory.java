/*
 * Lazily created singleton like ApiJsonFactory, but its pipeline has four handlers, without the
 * response-data one, and ends in produceView, so the stored entry is marked as an html page rather
 * than json.
 */
package net.obritra.api.service;

import java.lang.reflect.Method;

import net.obritra.api.handler.api.ApiAnnotationCheckHandler;
import net.obritra.api.handler.api.ApiMappingHandler;
import net.obritra.api.handler.api.ApiParameterHandler;
import net.obritra.api.handler.api.UploadFileApiHandler;

public class ApiViewFactory {

    public void produce(Class clazz, Method method) {
        new ApiPipeline()
                .addLast(new ApiMappingHandler())
                .addLast(new ApiParameterHandler())
                .addLast(new ApiAnnotationCheckHandler())
                .addLast(new UploadFileApiHandler())
                .produceView(clazz, method);

    }

    public static ApiViewFactory getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        static ApiViewFactory instance = new ApiViewFactory();
    }

    private ApiViewFactory() {

    }
}
