/*
 * Builds a fresh handler pipeline for one class and method and has it produce JSON; the four
 * handlers are appended in a fixed order (mapping, parameters, annotation check, response data).
 * One shared factory is created lazily through a holder class.
 */
package net.obritra.api.service;

import java.lang.reflect.Method;

import net.obritra.api.handler.api.ApiAnnotationCheckHandler;
import net.obritra.api.handler.api.ApiMappingHandler;
import net.obritra.api.handler.api.ApiParameterHandler;
import net.obritra.api.handler.api.ApiResponseDataHandler;

public class ApiExtractFactory {

    private static final int MAX_THREADS = 6;

    /**
     * 构建流水线
     * @param clazz 类
     * @param method 方法
     */
    public void produce(Class clazz, Method method) {
        // A new pipeline per call means no handler instance is shared between calls.
        new ApiPipeline()
                .addLast(new ApiMappingHandler())
                .addLast(new ApiParameterHandler())
                .addLast(new ApiAnnotationCheckHandler())
                .addLast(new ApiResponseDataHandler())
                .produceJson(clazz, method);
    }

    public static ApiExtractFactory getInstance() {
        return SingletonHolder.instance;
    }

    private static class SingletonHolder {
        /**
         * The holder class is initialised only on the first getInstance call, so the JVM creates
         * the instance once, lazily.
         */
        static ApiExtractFactory instance = new ApiExtractFactory();
    }

    private ApiExtractFactory() {

    }

}
