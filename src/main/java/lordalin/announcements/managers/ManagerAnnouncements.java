/*
 * Sends announcements to every online player as chat lines, titles or boss bars, parsing each text
 * through TextService first. A boss bar stays in activeBossBars from creation until a scheduled
 * task calls removeBar. This lets a join listener show live bars to newcomers and lets clearAll
 * hide and drop them all at once.
 */
package lordalin.announcements.managers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.title.Title;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import lordalin.announcements.VSAnnouncements;
import lordalin.announcements.text.TextService;

public class ManagerAnnouncements {
    private final VSAnnouncements plugin;
    /**
     * Holds the live bars in creation order; getActiveBossBars hands out this list itself, not a
     * copy.
     */
    private final List<BossBar> activeBossBars = new ArrayList<>();

    public ManagerAnnouncements(VSAnnouncements plugin) {
        this.plugin = plugin;
    }

    public void clearAll() {
        for (BossBar bar : activeBossBars) {
            for (Player player : Bukkit.getOnlinePlayers()) {
                player.hideBossBar(bar);
            }
        }
        activeBossBars.clear();
    }

    public void broadcastChat(String message) {
        Component comp = TextService.parse(message);
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.sendMessage(comp);
        }
    }

    public void broadcastTitle(
            int fadeIn,
            int stay,
            int fadeOut,
            String title,
            String subtitle
    ) {
        // Times are given in ticks; one tick is 50 ms
        Title.Times times = Title.Times.times(
                Duration.ofMillis(fadeIn  * 50L),
                Duration.ofMillis(stay    * 50L),
                Duration.ofMillis(fadeOut * 50L)
        );
        Title t = Title.title(
                TextService.parse(title),
                TextService.parse(subtitle),
                times
        );
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.showTitle(t);
        }
    }

    public void broadcastBossBar(String message, BossBar.Color color, BossBar.Overlay style, int durationSeconds, boolean animate) {
        BossBar bar = BossBar.bossBar(TextService.parse(message), 1.0f, color, style);
        activeBossBars.add(bar);

        for (Player p : Bukkit.getOnlinePlayers()) {
            p.showBossBar(bar);
        }

        // With animate set, a task runs once a second, starting one second in, and shrinks
        // progress evenly. For 5 seconds it shows 0.8, 0.6, 0.4 and 0.2, then removes the bar on
        // the fifth run. A duration of 0 or less removes the bar on the first run, before any
        // division.
        if (animate) {
            new BukkitRunnable() {
                int passedSeconds = 0;

                @Override
                public void run() {
                    passedSeconds++;
                    if (passedSeconds >= durationSeconds) {
                        removeBar(bar);
                        this.cancel();
                        return;
                    }

                    float progress = Math.max(0.0f, 1.0f - ((float) passedSeconds / durationSeconds));
                    bar.progress(progress);
                }
            }.runTaskTimer(plugin, 20L, 20L);
        }

        else {
            // Without animate, the bar stays full, and a single task removes it after
            // durationSeconds times 20 ticks.
            new BukkitRunnable() {
                @Override
                public void run() {
                    removeBar(bar);
                }
            }.runTaskLater(plugin, durationSeconds * 20L);
        }
    }
    /**
     * Hides the bar only from players online at this moment, then drops it from the list by
     * equality.
     */
    private void removeBar(BossBar bar) {
        for (Player p : Bukkit.getOnlinePlayers()) {
            p.hideBossBar(bar);
        }
        activeBossBars.remove(bar);
    }
    public List<BossBar> getActiveBossBars() {
        return activeBossBars;
    }
}
