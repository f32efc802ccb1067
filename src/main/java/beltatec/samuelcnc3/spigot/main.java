/*
 * Refuses logins from addresses that a configured HTTP lookup flags, by fetching the lookup
 * response during the asynchronous pre-login event and searching it for a pooled marker string.
 * Refused logins are logged and announced to permitted online players. Nearly every library call
 * goes through a private static wrapper that links a call site lazily. The wrapper sends a base-32
 * id and an exact MethodType through the bootstrap handle to bootstrapCallSite, which resolves the
 * target with ReflectionBridge.findMethod. Each wrapper owns one slot of CallSiteLinkage.cells,
 * which stores the first call site or the first LinkageError and reuses it on every later call.
 * Config keys and shown text come from StringPool and MessagePool, and the log level and disallow
 * result come from ReflectionBridge.getStaticField.
 */
package beltatec.samuelcnc3.spigot;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collection;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfigurationOptions;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerPreLoginEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Acts as both the plugin instance and its own event listener, so onEnable passes this object as
 * the listener and as the owning plugin.
 */
public class main extends JavaPlugin implements Listener {

    /**
     * Runs startup in a fixed order: listener registration, config default handling, four log
     * lines, then bstats construction. If any wrapper's linkage fails now or failed earlier, the
     * cached LinkageError is thrown from here and the remaining steps do not run.
     */
    public void onEnable() {
        // lookupServer links cell 0 on first use. The plugin manager of the returned Server
        // receives this object as both listener and plugin, which makes onPlayerPreLoginEvent live
        // from this point on.
        lookupServer().getPluginManager().registerEvents(this,this);
        // getOptions and copyDefaults each link their own cell. The FileConfigurationOptions from
        // getOptions is passed as the first argument with true as the boolean flag, and the
        // options object that comes back is discarded.
        copyDefaults(getOptions(getConfig()),true);
        // saveDefaultConfig is JavaPlugin's own method and is called directly rather than through
        // a linked wrapper.
        saveDefaultConfig();
        // Each startup line pairs a log wrapper with a translateColors wrapper, each in its own
        // cell. The level object comes from ReflectionBridge.getStaticField with the same id that
        // every log call in this class uses, and '&' is passed as the char argument with the
        // pooled text.
        log(getLogger(), ReflectionBridge.getStaticField(520059850), translateColors('&', StringPool.lookup("")));
        // log2/translateColors2 through log4/translateColors4 repeat the same call shape with
        // separate cells, so each of the four lines links independently even though they share
        // ids.
        log2(getLogger(), ReflectionBridge.getStaticField(520059850), translateColors2('&', StringPool.lookup("")));
        log3(getLogger(), ReflectionBridge.getStaticField(520059850), translateColors3('&', StringPool.lookup("")));
        log4(getLogger(), ReflectionBridge.getStaticField(520059850), translateColors4('&', StringPool.lookup("")));
        // Constructed last, after the startup lines are logged, and the instance is not stored in
        // any field.
        new bstats(this);
    }

    /**
     * Shutdown only logs: four lines whose text comes from MessagePool rather than StringPool,
     * each through its own log/translateColors cell pair (cells 12 through 19).
     */
    public void onDisable() {
        log5(getLogger(), ReflectionBridge.getStaticField(520059850), translateColors5('&', MessagePool.lookup("")));
        log6(getLogger(), ReflectionBridge.getStaticField(520059850), translateColors6('&', MessagePool.lookup("")));
        log7(getLogger(), ReflectionBridge.getStaticField(520059850), translateColors7('&', MessagePool.lookup("")));
        log8(getLogger(), ReflectionBridge.getStaticField(520059850), translateColors8('&', MessagePool.lookup("")));
    }

    /**
     * Fetches the text at the URL formed by checkurl followed by ip and reports whether that text
     * contains check. The only caller passes a full lookup URL as ip and a pooled string as
     * checkurl, so the pooled string goes in front. MalformedURLException and IOException,
     * timeouts included, leave the method uncaught, and no result is returned then.
     */
    public Boolean ProxyCheckPlayer(final String ip, final String checkurl, final String check) throws MalformedURLException, IOException {
        // Starts empty, so after the first loop pass it holds just the first line, and a response
        // with no lines leaves it empty.
        String result = "";
        // The builder calls run inner-first: append2 adds checkurl, then append adds ip. For
        // example, checkurl "ab" and ip "cd" give "abcd". openConnection only prepares the
        // connection and does not contact the server yet.
        final URLConnection connection = new URL(builderToString(append(append2(new StringBuilder(), checkurl), ip))).openConnection();
        // Each blocking connect or read gives up with an exception after 5000 ms instead of
        // holding this login indefinitely.
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        // getInputStream is where the request is actually made. If it fails, the exception passes
        // unchanged through CallSiteLinkage.pass before the Scanner or the try block exists, so
        // nothing needs closing in that case.
        final Scanner scanner = new Scanner(getInputStream(connection));
        // primary records an exception from the read loop, so the finally block knows whether to
        // attach close failures to it or let them propagate on their own.
        Throwable primary = null;
        try {
            // Reads until the stream ends. Lines are joined with no separator, so lines "ab" and
            // "cd" give "abcd", and a check value of "bc" would match across the line break.
            while (hasNextLine(scanner)) {
                // append4 copies the text so far into a fresh builder, append3 adds the new line,
                // and builderToString2 turns the builder into the next value of result.
                result = builderToString2(append3(append4(new StringBuilder(), result), nextLine(scanner)));
            }
        } catch (Throwable e) {
            primary = e;
            // Rethrows the same throwable. Java's precise rethrow lets this compile: e is never
            // reassigned, and the try body can only throw unchecked throwables, so nothing new
            // needs declaring.
            throw e;
        } finally {
            if (scanner != null) {
                // With a primary exception pending, close runs through cell 29, and any failure of
                // its own is attached to the primary with addSuppressed instead of replacing it.
                if (primary != null) {
                    try {
                        close(scanner);
                    } catch (Throwable exception) {
                        // The primary exception goes in first and the close failure second.
                        addSuppressed(primary, exception);
                    }
                }
                else {
                    // With no pending exception, close2 uses a separate cell (31) under the same
                    // id as close, and a failure there propagates to the caller.
                    close2(scanner);
                }
            }
        }
        // contains takes the accumulated text first and the marker second. boxBoolean turns its
        // primitive result into the Boolean this method declares.
        return boxBoolean(contains(result, check));
    }

    /**
     * HIGHEST priority makes this handler run after handlers of lower priority, so its disallow is
     * applied late in the chain.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerPreLoginEvent(final AsyncPlayerPreLoginEvent event) throws Exception {
        // Name and address are read once and reused for the lookup URL and both messages.
        final String playername = getName(event);
        // getAddress yields the InetAddress held by the event, and getHostAddress turns it into
        // the text that is appended raw to the lookup URL.
        final String ip = getHostAddress(getAddress(event));
        // The base URL and the prefix are read from getConfig on every login, so a change to the
        // loaded configuration applies from the next login on.
        final String ipcheck = getString(getConfig(), StringPool.lookup(""));
        final String prefix = getString2(getConfig(), StringPool.lookup(""));
        // proxycheckurl joins the configured base, a pooled string and the address in that order,
        // with no separators added.
        final String proxycheckurl = builderToString3(append5(append6(append7(new StringBuilder(), ipcheck), StringPool.lookup("")), ip));
        // Three pooled placeholders in the config template are replaced in order: player name,
        // then address, then prefix. Each replace scans the output of the one before it, so text
        // inserted earlier can itself be matched by a later placeholder.
        final String msg = replace(replace2(replace3(getString3(getConfig(), StringPool.lookup("")), StringPool.lookup(""), playername), StringPool.lookup(""), ip), StringPool.lookup(""), prefix);
        // The kick text gets only the name and address substitutions, in that order, and no
        // prefix.
        final String kickmessage = replace4(replace5(getString4(getConfig(), StringPool.lookup("")), StringPool.lookup(""), playername), StringPool.lookup(""), ip);
        if (isEqual(ip, ip)) {
            // Held as a Boolean and set to true by at most one of the two checks below.
            Boolean proxybannedplayer = boxBoolean2(false);
            // First check, using the first pooled pair of base and marker. An exception from the
            // request leaves the handler here, before disallow, so this handler does not refuse
            // such a login.
            if (unbox(ProxyCheckPlayer(proxycheckurl, StringPool.lookup(""), StringPool.lookup("")))) {
                proxybannedplayer = boxBoolean3(true);
            }
            // The && short-circuits on the first result, so the second request is sent only when
            // the first check did not match. At most two HTTP requests are made per login.
            if (!unbox2(proxybannedplayer) && unbox3(ProxyCheckPlayer(proxycheckurl, StringPool.lookup(""), StringPool.lookup("")))) {
                proxybannedplayer = boxBoolean4(true);
            }
            // A flagged login is logged, refused and announced. An unflagged login falls through
            // with the event untouched.
            if (unbox4(proxybannedplayer)) {
                // The console line joins prefix, a pooled separator and msg in that order
                // (append10, append9, append8, from inner to outer), then goes through '&'
                // translation and is logged at the shared level.
                log9(getLogger(), ReflectionBridge.getStaticField(520059850), translateColors9('&', builderToString4(append8(append9(append10(new StringBuilder(), prefix), StringPool.lookup("")), msg))));
                // disallow receives the event, the value from
                // ReflectionBridge.getStaticField(260406203) as its second argument, and the
                // translated kick text.
                disallow(event, ReflectionBridge.getStaticField(260406203), translateColors10('&', kickmessage));
                // Walks every player that getOnlinePlayers (cell 66) returns at the moment of the
                // call.
                for (final Player op : getOnlinePlayers()) {
                    // hasPermission is tested first against a pooled node, so the config flag is
                    // read only for players who hold it. When the flag is false, no player gets
                    // the alert.
                    if (op.hasPermission(StringPool.lookup("")) && getBoolean(getConfig(), StringPool.lookup(""))) {
                        // Built the same way as the console line but through cells 69 to 72, so
                        // players see the same text that was logged.
                        op.sendMessage(translateColors11('&', builderToString5(append11(append12(append13(new StringBuilder(), prefix), StringPool.lookup("")), msg))));
                    }
                }
            }
        }
    }

    // Resolves the target method from its base-32 id and binds it as a constant call site.
    private static Object bootstrapCallSite(final Object lookup, final Object name, final Object type) {
        // Receives the lookup, the id string and the MethodType that CallSiteLinkage.link passes,
        // in that order. A name that is not valid base 32, or whose value falls outside the int
        // range, throws NumberFormatException, which link wraps in BootstrapMethodError.
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // unreflect checks access through the lookup created inside main. asType adapts the
            // handle to the wrapper's exact MethodType so that the later invokeExact matches. If
            // the conversion is impossible, asType throws WrongMethodTypeException.
            return new ConstantCallSite(((MethodHandles.Lookup)lookup).unreflect(ReflectionBridge.findMethod(Integer.valueOf((String)name, 32))).asType((MethodType)type));
        }
        catch (final IllegalAccessException | ClassNotFoundException e) {
            // Wrapping in BootstrapMethodError, which is a LinkageError, lets the calling wrapper
            // store the failure in its cell.
            throw new BootstrapMethodError(e);
        }
    }

    /**
     * Takes no parameters and returns Server, which matches lookupServer's bare invokeExact() cast
     * to Server.
     */
    private static MethodType getServerType() {
        final Class<?>[] parameterTypes = { };
        return MethodType.methodType(Server.class, parameterTypes);
    }

    /**
     * Uses cell 0 and is called only by onEnable. The zero-argument call must have the symbolic
     * type ()Server, equal to getServerType, or invokeExact rejects it.
     */
    private static Server lookupServer() {
        // A non-null cell means linking has already happened, successfully or not, and get() below
        // returns or rethrows that outcome.
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(0);
        if (callSiteLinkage_linkage == null) {
            try {
                // Links the id through the bootstrap handle from cell 1. A BootstrapMethodError or
                // other LinkageError raised here is caught below and stored.
                callSiteLinkage_linkage = CallSiteLinkage.keep(0, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-9dpirg", getServerType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                // Storing the error rather than leaving the cell null makes later calls rethrow it
                // without trying to link again.
                callSiteLinkage_linkage = CallSiteLinkage.keep(0, null, callSiteLinkage_error);
            }
        }
        try {
            // get() either rethrows the stored LinkageError or yields the CallSite. The cast to
            // Server fixes the symbolic return type that invokeExact checks.
            return (Server)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact();
        }
        catch (Throwable throwable) {
            // pass rethrows the throwable unchanged, checked or not. The leading throw only tells
            // the compiler that execution stops here.
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Cell 1 holds a MethodHandle to bootstrapCallSite, not a CallSite. Every other wrapper calls
     * this method while linking, so a failure cached here makes every later first-time link fail
     * with the same error, which each wrapper then stores in its own cell.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(1);
        if (callSiteLinkage_linkage == null) {
            try {
                // findStatic needs the exact (Object,Object,Object)Object signature from
                // bootstrapType. The private method is reachable because this lookup is created
                // inside main.
                callSiteLinkage_linkage = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(main.class, "bootstrapCallSite", bootstrapType()), null);
            }
            catch (ReflectiveOperationException callSiteLinkage_exception) {
                // failure converts a NoSuchMethodException or IllegalAccessException from
                // findStatic into the matching LinkageError before it is stored.
                callSiteLinkage_linkage = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(callSiteLinkage_exception));
            }
            catch (LinkageError callSiteLinkage_error) {
                // A LinkageError raised by the lookup itself is stored as it is.
                callSiteLinkage_linkage = CallSiteLinkage.keep(1, null, callSiteLinkage_error);
            }
        }
        // Returned without a CallSite cast, because callers pass this handle straight to
        // CallSiteLinkage.link as the bootstrap.
        return (MethodHandle)callSiteLinkage_linkage.get();
    }

    /**
     * Three Object parameters and an Object return, mirroring bootstrapCallSite's declaration,
     * which findStatic must match exactly.
     */
    private static MethodType bootstrapType() {
        final Class<?>[] parameterTypes = { Object.class, Object.class, Object.class };
        return MethodType.methodType(Object.class, parameterTypes);
    }

    /**
     * Declares (Object, boolean) returning FileConfigurationOptions. The boolean slot uses
     * Boolean.TYPE so that the wrapper's primitive argument matches without boxing.
     */
    private static MethodType copyDefaultsType() {
        final Class<?>[] parameterTypes = { Object.class, Boolean.TYPE };
        return MethodType.methodType(FileConfigurationOptions.class, parameterTypes);
    }

    /**
     * Uses cell 2. invokeExact is called with an Object and a primitive boolean and cast to
     * FileConfigurationOptions, which reproduces copyDefaultsType exactly. Passing a Boolean
     * object instead would fail the exact type check.
     */
    private static FileConfigurationOptions copyDefaults(final Object config, final boolean newDefaults) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(2);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(2, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "11d7jpc", copyDefaultsType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(2, null, callSiteLinkage_error);
            }
        }
        try {
            return (FileConfigurationOptions)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(config, newDefaults);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Takes one Object and returns FileConfigurationOptions.
     */
    private static MethodType getOptionsType() {
        final Class<?>[] parameterTypes = { Object.class };
        return MethodType.methodType(FileConfigurationOptions.class, parameterTypes);
    }

    /**
     * Uses cell 3 and is called only from onEnable with the plugin's configuration. Its result
     * feeds copyDefaults.
     */
    private static FileConfigurationOptions getOptions(final Object config) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(3);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(3, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-1e92m49", getOptionsType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(3, null, callSiteLinkage_error);
            }
        }
        try {
            return (FileConfigurationOptions)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(config);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Shared by every log wrapper and by disallow. It declares three Object parameters and a void
     * return, so the uncast invokeExact statements in those wrappers match it.
     */
    private static MethodType voidThreeObjectType() {
        final Class<?>[] parameterTypes = { Object.class, Object.class, Object.class };
        return MethodType.methodType(Void.TYPE, parameterTypes);
    }

    /**
     * Uses cell 4 and is the first of nine log wrappers (log through log9). All nine link the same
     * id with voidThreeObjectType but keep separate cells, so each call line links, and can fail,
     * independently.
     */
    private static void log(final Object logger, final Object level, final Object message) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(4);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(4, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-36jm76", voidThreeObjectType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(4, null, callSiteLinkage_error);
            }
        }
        // The void target is invoked as a statement with no cast, which gives the void symbolic
        // return type that voidThreeObjectType requires.
        try {
            ((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(logger, level, message);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * A primitive char, then an Object, returning String. The char slot lets callers pass the '&'
     * literal directly.
     */
    private static MethodType charObjectStringType() {
        final Class<?>[] parameterTypes = { Character.TYPE, Object.class };
        return MethodType.methodType(String.class, parameterTypes);
    }

    /**
     * Uses cell 5. All eleven translateColors wrappers share this id and type and differ only in
     * cell. Each returns the String the target builds from the char marker and the message.
     */
    private static String translateColors(final char colorChar, final Object message) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(5);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(5, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "1d7eb7u", charObjectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(5, null, callSiteLinkage_error);
            }
        }
        try {
            // colorChar stays a primitive char, so the symbolic type is (char,Object)String.
            // Widening it to int here would break the exact match.
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(colorChar, message);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 6 and writes the second startup line.
     */
    private static void log2(final Object logger, final Object level, final Object message) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(6);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(6, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-36jm76", voidThreeObjectType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(6, null, callSiteLinkage_error);
            }
        }
        try {
            ((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(logger, level, message);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 7 and formats the text of the second startup line.
     */
    private static String translateColors2(final char colorChar, final Object message) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(7);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(7, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "1d7eb7u", charObjectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(7, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(colorChar, message);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 8 and writes the third startup line.
     */
    private static void log3(final Object logger, final Object level, final Object message) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(8);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(8, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-36jm76", voidThreeObjectType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(8, null, callSiteLinkage_error);
            }
        }
        try {
            ((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(logger, level, message);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 9 and formats the text of the third startup line.
     */
    private static String translateColors3(final char colorChar, final Object message) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(9);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(9, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "1d7eb7u", charObjectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(9, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(colorChar, message);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 10 and writes the last startup line.
     */
    private static void log4(final Object logger, final Object level, final Object message) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(10);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(10, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-36jm76", voidThreeObjectType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(10, null, callSiteLinkage_error);
            }
        }
        try {
            ((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(logger, level, message);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 11 and formats the text of the last startup line.
     */
    private static String translateColors4(final char colorChar, final Object message) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(11);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(11, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "1d7eb7u", charObjectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(11, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(colorChar, message);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 12 and writes the first shutdown line in onDisable.
     */
    private static void log5(final Object logger, final Object level, final Object message) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(12);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(12, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-36jm76", voidThreeObjectType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(12, null, callSiteLinkage_error);
            }
        }
        try {
            ((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(logger, level, message);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 13 and formats the first MessagePool text on shutdown.
     */
    private static String translateColors5(final char colorChar, final Object message) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(13);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(13, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "1d7eb7u", charObjectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(13, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(colorChar, message);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 14 and writes the second shutdown line.
     */
    private static void log6(final Object logger, final Object level, final Object message) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(14);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(14, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-36jm76", voidThreeObjectType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(14, null, callSiteLinkage_error);
            }
        }
        try {
            ((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(logger, level, message);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 15 and formats the second shutdown text.
     */
    private static String translateColors6(final char colorChar, final Object message) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(15);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(15, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "1d7eb7u", charObjectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(15, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(colorChar, message);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 16 and writes the third shutdown line.
     */
    private static void log7(final Object logger, final Object level, final Object message) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(16);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(16, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-36jm76", voidThreeObjectType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(16, null, callSiteLinkage_error);
            }
        }
        try {
            ((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(logger, level, message);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 17 and formats the third shutdown text.
     */
    private static String translateColors7(final char colorChar, final Object message) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(17);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(17, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "1d7eb7u", charObjectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(17, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(colorChar, message);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 18 and writes the last shutdown line.
     */
    private static void log8(final Object logger, final Object level, final Object message) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(18);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(18, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-36jm76", voidThreeObjectType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(18, null, callSiteLinkage_error);
            }
        }
        try {
            ((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(logger, level, message);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 19 and formats the last shutdown text.
     */
    private static String translateColors8(final char colorChar, final Object message) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(19);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(19, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "1d7eb7u", charObjectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(19, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(colorChar, message);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Takes one Object and returns InputStream, matching getInputStream's cast.
     */
    private static MethodType objectInputStreamType() {
        final Class<?>[] parameterTypes = { Object.class };
        return MethodType.methodType(InputStream.class, parameterTypes);
    }

    /**
     * Uses cell 20 and takes the URLConnection as an Object. An IOException thrown by the target
     * reaches ProxyCheckPlayer unwrapped, so that method's IOException declaration covers it.
     */
    private static InputStream getInputStream(final Object connection) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(20);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(20, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "1t2gkt7", objectInputStreamType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(20, null, callSiteLinkage_error);
            }
        }
        try {
            // The (InputStream) cast sets the symbolic return type. Any other cast type would not
            // equal objectInputStreamType and would fail at this call.
            return (InputStream)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(connection);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Takes one Object and returns String. It is reused by the builderToString wrappers, nextLine,
     * getName and getHostAddress, even though they link different ids.
     */
    private static MethodType objectStringType() {
        final Class<?>[] parameterTypes = { Object.class };
        return MethodType.methodType(String.class, parameterTypes);
    }

    /**
     * Uses cell 21 and turns the URL builder in ProxyCheckPlayer into the string handed to new
     * URL.
     */
    private static String builderToString(final Object builder) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(21);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(21, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "moonv5", objectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(21, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(builder);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Takes two Objects and returns StringBuilder, and every append wrapper uses it. The
     * StringBuilder return lets the calls nest, so each result becomes the next call's first
     * argument.
     */
    private static MethodType twoObjectBuilderType() {
        final Class<?>[] parameterTypes = { Object.class, Object.class };
        return MethodType.methodType(StringBuilder.class, parameterTypes);
    }

    /**
     * Uses cell 22. It is the outer append in the URL builder and adds ip after checkurl.
     */
    private static StringBuilder append(final Object appendable, final Object value) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(22);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(22, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-1mfj5li", twoObjectBuilderType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(22, null, callSiteLinkage_error);
            }
        }
        try {
            return (StringBuilder)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(appendable, value);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 23. It is the inner append and adds checkurl to the fresh builder first.
     */
    private static StringBuilder append2(final Object appendable, final Object value) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(23);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(23, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-1mfj5li", twoObjectBuilderType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(23, null, callSiteLinkage_error);
            }
        }
        try {
            return (StringBuilder)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(appendable, value);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Takes one Object and returns a primitive boolean. It is used by hasNextLine and by the four
     * unbox wrappers.
     */
    private static MethodType objectBooleanType() {
        final Class<?>[] parameterTypes = { Object.class };
        return MethodType.methodType(Boolean.TYPE, parameterTypes);
    }

    /**
     * Uses cell 24 and is the read-loop condition, evaluated once per line and once more when the
     * input ends.
     */
    private static boolean hasNextLine(final Object scanner) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(24);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(24, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "puq7ai", objectBooleanType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(24, null, callSiteLinkage_error);
            }
        }
        try {
            // The (boolean) cast gives a primitive return type. Casting to Boolean would not match
            // objectBooleanType.
            return (boolean)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(scanner);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 25 and produces the new accumulated text on each loop pass.
     */
    private static String builderToString2(final Object builder) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(25);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(25, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "moonv5", objectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(25, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(builder);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 26 and adds the line just read, after append4 has copied in the earlier text.
     */
    private static StringBuilder append3(final Object appendable, final Object value) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(26);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(26, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-1mfj5li", twoObjectBuilderType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(26, null, callSiteLinkage_error);
            }
        }
        try {
            return (StringBuilder)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(appendable, value);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 27 and copies the text gathered so far into each new builder.
     */
    private static StringBuilder append4(final Object appendable, final Object value) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(27);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(27, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-1mfj5li", twoObjectBuilderType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(27, null, callSiteLinkage_error);
            }
        }
        try {
            return (StringBuilder)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(appendable, value);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 28 and supplies the line that append3 adds. It is called only after hasNextLine
     * has reported more input.
     */
    private static String nextLine(final Object scanner) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(28);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(28, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "1dbut3o", objectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(28, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(scanner);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Takes one Object and returns void. It is used by close and close2.
     */
    private static MethodType objectVoidType() {
        final Class<?>[] parameterTypes = { Object.class };
        return MethodType.methodType(Void.TYPE, parameterTypes);
    }

    /**
     * Uses cell 29. This close runs when the read loop has already failed, so ProxyCheckPlayer
     * catches its own exception and suppresses it.
     */
    private static void close(final Object value) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(29);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(29, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "1736aq9", objectVoidType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(29, null, callSiteLinkage_error);
            }
        }
        try {
            ((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(value);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Takes two Objects and returns void. Only addSuppressed uses it.
     */
    private static MethodType twoObjectVoidType() {
        final Class<?>[] parameterTypes = { Object.class, Object.class };
        return MethodType.methodType(Void.TYPE, parameterTypes);
    }

    /**
     * Uses cell 30. The parameter throwable receives the primary exception and suppressed receives
     * the close failure, which is why the catch variable is named throwable2.
     */
    private static void addSuppressed(final Object throwable, final Object suppressed) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(30);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(30, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "1j92pti", twoObjectVoidType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(30, null, callSiteLinkage_error);
            }
        }
        try {
            ((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(throwable, suppressed);
        }
        catch (Throwable throwable2) {
            throw CallSiteLinkage.pass(throwable2);
        }
    }

    /**
     * Uses cell 31 and is the normal-path close. ProxyCheckPlayer does not catch its exception.
     */
    private static void close2(final Object value) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(31);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(31, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "1736aq9", objectVoidType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(31, null, callSiteLinkage_error);
            }
        }
        try {
            ((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(value);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Takes a primitive boolean and returns Boolean. The four boxBoolean wrappers share it.
     */
    private static MethodType booleanBoxType() {
        final Class<?>[] parameterTypes = { Boolean.TYPE };
        return MethodType.methodType(Boolean.class, parameterTypes);
    }

    /**
     * Uses cell 32 and boxes the contains result for ProxyCheckPlayer's Boolean return.
     */
    private static Boolean boxBoolean(final boolean value) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(32);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(32, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-8rljl5", booleanBoxType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(32, null, callSiteLinkage_error);
            }
        }
        try {
            // The (Boolean) cast matches the reference return type of booleanBoxType.
            return (Boolean)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(value);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Takes two Objects and returns a primitive boolean. It is used by contains, isEqual and
     * getBoolean.
     */
    private static MethodType twoObjectBooleanType() {
        final Class<?>[] parameterTypes = { Object.class, Object.class };
        return MethodType.methodType(Boolean.TYPE, parameterTypes);
    }

    /**
     * Uses cell 33. left is the fetched response text and right is the marker searched for in it.
     */
    private static boolean contains(final Object left, final Object right) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(33);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(33, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-bsv852", twoObjectBooleanType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(33, null, callSiteLinkage_error);
            }
        }
        try {
            return (boolean)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(left, right);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 34 and reads the player name from the pre-login event, passed as an Object.
     */
    private static String getName(final Object event) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(34);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(34, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-14nn1c2", objectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(34, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(event);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 35 and turns the InetAddress from getAddress into the text used in the URL and the
     * messages.
     */
    private static String getHostAddress(final Object hostAddress) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(35);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(35, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-15t7hvu", objectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(35, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(hostAddress);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Takes one Object and returns InetAddress. Only getAddress uses it.
     */
    private static MethodType objectInetAddressType() {
        final Class<?>[] parameterTypes = { Object.class };
        return MethodType.methodType(InetAddress.class, parameterTypes);
    }

    /**
     * Uses cell 36 and takes the pre-login event as an Object.
     */
    private static InetAddress getAddress(final Object event) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(36);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(36, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-17pbcnt", objectInetAddressType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(36, null, callSiteLinkage_error);
            }
        }
        try {
            return (InetAddress)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(event);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Takes two Objects and returns String. All four getString wrappers use it, with the config as
     * the source and a pooled key.
     */
    private static MethodType twoObjectStringType() {
        final Class<?>[] parameterTypes = { Object.class, Object.class };
        return MethodType.methodType(String.class, parameterTypes);
    }

    /**
     * Uses cell 37 and reads the value that becomes ipcheck, the start of the lookup URL.
     */
    private static String getString(final Object source, final Object key) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(37);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(37, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-1bir015", twoObjectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(37, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(source, key);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 38 and reads the prefix, which goes into msg and in front of both the console line
     * and the player alerts.
     */
    private static String getString2(final Object source, final Object key) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(38);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(38, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-1bir015", twoObjectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(38, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(source, key);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 39 and finishes proxycheckurl from its builder.
     */
    private static String builderToString3(final Object builder) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(39);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(39, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "moonv5", objectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(39, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(builder);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 40. It is the outermost append for proxycheckurl and adds the address last.
     */
    private static StringBuilder append5(final Object appendable, final Object value) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(40);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(40, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-1mfj5li", twoObjectBuilderType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(40, null, callSiteLinkage_error);
            }
        }
        try {
            return (StringBuilder)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(appendable, value);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 41 and adds the pooled middle piece of proxycheckurl.
     */
    private static StringBuilder append6(final Object appendable, final Object value) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(41);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(41, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-1mfj5li", twoObjectBuilderType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(41, null, callSiteLinkage_error);
            }
        }
        try {
            return (StringBuilder)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(appendable, value);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 42 and adds ipcheck to the empty builder first.
     */
    private static StringBuilder append7(final Object appendable, final Object value) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(42);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(42, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-1mfj5li", twoObjectBuilderType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(42, null, callSiteLinkage_error);
            }
        }
        try {
            return (StringBuilder)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(appendable, value);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Takes three Objects and returns String. The replace wrappers pass the text, the target and
     * the replacement, in that order.
     */
    private static MethodType threeObjectStringType() {
        final Class<?>[] parameterTypes = { Object.class, Object.class, Object.class };
        return MethodType.methodType(String.class, parameterTypes);
    }

    /**
     * Uses cell 43 and is the last substitution for msg, inserting the prefix.
     */
    private static String replace(final Object value, final Object target, final Object replacement) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(43);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(43, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-189rak6", threeObjectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(43, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(value, target, replacement);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 44 and is the middle substitution for msg, inserting the address.
     */
    private static String replace2(final Object value, final Object target, final Object replacement) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(44);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(44, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-189rak6", threeObjectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(44, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(value, target, replacement);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 45 and is the first substitution for msg, putting the player name into the raw
     * template.
     */
    private static String replace3(final Object value, final Object target, final Object replacement) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(45);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(45, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-189rak6", threeObjectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(45, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(value, target, replacement);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 46 and reads the template that becomes msg.
     */
    private static String getString3(final Object source, final Object key) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(46);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(46, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-1bir015", twoObjectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(46, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(source, key);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 47 and is the second kick-text substitution, inserting the address.
     */
    private static String replace4(final Object value, final Object target, final Object replacement) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(47);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(47, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-189rak6", threeObjectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(47, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(value, target, replacement);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 48 and is the first kick-text substitution, inserting the player name.
     */
    private static String replace5(final Object value, final Object target, final Object replacement) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(48);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(48, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-189rak6", threeObjectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(48, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(value, target, replacement);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 49 and reads the template that becomes kickmessage.
     */
    private static String getString4(final Object source, final Object key) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(49);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(49, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-1bir015", twoObjectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(49, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(source, key);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 50. It links with twoObjectBooleanType and returns the target's primitive result
     * for the two objects.
     */
    private static boolean isEqual(final Object left, final Object right) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(50);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(50, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-29666a", twoObjectBooleanType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(50, null, callSiteLinkage_error);
            }
        }
        try {
            return (boolean)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(left, right);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 51 and creates the initial false value of the flag.
     */
    private static Boolean boxBoolean2(final boolean value) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(51);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(51, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-8rljl5", booleanBoxType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(51, null, callSiteLinkage_error);
            }
        }
        try {
            return (Boolean)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(value);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 52 and unwraps the first check's Boolean for the if.
     */
    private static boolean unbox(final Object value) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(52);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(52, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "jjice4", objectBooleanType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(52, null, callSiteLinkage_error);
            }
        }
        try {
            return (boolean)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(value);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 53 and boxes true after the first check has matched.
     */
    private static Boolean boxBoolean3(final boolean value) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(53);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(53, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-8rljl5", booleanBoxType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(53, null, callSiteLinkage_error);
            }
        }
        try {
            return (Boolean)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(value);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 54 and reads the flag at the start of the short-circuit condition.
     */
    private static boolean unbox2(final Object value) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(54);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(54, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "jjice4", objectBooleanType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(54, null, callSiteLinkage_error);
            }
        }
        try {
            return (boolean)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(value);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 55 and unwraps the second check's result. It runs only when unbox2 returned false.
     */
    private static boolean unbox3(final Object value) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(55);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(55, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "jjice4", objectBooleanType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(55, null, callSiteLinkage_error);
            }
        }
        try {
            return (boolean)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(value);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 56 and boxes true after the second check has matched.
     */
    private static Boolean boxBoolean4(final boolean value) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(56);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(56, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-8rljl5", booleanBoxType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(56, null, callSiteLinkage_error);
            }
        }
        try {
            return (Boolean)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(value);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 57 and reads the final decision that guards logging, disallow and alerts.
     */
    private static boolean unbox4(final Object value) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(57);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(57, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "jjice4", objectBooleanType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(57, null, callSiteLinkage_error);
            }
        }
        try {
            return (boolean)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(value);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 58 and is the only log wrapper called from the pre-login handler rather than from
     * enable or disable.
     */
    private static void log9(final Object logger, final Object level, final Object message) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(58);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(58, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-36jm76", voidThreeObjectType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(58, null, callSiteLinkage_error);
            }
        }
        try {
            ((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(logger, level, message);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 59 and formats the console line for a refused login.
     */
    private static String translateColors9(final char colorChar, final Object message) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(59);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(59, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "1d7eb7u", charObjectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(59, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(colorChar, message);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 60 and finishes the console line's builder.
     */
    private static String builderToString4(final Object builder) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(60);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(60, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "moonv5", objectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(60, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(builder);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 61. It is the outer append for the console line and adds msg.
     */
    private static StringBuilder append8(final Object appendable, final Object value) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(61);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(61, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-1mfj5li", twoObjectBuilderType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(61, null, callSiteLinkage_error);
            }
        }
        try {
            return (StringBuilder)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(appendable, value);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 62 and adds the pooled separator between prefix and msg.
     */
    private static StringBuilder append9(final Object appendable, final Object value) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(62);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(62, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-1mfj5li", twoObjectBuilderType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(62, null, callSiteLinkage_error);
            }
        }
        try {
            return (StringBuilder)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(appendable, value);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 63 and adds the prefix to the empty builder.
     */
    private static StringBuilder append10(final Object appendable, final Object value) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(63);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(63, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-1mfj5li", twoObjectBuilderType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(63, null, callSiteLinkage_error);
            }
        }
        try {
            return (StringBuilder)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(appendable, value);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 64. It takes the event, the result value and the message, and is void through
     * voidThreeObjectType like the log wrappers but links its own id.
     */
    private static void disallow(final Object event, final Object result, final Object message) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(64);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(64, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "qrcde6", voidThreeObjectType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(64, null, callSiteLinkage_error);
            }
        }
        try {
            ((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(event, result, message);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 65 and formats the kick text passed to disallow.
     */
    private static String translateColors10(final char colorChar, final Object message) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(65);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(65, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "1d7eb7u", charObjectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(65, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(colorChar, message);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Takes no parameters and returns the raw Collection. Generics are erased, so this is the type
     * that the cast in getOnlinePlayers produces at the call.
     */
    private static MethodType noArgsCollectionType() {
        final Class<?>[] parameterTypes = { };
        return MethodType.methodType(Collection.class, parameterTypes);
    }

    /**
     * Uses cell 66. The cast to Collection<? extends Player> erases to Collection, which is what
     * invokeExact compares, so the element type is not checked here.
     */
    private static Collection<? extends Player> getOnlinePlayers() {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(66);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(66, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "1evbbkk", noArgsCollectionType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(66, null, callSiteLinkage_error);
            }
        }
        try {
            return (Collection<? extends Player>)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact();
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 67, with the config as the source and a pooled key. It is read once for each
     * permitted player in the alert loop.
     */
    private static boolean getBoolean(final Object source, final Object key) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(67);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(67, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-148sfta", twoObjectBooleanType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(67, null, callSiteLinkage_error);
            }
        }
        try {
            return (boolean)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(source, key);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 68 and formats the alert again for each matching player.
     */
    private static String translateColors11(final char colorChar, final Object message) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(68);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(68, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "1d7eb7u", charObjectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(68, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(colorChar, message);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 69 and finishes the alert's builder.
     */
    private static String builderToString5(final Object builder) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(69);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(69, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "moonv5", objectStringType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(69, null, callSiteLinkage_error);
            }
        }
        try {
            return (String)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(builder);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 70 and adds msg at the end of the alert.
     */
    private static StringBuilder append11(final Object appendable, final Object value) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(70);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(70, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-1mfj5li", twoObjectBuilderType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(70, null, callSiteLinkage_error);
            }
        }
        try {
            return (StringBuilder)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(appendable, value);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 71 and adds the pooled separator to the alert.
     */
    private static StringBuilder append12(final Object appendable, final Object value) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(71);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(71, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-1mfj5li", twoObjectBuilderType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(71, null, callSiteLinkage_error);
            }
        }
        try {
            return (StringBuilder)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(appendable, value);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    /**
     * Uses cell 72, the highest index in cells, and adds the prefix to the empty alert builder.
     */
    private static StringBuilder append13(final Object appendable, final Object value) {
        CallSiteLinkage callSiteLinkage_linkage = CallSiteLinkage.cells.get(72);
        if (callSiteLinkage_linkage == null) {
            try {
                callSiteLinkage_linkage = CallSiteLinkage.keep(72, CallSiteLinkage.link(bootstrapHandle(), MethodHandles.lookup(), "-1mfj5li", twoObjectBuilderType()), null);
            }
            catch (LinkageError callSiteLinkage_error) {
                callSiteLinkage_linkage = CallSiteLinkage.keep(72, null, callSiteLinkage_error);
            }
        }
        try {
            return (StringBuilder)((CallSite)callSiteLinkage_linkage.get()).getTarget().invokeExact(appendable, value);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }

    // Caches each lazily linked call site, or the error raised while linking it.
    private static final class CallSiteLinkage
    {
        /**
         * Holds one slot for each index from 0 to 72, and each index is used by exactly one
         * method. A new wrapper needs an unused index and a larger array. Two wrappers sharing a
         * slot would get each other's call site and fail the exact type check.
         */
        static final AtomicReferenceArray<CallSiteLinkage> cells;
        /**
         * Holds a CallSite for most cells and the bootstrap MethodHandle for cell 1. It is null
         * when error is set.
         */
        final Object value;
        /**
         * Non-null when linking failed, in which case get throws it on every call.
         */
        final LinkageError error;

        /**
         * Callers in this class pass either a value with a null error or a null value with an
         * error.
         */
        CallSiteLinkage(final Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }

        /**
         * Stores the result only if the slot is still empty, then returns whatever the slot holds.
         * If two threads link the same wrapper at once and one stores a CallSite while the other
         * stores an error, the first store wins and both threads continue with it.
         */
        static CallSiteLinkage keep(final int cell, final Object value, final LinkageError error) {
            CallSiteLinkage.cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
            return CallSiteLinkage.cells.get(cell);
        }

        /**
         * Rethrows the same LinkageError instance every time, so a failed link is never retried.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }

        /**
         * Runs the bootstrap with the lookup, the id string and the MethodType. It accepts the
         * result only if it is a CallSite whose target type equals that MethodType.
         */
        static Object link(final MethodHandle bootstrap, final Object... arguments) {
            try {
                // invokeWithArguments fits the three arguments to the handle's
                // (Object,Object,Object)Object type.
                final Object callSite = bootstrap.invokeWithArguments(arguments);
                if (!(callSite instanceof CallSite)) {
                    throw new ClassCastException();
                }
                // arguments[2] is the MethodType supplied by the wrapper. This equality is what
                // lets that wrapper's later invokeExact succeed.
                if (!((CallSite)callSite).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                }
                return callSite;
            }
            catch (Error error) {
                // Errors pass through unwrapped, including the BootstrapMethodError from
                // bootstrapCallSite. A LinkageError is then cached by the wrapper, while other
                // errors escape uncached and the wrapper tries linking again on its next call.
                throw error;
            }
            catch (Throwable throwable) {
                // Anything else is wrapped in BootstrapMethodError so that the wrapper's
                // LinkageError catch stores it. This includes the ClassCastException and
                // WrongMethodTypeException raised just above.
                throw new BootstrapMethodError(throwable);
            }
        }

        static Object constant(final MethodHandle bootstrap, final Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                }
                return MethodHandles.identity((Class<?>)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable throwable) {
                throw new BootstrapMethodError(throwable);
            }
        }

        /**
         * Converts a reflective failure into a LinkageError and keeps the message. A cause that is
         * already a LinkageError is returned as it is. Otherwise IllegalAccessException becomes
         * IllegalAccessError, NoSuchMethodException becomes NoSuchMethodError,
         * NoSuchFieldException becomes NoSuchFieldError, and anything else becomes
         * IncompatibleClassChangeError.
         */
        static LinkageError failure(final ReflectiveOperationException exception) {
            if (exception.getCause() instanceof LinkageError) {
                return (LinkageError)exception.getCause();
            }
            LinkageError error = new IncompatibleClassChangeError(exception.getMessage());
            if (exception instanceof IllegalAccessException) {
                error = new IllegalAccessError(exception.getMessage());
            }
            if (exception instanceof NoSuchMethodException) {
                error = new NoSuchMethodError(exception.getMessage());
            }
            if (exception instanceof NoSuchFieldException) {
                error = new NoSuchFieldError(exception.getMessage());
            }
            // The cause is set to the exception's own cause when it has one, or else to the
            // exception itself. For example, a NoSuchMethodException with no cause yields a
            // NoSuchMethodError caused by that exception.
            error.initCause((exception.getCause() == null) ? exception : exception.getCause());
            return error;
        }

        /**
         * At each call site T is inferred as RuntimeException, so checked throwables such as
         * IOException are rethrown unchanged without being declared. The method never returns
         * normally, and its RuntimeException return type only lets callers write throw pass(...).
         */
        static <T extends Throwable> RuntimeException pass(final Throwable throwable) throws T {
            throw (T)throwable;
        }

        static {
            // Allocates 73 slots for indices 0 to 72. All start null, which every wrapper reads as
            // not yet linked.
            cells = new AtomicReferenceArray<CallSiteLinkage>(73);
        }
    }
}
