/*
 * Lets a class carry one name string that code can read back through reflection.
 */
package adsdk.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类级运行时注解，携带一个字符串值
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ModuleName {
    /**
     * Leaving value out gives the default, which a reader cannot tell apart from writing that
     * default explicitly.
     */
    String value() default "";
}
