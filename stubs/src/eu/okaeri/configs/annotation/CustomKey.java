// Stand-in for okaeri-configs: the key a field is stored under instead of its name.
package eu.okaeri.configs.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface CustomKey {
    String value();
}
