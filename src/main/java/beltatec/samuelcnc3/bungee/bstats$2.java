package beltatec.samuelcnc3.bungee;

import com.google.gson.JsonObject;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;
import java.util.logging.Logger;

import net.md_5.bungee.api.plugin.Plugin;

class bstats$2 implements Runnable {
  bstats$2(bstats stats, JsonObject data) {
    this.this$0 = stats;
    this.val$data = data;
  }
  
  final bstats this$0;
  
  final JsonObject val$data;
  
  @Override
  public void run() {
    try {
      sendData(ReflectionBridge.getField(this, 1863077319));
    } catch (Exception exception) {
      if (isEnabled(ReflectionBridge.getField(this, -1193652791)))
        log(
            getLogger(getPlugin(ReflectionBridge.getField(this, -1193652791))), ReflectionBridge.getStaticField(162352590), 
            StringDecoder.decode(""), exception); 
    } 
  }
  
  // Links a call site to the method whose id is given in base 32
  private static Object bootstrapCallSite(Object lookup, Object methodId, Object type) {
    try {
      if (false)
        throw (ClassNotFoundException)null;
      return new ConstantCallSite(((MethodHandles.Lookup)lookup)
          .unreflect(ReflectionBridge.resolveMethod(
            Integer.valueOf((String)methodId, 32))).asType((MethodType)type));
    } catch (ClassNotFoundException|IllegalAccessException exception) {
      throw new BootstrapMethodError(exception);
    } 
  }
  
  private static void sendData(Object data) {
    CallSiteLinker linker = CallSiteLinker.cells.get(0);
    if (linker == null)
      try {
        linker = CallSiteLinker.keep(0, CallSiteLinker.site(
              bootstrapHandle(), 
              MethodHandles.lookup(), 
              "", 
              sendDataType()), null);
      } catch (LinkageError linkageError) {
        linker = CallSiteLinker.keep(0, null, linkageError);
      }  
    try {
      ((CallSite)linker.get()).getTarget().invokeExact(data);
    } catch (Throwable throwable) {
      throw CallSiteLinker.pass(throwable);
    } 
  }
  
  private static MethodHandle bootstrapHandle() {
    CallSiteLinker linker = CallSiteLinker.cells.get(1);
    if (linker == null)
      try {
        linker = CallSiteLinker.keep(1, MethodHandles.lookup()
            .findStatic(bstats$2.class, 
              "", 
              bootstrapType()), null);
      } catch (ReflectiveOperationException reflectiveOperationException) {
        linker = CallSiteLinker.keep(1, null, 
            CallSiteLinker.failure(reflectiveOperationException));
      } catch (LinkageError linkageError) {
        linker = CallSiteLinker.keep(1, null, linkageError);
      }  
    return (MethodHandle)linker.get();
  }
  
  private static MethodType bootstrapType() {
    Class[] parameters = { Object.class, Object.class, Object.class };
    return MethodType.methodType(Object.class, parameters);
  }
  
  private static MethodType sendDataType() {
    Class[] parameters = { Object.class };
    return MethodType.methodType(void.class, parameters);
  }
  
  private static boolean isEnabled(Object stats) {
    CallSiteLinker linker = CallSiteLinker.cells.get(2);
    if (linker == null)
      try {
        linker = CallSiteLinker.keep(2, CallSiteLinker.site(
              bootstrapHandle(), 
              MethodHandles.lookup(), 
              "", 
              isEnabledType()), null);
      } catch (LinkageError linkageError) {
        linker = CallSiteLinker.keep(2, null, linkageError);
      }  
    try {
      return (boolean)((CallSite)linker.get()).getTarget().invokeExact(stats);
    } catch (Throwable throwable) {
      throw CallSiteLinker.pass(throwable);
    } 
  }
  
  private static MethodType isEnabledType() {
    Class[] parameters = { Object.class };
    return MethodType.methodType(boolean.class, parameters);
  }
  
  private static void log(Object logger, Object level, Object message, Object thrown) {
    CallSiteLinker linker = CallSiteLinker.cells.get(3);
    if (linker == null)
      try {
        linker = CallSiteLinker.keep(3, CallSiteLinker.site(
              bootstrapHandle(), 
              MethodHandles.lookup(), 
              "", 
              logType()), null);
      } catch (LinkageError linkageError) {
        linker = CallSiteLinker.keep(3, null, linkageError);
      }  
    try {
      ((CallSite)linker.get()).getTarget().invokeExact(logger, level, message, thrown);
    } catch (Throwable throwable) {
      throw CallSiteLinker.pass(throwable);
    } 
  }
  
  private static MethodType logType() {
    Class[] parameters = { Object.class, Object.class, Object.class, Object.class };
    return MethodType.methodType(void.class, parameters);
  }
  
  private static Logger getLogger(Object plugin) {
    CallSiteLinker linker = CallSiteLinker.cells.get(4);
    if (linker == null)
      try {
        linker = CallSiteLinker.keep(4, CallSiteLinker.site(
              bootstrapHandle(), 
              MethodHandles.lookup(), 
              "", 
              loggerType()), null);
      } catch (LinkageError linkageError) {
        linker = CallSiteLinker.keep(4, null, linkageError);
      }  
    try {
      return (Logger)((CallSite)linker.get()).getTarget().invokeExact(plugin);
    } catch (Throwable throwable) {
      throw CallSiteLinker.pass(throwable);
    } 
  }
  
  private static MethodType loggerType() {
    Class[] parameters = { Object.class };
    return MethodType.methodType(Logger.class, parameters);
  }
  
  private static Plugin getPlugin(Object stats) {
    CallSiteLinker linker = CallSiteLinker.cells.get(5);
    if (linker == null)
      try {
        linker = CallSiteLinker.keep(5, CallSiteLinker.site(
              bootstrapHandle(), 
              MethodHandles.lookup(), 
              "", 
              pluginType()), null);
      } catch (LinkageError linkageError) {
        linker = CallSiteLinker.keep(5, null, linkageError);
      }  
    try {
      return (Plugin)((CallSite)linker.get()).getTarget().invokeExact(stats);
    } catch (Throwable throwable) {
      throw CallSiteLinker.pass(throwable);
    } 
  }
  
  private static MethodType pluginType() {
    Class[] parameters = { Object.class };
    return MethodType.methodType(Plugin.class, parameters);
  }
  
  // Lazily links and caches the call sites used by this class
  private static final class CallSiteLinker {
    static final AtomicReferenceArray<CallSiteLinker> cells = new AtomicReferenceArray<>(6);
    
    final Object value;
    
    final LinkageError error;
    
    CallSiteLinker(Object value, LinkageError error) {
      this.value = value;
      this.error = error;
    }
    
    static CallSiteLinker keep(int cell, Object value, LinkageError error) {
      cells.compareAndSet(cell, null, new CallSiteLinker(value, error));
      return cells.get(cell);
    }
    
    Object get() {
      if (this.error != null)
        throw this.error; 
      return this.value;
    }
    
    static Object site(MethodHandle bootstrap, Object... arguments) {
      try {
        Object object = bootstrap.invokeWithArguments(arguments);
        if (!(object instanceof CallSite))
          throw new ClassCastException(); 
        if (!((CallSite)object).getTarget().type().equals(arguments[2]))
          throw new WrongMethodTypeException(); 
        return object;
      } catch (Error error) {
        throw error;
      } catch (Throwable throwable) {
        throw new BootstrapMethodError(throwable);
      } 
    }
    
    static Object constant(MethodHandle bootstrap, Object... arguments) {
      try {
        if (bootstrap
          .type().parameterCount() < 2 || bootstrap
          .type().parameterType(0) != MethodHandles.Lookup.class)
          throw new BootstrapMethodError(); 
        return MethodHandles.identity((Class)arguments[2]).invoke(bootstrap
            .invokeWithArguments(arguments));
      } catch (Error error) {
        throw error;
      } catch (Throwable throwable) {
        throw new BootstrapMethodError(throwable);
      } 
    }
    
    static LinkageError failure(ReflectiveOperationException exception) {
      if (exception.getCause() instanceof LinkageError)
        return (LinkageError)exception.getCause(); 
      LinkageError linkageError = new IncompatibleClassChangeError(exception.getMessage());
      if (exception instanceof IllegalAccessException)
        linkageError = new IllegalAccessError(exception.getMessage()); 
      if (exception instanceof NoSuchMethodException)
        linkageError = new NoSuchMethodError(exception.getMessage()); 
      if (exception instanceof NoSuchFieldException)
        linkageError = new NoSuchFieldError(exception.getMessage()); 
      linkageError.initCause((exception
          .getCause() == null) ? exception : exception
          .getCause());
      return linkageError;
    }
    
    // Rethrows any throwable without declaring it
    static <T extends Throwable> RuntimeException pass(Throwable thrown) throws T {
      throw (T) thrown;
    }
  }
}
