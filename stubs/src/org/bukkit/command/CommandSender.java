// Stand-in for Bukkit's command sender, an Adventure audience: prints what it is sent as plain
// text and keeps it, in order, for the tests to read. Null permissions hold every permission, as
// the console does.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

public class CommandSender implements Audience {
    public final List<String> seen = new ArrayList<>();
    private final String name;
    private final Set<String> permissions;

    public CommandSender(String name, Set<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    /**
     * Ignores operator status and permission defaults, which real Bukkit senders weigh.
     */
    public boolean hasPermission(String node) {
        return permissions == null || permissions.contains(node);
    }

    @Override
    public void sendMessage(Component message) {
        see(plain(message));
    }

    protected void see(String text) {
        seen.add(text);
        System.out.println("[" + name + "] " + text);
    }

    protected static String plain(Component component) {
        return PlainTextComponentSerializer.plainText().serialize(component);
    }
}
