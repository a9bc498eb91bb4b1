// Stand-in for Bukkit's player: besides chat it shows titles and boss bars, as plain text, and
// follows the progress of the bars it is shown.
package org.bukkit.entity;

import java.util.LinkedHashSet;
import java.util.Set;

import net.kyori.adventure.bossbar.BossBar;
import net.kyori.adventure.title.Title;

import org.bukkit.command.CommandSender;

/**
 * Records titles and boss bars as plain text instead of displaying them, logging bar progress
 * rounded to two decimals (0.456 as 0.46); in Bukkit, Player is an interface the server
 * implements.
 */
public class Player extends CommandSender implements BossBar.Listener {
    public final Set<BossBar> bossBars = new LinkedHashSet<>();

    public Player(String name, Set<String> permissions) {
        super(name, permissions);
    }

    @Override
    public void showTitle(Title title) {
        Title.Times times = title.times();
        see("title: " + plain(title.title()) + " / " + plain(title.subtitle()) + " (fade-in "
                + times.fadeIn().toMillis() + " ms, stay " + times.stay().toMillis() + " ms, fade-out "
                + times.fadeOut().toMillis() + " ms)");
    }

    @Override
    public void showBossBar(BossBar bar) {
        if (bossBars.add(bar)) {
            bar.addListener(this);
            see("boss bar shown: " + plain(bar.name()) + " (" + bar.overlay() + ", " + bar.color()
                    + ", progress " + bar.progress() + ")");
        }
    }

    @Override
    public void hideBossBar(BossBar bar) {
        if (bossBars.remove(bar)) {
            bar.removeListener(this);
            see("boss bar hidden: " + plain(bar.name()));
        }
    }

    @Override
    public void bossBarProgressChanged(BossBar bar, float oldProgress, float newProgress) {
        see("boss bar progress: " + plain(bar.name()) + " " + Math.round(newProgress * 100) / 100.0);
    }
}
