/*
 * Runs when a class carrying @ApiDoc is imported: it reads the annotation's basePackages and
 * starts an ApiScanner on the given registry over those packages.
 */
package net.obritra.api.auto;

import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.annotation.ImportBeanDefinitionRegistrar;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.util.ClassUtils;

/**
 * @description: 读取@ApiDoc的basePackages，启动扫描器；未指定时扫描主启动类所在的包
 */
public class ApiScanRegister implements ImportBeanDefinitionRegistrar {

    @Override
    public void registerBeanDefinitions(AnnotationMetadata importingClassMetadata, BeanDefinitionRegistry registry) {
        String[] basePackages = (String[]) importingClassMetadata
                .getAnnotationAttributes(ApiDoc.class.getName()).get("basePackages");
        // An empty array, as with a bare @ApiDoc, falls back to the importing class's own package;
        // for example, SampleConfig in net.obritra.api.sample scans that package.
        if (basePackages.length == 0) {
            basePackages = new String[]{ClassUtils.getPackageName(importingClassMetadata.getClassName())};
        }
        new ApiScanner(registry).doScan(basePackages);
    }
}
