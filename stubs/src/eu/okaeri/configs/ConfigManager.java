// Stand-in for okaeri-configs: creates a config and hands it to its initializer.
package eu.okaeri.configs;

import java.util.function.Consumer;

public final class ConfigManager {
    private ConfigManager() {}

    public static <T extends OkaeriConfig> T create(Class<T> clazz, Consumer<T> initializer) {
        try {
            T config = clazz.getDeclaredConstructor().newInstance();
            initializer.accept(config);
            return config;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + clazz.getName(), e);
        }
    }
}
