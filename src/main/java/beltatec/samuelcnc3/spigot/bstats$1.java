/*
 * Runs on a Timer as a TimerTask that gets a plugin from a value in its own state and asks a
 * resolved method for a boolean about it. When that boolean is false, it cancels a second value
 * read the same way and returns. Otherwise it posts a new bstats$1$1 through
 * BukkitScheduler.runTask, so that work runs on the server thread rather than the timer thread.
 * Each of the five targets is a ConstantCallSite made by the QG bootstrap and cached in its own
 * slot of CallSiteLinkage.cells; slot 1 holds the bootstrap handle. Link failures are cached and
 * rethrown on every later run.
 */
package beltatec.samuelcnc3.spigot;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

class bstats$1 extends TimerTask {
    /**
     * Both fields are set once by the constructor; run reaches state only through
     * ReflectionBridge.getField with numeric keys, not through these fields directly.
     */
    final Timer timer;
    final bstats outer;
    
    bstats$1(bstats outer, Timer timer) {
        this.outer = outer;
        this.timer = timer;
    }
    
    @Override
    public void run() {
        // The same key is read here for getPlugin and again below for getPluginForTask, freshly
        // each time. The first run that gets false cancels the object under the other key and
        // schedules nothing.
        if (!isEnabled(getPlugin(ReflectionBridge.getField(this, 21920538)))) {
            cancelTimer(ReflectionBridge.getField(this, 1460763414));
            return;
        }
        // Each run posts a fresh bstats$1$1 that keeps this task as its outer reference.
        getScheduler().runTask(getPluginForTask(ReflectionBridge.getField(this, 21920538)), new bstats$1$1(this));
    }
    
    // Bootstrap for the call sites below; looked up by name in bootstrapHandle()
    private static Object QG(Object lookup, Object name, Object type) {
        try {
            // lets the catch below name ClassNotFoundException
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // The name is parsed as a base-32 integer, and a malformed or out-of-range name throws
            // NumberFormatException, which site wraps in BootstrapMethodError. asType adapts the
            // reflected method to the call site's type, such as (Object)boolean for isEnabled.
            return new ConstantCallSite(
              ((MethodHandles.Lookup)lookup). 
                unreflect(
                  ReflectionBridge.findMethod(
                    Integer.valueOf((String)name, 32)
                  )
                ).
                asType((MethodType)type)
            );
        }
        catch (IllegalAccessException exception) {
            throw new BootstrapMethodError(exception);
        }
        catch (ClassNotFoundException exception) {
            throw new BootstrapMethodError(exception);
        }
    }
    
    /**
     * Links slot 0 on first use; if several threads race, keep leaves them all using the first
     * stored site or error.
     */
    private static boolean isEnabled(Object plugin) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(0);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(0, 
                              CallSiteLinkage.site(
                                bootstrapHandle(), MethodHandles.lookup(), "1ikkuon", isEnabledType()), null);
            }
            catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(0, null, error);
            }
        }
        // The (boolean) cast fixes the symbolic type of invokeExact at (Object)boolean, matching
        // isEnabledType. A different cast or argument type throws WrongMethodTypeException.
        try {
            return (boolean)
               ((CallSite) linkage.get()).getTarget().invokeExact(plugin);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }
    
    /**
     * Resolves QG as (Object,Object,Object)Object once and caches it in slot 1; reflective
     * exceptions are cached as the LinkageError that failure builds.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(1, 
        
                                MethodHandles.lookup().
                                  findStatic(
                                    bstats$1.class, 
                                    "QG", 
                                    bootstrapType()
                                  ),
                    null);
            }
            catch (IllegalAccessException exception) {
                linkage = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(exception));
            }
            catch (NoSuchMethodException exception) {
                linkage = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(exception));
            }
            catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(1, null, error);
            }
        }
        
        // A failure cached in slot 1 is thrown here. Each caller evaluates bootstrapHandle inside
        // its own LinkageError catch and caches the error in its own slot, so one bootstrap
        // failure makes every call site in this class fail for good.
        return (MethodHandle) linkage.get();
    }
    
    private static MethodType bootstrapType() {
        final Class<?>[] array = new Class<?>[3];
        
        array[0] = Object.class;
        array[1] = Object.class;
        array[2] = Object.class;
        return MethodType.methodType(Object.class, array);
    }
    
    private static MethodType isEnabledType() {
        final Class<?>[] array = new Class<?>[1];
        
        array[0] = Object.class;
        return MethodType.methodType(Boolean.TYPE, array);
    }
    
    /**
     * Slot 2 uses the same base-32 name and (Object)JavaPlugin type as getPluginForTask but links
     * its own call site, so each keeps its own cached result or error.
     */
    private static JavaPlugin getPlugin(Object metrics) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(2);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(2, 
                              CallSiteLinkage.site(
                                bootstrapHandle(), MethodHandles.lookup(), "-qn7178", getPluginType()), null);
            }
            catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(2, null, error);
            }
        }
        try {
            // invokeExact with the JavaPlugin cast needs the target type to be exactly
            // (Object)JavaPlugin, which site already checked against getPluginType.
            return (JavaPlugin)
               ((CallSite) linkage.get()).getTarget().invokeExact(metrics);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }
    
    private static MethodType getPluginType() {
        final Class<?>[] array = new Class<?>[1];
        
        array[0] = Object.class;
        return MethodType.methodType(JavaPlugin.class, array);
    }
    
    /**
     * Slot 3 has type (Object)void, so the target's return is discarded and invokeExact is used as
     * a statement.
     */
    private static void cancelTimer(Object timer) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(3);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(3, 
                              CallSiteLinkage.site(
                                bootstrapHandle(), MethodHandles.lookup(), "-jgl17b", cancelTimerType()), null);
            }
            catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(3, null, error);
            }
        }
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(timer);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }
    
    private static MethodType cancelTimerType() {
        final Class<?>[] array = new Class<?>[1];
        
        array[0] = Object.class;
        return MethodType.methodType(Void.TYPE, array);
    }
    
    /**
     * Slot 4 repeats getPlugin's name and type, so it resolves the same way while keeping a
     * separate cache entry.
     */
    private static JavaPlugin getPluginForTask(Object metrics) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(4);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(4, 
                              CallSiteLinkage.site(
                                bootstrapHandle(), MethodHandles.lookup(), "-qn7178", getPluginType()), null);
            }
            catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(4, null, error);
            }
        }
        try {
            return (JavaPlugin)
               ((CallSite) linkage.get()).getTarget().invokeExact(metrics);
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }
    
    /**
     * Slot 5's target takes no arguments, matching the empty parameter array of getSchedulerType,
     * and its result is cast to BukkitScheduler.
     */
    private static BukkitScheduler getScheduler() {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(5);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(5, 
                              CallSiteLinkage.site(
                                bootstrapHandle(), MethodHandles.lookup(), "101guo4", getSchedulerType()), null);
            }
            catch (LinkageError error) {
                linkage = CallSiteLinkage.keep(5, null, error);
            }
        }
        try {
            return (BukkitScheduler)
               ((CallSite) linkage.get()).getTarget().invokeExact();
        }
        catch (Throwable throwable) {
            throw CallSiteLinkage.pass(throwable);
        }
    }
    
    private static MethodType getSchedulerType() {
        final Class<?>[] array = new Class<?>[0];
        return MethodType.methodType(BukkitScheduler.class, array);
    }
    
    /**
     * The six slots are 0 isEnabled, 1 bootstrap handle, 2 getPlugin, 3 cancelTimer, 4
     * getPluginForTask and 5 getScheduler; an index outside 0 to 5 makes the array throw
     * IndexOutOfBoundsException.
     */
    private static final class CallSiteLinkage {
        static final AtomicReferenceArray<CallSiteLinkage> cells;
        final Object value;
        final LinkageError error;
        
        static {
            cells = new AtomicReferenceArray<CallSiteLinkage>(6);
        }
        
        CallSiteLinkage(Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }
        
        /**
         * compareAndSet installs only into an empty slot, so a losing thread's entry is dropped
         * and the winner's entry is returned. For example, two threads linking slot 2 both end up
         * with the first stored call site.
         */
        static CallSiteLinkage keep(int cell, Object value, LinkageError error) {
            cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
            return cells.get(cell);
        }
        
        /**
         * A stored error is thrown rather than returned, so callers only ever receive a
         * successfully linked value.
         */
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }
        
        /**
         * The returned object must be a CallSite whose target type equals arguments[2] exactly;
         * Errors pass through unchanged, and any other throwable becomes BootstrapMethodError.
         */
        static Object site(MethodHandle bootstrap, final Object... arguments) {
            try {
                final Object site = bootstrap.invokeWithArguments(arguments);
                if (!(site instanceof CallSite)) {
                    throw new ClassCastException();
                    
                }
                if (!((CallSite)site).getTarget().type().equals(arguments[2])) {
                    throw new WrongMethodTypeException();
                    
                }
                return site;
            }
            catch (Error error) {
                throw error;
            }
            catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }
        
        /**
         * Rejects bootstraps with fewer than two parameters or without Lookup first, then converts
         * the bootstrap's result to the class in arguments[2] through an identity handle.
         */
        static Object constant(MethodHandle bootstrap, final Object... arguments) {
            try {
                if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) {
                    throw new BootstrapMethodError();
                    
                }
                return MethodHandles.identity((Class<?>)arguments[2]).invoke(bootstrap.invokeWithArguments(arguments));
            }
            catch (Error bootstrapMethodError) {
                throw bootstrapMethodError;
            }
            catch (Throwable thrown) {
                throw new BootstrapMethodError(thrown);
            }
        }
        
        /**
         * Reflective exceptions map to IllegalAccessError, NoSuchMethodError, NoSuchFieldError or
         * else IncompatibleClassChangeError; a cause that is already a LinkageError is returned
         * unchanged.
         */
        static LinkageError failure(ReflectiveOperationException exception) {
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
            // The new error's cause is the exception's own cause when present, otherwise the
            // exception itself.
            error.initCause(exception.getCause() == null ? exception : exception.getCause());
            return error;
        }
        
        /**
         * The unchecked cast lets checked throwables from a target escape callers that declare
         * none; it always throws and never returns.
         */
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T)throwable;
        }
    }
}
