/*
 * Checks that saveThemes replaces the whole table instead of adding to it, and that the keys Room
 * assigns keep rising across saves. The LiveData is observed forever so Room keeps publishing the
 * table. await then polls it until a list of the expected size arrives.
 */
package com.dalberex.colorphone.arrowtheme.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.dalberex.colorphone.arrowtheme.ArrowTheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class ArrowThemeRepositoryTest {

    @Test
    public void saveThemesReplacesAllRowsAndAssignsKeys() throws Exception {
        ArrowThemeRepository repository = ArrowThemeRepository.getInstance(RuntimeEnvironment.getApplication());
        LiveData<List<ArrowTheme>> themes = repository.getThemes();
        // An observer, even an empty one, keeps the LiveData active. Without one Room does not run
        // its query and getValue stays null.
        themes.observeForever(list -> { });

        repository.saveThemes(Arrays.asList(new ArrowTheme("a", "1", "0"), new ArrowTheme("b", "0", "1")));
        // The first theme is expected to report premium, the second to report bgm, and their keys
        // to follow insertion order.
        List<ArrowTheme> first = await(themes, list -> list.size() == 2);
        assertEquals("a", first.get(0).id);
        assertTrue(first.get(0).isPremium());
        assertTrue(first.get(1).hasBgm());
        assertTrue(first.get(0).primaryKey > 0 && first.get(1).primaryKey > first.get(0).primaryKey);

        repository.saveThemes(Collections.singletonList(new ArrowTheme("c")));
        // If saveThemes appended, the table would hold three rows, so waiting for size 1 is what
        // proves the old rows went away.
        List<ArrowTheme> second = await(themes, list -> list.size() == 1);
        assertEquals("c", second.get(0).id);
        assertEquals("0", second.get(0).p);
        // AUTOINCREMENT: keys of deleted rows are not given out again.
        assertTrue(second.get(0).primaryKey > first.get(1).primaryKey);
    }

    /** Room computes the list on its own threads and posts it to the main looper. */
    private static List<ArrowTheme> await(LiveData<List<ArrowTheme>> data, Predicate<List<ArrowTheme>> done)
            throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, before failing with the last value seen.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<ArrowTheme> value = data.getValue();
            if (value != null && done.test(value)) {
                return value;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("themes not delivered: " + data.getValue());
    }
}
