/*
 * Defines the message texts the plugin reads, as an OkaeriConfig tree with Global, Errors and
 * Success sections, each a nested config class whose field defaults serve as the starting values.
 * @CustomKey names the key each field maps to, and the @Comment lines become banner comments above
 * each section. The texts carry tag markup such as <red> and <gradient>, and every error and
 * success text begins with a {PREFIX} token.
 */
package lordalin.announcements.configs;

import lordalin.announcements_libs.eu.okaeri.configs.OkaeriConfig;
import lordalin.announcements_libs.eu.okaeri.configs.annotation.Comment;
import lordalin.announcements_libs.eu.okaeri.configs.annotation.Comments;
import lordalin.announcements_libs.eu.okaeri.configs.annotation.CustomKey;

public class ConfigMessage extends OkaeriConfig {
    @Comments({
            @Comment("# ========================================================================"),
            @Comment("#  GLOBAL MESSAGES"),
            @Comment("# ========================================================================")
    })
    @CustomKey("Global")
    public GlobalSettings global = new GlobalSettings();

    @Comments({
            @Comment(""),
            @Comment("# ========================================================================"),
            @Comment("#  ERRORS MESSAGES"),
            @Comment("# ========================================================================")
    })
    @CustomKey("Errors")
    public ErrorsSettings errors = new ErrorsSettings();

    @Comments({
            @Comment(""),
            @Comment("# ========================================================================"),
            @Comment("#  SUCCESS MESSAGES"),
            @Comment("# ========================================================================")
    })
    @CustomKey("Success")
    public SuccessSettings success = new SuccessSettings();

    public static class GlobalSettings extends OkaeriConfig {
        @CustomKey("Prefix")
        public String prefix = "<dark_gray><bold>[</bold></dark_gray><gradient:#FF0000:#FFFF00>Announcements</gradient><dark_gray><bold>]</bold></dark_gray> <dark_gray><bold>»</bold></dark_gray>";
    }

    /**
     * Each error text is a fixed reply whose only placeholder is {PREFIX}, so it names neither the
     * bad option nor the bad number.
     */
    public static class ErrorsSettings extends OkaeriConfig {
        @CustomKey("Invalid-Usage")
        public String invalidUsage = "{PREFIX} <red>Incorrect command usage.</red>";

        @CustomKey("Invalid-Option")
        public String invalidOption = "{PREFIX} <red>Invalid option specified.</red>";

        @CustomKey("Invalid-Number")
        public String invalidNumber = "{PREFIX} <red>Invalid number specified.</red>";
    }

    /**
     * Success texts follow the same pattern: {PREFIX}, a space, then green text.
     */
    public static class SuccessSettings extends OkaeriConfig {
        @CustomKey("Reload")
        public String reload = "{PREFIX} <green>Configuration reloaded!</green>";

        @CustomKey("Broadcast")
        public String broadcast = "{PREFIX} <green>Announcement has been sent!</green>";

    }
}
