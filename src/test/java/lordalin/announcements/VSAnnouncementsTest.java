/*
 * Tests the plug-in end to end: each test starts it on a Server rooted in a fresh temporary
 * folder, types lines as the console or as joined players, and checks the plain text each sender
 * recorded in its seen list. The helpers share the server field, so start must run before any of
 * them. File helpers work in the plug-in's data folder. Scheduled work only moves when the test
 * calls tick, so timed behaviour is checked by counting ticks rather than waiting.
 */
package lordalin.announcements;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import lordalin.announcements.data.DataPermissions;

/**
 * Each job of the plug-in, run on the stand-in server as its console and its players would.
 */
class VSAnnouncementsTest {
    /**
     * The console's answer to every chat, title or bossbar command that went out, with the default
     * prefix already rendered.
     */
    private static final String SENT = "[Announcements] » Announcement has been sent!";
    /**
     * Joined with single spaces so the permission test can split it back; index i then lines up
     * with the i-th subcommand there.
     */
    private static final String ALL = DataPermissions.RELOAD + " " + DataPermissions.CHAT + " "
            + DataPermissions.TITLE + " " + DataPermissions.BOSSBAR;

    /**
     * JUnit gives each test its own empty folder, so no config exists until the plug-in or the
     * test writes one.
     */
    @TempDir
    File root;

    private Server server;

    /**
     * Server's constructor also points Bukkit's static server at it. Calling start again after
     * stop enables a new plug-in instance that reads the files already in root.
     */
    private Server start() throws ReflectiveOperationException {
        server = new Server(root);
        server.start();
        return server;
    }

    /**
     * Assumes plugin.yml names the plug-in VSAnnouncements, since Server.start uses that name for
     * the data folder.
     */
    private File file(String name) {
        return new File(root, "plugins/VSAnnouncements/" + name);
    }

    /**
     * mkdirs matters when a test writes a config before the first start has created the folder.
     */
    private void write(String name, String text) throws IOException {
        file(name).getParentFile().mkdirs();
        Files.writeString(file(name).toPath(), text);
    }

    /**
     * Failing when the default text is absent keeps a changed default from turning the edit into a
     * silent no-op.
     */
    private void edit(String name, String from, String to) throws IOException {
        String text = Files.readString(file(name).toPath());
        assertTrue(text.contains(from), from);
        write(name, text.replace(from, to));
    }

    /**
     * Throws if the sender has recorded nothing yet.
     */
    private String last(CommandSender sender) {
        return sender.seen.get(sender.seen.size() - 1);
    }

    // The reload finishes on another thread and then on the main one, so ticks run until it is done.
    private void reload(String message) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 seconds; if the message never comes, the assert
        // shows what the console got last.
        server.handle("announcements reload");
        for (int i = 0; i < 500 && !server.console.seen.contains(message); i++) {
            server.tick();
            Thread.sleep(10);
        }
        assertEquals(message, last(server.console));
    }

    /**
     * No sleeping here; at 20 ticks a second, tick(100) covers 5 seconds of plug-in time.
     */
    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    @Test
    void enableWritesDefaultsInOrderWithCommentsAndRestoresMissingKeys() throws Exception {
        start();
        String config = Files.readString(file("config.yml").toPath());
        String rule = "# ========================================================================\n";
        assertTrue(config.startsWith(rule + "#  TECHNICAL SETTINGS\n" + rule + "Technical:\n"
                + "  # Debugging mode (Available options: true, false)\n  Debug-Mode: false\n\n" + rule
                + "#  COMMANDS SETTINGS\n" + rule + "Commands:\n  Main: announcements\n  SubCommands:\n"
                + "    Reload: reload\n"), config);
        assertTrue(config.contains("    Styles:\n      PROGRESS: PROGRESS\n"), config);
        assertTrue(config.indexOf("\nTitle:\n  Default: ") < config.indexOf("\nChat:\n  Default: "), config);
        assertTrue(Files.readString(file("messages.yml").toPath()).contains(
                "Errors:\n  Invalid-Usage: '{PREFIX} <red>Incorrect command usage.</red>'\n"));

        // The second start must keep the edited FadeIn 20 and put the deleted Stay back with its
        // default 70 right after it.
        server.stop();
        edit("config.yml", "  Stay: 70\n", "");
        edit("config.yml", "FadeIn: 15", "FadeIn: 20");
        start();
        config = Files.readString(file("config.yml").toPath());
        assertTrue(config.contains("  FadeIn: 20\n  Stay: 70\n"), config);
    }

    @Test
    void bareCommandShowsInvalidUsageWithPrefixAndTagsRendered() throws Exception {
        // {PREFIX} is replaced and the MiniMessage tags are dropped from the rendered line.
        start().handle("announcements");
        assertEquals("[Announcements] » Incorrect command usage.", last(server.console));
    }

    @Test
    void reloadUsesEditedMessagesPrefixAndTitleTimes() throws Exception {
        start();
        Player steve = server.join("Steve");
        edit("messages.yml", "<green>Configuration reloaded!</green>", "<blue>Files read again");
        // Stay 40 ticks at 50 ms each is the 2000 ms expected below. The fades stay at 15 ticks,
        // which is 750 ms.
        edit("config.yml", "Stay: 70", "Stay: 40");
        edit("config.yml", ">Announcement</gradient>", ">News</gradient>");
        edit("config.yml", "Message: Message\n    Subtitle: Subtitle", "Message: Text\n    Subtitle: Line");
        // After the reload the edited style word BAR is what completion offers after bossbar.
        edit("config.yml", "PROGRESS: PROGRESS", "PROGRESS: BAR");
        reload("[Announcements] » Files read again");

        server.handle("announcements chat Hi");
        server.handle("announcements title Later");
        assertEquals(List.of("[News] » Hi", "title: Announcement / Later (fade-in 750 ms, stay 2000 ms, fade-out 750 ms)"),
                steve.seen);
        assertEquals(List.of("BAR"), server.complete(server.console, "announcements bossbar b"));
    }

    @Test
    void chatReachesEveryPlayerWithThePrefix() throws Exception {
        start();
        Player steve = server.join("Steve");
        Player alex = server.join("Alex");
        // Tags in the typed text are parsed, so the players see plain "world".
        server.handle("announcements chat Hello <red>world</red>");
        assertEquals(List.of("[Announcement] » Hello world"), steve.seen);
        assertEquals(steve.seen, alex.seen);
        assertEquals(SENT, last(server.console));
    }

    @Test
    void titleShowsConfiguredTitleAndTimes() throws Exception {
        start();
        Player steve = server.join("Steve");
        server.handle("announcements title Big <bold>news");
        // The default Stay of 70 ticks gives 3500 ms, and 15-tick fades give 750 ms.
        assertEquals(List.of("title: Announcement / Big news (fade-in 750 ms, stay 3500 ms, fade-out 750 ms)"),
                steve.seen);
        assertEquals(SENT, last(server.console));
    }

    @Test
    void animatedBossBarFallsEachSecondAndIsRemovedOnTheLast() throws Exception {
        start();
        Player steve = server.join("Steve");
        // The duration is 5 seconds, so 100 ticks. The progress drops by 1/5 each second: 1.0,
        // 0.8, 0.6, 0.4, 0.2. On the last second the bar is hidden instead of being set to 0.
        server.handle("announcements bossbar PROGRESS RED 5 true <green>Hi");
        assertEquals(SENT, last(server.console));
        // One tick short of 100, the bar must still be shown.
        tick(99);
        assertEquals(1, steve.bossBars.size());
        tick(1);
        assertEquals(List.of("boss bar shown: Hi (PROGRESS, RED, progress 1.0)", "boss bar progress: Hi 0.8",
                "boss bar progress: Hi 0.6", "boss bar progress: Hi 0.4", "boss bar progress: Hi 0.2",
                "boss bar hidden: Hi"), steve.seen);
        assertTrue(VSAnnouncements.getInstance().getAnnouncementManager().getActiveBossBars().isEmpty());
    }

    // Started together, each bar ends at its own time, read with its suffix.
    @Test
    void bossBarsEndAfterTheirTimeInSecondsMinutesHoursOrDays() throws Exception {
        start();
        Player steve = server.join("Steve");
        // Each bar's text is its own time string, so each hidden line names the bar that ended.
        // Style and option words are given in mixed case on purpose.
        String[] times = {"2", "3s", "1m", "1h", "1d"};
        // At 20 ticks a second: bare 2 counts as seconds, so 40 ticks; 3s is 60, 1m is 1200, 1h is
        // 72000 and 1d is 1728000.
        int[] ticks = {40, 60, 1200, 72000, 1728000};
        for (String time : times) {
            server.handle("announcements bossbar notched_6 blue " + time + " FALSE " + time);
        }
        // Counts the ticks run so far. Each round runs to one tick before the next bar's end,
        // checks that it is still shown, then runs that final tick.
        int tick = 0;
        for (int i = 0; i < times.length; i++) {
            tick(ticks[i] - 1 - tick);
            assertFalse(steve.seen.contains("boss bar hidden: " + times[i]), times[i]);
            tick(1);
            tick = ticks[i];
            assertTrue(steve.seen.contains("boss bar hidden: " + times[i]), times[i]);
            // After bar i ends, the later ones remain; for example, after 3s (i = 1) three bars
            // are left.
            assertEquals(times.length - 1 - i, steve.bossBars.size());
        }
    }

    @Test
    void bossBarRejectsUnknownOptionsAndBadTimes() throws Exception {
        start();
        Player steve = server.join("Steve");
        String option = "[Announcements] » Invalid option specified.";
        String number = "[Announcements] » Invalid number specified.";
        // SQUARE, GREY and maybe are rejected as options. Zero, the unknown suffix ms and 50000d
        // are rejected as numbers.
        String[][] cases = {{"SQUARE RED 5 true", option}, {"PROGRESS GREY 5 true", option},
                {"PROGRESS RED 5 maybe", option}, {"PROGRESS RED 0 true", number}, {"PROGRESS RED 5ms true", number},
                {"PROGRESS RED 50000d true", number}};
        for (String[] c : cases) {
            server.handle("announcements bossbar " + c[0] + " Hi");
            assertEquals(c[1], last(server.console), c[0]);
        }
        // No rejected command may reach the player.
        assertTrue(steve.seen.isEmpty());
    }

    @Test
    void completionOffersConfiguredWordsIgnoringCase() throws Exception {
        start();
        // Lower-case input matches the upper-case configured words, and completions come back in
        // their configured order.
        assertEquals(List.of("NOTCHED_6", "NOTCHED_10", "NOTCHED_12", "NOTCHED_20"),
                server.complete(server.console, "announcements bossbar no"));
        assertEquals(List.of("RED"), server.complete(server.console, "announcements bossbar progress r"));
        // The upper-case T still yields the lower-case word true.
        assertEquals(List.of("true"), server.complete(server.console, "announcements bossbar progress red 5 T"));
    }

    @Test
    void eachSubCommandNeedsItsOwnPermission() throws Exception {
        start();
        String[] permissions = ALL.split(" ");
        // Kept in the same order as ALL, so permission i allows only commands[i].
        String[] commands = {"reload", "chat hi", "title hi", "bossbar progress red 5 true hi"};
        for (int i = 0; i < permissions.length; i++) {
            Player player = server.join("P" + i, permissions[i]);
            // Any single permission is enough to reach the bare command and its usage message.
            server.handle("P" + i + ": /announcements");
            assertEquals("[Announcements] » Incorrect command usage.", last(player));
            for (int j = 0; j < commands.length; j++) {
                server.handle("P" + i + ": /announcements " + commands[j]);
                // Without its own permission, a subcommand's branch does not match, so the line
                // counts as unknown.
                assertEquals(i != j, last(player).startsWith("Unknown or incomplete command"), permissions[i] + " " + commands[j]);
            }
        }
        Player none = server.join("None");
        server.handle("None: /announcements");
        // With no permission at all, the root word itself is unknown.
        assertEquals("Unknown or incomplete command: announcements", last(none));
    }

    @Test
    void joiningPlayerIsShownEveryActiveBar() throws Exception {
        start();
        server.handle("announcements bossbar progress red 5 false One");
        server.handle("announcements bossbar progress blue 5 false Two");
        Player alex = server.join("Alex");
        // Bars started before the join are shown to the new player in the order they were started.
        assertEquals(List.of("boss bar shown: One (PROGRESS, RED, progress 1.0)",
                "boss bar shown: Two (PROGRESS, BLUE, progress 1.0)"), alex.seen);
    }

    @Test
    void disableHidesEveryBarAndClearsTheList() throws Exception {
        start();
        Player steve = server.join("Steve");
        server.handle("announcements bossbar progress red 5 true One");
        // The plug-in is fetched before stop so its manager can still be checked afterwards.
        VSAnnouncements plugin = VSAnnouncements.getInstance();
        server.handle("stop");
        assertEquals("boss bar hidden: One", last(steve));
        assertTrue(plugin.getAnnouncementManager().getActiveBossBars().isEmpty());
    }

    @Test
    void configuredCommandWordsAreTypedAtTheNextStart() throws Exception {
        // A partial config: the test expects Main to be typed as "shout" and the title subcommand
        // as "big". The blank Chat entry leaves the word chat in use.
        write("config.yml", "Commands:\n  Main: Shout Now\n  SubCommands:\n    Chat: ' '\n    Title: Big Title\n");
        start();
        Player steve = server.join("Steve");
        server.handle("shout chat hi");
        server.handle("shout big there");
        server.handle("announcements chat hi");
        assertEquals(List.of("[Announcement] » hi", "title: Announcement / there (fade-in 750 ms, stay 3500 ms, fade-out 750 ms)"),
                steve.seen);
        // The default main word stops working once Main is configured.
        assertEquals("Unknown or incomplete command: announcements chat hi", last(server.console));
    }

    @Test
    void debugModeLogsParsedTextOnlyWhileOn() throws Exception {
        List<String> logged = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                logged.add(record.getMessage());
            }

            @Override
            public void flush() {}

            @Override
            public void close() {}
        };
        // The plug-in's logger is the one named VSAnnouncements, as Server.start shows. That
        // logger is global, so the handler is removed in finally.
        Logger.getLogger("VSAnnouncements").addHandler(handler);
        try {
            write("config.yml", "Technical:\n  Debug-Mode: true\n");
            start().handle("announcements chat Hi");
            assertTrue(logged.stream().anyMatch(line -> line.contains("Hi")), logged.toString());

            edit("config.yml", "Debug-Mode: true", "Debug-Mode: false");
            reload("[Announcements] » Configuration reloaded!");
            // Cleared after the reload, so lines logged during the reload do not count; only the
            // later chat command's parsing is checked.
            logged.clear();
            server.handle("announcements chat Hi");
            assertEquals(List.of(), logged);
        } finally {
            Logger.getLogger("VSAnnouncements").removeHandler(handler);
        }
    }
}
