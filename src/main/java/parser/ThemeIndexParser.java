/*
 * Opens the file as UTF-8 and lets Gson map it onto ArrowThemesWrapper, returning its themes list.
 */
package parser;

import com.dalberex.colorphone.arrowtheme.ArrowTheme;
import com.dalberex.colorphone.arrowtheme.ArrowThemesWrapper;
import com.dalberex.colorphone.remoteconfig.CallThemesConfig;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads a downloaded theme index, {"themes":[{"id":"...","p":"0|1","m":"0|1"}, ...]}.
 */
public class ThemeIndexParser {

    /**
     * Never null: an unreadable or malformed file gives an empty list.
     */
    public static List<ArrowTheme> parse(File indexFile, CallThemesConfig config) {
        try (Reader reader = new InputStreamReader(Files.newInputStream(indexFile.toPath()), StandardCharsets.UTF_8)) {
            ArrowThemesWrapper wrapper = new Gson().fromJson(reader, ArrowThemesWrapper.class);
            // An empty file makes Gson return null; a missing "themes" leaves the list null.
            if (wrapper == null || wrapper.themes == null) return new ArrayList<>();
            // Gson's list is returned as is, so its entries keep the index order.
            return wrapper.themes;
        } catch (IOException | JsonParseException e) {
            // Read and parse errors are turned into an empty list rather than thrown.
            return new ArrayList<>();
        }
    }
}
