// Stand-in for Bukkit: marks a listener method that the server calls with the event it takes.
package org.bukkit.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Lacks priority and ignoreCancelled, which Bukkit's annotation has.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface EventHandler {
}
