// Stand-in for the Bukkit API (not served here): colour-code translation.
package org.bukkit;

public enum ChatColor {
    /**
     * No colours are defined, unlike Bukkit's ChatColor, which lists them.
     */
    ;

    public static final char COLOR_CHAR = '\u00A7';

    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx";

    /** Turns each altColorChar that is followed by a colour or format code into the section sign. */
    public static String translateAlternateColorCodes(final char altColorChar, final String textToTranslate) {
        final char[] chars = textToTranslate.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            if (chars[i] == altColorChar && CODES.indexOf(chars[i + 1]) >= 0) {
                chars[i] = COLOR_CHAR;
                chars[i + 1] = Character.toLowerCase(chars[i + 1]);
            }
        }
        return new String(chars);
    }
}
