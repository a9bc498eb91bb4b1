// Stand-in for Paper's command registrar: builds Brigadier nodes and registers a tree with the
// server, which dispatches typed lines through it.
package io.papermc.paper.command.brigadier;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;

@FunctionalInterface
public interface Commands {
    static ArgumentBuilder<CommandSourceStack> literal(String name) {
        return new ArgumentBuilder<>(name, null);
    }

    static ArgumentBuilder<CommandSourceStack> argument(String name, StringArgumentType type) {
        return new ArgumentBuilder<>(name, type);
    }

    void register(LiteralCommandNode<CommandSourceStack> node, String description);
}
