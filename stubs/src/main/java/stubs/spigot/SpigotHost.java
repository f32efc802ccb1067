// Stand-in for a Spigot server (not served here): loads the plug-in jars of a plugins folder through their
// plugin.yml, enables them, then reads `join <name> <ip> [permission...]` and `stop` on standard input.
// Work handed to runTask runs on its main thread; a listener that throws is logged and the login goes on.
package stubs.spigot;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.java.JavaPluginLoader;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public final class SpigotHost implements Server, PluginManager, BukkitScheduler {
    private final Logger logger = Logger.getLogger("Server");
    private final ExecutorService mainThread = Executors.newSingleThreadExecutor(work -> new Thread(work, "Server thread"));
    private final JavaPluginLoader loader = new JavaPluginLoader();
    private final List<JavaPlugin> plugins = new ArrayList<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();
    private final List<OnlinePlayer> players = new CopyOnWriteArrayList<>();

    private record Handler(EventPriority priority, Method method, Listener listener, Plugin plugin) {
    }

    private record OnlinePlayer(String name, Set<String> permissions) implements Player {
        @Override
        public boolean hasPermission(final String permission) {
            // Only names passed to join count, while Bukkit also grants a permission through its
            // declared default and to operators.
            return permissions.contains(permission);
        }

        @Override
        public void sendMessage(final String message) {
            System.out.println("[to " + name + "] " + message);
        }
    }

    public static void main(final String[] args) throws Exception {
        final SpigotHost host = new SpigotHost();
        host.start(new File(args.length > 0 ? args[0] : "plugins"));
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            final String[] words = line.trim().split("\\s+");
            if (words.length >= 3 && words[0].equals("join")) {
                System.out.println(host.join(words[1], words[2], Arrays.copyOfRange(words, 3, words.length)));
            } else if (!line.isBlank()) {
                System.out.println("Commands: join <name> <ip> [permission...], stop");
            }
        }
        host.stop();
    }

    /** Loads every jar of the folder, then enables the plug-ins on the main thread. */
    public void start(final File pluginsFolder) throws Exception {
        Bukkit.setServer(this);
        final File[] jars = pluginsFolder.listFiles((folder, name) -> name.endsWith(".jar"));
        // Jars load in the order listFiles returns, with no ordering by depend or softdepend as
        // Bukkit applies.
        for (final File jar : jars == null ? new File[0] : jars) {
            plugins.add(loader.loadPlugin(jar));
        }
        mainThread.submit(() -> plugins.forEach(loader::enablePlugin)).get();
    }

    /** Fires the login; an allowed player stays online with the given permissions. */
    public String join(final String name, final String ip, final String... permissions) throws Exception {
        final AsyncPlayerPreLoginEvent event = new AsyncPlayerPreLoginEvent(name, InetAddress.getByName(ip));
        callEvent(event);
        if (event.getLoginResult() != AsyncPlayerPreLoginEvent.Result.ALLOWED) {
            return name + " was kicked: " + event.getKickMessage();
        }
        players.add(new OnlinePlayer(name, Set.of(permissions)));
        return name + " was allowed";
    }

    /** Disables the plug-ins on the main thread and ends it. */
    public void stop() throws Exception {
        mainThread.submit(() -> plugins.forEach(loader::disablePlugin)).get();
        mainThread.shutdown();
    }

    /** Runs the handlers that take this event, by priority. */
    public void callEvent(final Object event) throws IllegalAccessException {
        for (final Handler handler : handlers) {
            // Handlers run even when the event was cancelled, unlike Bukkit, which skips those
            // marked ignoreCancelled.
            if (handler.method().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method().invoke(handler.listener(), event);
                }
                catch (final InvocationTargetException e) {
                    logger.log(Level.SEVERE, "Could not pass event " + event.getClass().getSimpleName() + " to " + handler.plugin().getName(), e.getCause());
                }
            }
        }
    }

    @Override
    public void registerEvents(final Listener listener, final Plugin plugin) {
        // Only public methods are found here, while Bukkit also registers annotated private or
        // protected methods declared on the listener's class.
        for (final Method method : listener.getClass().getMethods()) {
            final EventHandler annotation = method.getAnnotation(EventHandler.class);
            if (annotation != null && method.getParameterCount() == 1) {
                handlers.add(new Handler(annotation.priority(), method, listener, plugin));
            }
        }
        handlers.sort(Comparator.comparing(Handler::priority));
    }

    @Override
    public BukkitTask runTask(final Plugin plugin, final Runnable task) {
        mainThread.execute(task);
        // The returned task is empty and cannot cancel the queued work.
        return new BukkitTask() {
        };
    }

    public List<JavaPlugin> getPlugins() {
        return plugins;
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        // The live list goes out, while Spigot hands back an unmodifiable view.
        return players;
    }
}
