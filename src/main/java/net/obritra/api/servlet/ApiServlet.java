/*
 * Answers API-description requests. The path is trimmed of a JSON suffix and split into segments.
 * "/interface" returns the whole container, "/interface/<digits>" returns one entry, and anything
 * else returns a bad-request text.
 */
package net.obritra.api.servlet;

import javax.servlet.ServletException;

import net.obritra.api.common.Const;
import net.obritra.api.service.ApiContainer;
import net.obritra.api.service.ApiEntity;

public class ApiServlet extends ResourceServlet {

    private static final String DEFAULT_RESOURCE_PATH = "support/api/resources";
    private static final String NUMBER = "^\\d+$";

    private ApiContainer apiContainer;

    public ApiServlet(String basePackage) {
        super(DEFAULT_RESOURCE_PATH, basePackage);
    }

    @Override
    public void init() throws ServletException {
        // Parent setup runs before the container is fetched, which process then relies on.
        super.init();
        this.apiContainer = ApiContainer.getInstance();
    }

    /**
     * 资源处理
     *
     * @param url Servlet URL
     * @return 接口信息
     */
    @Override
    protected String process(String url) {
        if (url.contains(Const.FileType.JSON)) {
            // Cuts the suffix's length from the end of the path.
            url = url.substring(0, url.length() - Const.FileType.JSON.length());
        }
        // Drops the leading slash, so "/interface/3" splits into ["interface", "3"].
        String[] urls = url.substring(1).split("/");
        if (urls.length == 1 && urls[0].equals("interface")) {
            return this.apiContainer.toString();
        } else if (urls.length == 2 && urls[0].equals("interface") && urls[1].matches(NUMBER)) {
            // The regex admits digits only, yet a digit string beyond int range still makes
            // parseInt throw.
            ApiEntity apiEntity = apiContainer.get(Integer.parseInt(urls[1]));
            return apiEntity.toString();
        } else {
            return "Bad Request!";
        }
    }
}
