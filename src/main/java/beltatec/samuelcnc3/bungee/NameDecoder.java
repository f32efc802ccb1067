/*
 * Supplies the class and field names that ReflectionBridge passes to Class.forName and
 * Field.class.getDeclaredField; decode returns its argument untouched.
 */
package beltatec.samuelcnc3.bungee;

// Stand-in: decodes nothing. The plug-in's own strings stay hidden, so every literal handed here is "" and comes back unchanged.
final class NameDecoder {

    static String decode(final String text) {
        return text;
    }
}
