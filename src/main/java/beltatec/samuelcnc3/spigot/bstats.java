/*
 * The constructor loads plugins/bStats/config.yml, adds defaults in memory and writes them to disk
 * only when the file is missing. It then starts a daemon Timer and passes both this instance and
 * the timer to bstats$1. submitData builds the JSON payload and starts a new Thread running a
 * DataSubmitTask. sendData gzips the payload and POSTs it.
 */
package beltatec.samuelcnc3.spigot;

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

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * bStats metrics: every 30 minutes, from 5 minutes after start, sends this plug-in's usage data
 * to bStats, unless plugins/bStats/config.yml turns it off. The system property bstats.url
 * points the sends at another address.
 */
class bstats {
    /**
     * Static, so every instance shares one value, and the most recently constructed instance
     * decides it.
     */
    private static boolean logFailedRequests;
    private final JavaPlugin plugin;
    private final String serverUUID;

    bstats(final JavaPlugin plugin) {
        this.plugin = plugin;
        final File configFile = new File(new File(plugin.getDataFolder().getParentFile(), "bStats"), "config.yml");
        // An absent file yields an empty configuration, so the defaults added next supply every
        // value.
        final YamlConfiguration config = YamlConfiguration.loadConfiguration(configFile);
        config.addDefault("enabled", true);
        // A new random UUID is made on every construction. If an existing file lacks serverUuid,
        // getString falls back to this default, so the id reported changes on each start until the
        // key is saved.
        config.addDefault("serverUuid", UUID.randomUUID().toString());
        config.addDefault("logFailedRequests", false);
        if (!configFile.exists()) {
            // copyDefaults(true) makes the save write the default keys into the new file. An
            // existing file is never rewritten.
            config.options().copyDefaults(true);
            try {
                config.save(configFile);
            }
            catch (final IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        serverUUID = config.getString("serverUuid");
        logFailedRequests = config.getBoolean("logFailedRequests");
        if (config.getBoolean("enabled")) {
            final Timer timer = new Timer(true);
            // The first run is after 300000 ms and runs repeat every 1800000 ms at fixed rate. The
            // task receives the timer, which leaves it able to cancel itself.
            timer.scheduleAtFixedRate(new bstats$1(this, timer), 1000L * 60 * 5, 1000L * 60 * 30);
        }
    }

    JavaPlugin getPlugin() {
        return plugin;
    }

    /**
     * Static, so callers need no instance. It reflects the setting from the last construction.
     */
    static boolean isLogFailedRequests() {
        return logFailedRequests;
    }

    /**
     * json-simple's maps and lists are raw types, and the put and add calls would warn without
     * this suppression.
     */
    @SuppressWarnings("unchecked")
    void submitData() {
        final JSONObject pluginData = new JSONObject();
        pluginData.put("pluginName", plugin.getName());
        pluginData.put("pluginVersion", plugin.getDescription().getVersion());
        final JSONArray plugins = new JSONArray();
        plugins.add(pluginData);
        final JSONObject data = new JSONObject();
        data.put("serverUUID", serverUUID);
        data.put("playerAmount", Bukkit.getOnlinePlayers().size());
        data.put("plugins", plugins);
        // Starts a new thread on every call. That thread is not a daemon unless the calling thread
        // is one.
        new Thread(new DataSubmitTask(this, data)).start();
    }

    /**
     * Compresses the whole body before connecting. getInputStream waits for the response and
     * throws IOException for HTTP error statuses, passing it to the caller. The response body is
     * never read.
     */
    static void sendData(final JSONObject data) throws IOException {
        final ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(compressed)) {
            gzip.write(data.toString().getBytes(StandardCharsets.UTF_8));
        }
        final HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("bstats.url", "https://bStats.org/submitData/bukkit")).openConnection();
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
