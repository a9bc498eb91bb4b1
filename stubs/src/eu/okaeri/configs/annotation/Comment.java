// Stand-in for okaeri-configs: a comment line written above its key.
package eu.okaeri.configs.annotation;

import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Repeatable(Comments.class)
@Retention(RetentionPolicy.RUNTIME)
public @interface Comment {
    String value();
}
