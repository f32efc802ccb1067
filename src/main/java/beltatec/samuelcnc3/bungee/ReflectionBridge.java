/*
 * Turns an integer id into a reflective target. The id is unscrambled with two salts into a 16-bit
 * member slot and a 16-bit class salt. The slot picks a class through classOffsets and
 * resolveClass, and an expected signature hash through memberHashes. That class's members are then
 * searched for the one whose computed hash equals it. Loaded classes and matched members are
 * cached per slot, so repeat calls skip the search. invokeStatic, invokeVirtual, newInstance and
 * the field accessors all sit on this lookup and pass any failure on unchecked through rethrow.
 */
package beltatec.samuelcnc3.bungee;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

// Looks up classes, methods, constructors and fields by scrambled ids and signature hashes, caching the results.
final class ReflectionBridge
{

    /**
     * Read once at class initialisation from decoded text. If that text is not a decimal int, the
     * class fails to initialise. It is XORed into the id in the first unscrambling step.
     */
    private static final int saltA = Integer.parseInt(StringDecoder.decode(""));

    /**
     * Holds one resolved Method, Constructor or Field per member slot, filled on first successful
     * lookup. Its length of 102 also sizes memberHashes and classOffsets, so every unscrambled
     * slot index must be below 102. Each slot must always hold the same kind, because each caller
     * casts the cached entry to the kind it expects.
     */
    private static final Object[] resolvedMembers = new Object[102];

    /**
     * Added to the id after the second XOR step, before the id is split into class salt and slot.
     */
    private static final int saltB = Integer.parseInt(StringDecoder.decode(""));

    /**
     * Caches loaded classes by class slot. The length of 46 is the modulus in resolveClass and
     * matches the cases 0 to 45 in loadClass.
     */
    private static final Class[] resolvedClasses = new Class[46];

    /**
     * Holds the expected signature hash for each member slot, compared against the hash computed
     * for each candidate member.
     */
    private static final int[] memberHashes;

    /**
     * This block depends on resolvedMembers already being set, which holds because static
     * initialisers run in textual order.
     */
    static
    {
        char[] stringChars = StringDecoder.decode("").toCharArray();
        memberHashes = new int[resolvedMembers.length];
        for (int i = 0; i < memberHashes.length; ++i)
        {
            // Packs two chars into one int, with the even char as the low 16 bits and the odd char
            // as the high 16 bits. For example, chars 0x1234 and 0x0001 give 0x00011234. The
            // decoded text therefore needs at least 204 chars, or this throws
            // ArrayIndexOutOfBoundsException during class init.
            memberHashes[i] = stringChars[i * 2] | stringChars[i * 2 + 1] << 16;
        }
    }

    /**
     * Holds, for each member slot, an offset that is combined with the class salt to choose which
     * class to search.
     */
    private static final short[] classOffsets;

    static
    {
        char[] stringChars = StringDecoder.decode("").toCharArray();
        classOffsets = new short[resolvedMembers.length];
        for (int i = 0; i < classOffsets.length; ++i)
        {
            // Keeps each char's 16 bits in a short. resolveClass reads the value back unsigned
            // with & 65535, so chars above 0x7FFF are not made negative. The decoded text needs at
            // least 102 chars.
            classOffsets[i] = (short) stringChars[i];
        }
    }

    /**
     * Computes class slot = (unsigned offset + salt) mod 46. The salt comes from a >>> 16 shift,
     * so it lies in 0..65535, and the sum never overflows or goes negative. For example, offset 50
     * with salt 3 gives 53 % 46 = 7. The class is loaded only on the first request for that class
     * slot.
     */
    private static Class resolveClass(int index, int salt)
    {
        int actualIndex = ((classOffsets[index] & 65535) + salt) % resolvedClasses.length;
        Class resolvedClass = resolvedClasses[actualIndex];
        if (resolvedClass != null)
        {
            return resolvedClass;
        }
        resolvedClass = loadClass(actualIndex);
        resolvedClasses[actualIndex] = resolvedClass;
        return resolvedClass;
    }

    /**
     * Maps a class slot to a decoded class name and loads it with Class.forName, which also
     * initialises the class. Any failure, including ClassNotFoundException, leaves through rethrow
     * with its original type.
     */
    private static Class loadClass(int i)
    {
        try
        {
            String className;
            switch (i)
            {
            case 0:
                className = NameDecoder.decode("");
                break;
            case 1:
                className = NameDecoder.decode("");
                break;
            case 2:
                className = NameDecoder.decode("");
                break;
            case 3:
                className = NameDecoder.decode("");
                break;
            case 4:
                className = NameDecoder.decode("");
                break;
            case 5:
                className = NameDecoder.decode("");
                break;
            case 6:
                className = NameDecoder.decode("");
                break;
            case 7:
                className = NameDecoder.decode("");
                break;
            case 8:
                className = NameDecoder.decode("");
                break;
            case 9:
                className = NameDecoder.decode("");
                break;
            case 10:
                className = NameDecoder.decode("");
                break;
            case 11:
                className = NameDecoder.decode("");
                break;
            case 12:
                className = NameDecoder.decode("");
                break;
            case 13:
                className = NameDecoder.decode("");
                break;
            case 14:
                className = NameDecoder.decode("");
                break;
            case 15:
                className = NameDecoder.decode("");
                break;
            case 16:
                className = NameDecoder.decode("");
                break;
            case 17:
                className = NameDecoder.decode("");
                break;
            case 18:
                className = NameDecoder.decode("");
                break;
            case 19:
                className = NameDecoder.decode("");
                break;
            case 20:
                className = NameDecoder.decode("");
                break;
            case 21:
                className = NameDecoder.decode("");
                break;
            case 22:
                className = NameDecoder.decode("");
                break;
            case 23:
                className = NameDecoder.decode("");
                break;
            case 24:
                className = NameDecoder.decode("");
                break;
            case 25:
                className = NameDecoder.decode("");
                break;
            case 26:
                className = NameDecoder.decode("");
                break;
            case 27:
                className = NameDecoder.decode("");
                break;
            case 28:
                className = NameDecoder.decode("");
                break;
            case 29:
                className = NameDecoder.decode("");
                break;
            case 30:
                className = NameDecoder.decode("");
                break;
            case 31:
                className = NameDecoder.decode("");
                break;
            case 32:
                className = NameDecoder.decode("");
                break;
            case 33:
                className = NameDecoder.decode("");
                break;
            case 34:
                className = NameDecoder.decode("");
                break;
            case 35:
                className = NameDecoder.decode("");
                break;
            case 36:
                className = NameDecoder.decode("");
                break;
            case 37:
                className = NameDecoder.decode("");
                break;
            case 38:
                className = NameDecoder.decode("");
                break;
            case 39:
                className = NameDecoder.decode("");
                break;
            case 40:
                className = NameDecoder.decode("");
                break;
            case 41:
                className = NameDecoder.decode("");
                break;
            case 42:
                className = NameDecoder.decode("");
                break;
            case 43:
                className = NameDecoder.decode("");
                break;
            case 44:
                className = NameDecoder.decode("");
                break;
            case 45:
                className = NameDecoder.decode("");
                break;
            // resolveClass always passes a value in 0..45 here, so this case is reached only by a
            // caller passing a slot outside the table.
            default:
                throw new NoClassDefFoundError(Integer.toString(i));
            }
            return Class.forName(className);
        } catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    /**
     * Finds a method by id and returns null when nothing matches. In int arithmetic that wraps,
     * the id has 421399853 added and is XORed with saltA, then has 2138558877 added and is XORed
     * with 0xA5C56927, then has saltB added. The high 16 bits become the class salt and the low 16
     * bits the member slot.
     */
    static Method resolveMethod(int methodId)
    {
        int scrambled = methodId - -421399853 ^ ReflectionBridge.saltA;
        scrambled = scrambled - -2138558877 ^ 0xA5C56927;
        scrambled += saltB;
        int classSalt = scrambled >>> 16;
        int index = scrambled & 65535;
        // The cache check runs before resolveClass, so a cached method is returned without
        // touching the class tables.
        Method cached = (Method) resolvedMembers[index];
        if (cached != null)
        {
            return cached;
        }
        Class initialClass = resolveClass(index, classSalt);
        Class current = initialClass;
        int targetHash = memberHashes[index];
        // The first pass walks the class and its superclasses. On a class it uses
        // getDeclaredMethods, which returns every access level but only that class's own methods.
        // On an interface it uses getMethods, which returns public methods including inherited
        // ones. The first match in array order wins, so two members with equal hashes resolve to
        // whichever comes first.
        while (current != null)
        {
            Method[] methods = current.isInterface() ? current.getMethods() : current.getDeclaredMethods();
            for (Method m : methods)
            {
                // The hash folds parts in order with h = h * 31 + part. The parts are the salt,
                // the method name's hashCode, '(' (40), each parameter type name's hashCode with
                // ',' (44) between them, ')' (41), the return type name's hashCode and the salt
                // again. For a no-argument method the sequence is salt, name, 40, 41, return type,
                // salt.
                int h = classSalt;
                h = h * 31 + m.getName().hashCode();
                h = h * 31 + 40;
                Class<?>[] params = m.getParameterTypes();
                for (int j = 0; j < params.length; ++j)
                {
                    Class<?> p = params[j];
                    if (j != 0)
                    {
                        h = h * 31 + 44;
                    }

                    h = h * 31 + p.getName().hashCode();
                }

                h = h * 31 + 41;
                h = h * 31 + m.getReturnType().getName().hashCode();
                h = h * 31 + classSalt;
                if (targetHash == h)
                {
                    // setAccessible lets non-public methods be invoked later. The method is cached
                    // only after it has been made accessible.
                    m.setAccessible(true);
                    resolvedMembers[index] = m;
                    return m;
                }
            }

            current = current.getSuperclass();
        }

        // The second pass covers methods that exist only on interfaces the class chain implements,
        // which getDeclaredMethods in the first pass does not return. It uses getMethods on each
        // interface, so super-interfaces are included.
        current = initialClass;
        while (current != null)
        {
            Class[] interfaces = current.getInterfaces();
            for (Class iface : interfaces)
            {
                Method[] methods = iface.getMethods();
                for (Method m : methods)
                {
                    int h = classSalt;
                    h = h * 31 + m.getName().hashCode();
                    h = h * 31 + 40;
                    Class<?>[] params = m.getParameterTypes();
                    for (int j = 0; j < params.length; ++j)
                    {
                        Class<?> p = params[j];
                        if (j != 0)
                        {
                            h = h * 31 + 44;
                        }
                        h = h * 31 + p.getName().hashCode();
                    }

                    h = h * 31 + 41;
                    h = h * 31 + m.getReturnType().getName().hashCode();
                    h = h * 31 + classSalt;
                    if (targetHash == h)
                    {
                        m.setAccessible(true);
                        resolvedMembers[index] = m;
                        return m;
                    }
                }
            }

            current = current.getSuperclass();
        }

        // A miss is not cached, so every later call with this id repeats both full searches.
        return null;
    }

    /**
     * Passes args straight to Method.invoke, so their count and types must match the method, with
     * primitives boxed. Unwrapping InvocationTargetException means the caller sees the invoked
     * method's own exception rather than the reflection wrapper.
     */
    static Object invokeStatic(int methodId, Object[] args)
    {
        try
        {
            try
            {
                Method method = resolveMethod(methodId);
                if (method == null)
                {
                    throw new NoSuchMethodError(Integer.toString(methodId));
                }
                return method.invoke(null, args);
            } catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
        } catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    /**
     * Works like invokeStatic but supplies a receiver. A null instance for a non-static method
     * makes Method.invoke throw NullPointerException, which is rethrown as is.
     */
    static Object invokeVirtual(Object instance, int methodId, Object[] args)
    {
        try
        {
            try
            {
                Method method = resolveMethod(methodId);
                if (method == null)
                {
                    throw new NoSuchMethodError(Integer.toString(methodId));
                }
                return method.invoke(instance, args);
            } catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
        } catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    static Object newInstance(int ctorId, Object[] args)
    {
        try
        {
            try
            {
                // Uses the same unscrambling as resolveMethod. Here resolveClass runs before the
                // cache check, so the class is looked up even when the constructor is already
                // cached.
                int scrambled = ctorId - -421399853 ^ ReflectionBridge.saltA;
                scrambled = scrambled - -2138558877 ^ 0xA5C56927;
                scrambled += saltB;
                int classSalt = scrambled >>> 16;
                int index = scrambled & 65535;
                Class clazz = resolveClass(index, classSalt);
                Constructor ctor = (Constructor) resolvedMembers[index];
                if (ctor == null)
                {
                    int targetHash = memberHashes[index];
                    for (Constructor c : clazz.getDeclaredConstructors())
                    {
                        // The constructor hash omits the name and the return type: salt, '(',
                        // parameter type names separated by ',', ')', salt. Only the class's own
                        // declared constructors are searched, never a superclass's.
                        int h = classSalt;
                        h = h * 31 + 40;
                        Class<?>[] params = c.getParameterTypes();
                        for (int j = 0; j < params.length; ++j)
                        {
                            Class<?> p = params[j];
                            if (j != 0)
                            {
                                h = h * 31 + 44;
                            }
                            h = h * 31 + p.getName().hashCode();
                        }
                        h = h * 31 + 41;
                        h = h * 31 + classSalt;
                        if (targetHash == h)
                        {
                            c.setAccessible(true);
                            resolvedMembers[index] = c;
                            ctor = c;
                            break;
                        }
                    }
                }
                if (ctor == null)
                {
                    // Unlike the other lookups, this error message carries the unscrambled slot
                    // index instead of the original id.
                    throw new NoSuchMethodError(Integer.toString(index));
                }
                return ctor.newInstance(args);
            } catch (InvocationTargetException e)
            {
                throw e.getTargetException();
            }
        } catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    /**
     * Uses the same id scheme as the others. The field hash folds the salt, the field name's
     * hashCode, ':' (58), the type name's hashCode and the salt again. The first pass uses
     * getDeclaredFields up the superclass chain, and the second pass uses the public fields of
     * each implemented interface.
     */
    private static Field resolveField(int fieldId) throws Throwable
    {
        int scrambled = fieldId - -421399853 ^ ReflectionBridge.saltA;
        scrambled = scrambled - -2138558877 ^ 0xA5C56927;
        scrambled += saltB;
        int classSalt = scrambled >>> 16;
        int index = scrambled & 65535;
        Class initialClass = resolveClass(index, classSalt);
        Class current = initialClass;
        Field cached = (Field) resolvedMembers[index];
        if (cached != null)
        {
            return cached;
        }
        int targetHash = memberHashes[index];
        while (current != null)
        {
            Field[] fields = current.getDeclaredFields();
            for (Field f : fields)
            {
                int h = classSalt;
                h = h * 31 + f.getName().hashCode();
                h = h * 31 + 58;
                h = h * 31 + f.getType().getName().hashCode();
                h = h * 31 + classSalt;
                if (targetHash == h)
                {
                    f.setAccessible(true);
                    // For a static final field, clears the FINAL bit in an int field of
                    // java.lang.reflect.Field itself, named by decoded text, so that a later
                    // setField on this Field object can write the value. The bit is cleared on
                    // this Field object only, and that object is cached so later calls reuse it.
                    if (Modifier.isStatic(f.getModifiers()) && Modifier.isFinal(f.getModifiers()))
                    {
                        Field modifiersField = Field.class.getDeclaredField(NameDecoder.decode(""));
                        modifiersField.setAccessible(true);
                        modifiersField.setInt(f, f.getModifiers() & ~Modifier.FINAL);
                    }
                    resolvedMembers[index] = f;
                    return f;
                }
            }
            current = current.getSuperclass();
        }
        current = initialClass;
        while (current != null)
        {
            Class[] parents = current.getInterfaces();
            for (Class parent : parents)
            {
                Field[] fields = parent.getFields();
                for (Field f : fields)
                {
                    int h = classSalt;
                    h = h * 31 + f.getName().hashCode();
                    h = h * 31 + 58;
                    h = h * 31 + f.getType().getName().hashCode();
                    h = h * 31 + classSalt;
                    if (targetHash == h)
                    {
                        f.setAccessible(true);
                        if (Modifier.isStatic(f.getModifiers()) && Modifier.isFinal(f.getModifiers()))
                        {
                            Field modifiersField = Field.class.getDeclaredField(NameDecoder.decode(""));
                            modifiersField.setAccessible(true);
                            modifiersField.setInt(f, f.getModifiers() & ~Modifier.FINAL);
                        }
                        resolvedMembers[index] = f;
                        return f;
                    }
                }
            }
            current = current.getSuperclass();
        }
        return null;
    }

    /**
     * Pass a null obj for static fields. A primitive value comes back boxed. An obj of the wrong
     * type makes Field.get throw IllegalArgumentException, which is rethrown unchanged.
     */
    static Object getField(Object obj, int fieldId)
    {
        try
        {
            Field f = resolveField(fieldId);
            if (f == null)
            {
                throw new NoSuchFieldError(Integer.toString(fieldId));
            }
            return f.get(obj);
        } catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    /**
     * Unlike the other entry points, this declares Throwable, so direct callers must handle it;
     * setStaticField wraps the call in rethrow instead. val must be assignable to the field type,
     * with primitives boxed.
     */
    static void setField(Object obj, int fieldId, Object val) throws Throwable
    {
        Field f = resolveField(fieldId);
        if (f == null)
        {
            throw new NoSuchFieldError(Integer.toString(fieldId));
        }
        f.set(obj, val);
    }

    static Object getStaticField(int fieldId)
    {
        return getField(null, fieldId);
    }

    static void setStaticField(int fieldId, Object val)
    {
        try
        {
            setField(null, fieldId, val);
        } catch (Throwable e)
        {
            throw rethrow(e);
        }
    }

    /**
     * The cast to T is erased at run time, so the original Throwable is thrown unwrapped, while
     * the compiler treats the path as unchecked. The RuntimeException return type only lets
     * callers write throw rethrow(e), which tells the compiler the path ends there.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T
    {
        throw (T) t;
    }
}
