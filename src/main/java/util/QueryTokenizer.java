/*
 * Splits strings on whitespace; getInitials builds on tokenize.
 */
package util;

import java.util.Locale;

/**
 * Splits search queries and names into words.
 */
public class QueryTokenizer {
    /**
     * The words of query split on whitespace; an empty array for a null or blank query.
     */
    public static String[] tokenize(String query) {
        if (query == null || query.trim().isEmpty()) {
            return new String[0];
        }
        // Trimming first avoids the empty leading word that split gives for leading whitespace.
        return query.trim().split("\\s+");
    }

    /**
     * The upper-case first letters of the first two words of name ("Alice Smith" gives "AS"); ""
     * when it has none.
     */
    public static String getInitials(String name) {
        StringBuilder initials = new StringBuilder();
        for (String word : tokenize(name)) {
            if (initials.length() >= 2) break;
            // Tokens are never empty, so index 0 exists; codePointAt keeps a supplementary
            // character whole.
            initials.appendCodePoint(word.codePointAt(0));
        }
        // Locale.ROOT keeps the result independent of the device language.
        return initials.toString().toUpperCase(Locale.ROOT);
    }
}
