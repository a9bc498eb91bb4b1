// Stand-in for okaeri-configs: several comment lines written above their key, in order.
package eu.okaeri.configs.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Comments {
    Comment[] value();
}
