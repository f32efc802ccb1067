// Stand-in for the BungeeCord proxy (not served here): the real bungeecord-api PluginManager loads and
// enables the plug-in jars of a plugins folder, then `join <name> <ip>` on standard input fires
// PreLoginEvent and `stop` disables the plug-ins. What nothing calls throws UnsupportedOperationException.
package stubs.bungee;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.util.Collection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyConfig;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.ReconnectHandler;
import net.md_5.bungee.api.Title;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ConfigurationAdapter;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.event.PreLoginEvent;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.api.plugin.PluginManager;
import net.md_5.bungee.api.scheduler.TaskScheduler;

public final class BungeeHost extends ProxyServer {
    private final Logger logger = Logger.getLogger("BungeeCord");
    private final TaskScheduler scheduler = new HostScheduler();
    private final AtomicInteger allowed = new AtomicInteger();
    private final File pluginsFolder;
    private final PluginManager pluginManager;

    /** Becomes the ProxyServer instance, which can be set once in a JVM. */
    public BungeeHost(final File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        ProxyServer.setInstance(this);
        pluginManager = new PluginManager(this);
    }

    public static void main(final String[] args) throws Exception {
        final BungeeHost host = new BungeeHost(new File(args.length > 0 ? args[0] : "plugins"));
        host.start();
        final BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
            final String[] words = line.trim().split("\\s+");
            if (words.length == 3 && words[0].equals("join")) {
                System.out.println(host.join(words[1], words[2]));
            } else if (!line.isBlank()) {
                System.out.println("Commands: join <name> <ip>, stop");
            }
        }
        host.stop();
    }

    public void start() {
        pluginManager.detectPlugins(pluginsFolder);
        pluginManager.loadPlugins();
        pluginManager.enablePlugins();
    }

    /** Fires the login and tells whether a listener cancelled it. */
    public String join(final String name, final String ip) throws Exception {
        final HostConnection connection = new HostConnection(name, new InetSocketAddress(InetAddress.getByName(ip), 25565));
        // The done callback is ignored and the result is read as soon as callEvent returns, so a
        // listener that registers an intent and finishes later is not waited for, unlike the
        // proxy, which continues the login from that callback.
        final PreLoginEvent event = pluginManager.callEvent(new PreLoginEvent(connection, (result, error) -> { }));
        if (event.isCancelled()) {
            return name + " was refused: " + BaseComponent.toLegacyText(event.getCancelReasonComponents());
        }
        allowed.incrementAndGet();
        return name + " was allowed";
    }

    public void stop() {
        // An exception from one onDisable propagates and skips the rest, where the proxy logs it
        // and goes on; nor are the plug-ins' scheduled tasks cancelled, as the proxy does when it
        // shuts down.
        for (final Plugin plugin : pluginManager.getPlugins()) {
            plugin.onDisable();
        }
    }

    @Override public Logger getLogger() { return logger; }
    @Override public PluginManager getPluginManager() { return pluginManager; }
    @Override public TaskScheduler getScheduler() { return scheduler; }
    @Override public File getPluginsFolder() { return pluginsFolder; }
    /**
     * Counts the joins allowed so far and never goes down, whereas the proxy reports the players
     * connected now.
     */
    @Override public int getOnlineCount() { return allowed.get(); }

    @Override public String getName() { throw new UnsupportedOperationException(); }
    @Override public String getVersion() { throw new UnsupportedOperationException(); }
    @Override public String getTranslation(final String name, final Object... args) { throw new UnsupportedOperationException(); }
    @Override public Collection<ProxiedPlayer> getPlayers() { throw new UnsupportedOperationException(); }
    @Override public ProxiedPlayer getPlayer(final String name) { throw new UnsupportedOperationException(); }
    @Override public ProxiedPlayer getPlayer(final UUID uuid) { throw new UnsupportedOperationException(); }
    @Override public Map<String, ServerInfo> getServers() { throw new UnsupportedOperationException(); }
    @Override public ServerInfo getServerInfo(final String name) { throw new UnsupportedOperationException(); }
    @Override public ConfigurationAdapter getConfigurationAdapter() { throw new UnsupportedOperationException(); }
    @Override public void setConfigurationAdapter(final ConfigurationAdapter adapter) { throw new UnsupportedOperationException(); }
    @Override public ReconnectHandler getReconnectHandler() { throw new UnsupportedOperationException(); }
    @Override public void setReconnectHandler(final ReconnectHandler handler) { throw new UnsupportedOperationException(); }
    @Override public void stop(final String reason) { throw new UnsupportedOperationException(); }
    @Override public void registerChannel(final String channel) { throw new UnsupportedOperationException(); }
    @Override public void unregisterChannel(final String channel) { throw new UnsupportedOperationException(); }
    @Override public Collection<String> getChannels() { throw new UnsupportedOperationException(); }
    @Override public String getGameVersion() { throw new UnsupportedOperationException(); }
    @Override public int getProtocolVersion() { throw new UnsupportedOperationException(); }
    @Override public ServerInfo constructServerInfo(final String name, final InetSocketAddress address, final String motd, final boolean restricted) { throw new UnsupportedOperationException(); }
    @Override public ServerInfo constructServerInfo(final String name, final SocketAddress address, final String motd, final boolean restricted) { throw new UnsupportedOperationException(); }
    @Override public CommandSender getConsole() { throw new UnsupportedOperationException(); }
    @Override public void broadcast(final String message) { throw new UnsupportedOperationException(); }
    @Override public void broadcast(final BaseComponent... message) { throw new UnsupportedOperationException(); }
    @Override public void broadcast(final BaseComponent message) { throw new UnsupportedOperationException(); }
    @Override public Collection<String> getDisabledCommands() { throw new UnsupportedOperationException(); }
    @Override public ProxyConfig getConfig() { throw new UnsupportedOperationException(); }
    @Override public Collection<ProxiedPlayer> matchPlayer(final String partialName) { throw new UnsupportedOperationException(); }
    @Override public Title createTitle() { throw new UnsupportedOperationException(); }
    @Override public Unsafe unsafe() { throw new UnsupportedOperationException(); }
}
