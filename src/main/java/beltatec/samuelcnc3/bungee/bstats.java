/*
 * The constructor reads plugins/bStats/config.yml, first writing defaults if the file is missing,
 * and when the file enables sending it starts a daemon Timer that runs a bstats$1 built with this
 * instance. submitData builds the JSON payload on the calling thread and hands a bstats$2 carrying
 * it to the proxy's async scheduler. sendData is static and does the network work: it gzips the
 * payload and POSTs it. getPlugin and isLogFailedRequests are read-only accessors for the state
 * the constructor fixes.
 */
package beltatec.samuelcnc3.bungee;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.UUID;
import java.util.zip.GZIPOutputStream;

import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

/**
 * bStats metrics: every 30 minutes, from 2 minutes after start, sends this plug-in's usage data
 * to bStats, unless plugins/bStats/config.yml turns it off. The system property bstats.url
 * points the sends at another address.
 */
class bstats {
    private final Plugin plugin;
    private final boolean logFailedRequests;
    private final String serverUUID;

    /**
     * Defaults are written only when the file does not exist. An existing file is loaded exactly
     * as it is, and its values are never merged with the defaults.
     */
    bstats(final Plugin plugin) {
        this.plugin = plugin;
        final File configFile = new File(new File(plugin.getDataFolder().getParentFile(), "bStats"), "config.yml");
        final ConfigurationProvider provider = ConfigurationProvider.getProvider(YamlConfiguration.class);
        final Configuration config;
        try {
            if (!configFile.exists()) {
                // The result of mkdirs is ignored. If the directory cannot be created, save fails
                // with IOException, which the constructor turns into UncheckedIOException, so the
                // plug-in's setup fails.
                configFile.getParentFile().mkdirs();
                final Configuration defaults = new Configuration();
                defaults.set("enabled", true);
                defaults.set("serverUuid", UUID.randomUUID().toString());
                defaults.set("logFailedRequests", false);
                provider.save(defaults, configFile);
            }
            config = provider.load(configFile);
        }
        catch (final IOException e) {
            throw new UncheckedIOException(e);
        }
        serverUUID = config.getString("serverUuid");
        logFailedRequests = config.getBoolean("logFailedRequests");
        // A missing enabled key counts as true.
        if (config.getBoolean("enabled", true)) {
            // The first run is after 120000 ms and runs then repeat every 1800000 ms at fixed
            // rate, so late runs are caught up. The daemon flag keeps this timer thread from
            // holding the JVM open at shutdown.
            new Timer(true).scheduleAtFixedRate(new bstats$1(this), 1000L * 60 * 2, 1000L * 60 * 30);
        }
    }

    Plugin getPlugin() {
        return plugin;
    }

    boolean isLogFailedRequests() {
        return logFailedRequests;
    }

    /**
     * Reads the plug-in name, version and online player count at call time. Only the send is moved
     * off the calling thread.
     */
    void submitData() {
        final JsonObject pluginData = new JsonObject();
        pluginData.addProperty("pluginName", plugin.getDescription().getName());
        pluginData.addProperty("pluginVersion", plugin.getDescription().getVersion());
        final JsonArray plugins = new JsonArray();
        plugins.add(pluginData);
        final JsonObject data = new JsonObject();
        data.addProperty("serverUUID", serverUUID);
        data.addProperty("playerAmount", plugin.getProxy().getOnlineCount());
        data.add("plugins", plugins);
        plugin.getProxy().getScheduler().runAsync(plugin, new bstats$2(this, data));
    }

    /**
     * Compresses the whole body into memory before connecting, so the request always carries a
     * complete gzip stream. Opening the input stream waits for the response. For HTTP error
     * statuses HttpURLConnection throws IOException there, and that exception reaches the caller.
     * The response body is never read.
     */
    static void sendData(final JsonObject data) throws IOException {
        final ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(compressed)) {
            gzip.write(data.toString().getBytes(StandardCharsets.UTF_8));
        }
        final HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("bstats.url", "https://bStats.org/submitData/bungeecord")).openConnection();
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Encoding", "gzip");
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            compressed.writeTo(out);
        }
        connection.getInputStream().close();
    }
}
