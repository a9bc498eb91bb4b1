/*
 * Plugin entry point: on enable it loads the settings and message YAML files, applies the debug
 * flag to TextService, creates the announcement manager, registers the join listener and, through
 * Paper's COMMANDS lifecycle event, the command tree. The loaded configs, the manager and a static
 * instance are shared with the rest of the plugin through getters. The instance is set before
 * anything else runs and is cleared on disable. reloadConfiguration replaces both config objects,
 * so only code that reads them through the getters after a reload sees the new values.
 */
package lordalin.announcements;

import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.io.File;
import java.util.concurrent.CompletableFuture;

import org.bukkit.plugin.java.JavaPlugin;

import lordalin.announcements.commands.CommandAnnouncements;
import lordalin.announcements.configs.ConfigMessage;
import lordalin.announcements.configs.ConfigPlugin;
import lordalin.announcements.listeners.ListenerPlayerJoin;
import lordalin.announcements.managers.ManagerAnnouncements;
import lordalin.announcements.text.TextService;
import lordalin.announcements_libs.eu.okaeri.configs.ConfigManager;
import lordalin.announcements_libs.eu.okaeri.configs.OkaeriConfig;
import lordalin.announcements_libs.eu.okaeri.configs.serdes.commons.SerdesCommons;
import lordalin.announcements_libs.eu.okaeri.configs.yaml.snakeyaml.YamlSnakeYamlConfigurer;
import lordalin.announcements_libs.org.snakeyaml.DumperOptions;
import lordalin.announcements_libs.org.snakeyaml.Yaml;

public class VSAnnouncements extends JavaPlugin {
    private static VSAnnouncements instance;

    private ConfigPlugin settingsConfig;
    private ConfigMessage messageConfig;

    private ManagerAnnouncements announcementManager;

    @Override
    public void onEnable() {
        // Set first so that getInstance returns this plugin for the rest of startup.
        instance = this;

        // Must come before the next lines, since the debug flag reads settingsConfig and the
        // command registration below reads its labels from it.
        loadAllConfigs();

        TextService.setDebug(settingsConfig.technical.debugMode, getLogger());
        announcementManager = new ManagerAnnouncements(this);

        getServer().getPluginManager().registerEvents(new ListenerPlayerJoin(this), this);

        // The command tree is built when Paper fires the commands event, using the configs loaded
        // above.
        getLifecycleManager().registerEventHandler(LifecycleEvents.COMMANDS, event -> {
            new CommandAnnouncements(this).register(event.registrar());
        });
    }

    @Override
    public void onDisable() {
        // The manager is null when onEnable stopped before creating it, so the null check keeps
        // disable from throwing in that case.
        if (announcementManager != null) {
            announcementManager.clearAll();
        }
        instance = null;
    }

    /**
     * Each file lives in the plugin data folder and is written in YAML block style. saveDefaults
     * runs before load(true), so a missing file is first created from the class defaults and then
     * read back.
     */
    private <T extends OkaeriConfig> T loadConfig(Class<T> clazz, String fileName) {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        options.setPrettyFlow(false);

        return ConfigManager.create(clazz, (it) -> {
            it.withConfigurer(new YamlSnakeYamlConfigurer(new Yaml(options)), new SerdesCommons());
            it.withBindFile(new File(this.getDataFolder(), fileName));
            it.saveDefaults();
            it.load(true);
        });
    }

    /**
     * Replaces both fields with new objects rather than updating the old ones in place.
     */
    private void loadAllConfigs() {
        settingsConfig = loadConfig(ConfigPlugin.class, "config.yml");
        messageConfig = loadConfig(ConfigMessage.class, "messages.yml");
    }

    // Configs are loaded off the main thread; the debug flag is applied back on the main thread.
    public CompletableFuture<Void> reloadConfiguration() {
        // If loading throws, the returned future completes exceptionally and the main-thread debug
        // step is skipped.
        return CompletableFuture.runAsync(this::loadAllConfigs)
                .thenAcceptAsync(v -> {
                    TextService.setDebug(settingsConfig.technical.debugMode, getLogger());
                }, getServer().getScheduler().getMainThreadExecutor(this));
    }

    public ConfigPlugin getSettingsConfig() { return settingsConfig; }
    public ConfigMessage getMessageConfig() { return messageConfig; }
    public ManagerAnnouncements getAnnouncementManager() { return announcementManager; }
    public static VSAnnouncements getInstance() { return instance; }
}
