/*
 * Builds and registers a Brigadier command tree whose labels and argument names come from the
 * settings config, and turns each subcommand into a call on the announcement manager. register
 * must run before any execute method, because it fills the argument-name fields the executors use
 * to read their arguments. Subcommand labels are cut down to one lowercase word, and argument
 * names have their spaces turned into underscores. Every subcommand is gated by its own
 * permission, and the bossbar branch checks its options through config matchers and parseTime
 * before broadcasting.
 */
package lordalin.announcements.commands;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.LiteralCommandNode;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;

import net.kyori.adventure.bossbar.BossBar;

import org.bukkit.command.CommandSender;

import lordalin.announcements.VSAnnouncements;
import lordalin.announcements.configs.ConfigMessage;
import lordalin.announcements.configs.ConfigPlugin;
import lordalin.announcements.data.DataPermissions;
import lordalin.announcements.text.TextService;

public class CommandAnnouncements {
    private final VSAnnouncements plugin;

    // Argument names as registered; the execute methods look arguments up by these.
    private String argMsg, argSub, argStyle, argColor, argTime, argAnim;

    public CommandAnnouncements(VSAnnouncements plugin) {
        this.plugin = plugin;
    }

    /**
     * Null or blank input gives the fallback; otherwise the input is trimmed and its inner spaces
     * become underscores, so " Boss message " turns into "Boss_message".
     */
    private String safeArg(String input, String fallback) {
        if (input == null || input.trim().isEmpty()) return fallback;
        return input.trim().replace(" ", "_");
    }

    /**
     * Keeps only the first space-separated word, lowercased, so " Announce Now " gives "announce"
     * and a blank value gives the fallback.
     */
    private String safeCmd(String input, String fallback) {
        if (input == null || input.trim().isEmpty()) return fallback;
        return input.trim().split(" ")[0].toLowerCase();
    }

    public void register(Commands registrar) {
        // Labels are read once here, so a later reload does not rename the registered commands.
        ConfigPlugin cfg = plugin.getSettingsConfig();

        String mainCmd = safeCmd(cfg.commands.main, "announcements");
        String reloadCmd = safeCmd(cfg.commands.subCommands.reload, "reload");
        String chatCmd = safeCmd(cfg.commands.subCommands.chat, "chat");
        String titleCmd = safeCmd(cfg.commands.subCommands.title, "title");
        String bbCmd = safeCmd(cfg.commands.subCommands.bossBar, "bossbar");

        argMsg = safeArg(cfg.commands.commandDescription.message, "Message");
        argSub = safeArg(cfg.commands.commandDescription.subtitle, "Subtitle");
        argStyle = safeArg(cfg.commands.commandDescription.style, "Style");
        argColor = safeArg(cfg.commands.commandDescription.color, "Color");
        argTime = safeArg(cfg.commands.commandDescription.time, "Time");
        argAnim = safeArg(cfg.commands.commandDescription.animate, "Animate");

        // The root is visible if the sender holds any of the four permissions, and running it bare
        // shows the usage error. The bossbar arguments go style, color, time, animate, then
        // message; the greedy message must be last because it consumes the rest of the input.
        LiteralCommandNode<CommandSourceStack> command = Commands.literal(mainCmd)
                .requires(source -> {
                    CommandSender sender = source.getSender();
                    return sender.hasPermission(DataPermissions.RELOAD) ||
                            sender.hasPermission(DataPermissions.CHAT) ||
                            sender.hasPermission(DataPermissions.TITLE) ||
                            sender.hasPermission(DataPermissions.BOSSBAR);
                })
                .executes(this::executeHelp)

                .then(Commands.literal(reloadCmd)
                        .requires(source -> source.getSender().hasPermission(DataPermissions.RELOAD))
                        .executes(this::executeReload))

                .then(Commands.literal(chatCmd)
                        .requires(source -> source.getSender().hasPermission(DataPermissions.CHAT))
                        .then(Commands.argument(argMsg, StringArgumentType.greedyString())
                                .executes(this::executeChat)))

                .then(Commands.literal(titleCmd)
                        .requires(source -> source.getSender().hasPermission(DataPermissions.TITLE))
                        .then(Commands.argument(argSub, StringArgumentType.greedyString())
                                .executes(this::executeTitle)))

                .then(Commands.literal(bbCmd)
                        .requires(source -> source.getSender().hasPermission(DataPermissions.BOSSBAR))
                        .then(Commands.argument(argStyle, StringArgumentType.word())
                                .suggests((context, builder) -> suggestList(builder, plugin.getSettingsConfig().getStylesList()))
                                .then(Commands.argument(argColor, StringArgumentType.word())
                                        .suggests((context, builder) -> suggestList(builder, plugin.getSettingsConfig().getColorsList()))
                                        .then(Commands.argument(argTime, StringArgumentType.word())
                                                .then(Commands.argument(argAnim, StringArgumentType.word())
                                                        .suggests((context, builder) -> suggestList(builder, List.of(plugin.getSettingsConfig().commands.bossBarOptions.animate.trueValue, plugin.getSettingsConfig().commands.bossBarOptions.animate.falseValue)))
                                                        .then(Commands.argument(argMsg, StringArgumentType.greedyString())
                                                                .executes(this::executeBossBar)))))))
                .build();

        // The empty string is passed as the command description.
        registrar.register(command, "");
    }

    /**
     * Matches case-insensitively on the prefix typed so far, so empty input suggests every option,
     * and "RE" matches "red".
     */
    private CompletableFuture<Suggestions> suggestList(SuggestionsBuilder builder, List<String> options) {
        String remaining = builder.getRemaining().toLowerCase();
        for (String opt : options) {
            if (opt.toLowerCase().startsWith(remaining)) {
                builder.suggest(opt);
            }
        }
        return builder.buildFuture();
    }

    /**
     * Only reports invalid usage; like every executor here, it returns 1 as its success count.
     */
    private int executeHelp(CommandContext<CommandSourceStack> context) {
        CommandSender sender = context.getSource().getSender();
        TextService.sendMessage(sender, plugin.getMessageConfig().errors.invalidUsage);
        return 1;
    }

    /**
     * The confirmation is sent only after the reload, including the main-thread debug step,
     * completes; if loading throws, the error is logged and the sender told instead.
     */
    private int executeReload(CommandContext<CommandSourceStack> context) {
        CommandSender sender = context.getSource().getSender();
        // The config is reloaded through the plugin, so later executions read the new values from
        // its getters.
        plugin.reloadConfiguration().thenRun(() ->
                TextService.sendMessage(sender, plugin.getMessageConfig().success.reload)
        ).exceptionally(e -> {
            plugin.getLogger().log(Level.SEVERE, "Could not reload the configuration", e);
            TextService.sendMessage(sender, "{PREFIX} <red>Could not reload the configuration, see the console.</red>");
            return null;
        });
        // Returns at once; the reply comes later from the future's callbacks.
        return 1;
    }

    /**
     * The argument is looked up by the name its node was registered under; a reload that changes
     * the label renames it only at the next start.
     */
    private int executeChat(CommandContext<CommandSourceStack> context) {
        CommandSender sender = context.getSource().getSender();
        ConfigPlugin cfg = plugin.getSettingsConfig();

        // The configured prefix is joined to the typed text with no separator added, so any
        // spacing has to be part of the prefix itself.
        String msg = cfg.chat.defaultPrefix + StringArgumentType.getString(context, argMsg);

        plugin.getAnnouncementManager().broadcastChat(msg);
        TextService.sendMessage(sender, plugin.getMessageConfig().success.broadcast);
        return 1;
    }

    private int executeTitle(CommandContext<CommandSourceStack> context) {
        CommandSender sender = context.getSource().getSender();
        ConfigPlugin cfg = plugin.getSettingsConfig();

        // The title subcommand takes only the subtitle; the main title and the fade-in, stay and
        // fade-out times are read from config on each run, so they follow reloads.
        String sub = StringArgumentType.getString(context, argSub);

        String title = cfg.title.defaultMain;
        int fadeIn = cfg.title.fadeIn;
        int stay = cfg.title.stay;
        int fadeOut = cfg.title.fadeOut;

        plugin.getAnnouncementManager().broadcastTitle(fadeIn, stay, fadeOut, title, sub);
        TextService.sendMessage(sender, plugin.getMessageConfig().success.broadcast);
        return 1;
    }

    /**
     * Every argument is looked up by the name register gave its node, so the context lookups find
     * the same nodes.
     */
    private int executeBossBar(CommandContext<CommandSourceStack> context) {
        CommandSender sender = context.getSource().getSender();
        ConfigMessage msg = plugin.getMessageConfig();
        ConfigPlugin cfg = plugin.getSettingsConfig();

        String styleStr = StringArgumentType.getString(context, argStyle);
        String colorStr = StringArgumentType.getString(context, argColor);
        String timeStr = StringArgumentType.getString(context, argTime);
        String animateStr = StringArgumentType.getString(context, argAnim);
        String message = StringArgumentType.getString(context, argMsg);

        // A null from any matcher counts as an unknown option and stops the broadcast before the
        // time is parsed.
        BossBar.Overlay style = cfg.matchStyle(styleStr);
        BossBar.Color color = cfg.matchColor(colorStr);
        Boolean animate = cfg.matchAnimate(animateStr);

        if (style == null || color == null || animate == null) {
            TextService.sendMessage(sender, msg.errors.invalidOption);
            return 1;
        }

        // parseTime gives -1 for bad input, and zero or negative values are also rejected, so "0"
        // and "-5" both report an invalid number while "2m" gives 120.
        int duration = parseTime(timeStr);
        if (duration <= 0) {
            TextService.sendMessage(sender, msg.errors.invalidNumber);
            return 1;
        }

        plugin.getAnnouncementManager().broadcastBossBar(message, color, style, duration, animate);
        TextService.sendMessage(sender, msg.success.broadcast);
        return 1;
    }

    // Parses a duration in seconds with an optional s/m/h/d suffix; returns -1 when invalid.
    private int parseTime(String input) {
        // Only one trailing suffix letter is stripped, so "1ms" leaves "1m", which fails to parse;
        // a bare "h" leaves "", which also gives -1.
        if (input == null || input.isEmpty()) return -1;
        input = input.toLowerCase();
        int multiplier = 1;

        // With no suffix the multiplier stays 1, so "45" means 45 seconds; an "s" suffix only
        // strips the letter.
        if (input.endsWith("s")) {
            input = input.substring(0, input.length() - 1);
        } else if (input.endsWith("m")) {
            multiplier = 60;
            input = input.substring(0, input.length() - 1);
        } else if (input.endsWith("h")) {
            multiplier = 60 * 60;
            input = input.substring(0, input.length() - 1);
        } else if (input.endsWith("d")) {
            // That is 86400 seconds per day, so "3d" gives 259200.
            multiplier = 60 * 60 * 24;
            input = input.substring(0, input.length() - 1);
        }

        // Decimals fail to parse: "1.5h" yields -1. Overflow is caught as well: "30000d" is
        // 2,592,000,000, which is more than Integer.MAX_VALUE, so multiplyExact throws and the
        // method returns -1.
        try {
            // A count too large for an int, once multiplied, is invalid too.
            return Math.multiplyExact(Integer.parseInt(input), multiplier);
        } catch (NumberFormatException | ArithmeticException e) {
            return -1;
        }
    }
}
