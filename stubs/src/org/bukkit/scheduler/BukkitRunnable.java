// Stand-in for Bukkit's scheduled task: the server runs it on its main thread, at 20 ticks a
// second, once after a delay or every period until cancelled.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    public long nextTick;
    // 0 runs the task once.
    public long period;
    public boolean cancelled;

    public void runTaskLater(JavaPlugin plugin, long delay) {
        plugin.getServer().schedule(this, delay, 0);
    }

    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        plugin.getServer().schedule(this, delay, period);
    }

    /**
     * Never throws; Bukkit's throws when not yet scheduled.
     */
    public void cancel() {
        cancelled = true;
    }
}
