// Stand-in for Bukkit's plug-in base: the server creates it from plugin.yml's main class, hands it
// its data folder and logger, and calls onEnable at start and onDisable at stop.
package org.bukkit.plugin.java;

import io.papermc.paper.plugin.lifecycle.event.LifecycleEventManager;

import java.io.File;
import java.util.logging.Logger;

import org.bukkit.Server;

public abstract class JavaPlugin {
    private final LifecycleEventManager lifecycleManager = new LifecycleEventManager();
    private Server server;
    private File dataFolder;
    private Logger logger;

    /**
     * Public for tests; Bukkit's plug-in loader sets these itself.
     */
    public final void init(Server server, File dataFolder, Logger logger) {
        this.server = server;
        this.dataFolder = dataFolder;
        this.logger = logger;
    }

    public void onEnable() {}

    public void onDisable() {}

    public Server getServer() {
        return server;
    }

    public File getDataFolder() {
        return dataFolder;
    }

    public Logger getLogger() {
        return logger;
    }

    public LifecycleEventManager getLifecycleManager() {
        return lifecycleManager;
    }
}
