// Stand-in of the server's part (stubs/): it loads plugins as a Paper server does, holds the players,
// fires events, runs commands and scheduled tasks. For building and trying the plugin here; not a server.
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.plain.PlainTextComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * Plays the server, plugin manager and scheduler in one object: enabled plugins go into a shared
 * map, and their event handlers and tasks go into lists that callEvent and tick walk.
 * disablePlugin drops a plugin's handlers and tasks, and no task runs until the caller invokes
 * tick.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler {

    private record Registered(Plugin plugin, Listener listener, Method method, EventPriority priority) {}

    private static final class Task implements BukkitTask {
        private final Plugin owner;
        private final Runnable runnable;
        private final long period;
        private long nextTick;

        private Task(Plugin owner, Runnable runnable, long nextTick, long period) {
            this.owner = owner;
            this.runnable = runnable;
            this.nextTick = nextTick;
            this.period = period;
        }

        @Override
        public Plugin getOwner() {
            return owner;
        }
    }

    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<>();
    private final List<Registered> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private final List<StandInPlayer> players = new ArrayList<>();
    private long currentTick;

    /** Every line the plugins logged and the console was sent, in order. */
    public final List<String> console = new ArrayList<>();

    public final CommandSender consoleSender = new CommandSender() {
        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public void sendMessage(String message) {
            console.add(message);
        }

        @Override
        public void sendMessage(Component message) {
            console.add(PlainTextComponentSerializer.plainText().serialize(message));
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    };

    public StandInServer() {
        Bukkit.setServer(this);
    }

    // ─── Plugins ────────────────────────────────────────────────────────────

    /** Loads the plugin whose plugin.yml is on the classpath, as the server loads a jar from plugins/. */
    public JavaPlugin loadPlugin(File dataFolder) throws Exception {
        try (InputStream in = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            PluginDescriptionFile description = new PluginDescriptionFile(in);
            JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
            enablePlugin(plugin, description, dataFolder);
            return plugin;
        }
    }

    public void enablePlugin(JavaPlugin plugin, PluginDescriptionFile description, File dataFolder) {
        Logger logger = Logger.getAnonymousLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(new Handler() {
            @Override
            public void publish(LogRecord record) {
                console.add("[" + description.getName() + "] " + record.getMessage());
            }

            @Override
            public void flush() {}

            @Override
            public void close() {}
        });
        plugin.init(description, dataFolder, logger);
        plugins.put(description.getName(), plugin);
        plugin.onEnable();
    }

    public void disablePlugin(JavaPlugin plugin) {
        plugin.onDisable();
        handlers.removeIf(handler -> handler.plugin() == plugin);
        tasks.removeIf(task -> task.owner == plugin);
        plugins.remove(plugin.getName());
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    // ─── Events ─────────────────────────────────────────────────────────────

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods are found here, whereas Bukkit also registers the listener class's
        // declared private and protected handler methods.
        for (Method method : listener.getClass().getMethods()) {
            EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1) {
                handlers.add(new Registered(plugin, listener, method, annotation.priority()));
            }
        }
    }

    /** Calls every handler whose parameter takes the event, LOWEST priority first. */
    @Override
    public void callEvent(Event event) {
        List<Registered> matching = new ArrayList<>(handlers);
        // Handlers marked ignoreCancelled still receive cancelled events here, unlike Bukkit,
        // which skips them.
        matching.removeIf(handler -> !handler.method().getParameterTypes()[0].isInstance(event));
        matching.sort(Comparator.comparing(Registered::priority));
        for (Registered handler : matching) {
            try {
                handler.method().invoke(handler.listener(), event);
            } catch (InvocationTargetException e) {
                // Here a handler's exception stops the event, whereas Bukkit logs it and goes on
                // to the next handler.
                throw new IllegalStateException("Could not pass event to " + handler.plugin().getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // ─── Players ────────────────────────────────────────────────────────────

    public StandInPlayer join(String name, Location location) {
        StandInPlayer player = new StandInPlayer(name, location);
        players.add(player);
        return player;
    }

    @Override
    public List<StandInPlayer> getOnlinePlayers() {
        // The live list is returned, so callers can change it, unlike the server, which returns an
        // unmodifiable view.
        return players;
    }

    /**
     * The player dies of the cause, by the damager's hand when one is given: the death event runs, then
     * the vanilla death message, if still set, goes to every player.
     */
    public void kill(StandInPlayer player, EntityDamageEvent.DamageCause cause, Entity damager) {
        player.setLastDamageCause(damager == null
                ? new EntityDamageEvent(player, cause, player.getHealth())
                : new EntityDamageByEntityEvent(damager, player, cause, player.getHealth()));
        // The default message is always the name followed by "died", whatever the cause or
        // damager, unlike vanilla death messages, which depend on them.
        PlayerDeathEvent event = new PlayerDeathEvent(player, Component.text(player.getName() + " died"));
        callEvent(event);
        if (event.deathMessage() != null) {
            players.forEach(p -> p.sendMessage(event.deathMessage()));
        }
    }

    /** A command line typed by a player or the console, without its slash, handed to the owning plugin. */
    public void dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split("\\s+");
        String label = parts[0].toLowerCase();
        for (JavaPlugin plugin : plugins.values()) {
            // Only the command's own name is looked up, so aliases listed in plugin.yml do not
            // match here as they would on the server.
            Map<String, Object> spec = plugin.getDescription().getCommands().get(label);
            if (spec != null) {
                Command command = new Command(label) {};
                command.setUsage(String.valueOf(spec.getOrDefault("usage", "/" + label)));
                if (!plugin.onCommand(sender, command, label, Arrays.copyOfRange(parts, 1, parts.length))) {
                    sender.sendMessage(command.getUsage().replace("<command>", label));
                }
                return;
            }
        }
        sender.sendMessage("Unknown command. Type \"/help\" for help.");
    }

    // ─── Scheduler ──────────────────────────────────────────────────────────

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(new Task(plugin, task, currentTick + Math.max(1, delay), 0));
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(new Task(plugin, task, currentTick + Math.max(1, delay), Math.max(1, period)));
    }

    private BukkitTask schedule(Task task) {
        tasks.add(task);
        return task;
    }

    /** Advances the server by the given number of ticks, running each task that falls due. */
    public void tick(int count) {
        for (int i = 0; i < count; i++) {
            currentTick++;
            for (Task task : new ArrayList<>(tasks)) {
                if (task.nextTick <= currentTick) {
                    task.runnable.run();
                    if (task.period > 0) {
                        task.nextTick += task.period;
                    } else {
                        tasks.remove(task);
                    }
                }
            }
        }
    }
}
