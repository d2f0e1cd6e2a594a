/*
 * Boots a Spring Boot demo in which @ApiDoc scans the controllers of the web package for API
 * documentation, and the registered ApiServlet serves the documentation pages under /api-doc/.
 */
package net.obritra.example;

import net.obritra.api.auto.ApiDoc;
import net.obritra.api.servlet.ApiServlet;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.context.annotation.Bean;

/**
 * @description: 示例应用：@ApiDoc 扫描 web 包下的 Controller，ApiServlet 在 /api-doc/ 下提供文档页面
 */
@SpringBootApplication
@ApiDoc(basePackages = ExampleApplication.WEB_PACKAGE)
public class ExampleApplication {

    /**
     * Shared by the annotation and the servlet, so both use the same package name.
     */
    static final String WEB_PACKAGE = "net.obritra.example.web";

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Bean
    public ServletRegistrationBean<ApiServlet> apiServlet() {
        return new ServletRegistrationBean<>(new ApiServlet(WEB_PACKAGE), "/api-doc/*");
    }
}
