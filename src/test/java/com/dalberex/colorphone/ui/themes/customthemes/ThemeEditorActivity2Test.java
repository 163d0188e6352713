/*
 * Robolectric tests for the theme editor, given one shadowed video and one real PNG photo.
 * openEditor fakes the media stack: the metadata retriever reports a 4 s 640x360 video with a
 * frame at every millisecond, the extractor supplies the given samples, and the encoder copies
 * input to output. The tests cover the effect and filter lists, the range bar, saving the chosen
 * range with its effect and filter as a new custom theme, and two ways an export can end early, by
 * the close button or by recreating the activity, both leaving no theme file. The fixed screen
 * qualifiers give the range bar a known width, and FolderListingAssets makes asset listing match
 * Android's.
 */
package com.dalberex.colorphone.ui.themes.customthemes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.nbbmedia.utils.BaseHelper;
import com.dalberex.colorphone.testutil.CoreTestSupport;
import com.dalberex.colorphone.ui.contactspecificpreference.db.ContactSpecificPref;
import com.luoye.bzmedia.widget.BZVideoView;
import com.nbb.effect.opengl.EffectEngine;
import com.nbbcore.util.MediaStoreUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.dialogs.ThemeVideoSavingDialogFragment;

/**
 * w360dp-h800dp fixes the screen size, so the range bar's width, and with it dragRangeStart's
 * touch positions, are the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h800dp", shadows = ThemeEditorActivity2Test.FolderListingAssets.class)
public class ThemeEditorActivity2Test {
    /** Robolectric lists the files under a packed asset folder, not its subfolders as Android does. */
    @Implements(value = AssetManager.class, minSdk = 34)
    public static class FolderListingAssets extends ShadowArscAssetManager14 {
        @Implementation
        protected static String[] nativeList(long ptr, String path) throws IOException {
            // Keeps only the first path segment of each listed name, and the LinkedHashSet drops
            // repeats in listing order; for example "Warm/lookup.png" and any other file under
            // Warm become one "Warm".
            Set<String> names = new LinkedHashSet<>();
            for (String name : ShadowArscAssetManager14.nativeList(ptr, path)) names.add(name.split("/")[0]);
            return names.toArray(new String[0]);
        }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private final File video = new File(context.getFilesDir(), "clip.mp4");
    /**
     * Kept so a test can recreate the same activity while its export runs.
     */
    private ActivityController<ThemeEditorActivity2> controller;
    private ThemeEditorActivity2 activity;

    /**
     * Opens the editor on a 4 s 640x360 video (its samples as the extractor gives them) and a
     * photo. The shadow retriever answers registered times only, so the video has a frame for
     * every ms; the shadow codec passes frames through.
     */
    private void openEditor(ContactSpecificPref csp, byte[] samples, int sampleSize) throws Exception {
        // Only CustomThemeManager is reset here, before the editor is built, so each test starts
        // with its own instance.
        CoreTestSupport.resetSingletons(CustomThemeManager.class);
        File photo = new File(context.getFilesDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // The photo is a real 40x30 PNG so it can be decoded and turned into a clip.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An empty file is enough, since the metadata, frames and track below are all registered
        // for its path.
        video.createNewFile();
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4000");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        Bitmap frame = Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        // addFrame takes the time in microseconds, so ms * 1000 registers 4001 frames, one for
        // each ms from 0 to 4000. A lookup at any whole millisecond in the video then finds a
        // frame.
        for (long ms = 0; ms <= 4000; ms++) {
            ShadowMediaMetadataRetriever.addFrame(video.getPath(), ms * 1000, frame);
        }
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 640, 360);
        // KEY_MAX_INPUT_SIZE sets the sample size. The tests use it to control the number of
        // samples: 1000 bytes at 1000 gives a single sample, while 4 << 20 bytes at 16 gives
        // 262,144 samples.
        format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, sampleSize);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(video.getPath()), format, samples);
        // The shadow encoder has 64 KiB input and output buffers and copies each input buffer to
        // the output unchanged.
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC,
                new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));

        // The video is listed before the photo, the order in which the editor receives its items.
        ArrayList<MediaStoreUtils.PhotoVideoItem> picked = new ArrayList<>();
        picked.add(new MediaStoreUtils.PhotoVideoItem(video.getPath(), false));
        picked.add(new MediaStoreUtils.PhotoVideoItem(photo.getPath(), true));
        Intent intent = new Intent(context, ThemeEditorActivity2.class).putParcelableArrayListExtra("selected_items", picked);
        if (csp != null) intent.putExtra("arg_csp", csp);
        controller = Robolectric.buildActivity(ThemeEditorActivity2.class, intent).setup();
        activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.rvEffects);
        // The effect list is ready once it holds one entry for no effect plus one for each
        // EffectEngine.EffectType.
        MediaPickEditActivityTest.await(() -> list.getAdapter().getItemCount() == 1 + EffectEngine.EffectType.values().length);
    }

    private String clickItem(String name) throws Exception {
        RecyclerView list = activity.findViewById(R.id.rvEffects);
        // The wait ensures every adapter item is laid out, so the loops below see the whole list.
        MediaPickEditActivityTest.await(() -> list.getChildCount() == list.getAdapter().getItemCount());
        // Clicks every item whose label equals name, so a name that appears twice is clicked twice
        // and one that matches no label clicks nothing.
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            String text = ((TextView) item.findViewById(R.id.txtEffectName)).getText().toString();
            if (text.equals(name)) item.performClick();
        }
        // Returns the labels in list order, each followed by a comma, as in
        // "NOEFFECT,GRAY,SEPIA,INVERT,".
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.append(((TextView) list.getChildAt(i).findViewById(R.id.txtEffectName)).getText()).append(',');
        }
        return names.toString();
    }

    /** Drags the range bar's start thumb from 0 to 1 s of 4 s. */
    private void dragRangeStart() {
        View bar = activity.findViewById(R.id.rangeSeekbar);
        // The thumbs are inset 10 dp, converted to pixels by the display density, from each end of
        // the bar.
        float pad = 10 * bar.getResources().getDisplayMetrics().density;
        // The track between the insets covers 4 s, so a quarter of its width past the left inset
        // is the 1 s mark.
        float oneSecond = pad + (bar.getWidth() - 2 * pad) / 4;
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, pad, 5, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, oneSecond, 5, 0));
        // While a thumb is being dragged, the playback seekbar is hidden; after ACTION_UP it is
        // shown again, as the first test checks.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.seekbar).getVisibility());
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, oneSecond, 5, 0));
    }

    /** Saves once the preview has drawn a frame (the export size comes from it). */
    private void save() throws Exception {
        // The latch is counted down by an event queued on the video view, which the test treats as
        // the first preview frame having been drawn. Save needs that frame because it takes the
        // export size from it.
        CountDownLatch drawn = new CountDownLatch(1);
        ((BZVideoView) activity.findViewById(R.id.bzVideoView)).queueEvent(drawn::countDown);
        // Fails if the queued event has not run within 5 s.
        assertTrue(drawn.await(5, TimeUnit.SECONDS));
        activity.findViewById(R.id.btnSave).performClick();
    }

    @Test
    public void buildsItemsOffersEffectsAndFiltersAndRangeFollowsBars() throws Exception {
        openEditor(null, new byte[1000], 1000);

        // The photo became a clip: an encoded video in the editor's temp folder.
        BZVideoView videoView = activity.findViewById(R.id.bzVideoView);
        // Two items: the picked video and the clip made from the photo.
        assertEquals(2, videoView.getVideoItemCount());
        File[] temp = new File(context.getCacheDir(), "theme_temp").listFiles();
        // The photo's clip was encoded to a non-empty .mp4 in the theme_temp folder under the
        // cache directory.
        assertTrue(temp.length > 0 && temp[0].getName().endsWith(".mp4") && temp[0].length() > 0);

        assertEquals("NOEFFECT,GRAY,SEPIA,INVERT,", clickItem(""));
        // The filters radio button swaps the list to filters, three entries here, so the test
        // waits for the adapter to change before reading labels.
        activity.findViewById(R.id.radioFilters).performClick();
        RecyclerView list = activity.findViewById(R.id.rvEffects);
        MediaPickEditActivityTest.await(() -> list.getAdapter().getItemCount() == 3);
        String filters = clickItem("");
        assertTrue(filters, filters.startsWith("No filter,") && filters.contains("Warm,") && filters.contains("Cool,"));

        assertEquals("00:00", ((TextView) activity.findViewById(R.id.txtRangeStart)).getText().toString());
        assertEquals("00:04", ((TextView) activity.findViewById(R.id.txtRangeEnd)).getText().toString());
        dragRangeStart();
        // Dragging the start thumb a quarter of the way moves the start label to 00:01 and leaves
        // the end at 00:04.
        assertEquals("00:01", ((TextView) activity.findViewById(R.id.txtRangeStart)).getText().toString());
        assertEquals("00:04", ((TextView) activity.findViewById(R.id.txtRangeEnd)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.seekbar).getVisibility());
    }

    @Test
    public void saveExportsTheChosenRangeIntoANewCustomThemeAndOpensIt() throws Exception {
        // The contact preference is passed in so the test can check that the new theme id is
        // written into it.
        openEditor(new ContactSpecificPref(7, "theme_1", null), new byte[1000], 1000);
        clickItem("GRAY");
        activity.findViewById(R.id.radioFilters).performClick();
        clickItem("Warm");
        dragRangeStart();

        save();
        // After a successful save the editor finishes itself, once the export thread is done.
        MediaPickEditActivityTest.await(activity::isFinishing);

        assertEquals(context.getString(R.string.saved_successfully), ShadowToast.getTextOfLatestToast());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomIndividualThemeActivity.class.getName(), started.getComponent().getClassName());
        String id = started.getStringExtra("id");
        assertTrue(id, id.startsWith("custom_theme_"));
        // The export is saved as custom_thm/<id>.mp4 in the app's files folder, and that id is
        // placed in the preference as customThemeId.
        assertTrue(new File(context.getFilesDir(), "custom_thm/" + id + ".mp4").length() > 0);
        assertEquals(id, ((ContactSpecificPref) started.getParcelableExtra("arg_csp")).customThemeId);

        // The export got the range 1..4 s of the video (the photo's clip, unreadable here, lasts 0),
        // the filter on it and the effect over the range; its temp file is gone.
        BaseHelper.VideoHandleInfo exported = new ViewModelProvider(activity).get(CustomThemeViewModel.class).videoInfo;
        // The view model is shared by the activity, so the export settings can be read back after
        // the save.
        assertEquals(1, exported.getVideoItemList().size());
        assertEquals(1000, exported.getVideoItemList().get(0).getStartTime());
        assertEquals(4000, exported.getVideoItemList().get(0).getEndTime());
        assertTrue(exported.getVideoItemList().get(0).getFilterInfo().getLutPath().endsWith("filters/Warm/lookup.png"));
        assertEquals(EffectEngine.EffectType.GRAY, exported.getEffectList().get(0).getType());
        // The effect ends at 3000, the 3 s length of the trimmed range 1000..4000, so effect times
        // count from the start of the range.
        assertEquals(3000, exported.getEffectList().get(0).getEndTime());
        // The export's temporary output file was deleted once the theme had been saved.
        assertFalse(new File(exported.getOutputPath()).exists());
    }

    /**
     * The exporter runs on a thread named ThemeVideoExporter, so counting live threads with that
     * name shows whether an export is still running.
     */
    private static int runningExports() {
        int count = 0;
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().equals("ThemeVideoExporter")) count++;
        return count;
    }

    @Test
    public void cancellingTheExportLeavesNoThemeFile() throws Exception {
        // Many small samples keep the export busy long enough to cancel it.
        openEditor(null, new byte[4 << 20], 16);
        // With 262,144 small samples the export is still running when the saving dialog appears.
        save();
        MediaPickEditActivityTest.await(() ->
                activity.getSupportFragmentManager().findFragmentByTag(ThemeVideoSavingDialogFragment.TAG) != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ThemeVideoSavingDialogFragment.TAG);
        // The close button on the saving dialog cancels the running export.
        dialog.getDialog().findViewById(R.id.imgClose).performClick();

        MediaPickEditActivityTest.await(() -> "Saving process canceled".equals(ShadowToast.getTextOfLatestToast()));
        // A cancelled save keeps the editor open and starts no screen.
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // listFiles returns null when custom_thm does not exist, so the check accepts either a
        // missing folder or an empty one.
        File[] themes = new File(context.getFilesDir(), "custom_thm").listFiles();
        assertTrue(themes == null || themes.length == 0);
        // The temporary output of the cancelled export was deleted as well.
        BaseHelper.VideoHandleInfo exported = new ViewModelProvider(activity).get(CustomThemeViewModel.class).videoInfo;
        assertFalse(new File(exported.getOutputPath()).exists());
    }

    @Test
    public void recreatingTheEditorWhileSavingEndsTheExport() throws Exception {
        // 16 << 20 bytes in 16-byte samples is 1,048,576 samples, enough that the export is still
        // running when the activity is recreated.
        openEditor(null, new byte[16 << 20], 16);
        save();
        MediaPickEditActivityTest.await(() ->
                activity.getSupportFragmentManager().findFragmentByTag(ThemeVideoSavingDialogFragment.TAG) != null);
        // Made again (rotation), the editor removes the export's temp files: the export ends with
        // its dialog and none starts again.
        controller.recreate();
        // Both conditions are needed: the cancel toast shows the export was ended, and zero
        // exporter threads shows that none was restarted by the new activity.
        MediaPickEditActivityTest.await(() ->
                "Saving process canceled".equals(ShadowToast.getTextOfLatestToast()) && runningExports() == 0);
        File[] themes = new File(context.getFilesDir(), "custom_thm").listFiles();
        assertTrue(themes == null || themes.length == 0);
    }
}
