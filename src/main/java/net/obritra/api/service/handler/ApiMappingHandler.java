/*
 * Reads a method's Spring mapping annotation and writes the HTTP verbs, URI list, request-header
 * JSON and JSON content and response types into the shared entity. Only the first annotation found
 * in the if-chain is used, and a method with none returns false, which stops the chain. The
 * entity's current URI is read as a comma-separated prefix list and then replaced by the combined
 * paths, so the prefix must be in place before this runs.
 */
package net.obritra.api.service.handler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.obritra.api.common.Const;
import net.obritra.api.common.HttpMethod;
import net.obritra.api.util.StringUtils;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PatchMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * Api注解解析处理器
 */
public class ApiMappingHandler extends AbstractHandler {

    @Override
    protected boolean doExecute(Method method) {
        // RequestMapping is tested first, so when it sits alongside a shortcut annotation its
        // headers, paths and verbs win and the shortcut is ignored.
        if (method.isAnnotationPresent(RequestMapping.class)) {
            RequestMapping requestMapping = method.getAnnotation(RequestMapping.class);
            setRequestHeader(requestMapping.headers());
            setRequestURI(requestMapping.value());
            setRequestMethod(requestMapping.method());

        } else if (method.isAnnotationPresent(GetMapping.class)) {
            GetMapping getMapping = method.getAnnotation(GetMapping.class);
            setRequestHeader(getMapping.headers());
            setRequestURI(getMapping.value());
            // Shortcut annotations fix a single verb, so no default verb list is needed here.
            apiEntity.setMethod(HttpMethod.GET.name());

        } else if (method.isAnnotationPresent(PostMapping.class)) {
            PostMapping postMapping = method.getAnnotation(PostMapping.class);
            setRequestHeader(postMapping.headers());
            setRequestURI(postMapping.value());
            apiEntity.setMethod(HttpMethod.POST.name());

        } else if (method.isAnnotationPresent(PutMapping.class)) {
            PutMapping putMapping = method.getAnnotation(PutMapping.class);
            setRequestHeader(putMapping.headers());
            setRequestURI(putMapping.value());
            apiEntity.setMethod(HttpMethod.PUT.name());

        } else if (method.isAnnotationPresent(DeleteMapping.class)) {
            DeleteMapping deleteMapping = method.getAnnotation(DeleteMapping.class);
            setRequestHeader(deleteMapping.headers());
            setRequestURI(deleteMapping.value());
            apiEntity.setMethod(HttpMethod.DELETE.name());
        } else if (method.isAnnotationPresent(PatchMapping.class)) {
            PatchMapping patchMapping = method.getAnnotation(PatchMapping.class);
            setRequestHeader(patchMapping.headers());
            setRequestURI(patchMapping.value());
            apiEntity.setMethod(HttpMethod.PATCH.name());
        } else {
            return false;
        }
        // Reached only when some mapping matched; these are defaults that a later link in the
        // chain may overwrite.
        apiEntity.setRequestContentType(Const.ContentType.JSON);
        apiEntity.setResponseDataType("json");
        return true;
    }

    /**
     * Turns entries like "a=1" into a JSON object, e.g. {"a=1","b","c=2"} gives {"a":"1","c":"2"};
     * an entry that does not split into exactly two parts, such as "b" or "x=y=z", is dropped.
     */
    private void setRequestHeader(String[] headers) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < headers.length; i++) {
            String header = headers[i];
            String[] kv = header.split("=");
            if (kv.length == 2) {
                sb.append("\"").append(kv[0]).append("\":\"").append(kv[1]).append("\",");
            }
        }
        StringUtils.deleteLastChar(sb);
        sb.append("}");
        apiEntity.setRequestHeader(sb.toString());
    }

    /**
     * Joins the declared verbs with commas, e.g. {GET, POST} gives "GET,POST"; an empty array,
     * which in RequestMapping means any verb, is written as GET,POST,PUT,DELETE.
     */
    private void setRequestMethod(RequestMethod[] requestMethods) {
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
            httpMethod.append(HttpMethod.GET.name())
                    .append(",")
                    .append(HttpMethod.POST.name())
                    .append(",")
                    .append(HttpMethod.PUT.name())
                    .append(",")
                    .append(HttpMethod.DELETE.name());
        }
        apiEntity.setMethod(httpMethod.toString());
    }

    /**
     * Builds every prefix-suffix pair: prefix "/a,/b" with suffixes {"x","y"} yields four entries,
     * each part passed through processUri and any "//" collapsed to "/". A prefix with no suffixes
     * is kept alone, suffixes with no prefix are used alone, and neither gives "/".
     */
    private void setRequestURI(String[] suffixes) {
        List<String> apiList = new ArrayList<>();
        String apiPrefix = apiEntity.getUri();
        if (StringUtils.isNotEmptyOrNull(apiPrefix)) {
            String[] prefixes = apiPrefix.split(",");
            for (String prefix: prefixes) {
                prefix = StringUtils.processUri(prefix);
                if (suffixes.length != 0) {
                    for (String suffix : suffixes) {
                        String uri = prefix + StringUtils.processUri(suffix);
                        apiList.add(uri.replace("//", "/"));
                    }
                } else {
                    apiList.add(prefix);
                }
            }
        } else if (suffixes.length != 0) {
            for (String suffix : suffixes) {
                suffix = StringUtils.processUri(suffix);
                apiList.add(suffix);
            }
        } else {
            apiList.add("/");
        }
        // The joined list replaces the prefix read above, so the entity now holds full paths
        // rather than prefixes.
        apiEntity.setUri(String.join(",",apiList));
    }

}
