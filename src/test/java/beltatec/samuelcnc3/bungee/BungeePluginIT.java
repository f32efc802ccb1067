/*
 * Runs the built plug-in jar inside a BungeeHost and checks what it leaves behind. startHost
 * copies the jar named by the plugin.jar system property into a temporary plugins folder, hooks a
 * handler that keeps every log record onto the host's logger, and only then starts the host. The
 * steps read that folder, the kept records and the text join returns. The last step stops the host
 * and counts only what disabling logged.
 */
package beltatec.samuelcnc3.bungee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationTargetException;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runners.MethodSorters;

import net.md_5.bungee.api.plugin.Plugin;
import stubs.bungee.BungeeHost;

// Start, login check and stop, run in order (stop last) from one BungeeCord host stand-in (the proxy instance
// is set once a JVM) with the built jar in a plugins folder; the plug-in's classes come only from that jar.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class BungeePluginIT {
    @ClassRule
    public static final TemporaryFolder folder = new TemporaryFolder();
    /**
     * Copy-on-write, so a stream over the list does not fail with ConcurrentModificationException
     * while a record arrives from another thread.
     */
    private static final List<LogRecord> records = new CopyOnWriteArrayList<>();
    private static File plugins;
    private static BungeeHost host;

    @BeforeClass
    public static void startHost() throws Exception {
        plugins = folder.newFolder("plugins");
        // Without the plugin.jar system property, getProperty gives null and Path.of throws, so
        // the whole class fails in setup.
        Files.copy(Path.of(System.getProperty("plugin.jar")), plugins.toPath().resolve("prelogin-check.jar"));
        host = new BungeeHost(plugins);
        // Added before start so the records logged while plug-ins enable are kept; pluginInfoLines
        // then picks the plug-in's own records by logger name.
        host.getLogger().addHandler(new Handler() {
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
        });
        host.start();
    }

    /**
     * Counts INFO records from the plug-in's logger among all records kept since the last clear,
     * so the number depends on which step ran before.
     */
    private static long pluginInfoLines() {
        return records.stream()
                .filter(record -> record.getLevel() == Level.INFO && "beltatec.samuelcnc3.bungee.main".equals(record.getLoggerName()))
                .count();
    }

    @Test
    public void step1EnableCreatesTheDataFolderLogsFiveLinesAndStartsMetrics() {
        // The data folder carries the plug-in's name, not the jar's file name minus its extension,
        // which happens to be the same text.
        assertTrue(new File(plugins, "prelogin-check").isDirectory());
        assertTrue(new File(plugins, "bStats/config.yml").isFile());
        assertEquals(5, pluginInfoLines());
    }

    @Test
    public void step2LoginStopsAtTheHiddenConfigFileNameAndThePlayerGetsIn() throws Exception {
        assertEquals("Steve was allowed", host.join("Steve", "203.0.113.7"));
        // The refusal path is not taken: some record carries a FileNotFoundException, yet join
        // still reports the player as allowed.
        assertTrue(records.stream().anyMatch(record -> record.getThrown() instanceof FileNotFoundException));
    }

    @Test(timeout = 30000)
    public void step3SilentLookupServiceTimesOutInsteadOfHoldingTheLogin() throws Exception {
        final Plugin plugin = host.getPluginManager().getPlugin("prelogin-check");
        // Port 0 picks a free port; the socket is bound but nothing ever answers, so the plug-in's
        // read can only end by its own timeout, and the 30 s test timeout bounds the wait.
        try (ServerSocket silent = new ServerSocket(0)) {
            // Reached by reflection because the plug-in class comes from the jar's class loader,
            // not the test classpath; the exception it throws arrives wrapped in
            // InvocationTargetException, hence the check on getCause.
            final InvocationTargetException thrown = assertThrows(InvocationTargetException.class, () -> plugin.getClass()
                    .getMethod("ProxyCheckPlayer", String.class, String.class, String.class)
                    .invoke(plugin, "203.0.113.7", "http://localhost:" + silent.getLocalPort() + "/?ip=", ""));
            assertTrue(thrown.getCause() instanceof SocketTimeoutException);
        }
    }

    @Test
    public void step4DisableLogsFourLines() {
        // Cleared first so the count covers only the lines logged while disabling, not the five
        // from enabling.
        records.clear();
        host.stop();
        assertEquals(4, pluginInfoLines());
    }
}
