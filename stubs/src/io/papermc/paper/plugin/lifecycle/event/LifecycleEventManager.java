// Stand-in for Paper's lifecycle event manager: keeps a plug-in's COMMANDS handlers for the
// server to call.
package io.papermc.paper.plugin.lifecycle.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

public class LifecycleEventManager {
    public final List<Consumer<LifecycleEvents.RegistrarEvent>> commandHandlers = new ArrayList<>();

    /**
     * Type ignored here, unlike Paper.
     */
    public void registerEventHandler(LifecycleEvents type, Consumer<LifecycleEvents.RegistrarEvent> handler) {
        commandHandlers.add(handler);
    }
}
