// Stand-in for Paper's lifecycle events: COMMANDS alone, whose handlers the server calls with its
// command registrar after onEnable.
package io.papermc.paper.plugin.lifecycle.event.types;

import io.papermc.paper.command.brigadier.Commands;

public enum LifecycleEvents {
    COMMANDS;

    @FunctionalInterface
    public interface RegistrarEvent {
        Commands registrar();
    }
}
