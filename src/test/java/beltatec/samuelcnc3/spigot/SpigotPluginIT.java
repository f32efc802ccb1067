/*
 * Runs the built plug-in jar in a fresh SpigotHost for each test and checks what it logs, writes
 * and sends. installJar copies the jar named by the plugin.jar system property into a new
 * temporary plugins folder and hooks one capture handler onto the plug-in's logger and the Server
 * logger. removeCapture takes that handler off again and clears bstats.url. Each test starts the
 * host itself through startPlugin. The metrics tests point the plug-in at a local BStatsServer, or
 * at a closed port, through bstats.url, then run bstats$1 once by hand.
 */
package beltatec.samuelcnc3.spigot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.bstats.BStatsServer;
import stubs.spigot.SpigotHost;

// Start, login check, stop and metrics, run from the Spigot host stand-in with the built jar in a plugins folder.
public class SpigotPluginIT {
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();
    /**
     * JUnit builds a new instance for every test, so this list starts empty each time.
     */
    private final List<LogRecord> records = new CopyOnWriteArrayList<>();
    private final Handler capture = new Handler() {
        @Override
        public void publish(final LogRecord record) {
            records.add(record);
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    };
    /**
     * Named loggers are shared across the JVM, so without the removal in removeCapture each test's
     * handler would stay attached and keep filling the lists of earlier tests.
     */
    private final Logger pluginLogger = Logger.getLogger("prelogin-check");
    private final Logger serverLogger = Logger.getLogger("Server");
    private final SpigotHost host = new SpigotHost();
    private File plugins;

    @Before
    public void installJar() throws IOException {
        plugins = folder.newFolder("plugins");
        Files.copy(Path.of(System.getProperty("plugin.jar")), plugins.toPath().resolve("prelogin-check.jar"));
        pluginLogger.addHandler(capture);
        serverLogger.addHandler(capture);
    }

    @After
    public void removeCapture() {
        pluginLogger.removeHandler(capture);
        serverLogger.removeHandler(capture);
        // Cleared so a URL set by one metrics test does not reach the next test's plug-in.
        System.clearProperty("bstats.url");
    }

    private long count(final Level level) {
        return records.stream().filter(record -> record.getLevel() == level).count();
    }

    /**
     * Polls up to 100 times at 100 ms, about 10 s, for a record at the level, then returns the
     * first one or null, so a missing record fails on assertNotNull rather than hanging.
     */
    private LogRecord awaitRecord(final Level level) throws InterruptedException {
        for (int i = 0; i < 100 && count(level) == 0; i++) {
            Thread.sleep(100);
        }
        return records.stream().filter(record -> record.getLevel() == level).findFirst().orElse(null);
    }

    private JavaPlugin startPlugin() throws Exception {
        host.start(plugins);
        // Only one jar is in the folder, so the first loaded plug-in is this one.
        return host.getPlugins().get(0);
    }

    @Test
    public void enableSavesTheConfigLogsFourLinesAndStartsMetrics() throws Exception {
        startPlugin();
        assertTrue(new File(plugins, "prelogin-check/config.yml").isFile());
        assertTrue(new File(plugins, "bStats/config.yml").isFile());
        // Counts INFO records from both the plug-in and Server loggers, so lines logged by either
        // count toward the four.
        assertEquals(4, count(Level.INFO));
    }

    @Test
    public void loginStopsAtTheHiddenConfigKeysAndThePlayerGetsIn() throws Exception {
        startPlugin();
        assertEquals("Steve was allowed", host.join("Steve", "203.0.113.7"));
        // The refusal path is not taken: some record carries a MalformedURLException, yet join
        // still reports the player as allowed.
        assertTrue(records.stream().anyMatch(record -> record.getThrown() instanceof MalformedURLException));
    }

    @Test(timeout = 30000)
    public void aLookupServiceThatNeverAnswersTimesOutInsteadOfHoldingTheLogin() throws Exception {
        // main is in this test's package, so ProxyCheckPlayer is called directly and its
        // SocketTimeoutException arrives unwrapped, unlike the reflective call in the BungeeCord
        // test.
        final main plugin = (main) startPlugin();
        try (ServerSocket silent = new ServerSocket(0)) {
            // The socket is bound on a free port but never answers, so only the plug-in's own read
            // timeout can end the call; the 30 s limit bounds the wait.
            assertThrows(SocketTimeoutException.class, () -> plugin.ProxyCheckPlayer("203.0.113.7", "http://localhost:" + silent.getLocalPort() + "/?ip=", ""));
        }
    }

    @Test
    public void disableLogsFourLines() throws Exception {
        startPlugin();
        // Cleared after start so only the lines logged while disabling are counted.
        records.clear();
        host.stop();
        assertEquals(4, count(Level.INFO));
    }

    @Test
    public void metricsSendThePluginsDataToBStats() throws Exception {
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        // Port 0 binds a free port; each gzipped post is unpacked and its JSON queued in received.
        final BStatsServer bStats = new BStatsServer(0, received::add);
        try {
            // Set before the plug-in starts so its metrics post to this server instead of the
            // service.
            System.setProperty("bstats.url", "http://localhost:" + bStats.getPort() + "/");
            final JavaPlugin plugin = startPlugin();
            // Runs bstats$1 once on this thread rather than waiting for the Timer to fire it.
            new bstats$1(new bstats(plugin), new Timer(true)).run();
            // Waits at most 10 s; null means nothing was posted, which assertNotNull reports.
            final String json = received.poll(10, TimeUnit.SECONDS);
            assertNotNull(json);
            final JSONObject data = (JSONObject) new JSONParser().parse(json);
            // The JSON holds a plugins array; its first entry must name this plug-in.
            assertEquals("prelogin-check", ((Map<?, ?>) ((List<?>) data.get("plugins")).get(0)).get("pluginName"));
        }
        finally {
            bStats.stop();
        }
    }

    @Test
    public void metricsOfADisabledPluginCancelTheTimer() throws Exception {
        final JavaPlugin plugin = startPlugin();
        // Stopped first so the plug-in reports itself disabled when bstats$1 runs.
        host.stop();
        final Timer timer = new Timer(true);
        new bstats$1(new bstats(plugin), timer).run();
        // Timer.schedule throws IllegalStateException when the timer is cancelled or the task was
        // already scheduled; a fresh TimerTask rules out the second case, so the throw shows run
        // cancelled the timer.
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1000));
    }

    @Test
    public void aFailedSendIsLoggedAsWarningWhenLogFailedRequestsIsSet() throws Exception {
        Files.createDirectories(plugins.toPath().resolve("bStats"));
        // Written before start so the metrics read this setting instead of creating a default
        // bStats config.
        Files.writeString(plugins.toPath().resolve("bStats/config.yml"), "logFailedRequests: true\n");
        final int closedPort;
        // Bound and closed at once to get a port with no listener, so the post fails with
        // ConnectException.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("bstats.url", "http://localhost:" + closedPort + "/");
        final JavaPlugin plugin = startPlugin();
        new bstats$1(new bstats(plugin), new Timer(true)).run();
        // Polled rather than read at once, since the warning is not assumed to be logged before
        // run returns.
        final LogRecord warning = awaitRecord(Level.WARNING);
        assertNotNull(warning);
        assertTrue(warning.getThrown() instanceof ConnectException);
    }
}
