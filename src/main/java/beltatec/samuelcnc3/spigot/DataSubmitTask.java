/*
 * Runs as a Runnable that passes a value read from this object to a method linked at run time, and
 * on any Exception logs a message through a plugin logger if a linked boolean check allows it.
 * Each call goes through a private static helper that links a ConstantCallSite once, from a
 * base-32 method id, through the bootstrap method. The helper caches the call site, or its
 * LinkageError, in a fixed cell of a shared array. Cell 1 holds the bootstrap handle, so every
 * other helper first needs bootstrapHandle to succeed, and a failed link fails the same way on
 * every later call.
 */
package beltatec.samuelcnc3.spigot;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;
import org.json.simple.JSONObject;

/**
 * Holds the two references given at construction; run reads its values through ReflectionBridge by
 * numeric id rather than by these field names.
 */
class DataSubmitTask implements Runnable {
  final JSONObject data;
  final bstats metrics;

  /**
   * Stores both references as given, with no null checks.
   */
  DataSubmitTask(bstats metrics, JSONObject data) {
    this.metrics = metrics;
    this.data = data;
  }

  @Override
  public void run() {
    // Only Exception is caught, so a LinkageError from a failed link, or any other Error, escapes
    // run.
    try {
      // The value comes from ReflectionBridge.getField with this object and a fixed id, and goes
      // to the method linked in cell 0.
      submit(ReflectionBridge.getField(this, 517044995));
    }
    catch (Exception e) {
      // The linked boolean check in cell 2 decides whether the failure is logged at all; when it
      // returns false the exception is dropped.
      if (shouldReport()) {
        // Builds the message inside out: a new StringBuilder gets the decoded text, then the
        // plugin name, and is turned into a String. The logger and the name come from the same
        // field id, but through the separate cells 5 and 10.
        logError(pluginLogger(getPlugin(ReflectionBridge.getField(this, -25855232))), ReflectionBridge.getStaticField(-1946060002),
            toText(appendName(startMessage(new StringBuilder(), TextCodec.decode("")), nameOf(pluginOf(ReflectionBridge.getField(this, -25855232))))), e);
      }
    }
  }

  // Lazily linked call sites, plus the bootstrap handle in cell 1.
  private static final AtomicReferenceArray<CallSiteLinkage> cells = new AtomicReferenceArray<>(11);
  /**
   * keep lets only the first compareAndSet win, so threads racing on one cell all get the winner's
   * linkage, and a stored error is rethrown by get on every later call. link accepts only a
   * CallSite whose target type exactly equals the requested type. failure turns a reflective
   * exception into the matching LinkageError, keeping its cause. pass rethrows any Throwable
   * unchecked.
   */
  private static final class CallSiteLinkage { final Object value; final LinkageError error; CallSiteLinkage(Object value, LinkageError error) { this.value = value; this.error = error; } static CallSiteLinkage keep(int index, Object value, LinkageError error) { cells.compareAndSet(index, null, new CallSiteLinkage(value, error)); return cells.get(index); } Object get() { if (this.error != null) throw this.error;  return this.value; } static Object link(MethodHandle bootstrap, Object... args) { try { Object callSite = bootstrap.invokeWithArguments(args); if (!(callSite instanceof CallSite)) throw new ClassCastException();  if (!((CallSite)callSite).getTarget().type().equals(args[2])) throw new WrongMethodTypeException();  return callSite; } catch (Error error) { throw error; } catch (Throwable throwable) { throw new BootstrapMethodError(throwable); }  } static Object constant(MethodHandle bootstrap, Object... args) { try { if (bootstrap.type().parameterCount() < 2 || bootstrap.type().parameterType(0) != MethodHandles.Lookup.class) throw new BootstrapMethodError();  return MethodHandles.identity((Class)args[2]).invoke(bootstrap.invokeWithArguments(args)); } catch (Error error) { throw error; } catch (Throwable throwable) { throw new BootstrapMethodError(throwable); }  } static LinkageError failure(ReflectiveOperationException exception) { if (exception.getCause() instanceof LinkageError) return (LinkageError)exception.getCause();  LinkageError error = new IncompatibleClassChangeError(exception.getMessage()); if (exception instanceof IllegalAccessException) error = new IllegalAccessError(exception.getMessage());  if (exception instanceof NoSuchMethodException) error = new NoSuchMethodError(exception.getMessage());  if (exception instanceof NoSuchFieldException) error = new NoSuchFieldError(exception.getMessage());  error.initCause((exception.getCause() == null) ? exception : exception.getCause()); return error; } static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T { throw (T)throwable; } }
  // Binds a call site to the method whose id is given in base 32.
  private static Object bootstrap(Object l, Object c, Object mt) { try { if (false) { throw (ClassNotFoundException) null; } return new ConstantCallSite(((MethodHandles.Lookup)l).unreflect(ReflectionBridge.findMethod(Integer.valueOf((String)c, 32))).asType((MethodType)mt)); } catch (ClassNotFoundException|IllegalAccessException classNotFoundException) { throw new BootstrapMethodError(classNotFoundException); }  }
  /**
   * invokeExact needs the caller's static types to match submitType exactly, (Object)void.
   * Changing either side alone throws WrongMethodTypeException.
   */
  private static void submit(Object data) { CallSiteLinkage linkage = cells.get(0); if (linkage == null) try { linkage = CallSiteLinkage.keep(0, CallSiteLinkage.link(bootstrapHandle(), new Object[] { MethodHandles.lookup(), "-34o0jd", submitType() }), null); } catch (LinkageError error) { linkage = CallSiteLinkage.keep(0, null, error); }  try { ((CallSite)linkage.get()).getTarget().invokeExact(data); } catch (Throwable throwable) { throw CallSiteLinkage.<RuntimeException>pass(throwable); }  }
  /**
   * Links the static bootstrap method into cell 1. A lookup failure becomes a cached LinkageError
   * through failure, so every helper fails the same way from then on.
   */
  private static MethodHandle bootstrapHandle() { CallSiteLinkage linkage = cells.get(1); if (linkage != null) return (MethodHandle)linkage.get();  try { linkage = CallSiteLinkage.keep(1, MethodHandles.lookup().findStatic(DataSubmitTask.class, "bootstrap", bootstrapType()), null); } catch (ReflectiveOperationException cause) { linkage = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(cause)); } catch (LinkageError error) { linkage = CallSiteLinkage.keep(1, null, error); }  return (MethodHandle)linkage.get(); }
  /**
   * Must match the bootstrap method's three Object parameters and Object return, or findStatic
   * fails.
   */
  private static MethodType bootstrapType() { Class<?>[] arrayOfClass = { Object.class, Object.class, Object.class }; return MethodType.methodType(Object.class, arrayOfClass); }
  /**
   * The target takes one Object and returns nothing, matching the single argument passed from run.
   */
  private static MethodType submitType() { Class<?>[] arrayOfClass = { Object.class }; return MethodType.methodType(void.class, arrayOfClass); }
  /**
   * Cell 2 holds the linked check. The (boolean) cast on invokeExact sets the expected return
   * type, which must equal shouldReportType.
   */
  private static boolean shouldReport() { CallSiteLinkage linkage = cells.get(2); if (linkage == null) try { linkage = CallSiteLinkage.keep(2, CallSiteLinkage.link(bootstrapHandle(), new Object[] { MethodHandles.lookup(), "-1khhgsb", shouldReportType() }), null); } catch (LinkageError error) { linkage = CallSiteLinkage.keep(2, null, error); }  try { return (boolean)((CallSite)linkage.get()).getTarget().invokeExact(); } catch (Throwable throwable) { throw CallSiteLinkage.<RuntimeException>pass(throwable); }  }
  private static MethodType shouldReportType() { Class<?>[] arrayOfClass = new Class[0]; return MethodType.methodType(boolean.class, arrayOfClass); }
  /**
   * The four Object arguments must line up with logType. The call site's target is adapted to that
   * type by asType during bootstrap.
   */
  private static void logError(Object logger, Object level, Object message, Object exception) { CallSiteLinkage linkage = cells.get(3); if (linkage == null) try { linkage = CallSiteLinkage.keep(3, CallSiteLinkage.link(bootstrapHandle(), new Object[] { MethodHandles.lookup(), "-n3sbh6", logType() }), null); } catch (LinkageError error) { linkage = CallSiteLinkage.keep(3, null, error); }  try { ((CallSite)linkage.get()).getTarget().invokeExact(logger, level, message, exception); } catch (Throwable throwable) { throw CallSiteLinkage.<RuntimeException>pass(throwable); }  }
  private static MethodType logType() { Class<?>[] arrayOfClass = { Object.class, Object.class, Object.class, Object.class }; return MethodType.methodType(void.class, arrayOfClass); }
  /**
   * Returns whatever the linked method gives as a Logger. The cast belongs to the exact call type,
   * so loggerType must keep Logger as its return type.
   */
  private static Logger pluginLogger(Object plugin) { CallSiteLinkage linkage = cells.get(4); if (linkage == null) try { linkage = CallSiteLinkage.keep(4, CallSiteLinkage.link(bootstrapHandle(), new Object[] { MethodHandles.lookup(), "-13buvhv", loggerType() }), null); } catch (LinkageError error) { linkage = CallSiteLinkage.keep(4, null, error); }  try { return (Logger)((CallSite)linkage.get()).getTarget().invokeExact(plugin); } catch (Throwable throwable) { throw CallSiteLinkage.<RuntimeException>pass(throwable); }  }
  private static MethodType loggerType() { Class<?>[] arrayOfClass = { Object.class }; return MethodType.methodType(Logger.class, arrayOfClass); }
  /**
   * Shares its method id and type with pluginOf but caches in cell 5, so the two link and fail on
   * their own.
   */
  private static JavaPlugin getPlugin(Object metrics) { CallSiteLinkage linkage = cells.get(5); if (linkage == null) try { linkage = CallSiteLinkage.keep(5, CallSiteLinkage.link(bootstrapHandle(), new Object[] { MethodHandles.lookup(), "-qn7178", pluginType() }), null); } catch (LinkageError error) { linkage = CallSiteLinkage.keep(5, null, error); }  try { return (JavaPlugin)((CallSite)linkage.get()).getTarget().invokeExact(metrics); } catch (Throwable throwable) { throw CallSiteLinkage.<RuntimeException>pass(throwable); }  }
  private static MethodType pluginType() { Class<?>[] arrayOfClass = { Object.class }; return MethodType.methodType(JavaPlugin.class, arrayOfClass); }
  /**
   * Cell 6 converts the finished builder to the String passed as the log message.
   */
  private static String toText(Object name) { CallSiteLinkage linkage = cells.get(6); if (linkage == null) try { linkage = CallSiteLinkage.keep(6, CallSiteLinkage.link(bootstrapHandle(), new Object[] { MethodHandles.lookup(), "moonv5", stringType() }), null); } catch (LinkageError error) { linkage = CallSiteLinkage.keep(6, null, error); }  try { return (String)((CallSite)linkage.get()).getTarget().invokeExact(name); } catch (Throwable throwable) { throw CallSiteLinkage.<RuntimeException>pass(throwable); }  }
  private static MethodType stringType() { Class<?>[] arrayOfClass = { Object.class }; return MethodType.methodType(String.class, arrayOfClass); }
  /**
   * Cell 7 appends the plugin name to the builder that startMessage returned.
   */
  private static StringBuilder appendName(Object prefix, Object suffix) { CallSiteLinkage linkage = cells.get(7); if (linkage == null) try { linkage = CallSiteLinkage.keep(7, CallSiteLinkage.link(bootstrapHandle(), new Object[] { MethodHandles.lookup(), "-1mfj5li", appendType() }), null); } catch (LinkageError error) { linkage = CallSiteLinkage.keep(7, null, error); }  try { return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(prefix, suffix); } catch (Throwable throwable) { throw CallSiteLinkage.<RuntimeException>pass(throwable); }  }
  private static MethodType appendType() { Class<?>[] arrayOfClass = { Object.class, Object.class }; return MethodType.methodType(StringBuilder.class, arrayOfClass); }
  /**
   * Uses the same id and appendType as appendName but caches in cell 8. It starts the message by
   * appending the decoded text to the fresh builder.
   */
  private static StringBuilder startMessage(Object prefix, Object suffix) { CallSiteLinkage linkage = cells.get(8); if (linkage == null) try { linkage = CallSiteLinkage.keep(8, CallSiteLinkage.link(bootstrapHandle(), new Object[] { MethodHandles.lookup(), "-1mfj5li", appendType() }), null); } catch (LinkageError error) { linkage = CallSiteLinkage.keep(8, null, error); }  try { return (StringBuilder)((CallSite)linkage.get()).getTarget().invokeExact(prefix, suffix); } catch (Throwable throwable) { throw CallSiteLinkage.<RuntimeException>pass(throwable); }  }
  /**
   * Cell 9 gives the String appended after the decoded text.
   */
  private static String nameOf(Object plugin) { CallSiteLinkage linkage = cells.get(9); if (linkage == null) try { linkage = CallSiteLinkage.keep(9, CallSiteLinkage.link(bootstrapHandle(), new Object[] { MethodHandles.lookup(), "3lvfvs", stringType() }), null); } catch (LinkageError error) { linkage = CallSiteLinkage.keep(9, null, error); }  try { return (String)((CallSite)linkage.get()).getTarget().invokeExact(plugin); } catch (Throwable throwable) { throw CallSiteLinkage.<RuntimeException>pass(throwable); }  }
  /**
   * Cell 10 links the same target as getPlugin. The array size of 11 covers cells 0 to 10, and a
   * new helper needs both a larger array and an unused index.
   */
  private static JavaPlugin pluginOf(Object metrics) { CallSiteLinkage linkage = cells.get(10); if (linkage == null) try { linkage = CallSiteLinkage.keep(10, CallSiteLinkage.link(bootstrapHandle(), new Object[] { MethodHandles.lookup(), "-qn7178", pluginType() }), null); } catch (LinkageError error) { linkage = CallSiteLinkage.keep(10, null, error); }  try { return (JavaPlugin)((CallSite)linkage.get()).getTarget().invokeExact(metrics); } catch (Throwable throwable) { throw CallSiteLinkage.<RuntimeException>pass(throwable); }  }
}
