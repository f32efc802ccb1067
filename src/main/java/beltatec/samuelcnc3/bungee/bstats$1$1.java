package beltatec.samuelcnc3.bungee;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

class bstats$1$1 implements Runnable {
  final bstats$1 this$1;
  
  bstats$1$1(bstats$1 task) {
    this.this$1 = task;
  }
  
  @Override
  public void run() {
    submitData(ReflectionBridge.getField(ReflectionBridge.getField(this, -233484846), 1275416017));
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
  
  private static void submitData(Object stats) {
    CallSiteLinker linker = CallSiteLinker.cells.get(0);
    if (linker == null)
      try {
        linker = CallSiteLinker.keep(0, CallSiteLinker.site(
              bootstrapHandle(), 
              MethodHandles.lookup(), 
              "", 
              submitDataType()), null);
      } catch (LinkageError linkageError) {
        linker = CallSiteLinker.keep(0, null, linkageError);
      }  
    try {
      ((CallSite)linker.get()).getTarget().invokeExact(stats);
    } catch (Throwable throwable) {
      throw CallSiteLinker.pass(throwable);
    } 
  }
  
  private static MethodHandle bootstrapHandle() {
    CallSiteLinker linker = CallSiteLinker.cells.get(1);
    if (linker == null)
      try {
        linker = CallSiteLinker.keep(1, MethodHandles.lookup()
            .findStatic(bstats$1$1.class, 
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
  
  private static MethodType submitDataType() {
    Class[] parameters = { Object.class };
    return MethodType.methodType(void.class, parameters);
  }
  
  // Lazily links and caches the call sites used by this class
  private static final class CallSiteLinker {
    static final AtomicReferenceArray<CallSiteLinker> cells = new AtomicReferenceArray<>(2);
    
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
