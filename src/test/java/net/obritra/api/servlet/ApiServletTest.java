/*
 * Drives one ApiServlet through mock GET requests under the /app context and /api-doc servlet
 * path, checking the root redirect, the JSON list and its single-entry lookup, the HTML page, and
 * the 404 and bad-id replies. The servlet and the ApiViewFactory singleton are set up once and
 * shared by every test.
 */
package net.obritra.api.servlet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import net.obritra.api.sample.PageController;
import net.obritra.api.service.ApiViewFactory;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletConfig;

class ApiServletTest {

    /**
     * One instance serves every test, so init in the BeforeAll method has to run before any
     * service call.
     */
    static final ApiServlet SERVLET = new ApiServlet("net.obritra.api.sample");

    @BeforeAll
    static void init() throws Exception {
        SERVLET.init(new MockServletConfig());
        // Adds PageController.page to the shared ApiViewFactory instance before any request is
        // sent.
        ApiViewFactory.getInstance().produce(PageController.class, PageController.class.getMethod("page", String.class));
    }

    static MockHttpServletResponse get(String pathInfo) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/api-doc" + pathInfo);
        request.setContextPath("/app");
        request.setServletPath("/api-doc");
        // An empty suffix sets no path info at all, null instead of an empty string, so the plain
        // "/app/api-doc" request is covered.
        request.setPathInfo(pathInfo.isEmpty() ? null : pathInfo);
        MockHttpServletResponse response = new MockHttpServletResponse();
        SERVLET.service(request, response);
        return response;
    }

    @Test
    void rootRedirectsToThePage() throws Exception {
        assertEquals("/app/api-doc/index.html", get("/").getRedirectedUrl());
        // Both a trailing slash and no path info are expected to land on index.html.
        assertEquals("/app/api-doc/index.html", get("").getRedirectedUrl());
    }

    @Test
    void servesTheListAndOneEntry() throws Exception {
        MockHttpServletResponse list = get("/interface.json");
        // Spaces are removed so that "application/json; charset=utf-8" and the unspaced form both
        // match.
        assertEquals("application/json;charset=utf-8", list.getContentType().replace(" ", ""));
        JsonNode entries = new ObjectMapper().readTree(list.getContentAsString());
        assertTrue(entries.size() > 0);

        JsonNode first = entries.get(0);
        // The id taken from the first list entry is used to request that entry alone, and the
        // reply must equal it as parsed JSON.
        String one = get("/interface/" + first.get("id").asInt() + ".json").getContentAsString();
        assertEquals(first, new ObjectMapper().readTree(one));

        // A non-numeric id yields a plain "Bad Request!" body instead of JSON.
        assertEquals("Bad Request!", get("/interface/abc.json").getContentAsString());
    }

    @Test
    void servesThePageAndNotFoundForMissingFiles() throws Exception {
        MockHttpServletResponse page = get("/index.html");
        assertEquals("text/html;charset=utf-8", page.getContentType().replace(" ", ""));
        assertTrue(page.getContentAsString().contains("interface.json"));
        // A file the servlet cannot find is answered with status 404.
        assertEquals(404, get("/missing.css").getStatus());
    }
}
