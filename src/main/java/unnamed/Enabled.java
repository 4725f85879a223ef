/*
 * Annotation kept at runtime that carries a boolean flag defaulting to true.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Enabled {
    boolean value() default true;
}
