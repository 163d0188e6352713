/*
 * Cuts the trailing bracketed app name from a product title.
 */
package formatting;

/**
 * Display text of a Play product title. Play adds the app's name in brackets to each title
 * ("Premium (Color Phone)"); that part is removed.
 */
public class TitleFormatter {

    public static String format(String skuTitle) {
        // Only a final bracket group without nested brackets is matched; "A (B) C" stays
        // unchanged.
        return skuTitle.replaceFirst("\\s*\\([^()]*\\)\\s*$", "").trim();
    }
}
