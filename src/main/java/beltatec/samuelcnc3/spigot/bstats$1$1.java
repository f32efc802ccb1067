package beltatec.samuelcnc3.spigot;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Runnable posted by the enclosing timer task; run passes the outer task's reference to sendData
 * through a linked call site.
 */
class bstats$1$1 implements Runnable {
    final bstats$1 outer;
    
    bstats$1$1(bstats$1 outer) {
        this.outer = outer;
    }
    
    @Override
    public void run() {
        sendData((bstats)ReflectionBridge.getField((bstats$1)ReflectionBridge.getField(this, 1723955995), 21920538));
    }
    
    // Bootstrap for the call sites below; looked up by name in bootstrapHandle()
    private static Object JD(Object o, Object  o2, Object  o3) {
        try {
            // lets the catch below name ClassNotFoundException
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // The name string is parsed in radix 32, and the resulting int selects the Method.
            // asType adapts the handle to the call site type, so invokeExact in the callers
            // matches exactly.
            return new ConstantCallSite(
              ((MethodHandles.Lookup)o). 
                unreflect(
                  ReflectionBridge.findMethod(
                    Integer.valueOf((String)o2, 32)
                  )
                ).
                asType((MethodType)o3)
            );
        }
        catch (IllegalAccessException ex) {
            throw new BootstrapMethodError((Throwable)ex);
        }
        catch (ClassNotFoundException ex2) {
            throw new BootstrapMethodError((Throwable)ex2);
        }
    }
    
    private static void sendData(Object o) {
        // Cell 0 holds either the linked CallSite or the LinkageError from the first attempt.
        // Linking is tried once, and a failure is rethrown on every later call.
        CallSiteLinkage $cell = CallSiteLinkage.cells.get(0);
        if ($cell == null) {
            try {
                $cell = CallSiteLinkage.keep(0, 
                              CallSiteLinkage.site(
                                bootstrapHandle(), MethodHandles.lookup(), "19mcuop", sendDataType()), null);
            }
            catch (LinkageError $error) {
                $cell = CallSiteLinkage.keep(0, null, $error);
            }
        }
        // invokeExact needs the static type (Object)void, the same as sendDataType. Any other
        // argument or return type here throws WrongMethodTypeException.
        try {
            (((CallSite) (Object) $cell.get()).getTarget()).invokeExact(o);
        }
        catch (Throwable $throwable) {
            // pass throws the original throwable unchecked and never returns. The throw keyword
            // only satisfies the compiler.
            throw CallSiteLinkage.pass($throwable);
        }
        return;
    }
    
    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage $cell = CallSiteLinkage.cells.get(1);
        if ($cell == null) {
            try {
                $cell = CallSiteLinkage.keep(1, 
        
                                MethodHandles.lookup().
                                  findStatic(
                                    bstats$1$1.class, 
                                    "JD", 
                                    bootstrapType()
                                  ),
                    null);
            }
            catch (IllegalAccessException ex) {
                $cell = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure(ex));
            }
            catch (NoSuchMethodException $ex) {
                $cell = CallSiteLinkage.keep(1, null, CallSiteLinkage.failure($ex));
            }
            catch (LinkageError $error) {
                $cell = CallSiteLinkage.keep(1, null, $error);
            }
        }
        
        // A failure stored in cell 1 is thrown here. sendData catches it and stores the same error
        // in cell 0.
        return (MethodHandle) (Object) $cell.get();
    }
    
    private static MethodType bootstrapType() {
        final Class<?>[] array = (Class<?>[])new Class[3];
        
        array[0] = Object.class;
        array[1] = Object.class;
        array[2] = Object.class;
        return MethodType.methodType((Class<?>)Object.class, (Class<?>[])array);
    }
    
    private static MethodType sendDataType() {
        final Class<?>[] array = (Class<?>[])new Class[1];
        
        array[0] = Object.class;
        return MethodType.methodType((Class<?>)Void.TYPE, (Class<?>[])array);
    }
    
    /**
     * Per-class link cache. Only indices 0 and 1 are used, matching the array length of 2.
     */
    private static final class CallSiteLinkage {
        static final AtomicReferenceArray<CallSiteLinkage> cells;
        final Object value;
        final LinkageError error;
        
        static {
            cells = new AtomicReferenceArray<CallSiteLinkage>(2);
        }
        
        CallSiteLinkage(Object value, final LinkageError error) {
            this.value = value;
            this.error = error;
        }
        
        static CallSiteLinkage keep(int cell, Object value, LinkageError error) {
            // Only the first entry for a cell is kept. A thread that loses the race drops its own
            // result and returns the stored one, so all threads share one site or one error.
            cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
            return (CallSiteLinkage)cells.get(cell);
        }
        
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }
        
        static Object site(MethodHandle bootstrap, final Object... arguments) {
            try {
                final Object site = bootstrap.invokeWithArguments(arguments);
                if (!(site instanceof CallSite)) {
                    throw new ClassCastException();
                    
                }
                // arguments[2] is the expected MethodType. A mismatch or a non-CallSite result is
                // not an Error, so it is wrapped in BootstrapMethodError below.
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
        
        static LinkageError failure(ReflectiveOperationException $ex) {
            // A cause that is already a LinkageError is returned unchanged. Otherwise the
            // exception type picks the matching Error, defaulting to IncompatibleClassChangeError.
            if ($ex.getCause() instanceof LinkageError) {
                return (LinkageError)$ex.getCause();
            }
            LinkageError $cause = new IncompatibleClassChangeError($ex.getMessage());
            if ($ex instanceof IllegalAccessException) {
                $cause = new IllegalAccessError($ex.getMessage());
            }
            if ($ex instanceof NoSuchMethodException) {
                $cause = new NoSuchMethodError($ex.getMessage());
            }
            if ($ex instanceof NoSuchFieldException) {
                $cause = new NoSuchFieldError($ex.getMessage());
            }
            $cause.initCause($ex.getCause() == null ? $ex : $ex.getCause());
            return $cause;
        }
        
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T)throwable;
        }
    }
}
