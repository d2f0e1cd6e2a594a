/*
 * Runtime method annotation whose index-paired key and value strings ApiResponseDataHandler reads
 * to describe return JSON in more detail.
 */
package net.obritra.api.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description: 返回值类注解
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ReturnType {
    String[] key() default {};

    String[] value() default {};
}
