// Stand-in for the Paper server (Minecraft itself is not rebuilt). It enables the plug-in that
// plugin.yml names, keeps the online players, calls the registered listeners, runs tasks on its
// main thread at 20 ticks a second and dispatches typed lines through the registered command
// trees. Its console takes a line at a time:
//   announcements ...            a command, run as the console (the leading / is optional)
//   join NAME [PERMISSION...]    brings a player online
//   quit NAME                    takes a player offline
//   NAME: /announcements ...     runs a command as that player
//   tab [NAME:] announcements b  prints the completions of the last word
//   stop                         disables the plug-in and ends
package org.bukkit;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import io.papermc.paper.command.brigadier.CommandSourceStack;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.kyori.adventure.text.Component;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
    // An optional "NAME: " runs the rest as that player; a leading / is dropped.
    private static final Pattern LINE = Pattern.compile("(?:(\\S+):\\s+)?/?(.*)");

    public final CommandSender console = new CommandSender("Console", null);
    private final File root;
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<BukkitRunnable> tasks = new ArrayList<>();
    private final Queue<Runnable> mainThreadQueue = new ConcurrentLinkedQueue<>();
    // The registered trees hang below this nameless root.
    private final ArgumentBuilder<CommandSourceStack> commands = new ArgumentBuilder<>("", null);
    private JavaPlugin plugin;
    private long currentTick;
    private volatile boolean running;

    public Server(File root) {
        this.root = root;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(new File("."));
        server.start();
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) {
                    String typed = line;
                    server.mainThreadQueue.add(() -> server.handle(typed));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            server.mainThreadQueue.add(server::stop);
        });
        console.setDaemon(true);
        console.start();
        while (server.running) {
            server.tick();
            Thread.sleep(50);
        }
    }

    // Enables plugin.yml's main class with the data folder plugins/<name>, then hands the command
    // registrar to its COMMANDS handlers.
    public JavaPlugin start() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(this, new File(root, "plugins/" + name), Logger.getLogger(name));
        plugin.onEnable();
        plugin.getLifecycleManager().commandHandlers.forEach(handler ->
                handler.accept(() -> (node, commandDescription) -> commands.then(node.root)));
        running = true;
        return plugin;
    }

    public void stop() {
        // Tasks stay scheduled after onDisable here; Bukkit cancels a disabled plug-in's tasks.
        plugin.onDisable();
        running = false;
    }

    // Runs what was handed to the main thread, then the tasks due at the next tick.
    public void tick() {
        for (Runnable work; (work = mainThreadQueue.poll()) != null; ) {
            try {
                work.run();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        currentTick++;
        for (BukkitRunnable task : new ArrayList<>(tasks)) {
            if (!task.cancelled && task.nextTick == currentTick) {
                // A throwing task ends this tick here; Bukkit's scheduler logs it and runs on.
                task.run();
                task.nextTick += task.period;
                task.cancelled |= task.period == 0;
            }
        }
        tasks.removeIf(task -> task.cancelled);
    }

    public void handle(String line) {
        String[] words = line.strip().split(" +");
        boolean tab = words[0].equals("tab");
        Matcher typed = LINE.matcher(tab ? line.stripLeading().substring(3).stripLeading() : line.strip());
        typed.matches();
        CommandSender sender = typed.group(1) == null ? console : players.get(typed.group(1));
        switch (words[0]) {
            case "join" -> join(words[1], Arrays.copyOfRange(words, 2, words.length));
            case "quit" -> {
                Player player = players.remove(words[1]);
                new ArrayList<>(player.bossBars).forEach(player::hideBossBar);
            }
            case "stop" -> stop();
            case "tab" -> System.out.println(complete(sender, typed.group(2)));
            default -> dispatch(sender, typed.group(2));
        }
    }

    public Player join(String name, String... permissions) {
        Player player = new Player(name, Set.of(permissions));
        players.put(name, player);
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Only join events reach listeners here; Bukkit delivers every event a handler
                // takes.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == PlayerJoinEvent.class) {
                    try {
                        method.invoke(listener, new PlayerJoinEvent(player));
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return player;
    }

    // Runs the command a line reaches; a line that reaches none, or only part of one, is unknown.
    public void dispatch(CommandSender sender, String line) {
        CommandSourceStack source = () -> sender;
        Map<String, String> arguments = new HashMap<>();
        ArgumentBuilder<CommandSourceStack> node = walk(source, line, arguments);
        if (node == null || node.command == null) {
            sender.sendMessage(Component.text("Unknown or incomplete command: " + line));
        } else {
            node.command.run(new CommandContext<>(source, arguments));
        }
    }

    // The literal words and suggested arguments that may follow the line's last space and start
    // with what comes after it.
    public List<String> complete(CommandSender sender, String line) {
        CommandSourceStack source = () -> sender;
        Map<String, String> arguments = new HashMap<>();
        int cut = line.lastIndexOf(' ') + 1;
        ArgumentBuilder<CommandSourceStack> node = walk(source, line.substring(0, cut), arguments);
        String partial = line.substring(cut);
        List<String> completions = new ArrayList<>();
        if (node == null) {
            return completions;
        }
        for (ArgumentBuilder<CommandSourceStack> child : node.children) {
            if (!child.requirement.test(source)) {
                continue;
            }
            if (child.type == null && child.name.startsWith(partial)) {
                completions.add(child.name);
            } else if (child.suggestions != null) {
                completions.addAll(child.suggestions.getSuggestions(new CommandContext<>(source, arguments), new SuggestionsBuilder(partial)).join().list);
            }
        }
        return completions;
    }

    // Follows the line's words down the tree, keeping argument values by name; null where a word
    // fits no branch that the source may use. A greedy argument takes the rest of the line.
    private ArgumentBuilder<CommandSourceStack> walk(CommandSourceStack source, String line, Map<String, String> arguments) {
        ArgumentBuilder<CommandSourceStack> node = commands;
        for (String rest = line.strip(); !rest.isEmpty(); ) {
            String word = rest.split(" +", 2)[0];
            ArgumentBuilder<CommandSourceStack> next = null;
            for (ArgumentBuilder<CommandSourceStack> child : node.children) {
                // An argument takes any word and the first fitting branch wins, so one added
                // before a literal hides it; Brigadier prefers a matching literal.
                if (child.requirement.test(source) && (child.type != null || child.name.equals(word))) {
                    next = child;
                    break;
                }
            }
            if (next == null) {
                return null;
            }
            String value = next.type != null && next.type.greedy ? rest : word;
            if (next.type != null) {
                arguments.put(next.name, value);
            }
            rest = rest.substring(value.length()).strip();
            node = next;
        }
        return node;
    }

    public void schedule(BukkitRunnable task, long delay, long period) {
        task.nextTick = currentTick + Math.max(1, delay);
        task.period = period;
        tasks.add(task);
    }

    public Collection<Player> getOnlinePlayers() {
        return players.values();
    }

    // The stand-in is its own plug-in manager and scheduler.
    public Server getPluginManager() {
        return this;
    }

    public Server getScheduler() {
        return this;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        listeners.add(listener);
    }

    public Executor getMainThreadExecutor(JavaPlugin plugin) {
        return mainThreadQueue::add;
    }
}
