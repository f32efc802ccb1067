package beltatec.samuelcnc3.bungee;

// Stand-in: decodes nothing. The plug-in's own strings stay hidden, so every literal handed here is "" and comes back unchanged.
final class StringDecoder {

    static String decode(final String text) {
        return text;
    }
}
