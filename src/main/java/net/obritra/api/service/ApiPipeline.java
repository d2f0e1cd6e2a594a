/*
 * Turns one controller method into stored API entries. The class-level RequestMapping paths go
 * into a fresh ApiEntity's uri, and then the handler chain fills in the rest. A false result from
 * the chain stores nothing. Otherwise the entry is split on its comma-joined uri and stored both
 * in ApiContainer's list and under the class simple name in its map.
 */
package net.obritra.api.service;

import java.lang.reflect.Method;
import java.util.logging.Logger;

import net.obritra.api.handler.api.ApiHandler;
import net.obritra.api.handler.api.HandlerChain;

import org.springframework.beans.BeanUtils;
import org.springframework.web.bind.annotation.RequestMapping;

public class ApiPipeline {

    private static final Logger log = Logger.getLogger("net.obritra.api.service.ApiPipeline");

    private HandlerChain handlerChain;
    private ApiContainer apiContainer;

    public ApiPipeline() {
        handlerChain = new HandlerChain();
        apiContainer = ApiContainer.getInstance();
    }

    public ApiPipeline addLast(ApiHandler handler) {
        handlerChain.addLast(handler);
        return this;
    }


    public void produceJson(Class clazz, Method method) {
        ApiEntity apiEntity = new ApiEntity();
        // Runs before the chain, so the class-level paths are already in uri when the handlers
        // fill in the entity.
        setApiPrefix(clazz,apiEntity);
        apiEntity.setResponseDataType("json");
        // 没有映射注解或未通过检查的方法（execute返回false）不生成接口
        if (!handlerChain.execute(method,apiEntity)) {
            return;
        }
        // addApi stores only copies, so putApi can still place this same object in the map.
        addApi(apiEntity);
        // 添加接口类名
        putApi(clazz.getSimpleName(), apiEntity);
        log.info("发现并生成完API信息 : \t[" + clazz.getSimpleName() +
                "]:[" + method.getName() + "]:[" + apiEntity.getUri() + "]");
    }

    public void produceView(Class clazz, Method method){
        ApiEntity apiEntity = new ApiEntity();
        setApiPrefix(clazz,apiEntity);
        if (!handlerChain.execute(method,apiEntity)) {
            return;
        }
        // Views get a fixed response text and the type html after the chain has run, whereas
        // produceJson sets json before it.
        apiEntity.setResponseData("\"HTML页面\"");
        apiEntity.setResponseDataType("html");
        addApi(apiEntity);
        // 添加接口类名
        putApi(clazz.getSimpleName(), apiEntity);
        log.info("发现并生成完API信息 : \t[" + clazz.getSimpleName() +
                "]:[" + method.getName() + "]:[" + apiEntity.getUri() + "]");
    }

    /**
     * Same splitting as putApi, but stores copies into the list that get searches, so the list
     * and the map never share an entity and each keeps its own id.
     */
    private void addApi(ApiEntity apiEntity) {
        // Example: the uri "/a,/b" yields two copies with uri /a and /b, each with its own id. A
        // uri without a comma yields a single copy.
        String uri = apiEntity.getUri();
        // 如果有多个Uri，每个Uri一份；只有一个Uri时也是一份拷贝
        String[] uris = uri.split(",");
        for (String u : uris) {
            ApiEntity tmp = new ApiEntity();
            // copyProperties also copies the source's id, but apiContainer.add then replaces it
            // with a new one.
            BeanUtils.copyProperties(apiEntity, tmp);
            tmp.setUri(u);
            apiContainer.add(tmp);
        }
    }

    private void putApi(String key, ApiEntity apiEntity) {
        String uri = apiEntity.getUri();
        // Only a multi-path uri is split into copies. A single-path entity is stored as is, so the
        // map holds the very object passed in.
        if (uri.contains(",")) {
            String[] uris = uri.split(",");
            for (String u : uris) {
                ApiEntity tmp = new ApiEntity();
                BeanUtils.copyProperties(apiEntity, tmp);
                tmp.setUri(u);
                apiContainer.put(key, tmp);
            }
        } else {
            apiContainer.put(key, apiEntity);
        }
    }

    private void setApiPrefix(Class clazz, ApiEntity apiEntity){
        if (clazz.isAnnotationPresent(RequestMapping.class)) {
            RequestMapping requestMapping = (RequestMapping) clazz.getAnnotation(RequestMapping.class);
            String[] value = requestMapping.value();
            // Several class paths are joined with commas, so {"/a","/b"} gives "/a,/b". An empty
            // value array leaves uri unchanged.
            if (value.length > 0) {
                apiEntity.setUri(String.join(",", value));
            }
        }
    }
}
