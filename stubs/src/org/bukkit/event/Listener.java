// Stand-in for Bukkit: a class whose @EventHandler methods are registered with the server.
package org.bukkit.event;

public interface Listener {
}
