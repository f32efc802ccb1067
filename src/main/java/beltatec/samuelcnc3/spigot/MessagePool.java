package beltatec.samuelcnc3.spigot;

// Stand-in: decodes nothing. The plug-in's own strings stay hidden, so every literal handed here is "" and comes back unchanged.
final class MessagePool {

    static String lookup(final String text) {
        return text;
    }
}
