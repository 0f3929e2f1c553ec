/*
 * Flags a class with a boolean that reflective code can check at run time.
 */
package app.ads.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 类级运行时注解，onlyForDebug 默认为 false。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface DebugOnly {
    /**
     * Writing the annotation with no arguments leaves this false, so only an explicit true sets
     * it.
     */
    boolean onlyForDebug() default false;
}
