/*
 * Shows each boss bar in the announcement manager's active list to a player who joins. A bar
 * broadcast before the join therefore also reaches players who arrive while it is still running.
 */
package lordalin.announcements.listeners;

import net.kyori.adventure.bossbar.BossBar;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

import lordalin.announcements.VSAnnouncements;

public class ListenerPlayerJoin implements Listener {
    private final VSAnnouncements plugin;

    @EventHandler
    public void onJoin(PlayerJoinEvent event) {
        for (BossBar bar : plugin.getAnnouncementManager().getActiveBossBars()) {
            event.getPlayer().showBossBar(bar);
        }
    }

    public ListenerPlayerJoin(VSAnnouncements plugin) {
        this.plugin = plugin;
    }
}
