// Stand-in for the Bukkit API: the chat colours the plugin names, and colour-code translation.
package org.bukkit;

public enum ChatColor {
    /**
     * Only four colours exist here, unlike Bukkit's enum, which defines every colour and format
     * code.
     */
    GREEN('a'), AQUA('b'), GOLD('6'), DARK_PURPLE('5');

    public static final char COLOR_CHAR = '\u00A7';
    private static final String CODES = "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx";
    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "" + COLOR_CHAR + code; }

    public static String translateAlternateColorCodes(char altColorChar, String text) {
        char[] b = text.toCharArray();
        for (int i = 0; i < b.length - 1; i++) {
            if (b[i] == altColorChar && CODES.indexOf(b[i + 1]) > -1) {
                b[i] = COLOR_CHAR;
                b[i + 1] = Character.toLowerCase(b[i + 1]);
            }
        }
        return new String(b);
    }

    public static String stripColor(String text) {
        return text.replaceAll(COLOR_CHAR + "[0-9a-fk-orx]", "");
    }
}
