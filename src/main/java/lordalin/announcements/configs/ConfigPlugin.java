/*
 * Holds the plugin's main settings as an OkaeriConfig tree: a debug flag, command and sub-command
 * names, label strings, boss bar option words, and default title and chat texts. It also maps
 * typed words to Adventure boss bar values. getStylesList and getColorsList expose the configured
 * words. matchStyle, matchColor and matchAnimate turn an argument back into a BossBar.Overlay,
 * BossBar.Color or Boolean by comparing it, ignoring case, against those same words. Renaming a
 * word in the file therefore changes both what is listed and what is accepted.
 */
package lordalin.announcements.configs;

import java.util.List;

import net.kyori.adventure.bossbar.BossBar;

import lordalin.announcements_libs.eu.okaeri.configs.OkaeriConfig;
import lordalin.announcements_libs.eu.okaeri.configs.annotation.Comment;
import lordalin.announcements_libs.eu.okaeri.configs.annotation.Comments;
import lordalin.announcements_libs.eu.okaeri.configs.annotation.CustomKey;

public class ConfigPlugin extends OkaeriConfig {
    @Comments({
            @Comment("# ========================================================================"),
            @Comment("#  TECHNICAL SETTINGS"),
            @Comment("# ========================================================================")
    })
    @CustomKey("Technical")
    public TechnicalSettings technical = new TechnicalSettings();

    @Comments({
            @Comment(""),
            @Comment("# ========================================================================"),
            @Comment("#  COMMANDS SETTINGS"),
            @Comment("# ========================================================================")
    })
    @CustomKey("Commands")
    public CommandsSettings commands = new CommandsSettings();

    @Comments({
            @Comment(""),
            @Comment("# ========================================================================"),
            @Comment("#  TITLE SETTINGS"),
            @Comment("# ========================================================================")
    })
    @CustomKey("Title")
    public TitleSettings title = new TitleSettings();

    @Comments({
            @Comment(""),
            @Comment("# ========================================================================"),
            @Comment("#  CHAT SETTINGS"),
            @Comment("# ========================================================================")
    })
    @CustomKey("Chat")
    public ChatSettings chat = new ChatSettings();


    public static class TechnicalSettings extends OkaeriConfig {
        @Comment("# Debugging mode (Available options: true, false)")
        @CustomKey("Debug-Mode")
        public boolean debugMode = false;
    }

    /**
     * Main is the root command name and SubCommands holds its children's names.
     * CommandDescriptionSettings holds plain label strings, and BossBarOptionsSettings holds the
     * words accepted for boss bar arguments.
     */
    public static class CommandsSettings extends OkaeriConfig {
        @CustomKey("Main")
        public String main = "announcements";

        @CustomKey("SubCommands")
        public SubCommandsSettings subCommands = new SubCommandsSettings();

        @CustomKey("Command-Description")
        public CommandDescriptionSettings commandDescription = new CommandDescriptionSettings();

        @CustomKey("BossBar-Options")
        public BossBarOptionsSettings bossBarOptions = new BossBarOptionsSettings();
    }

    public static class SubCommandsSettings extends OkaeriConfig {
        @CustomKey("Reload")
        public String reload = "reload";

        @CustomKey("Chat")
        public String chat = "chat";

        @CustomKey("Title")
        public String title = "title";

        @CustomKey("BossBar")
        public String bossBar = "bossbar";
    }

    public static class CommandDescriptionSettings extends OkaeriConfig {
        @CustomKey("Message")
        public String message = "Message";

        @CustomKey("Subtitle")
        public String subtitle = "Subtitle";

        @CustomKey("Style")
        public String style = "Style";

        @CustomKey("Color")
        public String color = "Color";

        @CustomKey("Time")
        public String time = "Time";

        @CustomKey("Animate")
        public String animate = "Animate";
    }

    public static class BossBarOptionsSettings extends OkaeriConfig {
        @CustomKey("Animate")
        public AnimateOptions animate = new AnimateOptions();

        @CustomKey("Styles")
        public StylesSettings styles = new StylesSettings();

        @CustomKey("Colors")
        public ColorsSettings colors = new ColorsSettings();
    }

    /**
     * These are the two words matchAnimate accepts; any other word makes it return null rather
     * than a default.
     */
    public static class AnimateOptions extends OkaeriConfig {
        @CustomKey("Animate-True")
        public String trueValue = "true";

        @CustomKey("Animate-False")
        public String falseValue = "false";
    }

    public static class StylesSettings extends OkaeriConfig {
        public String PROGRESS = "PROGRESS";
        public String NOTCHED_6 = "NOTCHED_6";
        public String NOTCHED_10 = "NOTCHED_10";
        public String NOTCHED_12 = "NOTCHED_12";
        public String NOTCHED_20 = "NOTCHED_20";
    }

    /**
     * Colours use the same scheme as StylesSettings, one word per BossBar.Color, and are read by
     * getColorsList and matchColor.
     */
    public static class ColorsSettings extends OkaeriConfig {
        public String BLUE = "BLUE";
        public String GREEN = "GREEN";
        public String PINK = "PINK";
        public String PURPLE = "PURPLE";
        public String RED = "RED";
        public String WHITE = "WHITE";
        public String YELLOW = "YELLOW";
    }

    public static class TitleSettings extends OkaeriConfig {
        @CustomKey("Default")
        public String defaultMain = "<gradient:#FF0000:#FFFF00><underlined>Announcement</underlined></gradient>";

        /**
         * broadcastTitle treats its times as ticks of 50 ms, so defaults of 15, 70 and 15 would
         * mean a 0.75 s fade in, a 3.5 s stay and a 0.75 s fade out.
         */
        @CustomKey("FadeIn")
        public int fadeIn = 15;

        @CustomKey("Stay")
        public int stay = 70;

        @CustomKey("FadeOut")
        public int fadeOut = 15;
    }

    public static class ChatSettings extends OkaeriConfig {
        @CustomKey("Default")
        public String defaultPrefix = "<dark_gray><bold>[</bold></dark_gray><gradient:#FF0000:#FFFF00>Announcement</gradient><dark_gray><bold>]</bold></dark_gray> <dark_gray><bold>»</bold></dark_gray> ";
    }


    /**
     * Returns the configured style words in a fixed order as an unmodifiable List.of. List.of
     * rejects null entries, so a style left null makes this throw a NullPointerException.
     */
    public List<String> getStylesList() {
        return List.of(
                commands.bossBarOptions.styles.PROGRESS,
                commands.bossBarOptions.styles.NOTCHED_6,
                commands.bossBarOptions.styles.NOTCHED_10,
                commands.bossBarOptions.styles.NOTCHED_12,
                commands.bossBarOptions.styles.NOTCHED_20
        );
    }

    /**
     * Works like getStylesList for the seven colour words, in BLUE to YELLOW order.
     */
    public List<String> getColorsList() {
        return List.of(
                commands.bossBarOptions.colors.BLUE,
                commands.bossBarOptions.colors.GREEN,
                commands.bossBarOptions.colors.PINK,
                commands.bossBarOptions.colors.PURPLE,
                commands.bossBarOptions.colors.RED,
                commands.bossBarOptions.colors.WHITE,
                commands.bossBarOptions.colors.YELLOW
        );
    }

    /**
     * Compares input to each configured style word, ignoring case, and returns the first matching
     * overlay. With the defaults, "notched_6" gives BossBar.Overlay.NOTCHED_6. If two words are
     * set equal, the earlier check wins. A null input throws a NullPointerException on the first
     * equalsIgnoreCase call.
     */
    public BossBar.Overlay matchStyle(String input) {
        if (input.equalsIgnoreCase(commands.bossBarOptions.styles.PROGRESS)) {
            return BossBar.Overlay.PROGRESS;
        } else if (input.equalsIgnoreCase(commands.bossBarOptions.styles.NOTCHED_6)) {
            return BossBar.Overlay.NOTCHED_6;
        } else if (input.equalsIgnoreCase(commands.bossBarOptions.styles.NOTCHED_10)) {
            return BossBar.Overlay.NOTCHED_10;
        } else if (input.equalsIgnoreCase(commands.bossBarOptions.styles.NOTCHED_12)) {
            return BossBar.Overlay.NOTCHED_12;
        } else if (input.equalsIgnoreCase(commands.bossBarOptions.styles.NOTCHED_20)) {
            return BossBar.Overlay.NOTCHED_20;
        }
        // Null signals an unknown style, so callers must check for it before using the result.
        return null;
    }

    /**
     * Works like matchStyle over the seven colour words, checked from BLUE to YELLOW. With the
     * defaults, "Red" yields BossBar.Color.RED, and an unmatched word yields null.
     */
    public BossBar.Color matchColor(String input) {
        if (input.equalsIgnoreCase(commands.bossBarOptions.colors.BLUE)) {
            return BossBar.Color.BLUE;
        }
        if (input.equalsIgnoreCase(commands.bossBarOptions.colors.GREEN)) {
            return BossBar.Color.GREEN;
        }
        if (input.equalsIgnoreCase(commands.bossBarOptions.colors.PINK)) {
            return BossBar.Color.PINK;
        }
        if (input.equalsIgnoreCase(commands.bossBarOptions.colors.PURPLE)) {
            return BossBar.Color.PURPLE;
        }
        if (input.equalsIgnoreCase(commands.bossBarOptions.colors.RED)) {
            return BossBar.Color.RED;
        }
        if (input.equalsIgnoreCase(commands.bossBarOptions.colors.WHITE)) {
            return BossBar.Color.WHITE;
        }
        if (input.equalsIgnoreCase(commands.bossBarOptions.colors.YELLOW)) {
            return BossBar.Color.YELLOW;
        }
        return null;
    }

    /**
     * Returns a boxed Boolean with three outcomes: true for the configured true word, false for
     * the false word, and null for anything else. Callers that unbox it without a null check will
     * throw.
     */
    public Boolean matchAnimate(String input) {
        if (input.equalsIgnoreCase(commands.bossBarOptions.animate.trueValue)) {
            return true;
        }
        if (input.equalsIgnoreCase(commands.bossBarOptions.animate.falseValue)) {
            return false;
        }
        return null;
    }
}
