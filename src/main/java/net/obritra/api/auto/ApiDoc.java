/*
 * Placed on a type, it imports ApiScanRegister into the Spring context and lists packages to scan
 * in basePackages, empty by default.
 */
package net.obritra.api.auto;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.context.annotation.Import;

/**
 * @description: 主启动类上的注解，自动配置扫描器，识别并扫描Controller层代码
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
@Documented
@Import(ApiScanRegister.class)
public @interface ApiDoc {
    String[] basePackages() default {};
}
