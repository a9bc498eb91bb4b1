// Stand-in for Paper: the source of a command, who typed it.
package io.papermc.paper.command.brigadier;

import org.bukkit.command.CommandSender;

@FunctionalInterface
public interface CommandSourceStack {
    CommandSender getSender();
}
