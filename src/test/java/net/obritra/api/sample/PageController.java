/*
 * Test fixture that pairs a view method with a @ResponseBody method, so the factories document one
 * as HTML and the other as JSON.
 */
package net.obritra.api.sample;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
public class PageController {

    @GetMapping("/page")
    public String page(String name) {
        return "page";
    }

    @ResponseBody
    @GetMapping("/ping")
    public int ping() {
        return 0;
    }
}
