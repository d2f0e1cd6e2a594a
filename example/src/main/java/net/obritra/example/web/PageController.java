/*
 * Redirects the root path to the documentation page and answers /hello with a greeting.
 */
package net.obritra.example.web;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * @description: 页面接口
 */
@Controller
public class PageController {

    @GetMapping("/")
    public String home() {
        // The redirect: prefix makes Spring send an HTTP redirect rather than render a view of
        // that name.
        return "redirect:/api-doc/";
    }

    @ResponseBody
    @GetMapping("/hello")
    public String hello(String name) {
        return "Hello, " + name;
    }
}
