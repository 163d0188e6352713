/*
 * Robolectric test of the media picker that leads into the theme editor. FakeMediaProvider stands
 * in for MediaStore and always returns one video row followed by one photo row. The test checks
 * that Next is enabled only while something is picked, that Back first clears the picks instead of
 * closing the screen, and that the picks reach ThemeEditorActivity2 in tap order together with the
 * contact preference. The await and click helpers are also used by ThemeEditorActivity2Test.
 */
package com.dalberex.colorphone.ui.themes.customthemes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;
import org.robolectric.RuntimeEnvironment;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.ui.contactspecificpreference.db.ContactSpecificPref;
import com.nbbcore.util.MediaStoreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MediaPickEditActivityTest {

    /** The phone's media: a video added last, then a photo. */
    public static class FakeMediaProvider extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test sets both
         * paths before registering it.
         */
        static String video;
        static String photo;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Every query, whatever its URI or selection, returns these two rows, so grid position
            // 0 is the video and position 1 is the photo. Each row holds a path and a media type,
            // so the projection must have two columns.
            cursor.addRow(new Object[]{video, MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO});
            cursor.addRow(new Object[]{photo, MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Polls up to 300 rounds. Each round advances the paused main looper by 20 ms and sleeps 10 ms
     * so background threads can run, for at most 6 s of looper time and about 3 s of real time.
     * The final assert fails with "timed out" if the condition never held.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    static void click(RecyclerView grid, int position) throws InterruptedException {
        // findViewHolderForAdapterPosition returns null until that position is laid out, so the
        // helper waits before clicking the row.
        await(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void picksInOrderAndHandsThemToTheEditor() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Only the paths matter; the files are never created, and the paths come back unchanged as
        // each item's filePath.
        FakeMediaProvider.video = new File(context.getFilesDir(), "clip.mp4").getPath();
        FakeMediaProvider.photo = new File(context.getFilesDir(), "pic.jpg").getPath();
        Robolectric.setupContentProvider(FakeMediaProvider.class, MediaStore.AUTHORITY);
        Intent intent = new Intent(context, MediaPickEditActivity.class)
                .putExtra("arg_csp", new ContactSpecificPref(7, "theme_1", null));
        MediaPickEditActivity activity = Robolectric.buildActivity(MediaPickEditActivity.class, intent).setup().get();

        RecyclerView grid = activity.findViewById(R.id.rvMedia);
        Button next = activity.findViewById(R.id.btnNext);
        // Both provider rows must be on screen before the first click.
        await(() -> grid.getChildCount() == 2);
        assertFalse(next.isEnabled());

        // Back first drops the picks and keeps the picker open.
        click(grid, 0);
        // One pick enables Next, and the Back press below clears it again while leaving the picker
        // open.
        assertTrue(next.isEnabled());
        activity.onBackPressed();
        assertFalse(next.isEnabled());
        assertFalse(activity.isFinishing());

        // The photo (position 1) is tapped before the video (position 0), and the editor receives
        // the items in that tap order, not in grid order.
        click(grid, 1);
        click(grid, 0);
        next.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThemeEditorActivity2.class.getName(), started.getComponent().getClassName());
        ArrayList<MediaStoreUtils.PhotoVideoItem> items = started.getParcelableArrayListExtra("selected_items");
        assertEquals(2, items.size());
        assertEquals(FakeMediaProvider.photo, items.get(0).filePath);
        assertTrue(items.get(0).isPhoto);
        assertEquals(FakeMediaProvider.video, items.get(1).filePath);
        assertFalse(items.get(1).isPhoto);
        // The contact preference from the picker's intent is passed on unchanged, here checked by
        // contact id 7.
        assertEquals(7, ((ContactSpecificPref) started.getParcelableExtra("arg_csp")).contactId);
        assertTrue(activity.isFinishing());
    }
}
