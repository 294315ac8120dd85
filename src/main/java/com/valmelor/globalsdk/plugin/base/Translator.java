package com.valmelor.globalsdk.plugin.base;

/**
 * The text shown for a server's failure. No translation table is shipped, so the server's own
 * text is shown.
 */
public class Translator {

    /**
     * Returns its argument unchanged; null stays null.
     */
    public static String translate(String text) {
        return text;
    }
}
