/*
 * Runtime method annotation carrying whether a single file is uploaded and a file name, defaulting
 * to true and empty.
 */
package net.obritra.api.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @description: 文件上传方法注解
 */
@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface UploadFileApi {
    boolean isSingleFile() default true;

    String fileName() default "";
}
