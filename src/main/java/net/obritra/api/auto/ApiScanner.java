/*
 * Scans the given packages for classes with Spring's controller annotations and hands each
 * declared method to a documentation factory before Spring registers the beans. In @Controller
 * classes, methods with @ResponseBody go to ApiJsonFactory and the rest to ApiViewFactory; every
 * method of a @RestController class goes to ApiJsonFactory. Candidates are found once here for the
 * factories and again inside super.doScan for registration, so both passes see the same include
 * filters.
 */
package net.obritra.api.auto;

import java.lang.reflect.Method;
import java.util.Set;
import java.util.logging.Logger;

import net.obritra.api.service.ApiJsonFactory;
import net.obritra.api.service.ApiViewFactory;

import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.config.BeanDefinitionHolder;
import org.springframework.beans.factory.support.BeanDefinitionRegistry;
import org.springframework.context.annotation.ClassPathBeanDefinitionScanner;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

/**
 * @description: 扫描器
 */
public class ApiScanner extends ClassPathBeanDefinitionScanner {
    /**
     * Uses java.util.logging rather than Spring's logging.
     */
    private static final Logger log = Logger.getLogger("ApiScanner");

    /**
     * Fetched once per scanner and reused for every JSON method, while the view factory is fetched
     * on each call.
     */
    private ApiJsonFactory apiJsonFactory = ApiJsonFactory.getInstance();

    public ApiScanner(BeanDefinitionRegistry registry) {
        // Passing false turns off the default component filters, so only the include filters added
        // in doScan decide what counts as a candidate.
        super(registry, false);
    }

    /**
     * Each call adds the two include filters again before scanning.
     */
    @Override
    public Set<BeanDefinitionHolder> doScan(String... basePackages) {
        // 过滤指定注解
        this.addIncludeFilter(new AnnotationTypeFilter(RestController.class));
        this.addIncludeFilter(new AnnotationTypeFilter(Controller.class));

        printBanner();

        // 遍历扫描到的类
        for (String basePackage : basePackages) {
            // Methods are documented per package before any bean is registered.
            loadClass(this.findCandidateComponents(basePackage));
        }
        // Returns Spring's registered bean holders unchanged; documenting the methods is a side
        // effect of the scan.
        return super.doScan(basePackages);
    }

    // 打印启动横幅
    private void printBanner() {
        System.out.println("");
        System.out.println(" _                                     _           _           ");
        System.out.println("(_)_   _ _   _ _   _        __ _ _ __ (_)       __| | ___   ___ ");
        System.out.println("| | | | | | | | | | |_____ / _` | '_ \\| |_____ / _` |/ _ \\ / __|");
        System.out.println("| | |_| | |_| | |_| |_____| (_| | |_) | |_____| (_| | (_) | (__ ");
        System.out.println("|_|\\__,_|\\__, |\\__, |      \\__,_| .__/|_|      \\__,_|\\___/ \\___|");
        System.out.println("         |___/ |___/            |_|                             ");
        System.out.println("");
        System.out.println("Copyright @ apidoc.example 2020 v1.0 http://www.apidoc.example");
        System.out.println("");
    }

    private void loadClass(Set<BeanDefinition> beanDefinitions) {
        try {
            // Classes are loaded through the thread context class loader by the bean definition's
            // class name.
            ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
            for (BeanDefinition beanDefinition : beanDefinitions) {
                Class clazz = classLoader.loadClass(beanDefinition.getBeanClassName());
                // isAnnotationPresent sees annotations on the class itself or inherited, not
                // meta-annotations, so a class marked only @RestController reaches the second
                // branch.
                if (clazz.isAnnotationPresent(Controller.class)) {
                    // getDeclaredMethods includes private methods and omits inherited ones, and
                    // each one is logged and documented.
                    for (Method method : clazz.getDeclaredMethods()) {
                        log.info("Found method:\t" + method.getName());
                        if (method.isAnnotationPresent(ResponseBody.class)) {
                            apiJsonFactory.produce(clazz, method);
                        } else {
                            ApiViewFactory.getInstance().produce(clazz, method);
                        }
                    }
                } else if (clazz.isAnnotationPresent(RestController.class)) {
                    for (Method method : clazz.getDeclaredMethods()) {
                        apiJsonFactory.produce(clazz, method);
                    }
                }
            }
        } catch (ClassNotFoundException e) {
            // The try wraps the whole loop, so one class that cannot be loaded ends processing of
            // the remaining definitions in this set, and only its message is logged.
            log.warning(e.getMessage());
        }
    }

}
