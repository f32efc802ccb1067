/*
 * Resolves call-site ids through fixed switch tables. findMethod returns a Method, getField reads
 * an instance field after casting the target, and getStaticField returns a library constant.
 * Nothing is cached or hashed, so each call performs a fresh lookup or cast. An unknown id always
 * ends in NoSuchMethodError or NoSuchFieldError, with the id as the message.
 */
package beltatec.samuelcnc3.spigot;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URLConnection;
import java.util.Scanner;
import java.util.Timer;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.FileConfigurationOptions;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.plugin.Plugin;
import org.json.simple.JSONObject;

// Looks up the methods, fields and constants that the call sites of this package name by id.
final class ReflectionBridge {

    /**
     * Uses getMethod for library types, which finds public methods including inherited ones. It
     * uses getDeclaredMethod for bstats so that its package-private methods are found. The
     * returned Method is not made accessible.
     */
    static Method findMethod(final int id) {
        try {
            switch (id) {
            case 1699379991:
                return Plugin.class.getMethod("isEnabled");
            case -896763112:
                return bstats.class.getDeclaredMethod("getPlugin");
            case -655000811:
                return Timer.class.getMethod("cancel");
            case 1075346180:
                return Bukkit.class.getMethod("getScheduler");
            case 1399225113:
                return bstats.class.getDeclaredMethod("submitData");
            case -105644653:
                // Matches the spigot bstats.sendData, which takes a json-simple JSONObject.
                return bstats.class.getDeclaredMethod("sendData", JSONObject.class);
            case -1763230603:
                return bstats.class.getDeclaredMethod("isLogFailedRequests");
            case -316459888:
                return Bukkit.class.getMethod("getServer");
            case 1576382100:
                return Bukkit.class.getMethod("getOnlinePlayers");
            case 1121177388:
                return FileConfigurationOptions.class.getMethod("copyDefaults", boolean.class);
            case -1553029257:
                return FileConfiguration.class.getMethod("options");
            case -1462599717:
                return FileConfiguration.class.getMethod("getString", String.class);
            case -1217281962:
                return FileConfiguration.class.getMethod("getBoolean", String.class);
            case -107600102:
                return Logger.class.getMethod("log", Level.class, String.class);
            case -775826982:
                return Logger.class.getMethod("log", Level.class, String.class, Throwable.class);
            case -1186954815:
                return Plugin.class.getMethod("getLogger");
            case 123715580:
                return Plugin.class.getMethod("getName");
            case 1517759742:
                return ChatColor.class.getMethod("translateAlternateColorCodes", char.class, String.class);
            case 2049463207:
                return URLConnection.class.getMethod("getInputStream");
            case 871177554:
                return Scanner.class.getMethod("hasNextLine");
            case 1522496632:
                return Scanner.class.getMethod("nextLine");
            case 1311976265:
                return Scanner.class.getMethod("close");
            case 1720805298:
                return Throwable.class.getMethod("addSuppressed", Throwable.class);
            case 764174309:
                return StringBuilder.class.getMethod("toString");
            case -1828296370:
                return StringBuilder.class.getMethod("append", String.class);
            case -297455269:
                return Boolean.class.getMethod("valueOf", boolean.class);
            case 658059716:
                return Boolean.class.getMethod("booleanValue");
            case -399483042:
                return String.class.getMethod("contains", CharSequence.class);
            case -76749002:
                return String.class.getMethod("equals", Object.class);
            case -1352510086:
                return String.class.getMethod("replace", CharSequence.class, CharSequence.class);
            case -1232831874:
                return AsyncPlayerPreLoginEvent.class.getMethod("getName");
            case -1335210749:
                return AsyncPlayerPreLoginEvent.class.getMethod("getAddress");
            case 901133766:
                return AsyncPlayerPreLoginEvent.class.getMethod("disallow", AsyncPlayerPreLoginEvent.Result.class, String.class);
            case -1272170494:
                return InetAddress.class.getMethod("getHostAddress");
            default:
                throw new NoSuchMethodError(Integer.toString(id));
            }
        }
        catch (final NoSuchMethodException e) {
            throw new NoSuchMethodError(e.getMessage());
        }
    }

    /**
     * Casts target to the type the id names and reads that field directly. A target of another
     * type throws ClassCastException, and a null target throws NullPointerException.
     */
    static Object getField(final Object target, final int id) {
        switch (id) {
        case 21920538:
            return ((bstats$1) target).outer;
        case 1460763414:
            return ((bstats$1) target).timer;
        case 1723955995:
            return ((bstats$1$1) target).outer;
        case 517044995:
            return ((DataSubmitTask) target).data;
        case -25855232:
            return ((DataSubmitTask) target).metrics;
        default:
            throw new NoSuchFieldError(Integer.toString(id));
        }
    }

    /**
     * Takes no target, because every entry is a static constant from java.util.logging or Bukkit.
     */
    static Object getStaticField(final int id) {
        switch (id) {
        case 520059850:
            return Level.INFO;
        case -1946060002:
            return Level.WARNING;
        case 260406203:
            return AsyncPlayerPreLoginEvent.Result.KICK_OTHER;
        default:
            throw new NoSuchFieldError(Integer.toString(id));
        }
    }
}
