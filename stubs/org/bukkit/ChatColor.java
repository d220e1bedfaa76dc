// Stand-in for the Bukkit API, not the real one: only what H2OBan and HydroLib call (see README).
package org.bukkit;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public enum ChatColor {
    /**
     * Only four colours exist here, unlike Bukkit's full set.
     */
    AQUA('b'), GRAY('7'), GREEN('a'), RED('c');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "§" + code;
    }

    // altColorChar followed by a colour or format code becomes § and that code
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        return Pattern.compile(Pattern.quote(String.valueOf(altColorChar)) + "([0-9a-fk-orx])", Pattern.CASE_INSENSITIVE)
                .matcher(textToTranslate)
                .replaceAll(m -> Matcher.quoteReplacement("§" + m.group(1).toLowerCase()));
    }
}
