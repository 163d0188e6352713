/*
 * Builds and previews a custom video theme from the photos and videos passed in the launching
 * intent, then hands the chosen part to a saving dialog. loadSelectedMedia turns each photo into a
 * three-second clip, queues every item on the BZVideoView (played in a loop) and adds up the total
 * length that sizes the range bar. Each frame runs on the view's GL thread through
 * onDrawVideoFrame, which sends it through a VideoFrameRenderer built from the shared
 * videoHandleInfo and draws the result into a viewport captured from the first frame. Progress
 * callbacks keep the labels, sticker visibility, background-music players and the position bar in
 * step, and pull playback back into the selected range. Filter and effect thumbnails are rendered
 * once, after the first viewport is known, on worker threads with their own offscreen GL contexts;
 * a save result comes back through an NbbEvent2 event.
 */
package com.dalberex.colorphone.ui.themes.customthemes;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ActivityThemeEditor2Binding;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.nbbmedia.bean.BgMusicInfo;
import com.dalberex.colorphone.nbbmedia.bean.EffectInfo;
import com.dalberex.colorphone.nbbmedia.bean.StickerInfo;
import com.dalberex.colorphone.nbbmedia.utils.BaseHelper;
import com.dalberex.colorphone.nbbmedia.utils.VideoClipUtils;
import com.dalberex.colorphone.nbbmedia.utils.VideoFrameRenderer;
import com.dalberex.colorphone.ui.base.BaseActivity;
import com.dalberex.colorphone.ui.contactspecificpreference.db.ContactSpecificPref;
import com.luoye.bzmedia.BZMedia;
import com.luoye.bzmedia.bean.AdjustEffectConfig;
import com.luoye.bzmedia.bean.FilterInfo;
import com.luoye.bzmedia.bean.TextureHandleInfo;
import com.luoye.bzmedia.bean.VideoItem;
import com.luoye.bzmedia.bean.ViewPort;
import com.luoye.bzmedia.widget.BZVideoView;
import com.nbb.effect.opengl.EffectEngine;
import com.nbbcore.log.NbbLog;
import com.nbbcore.util.MediaStoreUtils;
import com.nbbcore.util.NbbEvent2;
import com.nbbcore.util.NbbFileUtils;
import com.nbbcore.util.NbbUtils;

import java.io.File;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.dialogs.ThemeVideoSavingDialogFragment;

import effects.EffectFilter;

import encoder.VideoEncodeUtils;

import gl.FrameBuffer;
import gl.LookupFilterDrawer;
import gl.RectDrawer;
import gl.TextureUtils;

import memory.MemoryUtils;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import androidx.core.content.ContextCompat;

import seekbar.FinalValueListener;
import seekbar.RangeChangeListener;
import seekbar.RangeFinalValueListener;
import seekbar.ValueChangeListener;

import storage.ThemeFileUtils;

import util.AssetUtils;
import util.BitmapUtils;
import util.DisplayUtils;
import util.Logger;

public class ThemeEditorActivity2 extends BaseActivity {
    private ActivityThemeEditor2Binding binding;

    private CustomThemeViewModel viewModel;

    private final int fpsLimit = 30;
    /**
     * Integer division: 1000 / 30 gives 33 ms, not 33.3.
     */
    private final int frameIntervalMs = 1000 / fpsLimit;

    /**
     * Sum of clip lengths in ms, built by loadSelectedMedia; setupRangeSeekbar reads it, and
     * onCreate then sets it back to 0.
     */
    private long totalDurationMs;
    /**
     * Created during construction, so it posts to the main looper; it drives the 200 ms play-state
     * poll and is cleared in releaseResources.
     */
    private final Handler uiHandler = new Handler();

    /**
     * Shared edit state (video items, background music, stickers, effects) read by the UI thread,
     * the thumbnail threads and the GL renderer.
     */
    private BaseHelper.VideoHandleInfo videoHandleInfo;

    AdjustEffectConfig adjustEffectConfig = new AdjustEffectConfig();

    /**
     * Bounds of the selected range in seconds, written only by the range bar listener;
     * updatePlaybackProgress and the seek bar keep playback inside them.
     */
    private float rangeStart;
    private float rangeEnd;
    /**
     * Total length in seconds; seekToProgress divides by it, so it must be set by
     * setupRangeSeekbar before any seek.
     */
    private float videoDurationSecFloat;

    /**
     * Makes sure the filter and effect thumbnails are built once, even if the viewport is computed
     * again.
     */
    private boolean firstInit = false;
    /**
     * Copied from the video view by the 200 ms poll, so it can lag real playback by up to one
     * poll.
     */
    private boolean isPlaying = false;
    /**
     * Playback position in seconds, not a fraction.
     */
    private float lastProgress;

    private FilterAdapter filterAdapter;
    private EffectAdapter effectAdapter;
    private List<MediaStoreUtils.PhotoVideoItem> selectedItems = new ArrayList<>();
    /**
     * Id of the theme being saved: the new theme file's name without its extension; set in
     * saveVideo and passed on in onSaveResult.
     */
    private String newSaveIdStr = "";

    private CustomThemeManager customThemeManager;

    /**
     * Thumbnail lists backing the two adapters; they are filled on the UI thread and cleared by
     * worker threads, hence the synchronized release methods.
     */
    private final List<FilterItem> filterItems = new ArrayList<>();
    private final List<EffectItem> effectItems = new ArrayList<>();
    private EffectEngine.EffectType selectedEffect;

    /**
     * Set when onCreate bails out before the binding exists, so onDestroy skips every release that
     * uses it.
     */
    private boolean lowMemoryExit = false;
    /** Set when onResume skipped the video view's resume while the saving dialog showed. */
    private boolean videoResumePending = false;

    /**
     * Worker thread that builds the frame strip; message 18 asks for a rebuild and
     * releaseResources quits and joins it.
     */
    private HandlerThread videoItemShotThread;
    private Handler videoItemShotHandler;


    /**
     * GL-thread objects: created lazily in onDrawVideoFrame, released on the GL thread in onPause
     * and rebuilt on the next frame, hence volatile.
     */
    private volatile RectDrawer mRectDraw = null;
    /**
     * Captured from the first draw viewport and kept; it is the on-screen area for every frame and
     * sets the aspect ratio of the saved video.
     */
    private ViewPort mRenderViewport = null;
    private volatile VideoFrameRenderer videoFrame;
    private int photoNum = 0;
    private int videoNum = 0;
    private final ArrayList<VideoItem> videoItemList = new ArrayList<>();
    private final TextureHandleInfo textureHandleInfo = new TextureHandleInfo();

    private float scaleX = 1f, scaleY = 1f;


    /**
     * Runs on the UI thread once the viewport is known; both loaders check that the video view
     * holds every item first.
     */
    private void initEditorUi() {
        if (NbbUtils.nbbIsFinishing(this)) {
            return;
        }
        loadFilterThumbnails();
        loadEffectThumbnails();
    }

    /**
     * Posts the work to the UI thread; the flag is set on the calling thread, so a later viewport
     * recalculation does not build the thumbnails again.
     */
    private void onViewportCalcComplete(ViewPort renderViewport) {
        if (!firstInit) {
            runOnUiThread(this::initEditorUi);
            firstInit = true;
        }
    }

    /**
     * Handles the result the saving dialog publishes; a null bundle is ignored.
     */
    private void onSaveResult(Bundle data) {
        if (data == null) return;
        int result = NbbEvent2.getInt(data);
        // 0 signals a completed save
        if (result == 0) {
            Toast.makeText(this, R.string.saved_successfully, Toast.LENGTH_SHORT).show();
            // The contact-specific preference is optional; when present its customThemeId is set
            // to the new id so the next screen receives it linked to the saved theme.
            ContactSpecificPref csp = getIntent().getParcelableExtra("arg_csp");
            Intent intent = new Intent(this, CustomIndividualThemeActivity.class);
            intent.putExtra("id", newSaveIdStr);
            if (csp != null) {
                csp.customThemeId = newSaveIdStr;
                intent.putExtra("arg_csp", csp);
            }
            startActivity(intent);
            // Players, video views and the worker thread are torn down before finish so nothing
            // keeps playing while the next screen opens.
            releaseResources();
            finish();
        } else {
            Toast.makeText(this, "Saving process canceled", Toast.LENGTH_SHORT).show();
            // Playback restarts only if onResume held it back because the dialog was showing;
            // otherwise the view is left as it is.
            if (videoResumePending) {
                videoResumePending = false;
                binding.bzVideoView.onResume();
                binding.bzVideoView.start();
            }
        }
    }

    /**
     * Rebuilds the frame strip from scratch, one square image per video item in playlist order.
     */
    private void showFrameThumbnails(ArrayList<Bitmap> bmpArray, int thumbnailSize) {
        if (NbbUtils.nbbIsFinishing(this)) {
            return;
        }
        binding.llFrameThumbnails.removeAllViews();
        for (Bitmap bmp : bmpArray) {
            ImageView imageView = new ImageView(this);
            imageView.setImageBitmap(bmp);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    thumbnailSize, thumbnailSize);
            // 20 dp gap before every image, including the first.
            lp.leftMargin = (int) DisplayUtils.dpToPx(this, 20.0F);
            binding.llFrameThumbnails.addView(imageView, lp);
        }
    }

    /**
     * Players that are null (released or never built) or already stopped are skipped.
     */
    private void pauseBgMusic() {
        for (BgMusicInfo e : videoHandleInfo.getBgMusicList()) {
            Player videoPlayer = e.getPlayer();
            if (null != videoPlayer && videoPlayer.isPlaying()) {
                videoPlayer.pause();
            }
        }
    }

    /**
     * GL-thread draw callback: textureId holds the decoded frame and currentMediaTimeMs its time
     * in the current item.
     */
    private void onDrawVideoFrame(int textureId, long currentMediaTimeMs) {
        // Until the video size and first viewport are known there is nothing to size the output
        // with, so the frame is dropped.
        if (binding.bzVideoView.getVideoWidth() <= 0 || binding.bzVideoView.getVideoHeight() <= 0
                || binding.bzVideoView.getFirstDrawViewport() == null) {
            Logger.warn("ThemeEditorFragment", "onDrawVideoFrame bz_video_view.getVideoWidth()<=0|| bz_video_view.getVideoHeight()<=0");
            return;
        }

        if (mRectDraw == null) {
            mRectDraw = new RectDrawer(false);
        }

        // The first viewport is kept for the whole session; its size is put on videoHandleInfo
        // before the renderer below is built from it.
        if (mRenderViewport == null) {
            mRenderViewport = binding.bzVideoView.getFirstDrawViewport();
            videoHandleInfo.setVideoWidth(mRenderViewport.width);
            videoHandleInfo.setVideoHeight(mRenderViewport.height);
        }

        if (videoFrame == null) {
            videoFrame = new VideoFrameRenderer(videoHandleInfo);
        }

        // The renderer works at the current viewport size, which can differ from the fixed first
        // viewport used for the on-screen draw.
        int processWidth = binding.bzVideoView.getCurrentDrawViewport().width;
        int processHeight = binding.bzVideoView.getCurrentDrawViewport().height;

        // Returns the texture holding the processed frame; the item index lets the renderer apply
        // per-item settings such as the filter set in onFilterClick.
        int targetTexture = videoFrame.drawFrame(textureId, processWidth, processHeight, binding.bzVideoView.getCurrentVideoItemIndex(), currentMediaTimeMs);

        GLES20.glViewport(mRenderViewport.x, mRenderViewport.y, mRenderViewport.width, mRenderViewport.height);

        mRectDraw.draw(targetTexture);
    }

    /**
     * Pauses and releases every player, then stores null back on its entry so later loops over the
     * music list skip it.
     */
    private void releaseBgMusic() {
        for (BgMusicInfo e : videoHandleInfo.getBgMusicList()) {
            SimpleExoPlayer videoPlayer = e.getPlayer();
            if (null != videoPlayer) {
                if (videoPlayer.isPlaying()) {
                    videoPlayer.pause();
                }
                videoPlayer.release();
                videoPlayer = null;
            }
            e.setPlayer(videoPlayer);
        }
    }

    /**
     * Synchronized because the effect thumbnail thread and onDestroy both call it; bitmaps are
     * recycled before the list is emptied.
     */
    private synchronized void releaseEffectThumbs() {
        for (EffectItem effectItem : effectItems) {
            if (null != effectItem.thumbnail && !effectItem.thumbnail.isRecycled()) {
                effectItem.thumbnail.recycle();
                effectItem.thumbnail = null;
            }
        }
        effectItems.clear();
    }

    /**
     * Same as releaseEffectThumbs, for the filter list and its worker thread.
     */
    private synchronized void releaseFilterThumbs() {
        for (FilterItem filterItem : filterItems) {
            if (null != filterItem.thumbnail && !filterItem.thumbnail.isRecycled()) {
                filterItem.thumbnail.recycle();
                filterItem.thumbnail = null;
            }
        }
        filterItems.clear();
    }

    /**
     * Order matters: pending UI polls and thumbnail requests go first, then the worker thread is
     * stopped, then the views and players are released.
     */
    private void releaseResources() {
        if (null != uiHandler) {
            uiHandler.removeCallbacksAndMessages(null);
        }

        if (null != videoItemShotHandler) {
            // Dropping the handler reference also makes reloadVideoItems do nothing from here on.
            videoItemShotHandler.removeMessages(18);
            videoItemShotHandler = null;
        }

        if (null != videoItemShotThread) {
            // quitSafely lets messages already due finish, and join blocks until a running
            // loadFrameThumbnails ends, so it cannot touch released views.
            try {
                videoItemShotThread.quitSafely();
                videoItemShotThread.join();
            } catch (Exception e) {
                Logger.error("ThemeEditorFragment", e);
            }
            videoItemShotThread = null;
        }

        binding.videoFrameListView.release();

        binding.bzVideoView.release();

        releaseBgMusic();
    }

    /**
     * Converts a position in seconds into a fraction of the total length. For example, 15 s of a
     * 60 s video gives 15 * 100 / 60 / 100 = 0.25. Requests within 0.001 of the last position's
     * fraction are ignored, and every real seek also resumes playback. lastProgress stays in
     * seconds.
     */
    private void seekToProgress(float floatProgress) {
        float progressInFloat = floatProgress * 100f / videoDurationSecFloat / 100f;

        float diff = lastProgress / videoDurationSecFloat - progressInFloat;
        NbbLog.i("seekBar", "progressInFloat: " + progressInFloat + " lastProgressInFloat: " + lastProgress + " diff: " + diff);
        if (Math.abs(diff) < 0.001f) {
            return;
        }

        binding.bzVideoView.seekTo(progressInFloat);
        lastProgress = floatProgress;
        binding.bzVideoView.start();

    }

    /**
     * Runs on the worker thread; takes the first frame of each item at its start time (negative
     * start clamped to 0) as a 70 dp thumbnail.
     */
    private void loadFrameThumbnails() {
        // Works on a copy so the UI thread can change the item list while frames are decoded.
        ArrayList<VideoItem> videoItemList = new ArrayList<>(videoHandleInfo.getVideoItemList());
        ArrayList<Bitmap> bmArray = new ArrayList<>();
        int thumbnailSize = (int) DisplayUtils.dpToPx(this, 70.0F);
        for (VideoItem videoItem : videoItemList) {
            Bitmap bitmap = BZMedia.getVideoFrameAtTime(videoItem.getVideoPath(),
                    videoItem.getStartTime() <= 0 ? 0 : videoItem.getStartTime(),
                    thumbnailSize);
            bmArray.add(bitmap);
        }

        // Views may only be touched on the UI thread, so the bitmaps are handed over there.
        runOnUiThread(() -> showFrameThumbnails(bmArray, thumbnailSize));
    }

    /**
     * Loads every item into the video view as one looping playlist that starts by itself once
     * prepared.
     */
    private void playVideoItems() {
        // Only known after the first frame has been drawn; on the first load it is still null and
        // the sizes are set later in onDrawVideoFrame.
        if (mRenderViewport != null) {
            videoHandleInfo.setVideoWidth(mRenderViewport.width);
            videoHandleInfo.setVideoHeight(mRenderViewport.height);
        }

        binding.bzVideoView.setVideoItems(videoHandleInfo.getVideoItemList());
        binding.bzVideoView.setPlayLoop(true);
        binding.bzVideoView.setAutoStartPlay(true);
        binding.bzVideoView.prepare();
    }

    /**
     * Needs the worker handler; after releaseResources has nulled it, nothing is reloaded.
     */
    private void reloadVideoItems() {
        BaseHelper.VideoHandleInfo videoInfo = videoHandleInfo;
        if (null != videoInfo && null != videoItemShotHandler) {
            binding.videoFrameListView.setVideoItems(videoInfo.getVideoItemList());
            playVideoItems();

            // Any pending request is dropped first, so several reloads in a row rebuild the strip
            // once.
            videoItemShotHandler.removeMessages(18);
            videoItemShotHandler.sendEmptyMessage(18);
        }
    }

    /**
     * Called on each progress tick with progress as a fraction of the whole playlist, 0 to 1.
     */
    private void updatePlaybackProgress(float progress) {
        NumberFormat percentInstance = NumberFormat.getPercentInstance();
        percentInstance.setMaximumFractionDigits(1);
        String strProgress = percentInstance.format(progress);
        String strTime = String.format(Locale.US, "Current %.1fs", binding.bzVideoView.getTotalPosition() / 1000f) + "("
                + strProgress + ")";
        binding.txtCurrentTime.setText(strTime);
        String strTotalTime = String.format(Locale.getDefault(),
                "Total %.1fs", binding.bzVideoView.getTotalVideoDuration() / 1000f);
        binding.txtTotalTime.setText(strTotalTime);

        binding.videoFrameListView.setProgress(progress);

        // Fraction to ms: progress 0.5 of a 20000 ms playlist gives 10000 ms.
        float progressMs = progress * binding.bzVideoView.getTotalVideoDuration();
        for (StickerInfo stickerInfo : videoHandleInfo.getStickerList()) {
            View sticker = stickerInfo.getView();
            if (null == sticker) {
                continue;
            }

            // Stickers with a positive span show only strictly inside it (start 8000, end 12000
            // shows at 10000 ms); an end at or before the start means visible from the start time
            // on.
            if (stickerInfo.getEndTime() - stickerInfo.getStartTime() > 0) {
                if (progressMs > stickerInfo.getStartTime() && progressMs < stickerInfo.getEndTime()) {
                    sticker.setVisibility(View.VISIBLE);
                } else {
                    sticker.setVisibility(View.INVISIBLE);
                }
            } else {
                if (progressMs > stickerInfo.getStartTime()) {
                    sticker.setVisibility(View.VISIBLE);
                } else {
                    sticker.setVisibility(View.INVISIBLE);
                }
            }
        }

        // Music entries start at getVideoStartTime() and play for clip end minus clip start: start
        // 5000 with clip 2000 to 7000 covers 5000 to 10000 ms.
        for (BgMusicInfo e : videoHandleInfo.getBgMusicList()) {
            SimpleExoPlayer exoPlayer = e.getPlayer();
            if (null == exoPlayer) {
                continue;
            }
            // Before the entry's start, a player that has moved is rewound, so it plays from the
            // clip start when the window is reached again.
            if (e.getVideoStartTime() >= progressMs && exoPlayer.getCurrentPosition() > 0) {
                exoPlayer.seekTo(0);
            } else if (progressMs > e.getVideoStartTime() && progressMs < (e.getVideoStartTime() + (e.getClipEnd() - e.getClipStart()))
                    && !exoPlayer.isPlaying()
                    && binding.bzVideoView.isPlaying()) {
                exoPlayer.play();
            }
        }

        // Position in seconds; it also becomes lastProgress so seekToProgress ignores a repeat
        // seek to the same point.
        float videoProgressF = binding.bzVideoView.getTotalPosition() / 1000F;
        lastProgress = videoProgressF;
        // Leaving the selected range seeks back to its start, which makes playback loop inside the
        // range.
        if (videoProgressF >= rangeStart && videoProgressF <= rangeEnd) {
            binding.seekbar
                    .setPosition(videoProgressF)
                    .apply();
        } else {
            seekToProgress(rangeStart);

            binding.seekbar
                    .setPosition(rangeStart)
                    .apply();
        }
    }

    /**
     * Needs the viewport captured by the first drawn frame; before that, saving is refused with a
     * message.
     */
    private void saveVideo() {
        if (mRenderViewport == null) {
            Toast.makeText(this, R.string.err_view_port_is_null, Toast.LENGTH_SHORT).show();
            return;
        }

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The shorter output side is 70% of the screen width and the longer side keeps the
        // viewport ratio: a 1080 px screen gives 756, and a 720x1280 viewport gives 756x1344 (756
        // * 1280 / 720).
        int baseSize = (int) (metrics.widthPixels * 0.7f);
        int outWidth, outHeight;
        if (mRenderViewport.width > mRenderViewport.height) {
            outWidth = baseSize * mRenderViewport.width / mRenderViewport.height;
            outHeight = baseSize;
        } else {
            outWidth = baseSize;
            outHeight = baseSize * mRenderViewport.height / mRenderViewport.width;
        }
        Point size = new Point(outWidth, outHeight);

        long bitrate = VideoEncodeUtils.calcBitrate(size.x, size.y);
        int outputWidth = size.x;
        int outputHeight = size.y;
        String outputPath = ThemeFileUtils.newTempVideoPath(this);

        if (null == videoHandleInfo) {
            NbbLog.i("ThemeEditorFragment", "saveVideo null==videoHandleInfo");
            return;
        }

        // Preview video and music are paused so they don't keep playing behind the saving dialog.
        binding.bzVideoView.pause();

        pauseBgMusic();

        viewModel.videoInfo = videoHandleInfo.createExportInfo(this);

        // The cast applies before the multiply, so seconds become whole ms: rangeStart 12 gives
        // 12000.
        long startTime = (long) rangeStart * 1000L;
        long endTime = (long) rangeEnd * 1000L;
        // Cuts the export description down to the chosen range, leaving the preview's own item
        // list untouched.
        VideoClipUtils.applyClipRange(viewModel.videoInfo, startTime, endTime);

        NbbLog.i("ThemeEditorFragment", "saveVideo outWidth=" + outputWidth + " outHeight=" + outputHeight + " outPath="
                + outputPath
                + " videoBitrate=" + bitrate);

        // The export description is kept on the ViewModel; the dialog itself gets only the two
        // file paths.
        viewModel.videoInfo
                .setVideoWidth(outputWidth)
                .setVideoHeight(outputHeight)
                .setOutputPath(outputPath)
                .setVideoBitrate(bitrate);

        String videoFilePath = customThemeManager.newThemeFilePath();
        String videoFileName = Uri.fromFile(new File(videoFilePath)).getLastPathSegment();
        String videoFileExtension = NbbFileUtils.getExtension(videoFileName);
        // The id is the file name with the extension's length trimmed from the end.
        newSaveIdStr = videoFileName.substring(0, videoFileName.length() - videoFileExtension.length());

        File appSpecificTopDir = NbbFileUtils.getAppSpecificTopDir(this);
        File customBgmDir = new File(appSpecificTopDir, "custom_bgm/");
        // Music for the theme goes to custom_bgm/<id>.mp3 under the app-specific top directory.
        String bgmPath = new File(customBgmDir, newSaveIdStr + ".mp3").getAbsolutePath();

        // The result comes back as the NbbEvent2 event observed in onCreate, which calls
        // onSaveResult.
        ThemeVideoSavingDialogFragment.showWhenActive(getSupportFragmentManager(), this, videoFilePath, bgmPath, false);
    }

    /**
     * Builds one player per music entry, clipped to its clip start and end and prepared paused;
     * updatePlaybackProgress starts and rewinds them.
     */
    private void prepareBgMusic() {
        BaseHelper.VideoHandleInfo videoInfo = videoHandleInfo;
        if (videoInfo != null && !videoInfo.getBgMusicList().isEmpty()) {
            for (BgMusicInfo e : videoInfo.getBgMusicList()) {
                SimpleExoPlayer exoPlayer = new SimpleExoPlayer.Builder(this)
                        .build();
                exoPlayer.setMediaItem(new MediaItem.Builder()
                        .setClipStartPositionMs(e.getClipStart())
                        .setClipEndPositionMs(e.getClipEnd())
                        .setUri(e.getAudioPath())
                        .build());
                exoPlayer.setPlayWhenReady(false);
                exoPlayer.prepare();
                e.setPlayer(exoPlayer);
            }
        }
    }

    /**
     * Rebuilds the playlist from selectedItems and adds up totalDurationMs; e.g. a 10000 ms video
     * plus two photos gives 10000 plus the two measured photo clip lengths.
     */
    private void loadSelectedMedia() {
        VideoItem videoItem;
        videoHandleInfo.getVideoItemList().clear();
        // Temp clips from an earlier load are removed before new ones are written.
        ThemeFileUtils.clearTempFiles(this);
        totalDurationMs = 0;
        for (MediaStoreUtils.PhotoVideoItem e : selectedItems) {
            // Videos go in whole, from 0 to their full length.
            if (!e.isPhoto) {
                long duration = MediaStoreUtils.getDurationInMilliSecs(e.filePath);
                videoItem = new VideoItem(e.filePath, 0, duration);
                videoHandleInfo.getVideoItemList().add(videoItem);

                totalDurationMs += duration;
                videoNum += 1;
            } else {
                // Photos that cannot be decoded are skipped and add nothing to the length.
                Bitmap bitmap = BitmapUtils.decodeFile(this, e.filePath);
                if (bitmap == null) {
                    continue;
                }
                String photoFrame = ThemeFileUtils.newTempVideoPath(this);
                // The photo is encoded into a short video, then repeated up to 3000 ms below; the
                // bitmap is recycled once encoded.
                VideoEncodeUtils.bitmapToVideo(photoFrame, bitmap);
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                String videoPreviewPath = ThemeFileUtils.newTempVideoPath(this);
                BZMedia.repeatVideoToDuration(photoFrame, videoPreviewPath, 3000);

                long duration;
                // The length is read back from the file rather than assumed to be exactly 3000 ms.
                duration = MediaStoreUtils.getDurationInMilliSecs(videoPreviewPath);

                videoItem = new VideoItem(videoPreviewPath,
                        0,
                        duration);
                videoHandleInfo.getVideoItemList().add(videoItem);

                totalDurationMs += duration;
                photoNum += 1;
            }
        }

        // Hands the new list to the frame strip and the player and asks for fresh frame
        // thumbnails.
        reloadVideoItems();
    }

    /**
     * Reads totalDurationMs, so it has to run after loadSelectedMedia and before onCreate sets
     * that total back to 0.
     */
    private void setupRangeSeekbar() {
        // set the range
        videoDurationSecFloat = totalDurationMs / 1000F;

        int rangeSize = 60;
        // The selection is at most 60 s, centred: 100 s gives 20 to 80, while 40 s gives 0 to 40
        // (all of it).
        float selectedRangeF = Math.min(videoDurationSecFloat, rangeSize);
        float startF = (videoDurationSecFloat / 2f - selectedRangeF / 2f);
        float endF = startF + selectedRangeF;
        
        binding.rangeSeekbar.setMaxValue(videoDurationSecFloat).apply();
        binding.rangeSeekbar.setMinStartValue(startF);
        binding.rangeSeekbar.setMaxStartValue(endF);
        // The user can shrink the range to 1 s but not widen it past the starting selection.
        binding.rangeSeekbar.setRangeLimits(1.0F, selectedRangeF).apply();

        binding.seekbar.setMaxValue(videoDurationSecFloat).apply();
        // lastProgress is still 0 here on a fresh start, so the bar starts at the beginning.
        binding.seekbar.setPosition(lastProgress).apply();
        binding.seekbar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the screen on while editing and encoding.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // On low memory the activity closes before inflating anything; lowMemoryExit tells
        // onDestroy there is nothing to release.
        if (MemoryUtils.isLowMemory(this)) {
            lowMemoryExit = true;
            Toast.makeText(this, R.string.low_memory_prompt, Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        binding = ActivityThemeEditor2Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        customThemeManager = CustomThemeManager.getInstance(this);
        Intent intent = getIntent();
        if (null != intent) {
            // The list of photos and videos picked on the previous screen.
            selectedItems = intent.getParcelableArrayListExtra("selected_items");
        }

        viewModel = new ViewModelProvider(this).get(CustomThemeViewModel.class);

        binding.rvEffects.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        binding.rvEffects.setItemAnimator(new DefaultItemAnimator());

        effectAdapter = new EffectAdapter();
        filterAdapter = new FilterAdapter();

        binding.rvEffects.setAdapter(effectAdapter);

        binding.btnPlayPause.setOnClickListener(this::onPlayPauseClick);
        binding.btnClose.setOnClickListener(this::onCloseClick);

        // One RecyclerView serves both lists; the radio buttons swap its adapter.
        binding.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                if (checkedId == R.id.radioEffects) {
                    binding.rvEffects.setAdapter(effectAdapter);
                } else {
                    binding.rvEffects.setAdapter(filterAdapter);
                }
            }
        });

        // Every decoded frame is drawn by onDrawVideoFrame on the video view's GL thread.
        binding.bzVideoView.setOnDrawFrameListener(this::onDrawVideoFrame);
        binding.bzVideoView.setOnCompletionListener(new BZVideoView.OnCompletionListener() {
            @Override
            public void onRestart() {
                Logger.debug("ThemeEditorFragment", "onRestart");
                // Called when the looped playlist starts over; all music players are rewound to
                // their clip start.
                for (BgMusicInfo e : videoHandleInfo.getBgMusicList()) {
                    Player exoPlayer = e.getPlayer();
                    if (null == exoPlayer) {
                        continue;
                    }
                    exoPlayer.seekTo(0);
                }
            }

            @Override
            public void onPlayerEnd(boolean isEOS) {
                Logger.debug("ThemeEditorFragment", "onPLayerEnd isEnd=" + isEOS);
            }
        });
        binding.bzVideoView.setOnProgressChangedListener(this::onProgressChanged);
        binding.bzVideoView.setOnViewportCalcCompleteListener(this::onViewportCalcComplete);

        // Started here so reloadVideoItems, called from loadSelectedMedia below, already has a
        // handler to post to.
        videoItemShotThread = new HandlerThread("VideoItemShot");
        videoItemShotThread.start();
        videoItemShotHandler = new Handler(videoItemShotThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Pending duplicates are dropped before the thumbnails are rebuilt, so queued
                // requests are served once.
                msg.getTarget().removeMessages(18);
                if (msg.what == 18) {
                    loadFrameThumbnails();
                }
                return true;
            }
        });

        // The position bar is hidden while the range is dragged and shown again when the drag
        // ends.
        binding.rangeSeekbar.setOnRangeSeekbarFinalValueListener(new RangeFinalValueListener() {
            @Override
            public void onFinalRange(Number minValue, Number maxValue) {
                binding.seekbar.setVisibility(View.VISIBLE);
            }
        });

        binding.rangeSeekbar.setOnRangeSeekbarChangeListener(new RangeChangeListener() {
            @Override
            public void onRangeChanged(Number minValue, Number maxValue) {
                // The range bar reports whole seconds as Long values.
                long minV = (Long) minValue;
                long maxV = (Long) maxValue;
                NbbLog.i("progress Min value : " + minV +
                        " Max value : " + maxV);

                float minValueFloat = minV;
                // Only a moved start seeks the preview there; moving just the end leaves playback
                // alone.
                if (rangeStart != minValueFloat) {
                    seekToProgress(minValueFloat);
                    binding.seekbar.setVisibility(View.INVISIBLE);
                }
                rangeStart = minValueFloat;
                rangeEnd = maxV;

                // Seconds become clock text: 75 shows as "01:15".
                String minTimeText = DateUtils.formatElapsedTime(minV);
                String maxTimeText = DateUtils.formatElapsedTime(maxV);

                binding.txtRangeStart.setText(minTimeText);
                binding.txtRangeEnd.setText(maxTimeText);
            }
        });

        binding.seekbar.setOnSeekbarChangeListener(new ValueChangeListener() {
            @Override
            public void onValueChanged(Number number) {
                float progress = (Float) number;

                // While dragging, only an out-of-range position is saved, clamped to the nearest
                // edge; in-range positions wait for the final value.
                if (progress > rangeEnd) {
                    lastProgress = rangeEnd;
                } else if (progress < rangeStart) {
                    lastProgress = rangeStart;
                }
            }
        });

        binding.seekbar.setOnSeekbarFinalValueListener(new FinalValueListener() {
            @Override
            public void onFinalValue(Number number) {
                float progressF = (Float) number;
                // A release strictly inside the range seeks there; past the end the bar snaps back
                // to the end without seeking; before the start it snaps to the start and playback
                // seeks there.
                if (progressF < rangeEnd && progressF > rangeStart) {
                    seekToProgress(progressF);
                } else {
                    if (progressF > rangeEnd) {
                        binding.seekbar
                                .setPosition((int) rangeEnd)
                                .apply();
                    } else if (progressF < rangeStart) {
                        binding.seekbar
                                .setPosition((int) rangeStart)
                                .apply();
                        seekToProgress(rangeStart);
                    }
                }
            }
        });

        // Polls the play state every 200 ms to set the play/pause icon and isPlaying; it reposts
        // itself until the activity is finishing or releaseResources clears the handler.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (NbbUtils.nbbIsFinishing(ThemeEditorActivity2.this)) {
                    return;
                }
                isPlaying = binding.bzVideoView.isPlaying();
                if (isPlaying) {
                    binding.btnPlayPause.setForeground(ContextCompat.getDrawable(ThemeEditorActivity2.this, R.drawable.pause_vector));
                } else {
                    binding.btnPlayPause.setForeground(ContextCompat.getDrawable(ThemeEditorActivity2.this, R.drawable.play_vector));
                }

                uiHandler.postDelayed(this, 200);
            }
        }, 200);

        // videoHandleInfo must exist before music is prepared and media loaded, since both fill
        // it.
        videoHandleInfo = new BaseHelper.VideoHandleInfo(this);
        prepareBgMusic();

        loadSelectedMedia();

        setupRangeSeekbar();

        binding.btnSave.setOnClickListener(this::onSaveClick);

        // The range bar has already read the total; from here on it stays 0.
        totalDurationMs = 0;

        // Bound to this activity's lifecycle, so save results arrive only while it is active.
        NbbEvent2.getInstance().getEvent(ThemeVideoSavingDialogFragment.TAG).observe(this, data -> onSaveResult(data));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The binding was never created in this case, and every release below uses it.
        if (lowMemoryExit) {
            return;
        }
        releaseFilterThumbs();
        releaseEffectThumbs();
        releaseResources();
    }

    @Override
    public void onPause() {
        binding.bzVideoView.onPause();
        binding.bzVideoView.pause();
        pauseBgMusic();

        // Drawer and renderer hold GL objects, so they are released on the GL thread;
        // onDrawVideoFrame rebuilds them on the next frame after resume.
        binding.bzVideoView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (mRectDraw != null) {
                    mRectDraw.release();
                    mRectDraw = null;
                }

                if (videoFrame != null) {
                    videoFrame.release();
                    videoFrame = null;
                }
            }
        });

        super.onPause();
    }

    /**
     * Playback is not restarted while the saving dialog is showing; a cancelled save restarts it.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (ThemeVideoSavingDialogFragment.isShowing(getSupportFragmentManager())) {
            videoResumePending = true;
            return;
        }

        binding.bzVideoView.onResume();
        binding.bzVideoView.start();
    }

    private void onSaveClick(View view) {
        saveVideo();
    }

    /**
     * Chooses by the polled isPlaying, which can be up to 200 ms stale; the icon changes at once
     * and the poll corrects it.
     */
    private void onPlayPauseClick(View view) {
        if (!isPlaying) {
            binding.bzVideoView.start();
            binding.btnPlayPause.setForeground(ContextCompat.getDrawable(this, R.drawable.pause_vector));
        } else {
            binding.bzVideoView.pause();
            pauseBgMusic();
            binding.btnPlayPause.setForeground(ContextCompat.getDrawable(this, R.drawable.play_vector));
        }
    }

    private void onCloseClick(View view) {
        finish();
    }

    /**
     * Only the fraction of the whole playlist is used.
     */
    private void onProgressChanged(float progressFloat, int totalPositionMs, float progress) {
        updatePlaybackProgress(progress);
    }

    /**
     * Lists effectItems; items are added through addEffectThumb on the UI thread as the worker
     * thread renders each effect.
     */
    private class EffectAdapter extends RecyclerView.Adapter<ThumbViewHolder> {
        public void addEffectThumb(String effectName, EffectEngine.EffectType effect, Bitmap thumbnail) {
            effectItems.add(new EffectItem(effectName, effect, thumbnail));
            notifyItemInserted(effectItems.size() - 1);
        }

        @Override
        public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.effects_row_item, parent, false);
            return new ThumbViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ThumbViewHolder holder, int position) {
            EffectItem item = effectItems.get(position);
            if ("NOEFFECT".equalsIgnoreCase(item.name)) {
                holder.noneView.setVisibility(View.VISIBLE);
            } else {
                holder.noneView.setVisibility(View.GONE);
            }
            holder.thumbnailView.setImageBitmap(item.thumbnail);
            holder.nameView.setText(item.name);
            holder.itemView.setOnClickListener(view -> onEffectItemClick(item, view));
        }

        @Override
        public int getItemCount() {
            return effectItems.size();
        }

        /**
         * Old effect filters are released on the GL thread and the list emptied first; the none
         * item has a null effect and stops there.
         */
        private void onEffectItemClick(EffectItem effectItem, View view) {
            clearEffects();
            videoHandleInfo.setEffectList(new ArrayList<>());

            if (effectItem.effect == null) {
                return;
            }

            selectedEffect = effectItem.effect;

            EffectEngine.EffectType effect = selectedEffect;
            long duration = binding.bzVideoView.getTotalVideoDuration();
            ArrayList<EffectInfo> effectInfoList = new ArrayList<>();
            // The chosen effect spans the whole playlist, 0 to its total length.
            effectInfoList.add(new EffectInfo(effect, 0, duration));
            videoHandleInfo.setEffectList(effectInfoList);
            binding.bzVideoView.start();
        }
    }

    /**
     * Effect filters hold GL objects, so they are released on the video view's GL thread. The list
     * is taken when the event is queued, since callers replace it right after.
     */
    private void clearEffects() {
        List<EffectInfo> effectInfoList = videoHandleInfo.getEffectList();
        binding.bzVideoView.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (effectInfoList == null) {
                    return;
                }
                for (EffectInfo e : effectInfoList) {
                    if (e.getEffectFilter() == null) {
                        continue;
                    }
                    e.getEffectFilter().release();
                    e.setEffectFilter(null);
                }
            }
        });
    }

    /**
     * Lists filterItems, filled on the UI thread as each lookup filter is rendered.
     */
    private class FilterAdapter extends RecyclerView.Adapter<ThumbViewHolder> {
        public void addFilterThumb(String filterName, String filterPath, Bitmap thumbnail) {
            filterItems.add(new FilterItem(filterName, filterPath, thumbnail));
            notifyItemInserted(filterItems.size() - 1);
        }

        @Override
        public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.effects_row_item, parent, false);
            return new ThumbViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ThumbViewHolder holder, int position) {
            FilterItem item = filterItems.get(position);
            if ("NOFILTER".equalsIgnoreCase(item.filterId)) {
                holder.noneView.setVisibility(View.VISIBLE);
            } else {
                holder.noneView.setVisibility(View.GONE);
            }
            holder.thumbnailView.setImageBitmap(item.thumbnail);
            holder.nameView.setText(item.name);
            holder.itemView.setOnClickListener(view -> onFilterClick(item, view));
        }

        @Override
        public int getItemCount() {
            return filterItems.size();
        }

        /**
         * The none item clears the filter on every item; any other choice sets the same filter on
         * every item.
         */
        private void onFilterClick(FilterItem filterItem, View view) {
            String filterId = filterItem.filterId;

            if ("NOFILTER".equalsIgnoreCase(filterId)) {
                for (VideoItem e : videoHandleInfo.getVideoItemList()) {
                    e.setFilterInfo(null);
                    binding.bzVideoView.requestRender();
                }
            } else {
                for (VideoItem e : videoHandleInfo.getVideoItemList()) {
                    e.setFilterInfo(new FilterInfo(filterId, 0.9f));
                    // A playing view draws new frames anyway, so a redraw is only asked for while
                    // paused.
                    if (!binding.bzVideoView.isPlaying()) {
                        binding.bzVideoView.requestRender();
                    }
                }
            }
        }
    }

    private class FilterItem {
        private String name;
        /**
         * Either "NOFILTER" or the lookup image path given to FilterInfo when chosen.
         */
        private String filterId;
        private Bitmap thumbnail;

        public FilterItem(String name, String filterId, Bitmap thumbnail) {
            this.name = name;
            this.filterId = filterId;
            this.thumbnail = thumbnail;
        }
    }

    private class EffectItem {
        private String name;
        /**
         * Null for the none entry, which onEffectItemClick treats as removing the effect.
         */
        private EffectEngine.EffectType effect;
        private Bitmap thumbnail;

        public EffectItem(String name, EffectEngine.EffectType effect, Bitmap thumbnail) {
            this.name = name;
            this.effect = effect;
            this.thumbnail = thumbnail;
        }
    }

    /**
     * Shared by both adapters, which inflate the same row layout.
     */
    public static class ThumbViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnailView;
        private ImageView noneView;
        private TextView nameView;

        public ThumbViewHolder(View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.imgEffectThumbnail);
            noneView = itemView.findViewById(R.id.imgNone);
            nameView = itemView.findViewById(R.id.txtEffectName);
        }
    }

    /**
     * Renders one thumbnail per effect type on a worker thread; needs the video view to hold all
     * items, as checked first.
     */
    public void loadEffectThumbnails() {
        if (binding.bzVideoView.getVideoItemCount() == 0
                || binding.bzVideoView.getVideoItemCount() != videoHandleInfo.getVideoItemList().size()) {
            Logger.warn("ThemeEditorFragment", "bz_video_view.getMediaItemCount()!=videoHandleInfo.getVideoItemList().size()");
            return;
        }
        // Any filters from the current effect list are released before the thumbnails are rebuilt.
        clearEffects();
        View.OnClickListener onNoEffectClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEffects();
                videoHandleInfo.setEffectList(new ArrayList<>());
            }
        };
        View.OnClickListener onEffectClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEffects();
                videoHandleInfo.setEffectList(new ArrayList<>());
                LinearLayout effectBtns = findViewById(R.id.ll_effect_container);
                for (int i = 0; i < effectBtns.getChildCount(); i++) {
                    View view = effectBtns.getChildAt(i);
                    view.setAlpha(1.0f);
                }
                v.setAlpha(0.5f);
                selectedEffect = (EffectEngine.EffectType) v.getTag();

                EffectEngine.EffectType effect = selectedEffect;
                long duration = binding.bzVideoView.getTotalVideoDuration();
                ArrayList<EffectInfo> effectInfoList = new ArrayList<>();
                effectInfoList.add(new EffectInfo(effect, 0, duration));
                videoHandleInfo.setEffectList(effectInfoList);
                binding.bzVideoView.start();
            }
        };

        LinearLayout effectBtns = findViewById(R.id.ll_effect_container);

        // A plain none button is added to the effect container on each call and empties the effect
        // list when pressed.
        Button noneBtn = new Button(this);
        noneBtn.setText(R.string.no_effect);
        noneBtn.setTag(R.string.no_effect);
        noneBtn.setOnClickListener(onNoEffectClick);
        effectBtns.addView(noneBtn);

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Effects are previewed on the frame now showing: the current item at the
                    // current position.
                    int index = binding.bzVideoView.getCurrentVideoItemIndex();
                    VideoItem videoItem = videoHandleInfo.getVideoItemList().get(index);
                    long timeMs = binding.bzVideoView.getCurrentPosition();

                    releaseEffectThumbs();
                    int thumbnailWidth = 250;

                    // The none thumbnail is the item's first frame at width 200, shown as is.
                    Bitmap oriBitmap = BZMedia.getVideoFrameAtTime(
                            videoItem.getVideoPath(),
                            0,
                            200);
                    if (oriBitmap == null) {
                        return;
                    }
                    Bitmap noEffectBitmap = oriBitmap;
                    runOnUiThread(() -> effectAdapter.addEffectThumb("NOEFFECT", null, noEffectBitmap));

                    oriBitmap = BZMedia.getVideoFrameAtTime(
                            videoItem.getVideoPath(),
                            timeMs,
                            thumbnailWidth);
                    if (oriBitmap == null) {
                        return;
                    }
                    // Height keeps the frame's ratio and is rounded down to even: a 250x141 frame
                    // gives 140.
                    int thumbnailHeight = oriBitmap.getHeight() * thumbnailWidth / oriBitmap.getWidth();
                    thumbnailHeight = thumbnailHeight / 2 * 2;

                    // This thread gets its own offscreen GL context, so the texture, frame buffer
                    // and filters below live only in it.
                    long context = BZMedia.initGLContext(thumbnailWidth, thumbnailHeight);

                    int oriTexture = TextureUtils.createTexture(oriBitmap);
                    RectDrawer rectDraw = new RectDrawer(false);
                    oriBitmap.recycle();

                    FrameBuffer framebuffer = new FrameBuffer(thumbnailWidth, thumbnailHeight);

                    // Each effect is built, drawn into the frame buffer, read back into a bitmap
                    // and released before the next one.
                    for (int i = 0; i < EffectEngine.EffectType.values().length; i++) {
                        EffectEngine.EffectType effect = EffectEngine.EffectType.values()[i];
                        EffectFilter effectApply = EffectEngine.createEffect(effect);

                        effectApply.init(getBaseContext(), false, thumbnailWidth, thumbnailHeight);
                        GLES20.glViewport(0, 0, thumbnailWidth, thumbnailHeight);
                        GLES20.glClearColor(1.0f, 0.0f, 0.0f, 1.0f);
                        // Every thumbnail is drawn with the same value 0.5 for the effect.
                        int newTexture = effectApply.draw(oriTexture, 0.5f);

                        framebuffer.bind();
                        rectDraw.draw(newTexture);
                        // Pixels are read while the frame buffer is still bound, so they hold this
                        // effect's output.
                        Bitmap bmp = BZMedia.bzReadPixelsNative(0, 0, thumbnailWidth, thumbnailHeight);
                        framebuffer.unbind();

                        // Each bitmap is added on the UI thread as soon as it is ready, so the
                        // list grows one item at a time.
                        runOnUiThread(new Runnable() {
                            @SuppressLint("ClickableViewAccessibility")
                            @Override
                            public void run() {
                                if (NbbUtils.nbbIsFinishing(ThemeEditorActivity2.this)) {
                                    return;
                                }

                                effectAdapter.addEffectThumb(effect.name(), effect, bmp);
                            }
                        });
                        effectApply.release();
                    }

                    // Shared GL objects go before the context that owns them.
                    framebuffer.release();
                    TextureUtils.deleteTexture(oriTexture);

                    BZMedia.releaseEGLContext(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Renders one thumbnail per lookup filter under the filters asset folder, on a worker thread
     * with its own GL context.
     */
    public void loadFilterThumbnails() {
        if (binding.bzVideoView.getVideoItemCount() == 0
                || binding.bzVideoView.getVideoItemCount() != videoHandleInfo.getVideoItemList().size()) {
            NbbLog.i("ThemeEditorFragment", "bz_video_view.getMediaItemCount()!=videoHandleInfo.getVideoItemList().size()");
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Filters are previewed on the first frame of the first item.
                    VideoItem videoItem = videoHandleInfo.getVideoItemList().get(0);
                    long timeMs = 0;

                    releaseFilterThumbs();
                    int thumbnailWidth = 200;
                    int thumbnailHeight = 0;
                    // The first decode is shown unfiltered as the none entry, whose id is
                    // "NOFILTER".
                    Bitmap oriBitmap = BZMedia.getVideoFrameAtTime(
                            videoItem.getVideoPath(),
                            timeMs,
                            thumbnailWidth);
                    if (oriBitmap == null) {
                        return;
                    }
                    Bitmap noFilterBitmap = oriBitmap;
                    runOnUiThread(() -> filterAdapter.addFilterThumb(getString(R.string.no_filter), "NOFILTER", noFilterBitmap));

                    oriBitmap = BZMedia.getVideoFrameAtTime(
                            videoItem.getVideoPath(),
                            timeMs,
                            thumbnailWidth);
                    if (oriBitmap == null) {
                        return;
                    }

                    int width = thumbnailWidth;
                    int height = thumbnailHeight;
                    int maxSize = 250;
                    // The longer side becomes 250 and the other keeps the ratio, rounded down to
                    // even: a 200x112 frame gives 250x140.
                    if (oriBitmap.getWidth() > oriBitmap.getHeight()) {
                        width = maxSize;
                        height = oriBitmap.getHeight() * maxSize / oriBitmap.getWidth();
                    } else {
                        height = maxSize;
                        width = oriBitmap.getWidth() * maxSize / oriBitmap.getHeight();
                    }

                    width = width / 2 * 2;
                    height = height / 2 * 2;

                    long context = BZMedia.initGLContext(width, height);

                    int oriTexture = TextureUtils.createTexture(oriBitmap);
                    oriBitmap.recycle();

                    LookupFilterDrawer filterApply = new LookupFilterDrawer(false);

                    // Each entry in the filters asset folder is taken as a folder holding a
                    // lookup.png.
                    String[] filterNames = getAssets().list("filters");

                    FrameBuffer framebuffer = new FrameBuffer(width, height);
                    for (String filterName : filterNames) {
                        String fPath = AssetUtils.getAssetFilePath(getBaseContext(), "filters/" + filterName + "/lookup.png");

                        Bitmap filterBitmap = BitmapUtils.decodeFile(ThemeEditorActivity2.this, fPath);
                        filterApply.setLookupBitmap(filterBitmap);
                        // The lookup bitmap is recycled right after being handed to the drawer.
                        filterBitmap.recycle();

                        // The frame buffer is bound before the draw so the read below gets this
                        // filter's output.
                        framebuffer.bind();
                        GLES20.glViewport(0, 0, width, height);
                        filterApply.draw(oriTexture);

                        Bitmap bmp = BZMedia.bzReadPixelsNative(0, 0, width, height);

                        framebuffer.unbind();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (NbbUtils.nbbIsFinishing(ThemeEditorActivity2.this)) {
                                    return;
                                }
                                // The asset path doubles as the filter id stored on the item.
                                filterAdapter.addFilterThumb(filterName, fPath, bmp);
                            }
                        });
                    }

                    framebuffer.release();
                    TextureUtils.deleteTexture(oriTexture);

                    BZMedia.releaseEGLContext(context);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }
}
