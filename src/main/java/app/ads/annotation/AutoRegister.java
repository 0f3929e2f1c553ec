/*
 * Links an annotated class to one Registrable subtype, which reflective code can read at run time.
 */
package app.ads.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import app.ads.Registrable;

/**
 * 类级运行时注解，指定一个 Registrable 的子类。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface AutoRegister {
    /**
     * Has no default, so every use must name a class; the wildcard bound rejects any class outside
     * Registrable at compile time.
     */
    Class<? extends Registrable> value();
}
