/*
 * Runs as a Runnable that reads a value through two chained ReflectionBridge.getField lookups and
 * hands it to a method resolved at run time. The resolved method sits in a ConstantCallSite built
 * by the JD bootstrap, which turns a base-32 name into a reflected method. Both the call site and
 * the bootstrap handle are cached in fixed slots of CallSiteLinkage.cells: slot 0 for the site,
 * slot 1 for the handle. The first submitData call therefore fills slot 1 through bootstrapHandle
 * before slot 0. A link failure is cached the same way and rethrown on every later call.
 */
package beltatec.samuelcnc3.spigot;

import java.lang.invoke.CallSite;
import java.lang.invoke.ConstantCallSite;
import java.lang.invoke.MethodHandle;
import java.lang.invoke.MethodHandles;
import java.lang.invoke.MethodType;
import java.lang.invoke.WrongMethodTypeException;
import java.util.concurrent.atomic.AtomicReferenceArray;

/**
 * Runnable posted by the enclosing timer task; run passes the outer task's reference to
 * bstats.submitData through a linked call site.
 */
class bstats$1$1 implements Runnable {
    /**
     * Set once by the constructor; run reads state only through ReflectionBridge.getField, not
     * through this field directly.
     */
    final bstats$1 outer;
    
    bstats$1$1(bstats$1 outer) {
        this.outer = outer;
    }
    
    @Override
    public void run() {
        // The inner getField result becomes the target of the outer getField, and the final value
        // reaches submitData as an untyped Object.
        submitData(ReflectionBridge.getField(ReflectionBridge.getField(this, 1723955995), 21920538));
    }
    
    // Bootstrap for the call sites below; looked up by name in bootstrapHandle()
    private static Object JD(Object lookup, Object name, Object type) {
        try {
            // lets the catch below name ClassNotFoundException
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // The name is parsed as a base-32 integer, so a character outside 0-9 and a-v, or a
            // value beyond int range, throws NumberFormatException; site then wraps it in
            // BootstrapMethodError. asType adapts the reflected method to the requested type, here
            // (Object)void, and throws WrongMethodTypeException if it cannot.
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
     * Links on first use: when slot 0 is empty it runs the bootstrap with a lookup, the name and
     * the expected type. keep stores only the first result, so threads that race here all use
     * whichever call site or error landed first.
     */
    private static void submitData(Object metrics) {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(0);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(0, 
                              CallSiteLinkage.site(
                                bootstrapHandle(), MethodHandles.lookup(), "19mcuop", submitDataType()), null);
            }
            catch (LinkageError error) {
                // Caching the failure means every later call rethrows the same error instead of
                // retrying the link.
                linkage = CallSiteLinkage.keep(0, null, error);
            }
        }
        // invokeExact needs the static type (Object)void, the same as submitDataType. Any other
        // argument or return type here throws WrongMethodTypeException.
        try {
            ((CallSite) linkage.get()).getTarget().invokeExact(metrics);
        }
        catch (Throwable throwable) {
            // pass rethrows the original throwable unchecked and never returns, so checked
            // exceptions from the target leave without wrapping; the throw only gives the method
            // an ending path.
            throw CallSiteLinkage.pass(throwable);
        }
    }
    
    /**
     * Resolves the static JD method as (Object,Object,Object)Object once and caches it in slot 1;
     * reflective exceptions are turned into LinkageError subclasses by failure and cached too.
     */
    private static MethodHandle bootstrapHandle() {
        CallSiteLinkage linkage = CallSiteLinkage.cells.get(1);
        if (linkage == null) {
            try {
                linkage = CallSiteLinkage.keep(1, 
        
                                MethodHandles.lookup().
                                  findStatic(
                                    bstats$1$1.class, 
                                    "JD", 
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
        
        // A failure stored in cell 1 is thrown here. submitData catches it and stores the same error
        // in cell 0.
        return (MethodHandle) linkage.get();
    }
    
    private static MethodType bootstrapType() {
        final Class<?>[] array = new Class<?>[3];
        
        array[0] = Object.class;
        array[1] = Object.class;
        array[2] = Object.class;
        return MethodType.methodType(Object.class, array);
    }
    
    private static MethodType submitDataType() {
        final Class<?>[] array = new Class<?>[1];
        
        array[0] = Object.class;
        return MethodType.methodType(Void.TYPE, array);
    }
    
    /**
     * Each entry holds either a linked value or the LinkageError from linking. Once a slot is
     * non-null, keep never replaces it.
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
            cells.compareAndSet(cell, null, new CallSiteLinkage(value, error));
            return cells.get(cell);
        }
        
        Object get() {
            if (this.error != null) {
                throw this.error;
            }
            return this.value;
        }
        
        /**
         * Runs the bootstrap with (lookup, name, type) and checks both that it returned a CallSite
         * and that the target type equals arguments[2] exactly. Errors pass through unchanged; any
         * other throwable becomes BootstrapMethodError.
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
         * Requires a bootstrap with at least two parameters and Lookup first, then converts its
         * result to the class in arguments[2] through an identity handle.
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
         * Maps IllegalAccessException to IllegalAccessError, NoSuchMethodException to
         * NoSuchMethodError, NoSuchFieldException to NoSuchFieldError and anything else to
         * IncompatibleClassChangeError. A cause that is already a LinkageError is returned as is.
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
            // The cause points at the exception's own cause when it has one, else at the exception
            // itself.
            error.initCause(exception.getCause() == null ? exception : exception.getCause());
            return error;
        }
        
        static <T extends Throwable> RuntimeException pass(Throwable throwable) throws T {
            throw (T)throwable;
        }
    }
}
