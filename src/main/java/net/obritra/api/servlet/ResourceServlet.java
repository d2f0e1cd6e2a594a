/*
 * Serves documentation page files from the classpath under resourcePath and hands paths containing
 * the JSON file marker to the subclass's process method. It redirects the bare servlet root to the
 * index page. Subclasses supply the JSON body, and basePackage is kept for their use.
 */
package net.obritra.api.servlet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.obritra.api.common.Const;

import org.springframework.util.ClassUtils;
import org.springframework.util.StreamUtils;

/**
 * @description: 资源Servlet，返回classpath下的页面文件，.json请求交给子类处理
 */
public abstract class ResourceServlet extends HttpServlet {

    protected final String resourcePath;
    protected final String basePackage;

    public ResourceServlet(String resourcePath, String basePackage) {
        this.resourcePath = resourcePath;
        this.basePackage = basePackage;
    }

    /**
     * 处理.json请求
     *
     * @param url Servlet映射之后的路径，如 /interface.json
     * @return 返回的JSON
     */
    protected abstract String process(String url);

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String path = request.getPathInfo();
        // 访问根路径时跳转到首页
        if (path == null || path.isEmpty() || "/".equals(path)) {
            response.sendRedirect(request.getContextPath() + request.getServletPath() + "/" + Const.INDEX);
            return;
        }
        // This is a substring test, not a suffix test, so the JSON branch is taken wherever the
        // marker appears in the path, and it is checked before any classpath lookup.
        if (path.contains(Const.FileType.JSON)) {
            response.setContentType(Const.ContentType.JSON);
            response.getWriter().write(process(path));
            return;
        }
        // pathInfo begins with a slash, so resourcePath is joined without adding one; a missing
        // resource ends in a 404.
        InputStream in = ClassUtils.getDefaultClassLoader().getResourceAsStream(resourcePath + path);
        if (in == null) {
            response.sendError(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        String contentType = contentType(path);
        // Unknown extensions get no explicit type, which leaves the choice to the container.
        if (contentType != null) {
            response.setContentType(contentType);
        }
        // Both the resource stream and the response stream are closed whether the copy finishes or
        // throws.
        try (InputStream resource = in; OutputStream out = response.getOutputStream()) {
            StreamUtils.copy(resource, out);
        }
    }

    // 按扩展名取Content-Type
    private static String contentType(String path) {
        // Matching is by suffix of the whole path, and the first match wins; null means no known
        // type.
        if (path.endsWith(Const.FileType.HTML)) {
            return Const.ContentType.HTML;
        } else if (path.endsWith(Const.FileType.CSS)) {
            return Const.ContentType.CSS;
        } else if (path.endsWith(Const.FileType.JAVASCRIPT)) {
            return Const.ContentType.JAVASCRIPT;
        } else if (path.endsWith(Const.FileType.SVG)) {
            return Const.ContentType.SVG;
        } else if (path.endsWith(Const.FileType.EOT)) {
            return Const.ContentType.EOT;
        } else if (path.endsWith(Const.FileType.TTF)) {
            return Const.ContentType.TTF;
        } else if (path.endsWith(Const.FileType.WOFF)) {
            return Const.ContentType.WOFF;
        }
        return null;
    }
}
