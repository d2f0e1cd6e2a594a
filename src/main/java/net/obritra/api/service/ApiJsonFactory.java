/*
 * Lazily created singleton. For each class and method it is given, it builds a fresh ApiPipeline
 * with five handlers in a fixed order (mapping, parameter, annotation check, response data,
 * upload) and runs produceJson, which stores any resulting entry in ApiContainer.
 */
package net.obritra.api.service;

import java.lang.reflect.Method;

import net.obritra.api.handler.api.ApiAnnotationCheckHandler;
import net.obritra.api.handler.api.ApiMappingHandler;
import net.obritra.api.handler.api.ApiParameterHandler;
import net.obritra.api.handler.api.ApiResponseDataHandler;
import net.obritra.api.handler.api.UploadFileApiHandler;

/**
 * 接口生产工厂，该工厂为单例设计，目的是生产JSON格式的API接口数据
 *
 */
public class ApiJsonFactory {
    private final static int MAX_THREADS = 6;

    public void produce(Class clazz, Method method) {
        // Handlers are created anew on each call, so no handler instance is shared between
        // methods.
        new ApiPipeline()
                .addLast(new ApiMappingHandler())
                .addLast(new ApiParameterHandler())
                .addLast(new ApiAnnotationCheckHandler())
                .addLast(new ApiResponseDataHandler())
                .addLast(new UploadFileApiHandler())
                .produceJson(clazz, method);
    }


    /**
     * 获取单例模式
     *
     * @return
     */
    public static ApiJsonFactory getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        static ApiJsonFactory instance = new ApiJsonFactory();
    }

    private ApiJsonFactory() {

    }
}
