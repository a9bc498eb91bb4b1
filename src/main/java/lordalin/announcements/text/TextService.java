package lordalin.announcements.text;

import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.minimessage.MiniMessage;

import org.bukkit.command.CommandSender;

import lordalin.announcements.VSAnnouncements;

/**
 * Renders MiniMessage text into components; while debug is on, each parsed text is logged.
 */
public final class TextService {
    private static final MiniMessage MINI_MESSAGE = MiniMessage.miniMessage();

    // Null while debug is off.
    private static Logger debugLogger;

    private TextService() {}

    public static void setDebug(boolean debug, Logger logger) {
        // Passing false drops the logger, so parse logs nothing even when a logger is given.
        debugLogger = debug ? logger : null;
    }

    public static Component parse(String text) {
        if (debugLogger != null) {
            debugLogger.info("Parsing: " + text);
        }
        return MINI_MESSAGE.deserialize(text);
    }

    /**
     * Replaces {PREFIX} with the Global.Prefix of the loaded messages before parsing.
     */
    public static void sendMessage(CommandSender sender, String message) {
        // Read on each send, so a reloaded prefix applies at once.
        String prefix = VSAnnouncements.getInstance().getMessageConfig().global.prefix;
        // Replacing before parsing lets the prefix carry its own MiniMessage tags.
        sender.sendMessage(parse(message.replace("{PREFIX}", prefix)));
    }
}
