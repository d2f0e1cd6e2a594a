/*
 * Starts a Spring context from SampleConfig, whose bare @ApiDoc scans its own package. It checks
 * that the sample controllers became beans and that the shared ApiContainer holds their documented
 * entries.
 */
package net.obritra.api.auto;

import static org.junit.jupiter.api.Assertions.assertTrue;

import net.obritra.api.sample.SampleConfig;
import net.obritra.api.service.ApiContainer;

import org.junit.jupiter.api.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

class ApiScanRegisterTest {

    @Test
    void apiDocScansTheControllersOfItsOwnPackage() {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext(SampleConfig.class)) {
            assertTrue(context.containsBean("userController"));
            assertTrue(context.containsBean("pageController"));
        }
        // The container is a process-wide singleton, so its entries stay readable after the
        // context closes.
        String json = ApiContainer.getInstance().toString();
        // The class prefix "user" has no leading slash, yet the URI comes out as /user/tags.
        assertTrue(json.contains("\"uri\":\"/user/tags\""));
        assertTrue(json.contains("\"uri\":\"/ping\",\"method\":\"GET\",\"defaultMethod\":\"GET\""));
        // The view method's String return is documented as an HTML page, not as text.
        assertTrue(json.contains("\"uri\":\"/page\",\"method\":\"GET\",\"defaultMethod\":\"GET\","
                + "\"requestHeader\":{},\"requestContentType\":\"application/json; charset=utf-8\","
                + "\"requestParams\":{\"name\":\"String\"},\"responseData\":\"HTML页面\""));
    }
}
