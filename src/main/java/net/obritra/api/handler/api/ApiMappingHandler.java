/*
 * Fills an API entity's request addresses, HTTP methods and headers from the mapping annotations
 * on a method. doExecute runs a pipeline of per-annotation handlers with this handler as context,
 * then derives a default method label and sets JSON as both request content type and response
 * type. The three public setters write straight into the entity the handler currently holds.
 */
package net.obritra.api.handler.api;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.obritra.api.common.Const;
import net.obritra.api.common.HttpMethod;
import net.obritra.api.handler.method.DeleteMappingHandler;
import net.obritra.api.handler.method.GetMappingHandler;
import net.obritra.api.handler.method.MethodChain;
import net.obritra.api.handler.method.MethodPipeline;
import net.obritra.api.handler.method.PatchMappingHandler;
import net.obritra.api.handler.method.PostMappingHandler;
import net.obritra.api.handler.method.PutMappingHandler;
import net.obritra.api.handler.method.RequestMappingHandler;
import net.obritra.api.util.StringUtils;

import org.springframework.web.bind.annotation.RequestMethod;

/**
 * @description: 处理地址映射信息
 */
public class ApiMappingHandler extends AbstractApiHandler {

    @Override
    protected boolean doExecute(Method method) {
        // The pipeline is rebuilt on every call and runs the general mapping first, then each
        // verb-specific mapping.
        boolean result = new MethodPipeline(new MethodChain())
                .addLast(new RequestMappingHandler())
                .addLast(new GetMappingHandler())
                .addLast(new PostMappingHandler())
                .addLast(new PutMappingHandler())
                .addLast(new DeleteMappingHandler())
                .addLast(new PatchMappingHandler())
                .execute(method, this);
        // A true pipeline result stops the whole API chain here and leaves the defaults below
        // unset.
        if (result) {
            return false;
        } else {
            // Expects the entity's method string to be set by this point, as a comma-separated
            // list of verb names.
            String[] methods = apiEntity.getMethod().split(",");
            // One verb becomes the default; four, as the GET,POST,PUT,DELETE list setRequestMethod
            // writes when none are given, become ALL; any other count, such as GET,POST, becomes
            // MULTI.
            if (methods.length == 1) {
                apiEntity.setDefaultMethod(methods[0]);
            } else if (methods.length == 4) {
                apiEntity.setDefaultMethod("ALL");
            } else {
                apiEntity.setDefaultMethod("MULTI");
            }
            apiEntity.setRequestContentType(Const.ContentType.JSON);
            apiEntity.setResponseDataType("json");
            return true;
        }
    }

    /**
     * Turns entries like Accept=text/plain into {"Accept":"text/plain"}; an entry that does not
     * split into exactly two parts on '=', such as a=b=c, is dropped.
     */
    public void setRequestHeader(String[] headers) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < headers.length; i++) {
            String header = headers[i];
            String[] kv = header.split("=");
            if (kv.length == 2) {
                sb.append("\"").append(kv[0]).append("\":\"").append(kv[1]).append("\",");
            }
        }
        // Removes the comma left after the last kept pair before the object is closed.
        StringUtils.deleteLastChar(sb);
        sb.append("}");
        apiEntity.setRequestHeader(sb.toString());
    }

    /**
     * Joins the verb names with commas, so POST and PUT give POST,PUT.
     */
    public void setRequestMethod(RequestMethod[] requestMethods) {
        StringBuilder httpMethod = new StringBuilder();
        if (requestMethods.length > 0) {
            for (int i = 0; i < requestMethods.length; i++) {
                if (i != 0) {
                    httpMethod.append(",");
                }
                RequestMethod requestMethod = requestMethods[i];
                httpMethod.append(requestMethod.name());
            }
        } else {
            // With no methods given, the four common verbs are listed, which doExecute later
            // labels ALL.
            httpMethod.append(HttpMethod.GET.name()).append(",")
                    .append(HttpMethod.POST.name()).append(",")
                    .append(HttpMethod.PUT.name()).append(",")
                    .append(HttpMethod.DELETE.name());

        }
        apiEntity.setMethod(httpMethod.toString());
    }

    /**
     * Takes every comma-separated prefix already stored in the entity's uri and pairs it with
     * every suffix, so 2 prefixes and 3 suffixes give 6 addresses; the comma-joined result
     * replaces the stored uri, so a second call would treat the combined list as prefixes.
     */
    public void setRequestURI(String[] suffixes) {
        List<String> apiList = new ArrayList<>(); // 用于存储完整的请求地址列表
        String apiPrefix = apiEntity.getUri(); // 前缀串

        if (StringUtils.isNotEmptyOrNull(apiPrefix)) { // 具有前缀串
            // 分组
            String[] prefixes = apiPrefix.split(",");
            for (String prefix : prefixes) {
                prefix = StringUtils.processUri(prefix);
                if (suffixes.length != 0) { // 拼接
                    for (String suffix : suffixes) {
                        String uri = prefix + StringUtils.processUri(suffix);
                        // Collapses the double slash that can appear where a prefix ending in '/'
                        // meets a suffix starting with '/'.
                        apiList.add(uri.replace("//", "/"));
                    }
                } else { // 无后缀串，直接使用前缀串
                    apiList.add(prefix);
                }
            }
        } else { // 无前缀串
            if (suffixes.length != 0) { // 有后缀串，直接使用后缀串
                for (String suffix : suffixes) {
                    suffix = StringUtils.processUri(suffix);
                    apiList.add(suffix);
                }
            } else { // 无前缀串且无后缀串，赋值 "/"
                // With neither prefix nor suffix the method is mapped at the root.
                apiList.add("/");
            }
        }
        apiEntity.setUri(String.join(",", apiList));
    }

}
