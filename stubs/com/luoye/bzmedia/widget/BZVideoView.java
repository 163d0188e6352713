// A plain stand-in for the BZMedia library's BZVideoView (a native GL video player), which can't be had here.
// It keeps the playlist and the playback clock the editor reads back, fits the video into the view, and on its
// own GL thread hands the listener a texture of the current frame (taken through MediaMetadataRetriever, about
// two a second) with the timeline position, as the library does for every decoded frame.
package com.luoye.bzmedia.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.luoye.bzmedia.BZMedia;
import com.luoye.bzmedia.bean.VideoItem;
import com.luoye.bzmedia.bean.ViewPort;

import java.util.ArrayList;
import java.util.List;

public class BZVideoView extends SurfaceView implements SurfaceHolder.Callback {
    private static final long TICK_MS = 33;
    private static final long FRAME_REFRESH_MS = 500;

    public interface OnDrawFrameListener {
        void onDrawFrame(int textureId, long timeMs);
    }

    public interface OnCompletionListener {
        void onRestart();

        void onPlayerEnd(boolean isEOS);
    }

    public interface OnProgressChangedListener {
        void onProgressChanged(float itemProgress, int itemIndex, float totalProgress);
    }

    public interface OnViewportCalcCompleteListener {
        void onViewportCalcComplete(ViewPort viewPort);
    }

    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private HandlerThread glThread;
    private Handler glHandler;

    private final List<VideoItem> videoItems = new ArrayList<>();
    private long[] itemDurations = new long[0];
    private int[][] itemSizes = new int[0][];
    private volatile ViewPort[] itemViewports = new ViewPort[0];
    private volatile ViewPort firstViewport;
    private long totalDuration;
    private volatile long totalPosition;
    private volatile boolean playing;
    private boolean playLoop;
    private boolean autoStartPlay;
    private long lastTickMs;
    private volatile boolean paused;
    private boolean released;

    private OnDrawFrameListener onDrawFrameListener;
    private OnCompletionListener onCompletionListener;
    private OnProgressChangedListener onProgressChangedListener;
    private OnViewportCalcCompleteListener onViewportCalcCompleteListener;

    // GL thread state
    private volatile Surface windowSurface;
    private EGLDisplay eglDisplay;
    private EGLContext eglContext;
    private EGLSurface eglSurface;
    private EGLConfig eglConfig;
    private boolean surfaceIsWindow;
    private int frameTexture;
    private int textureItem = -1;
    private long textureTime = -FRAME_REFRESH_MS;
    private boolean renderQueued;

    public BZVideoView(Context context) {
        this(context, null);
    }

    public BZVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
        glThread = new HandlerThread("BZVideoView-GL");
        glThread.start();
        glHandler = new Handler(glThread.getLooper());
    }

    public void setOnDrawFrameListener(OnDrawFrameListener listener) {
        onDrawFrameListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        onProgressChangedListener = listener;
    }

    public void setOnViewportCalcCompleteListener(OnViewportCalcCompleteListener listener) {
        onViewportCalcCompleteListener = listener;
    }

    public void setVideoItems(List<VideoItem> items) {
        synchronized (videoItems) {
            videoItems.clear();
            videoItems.addAll(items);
        }
    }

    public void setPlayLoop(boolean playLoop) {
        this.playLoop = playLoop;
    }

    public void setAutoStartPlay(boolean autoStartPlay) {
        this.autoStartPlay = autoStartPlay;
    }

    /** Reads each item's length and picture size, fits the viewports and starts when asked to. */
    public void prepare() {
        pause();
        List<VideoItem> items = items();
        itemDurations = new long[items.size()];
        itemSizes = new int[items.size()][];
        totalDuration = 0;
        for (int i = 0; i < items.size(); i++) {
            VideoItem item = items.get(i);
            itemDurations[i] = Math.max(0, item.getEndTime() - Math.max(0, item.getStartTime()));
            totalDuration += itemDurations[i];
            itemSizes[i] = readVideoSize(item.getVideoPath());
        }
        totalPosition = 0;
        firstViewport = null;
        calcViewports();
        if (autoStartPlay) start();
    }

    public void start() {
        if (released || playing || totalDuration <= 0) return;
        playing = true;
        lastTickMs = SystemClock.uptimeMillis();
        uiHandler.removeCallbacks(tick);
        uiHandler.postDelayed(tick, TICK_MS);
        requestRender();
    }

    public void pause() {
        playing = false;
        uiHandler.removeCallbacks(tick);
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Moves the playhead to a fraction 0..1 of the whole timeline. */
    public void seekTo(float totalProgress) {
        totalPosition = Math.max(0, Math.min(totalDuration, (long) (totalProgress * totalDuration)));
        lastTickMs = SystemClock.uptimeMillis();
        requestRender();
    }

    public long getTotalPosition() {
        return totalPosition;
    }

    public long getTotalVideoDuration() {
        return totalDuration;
    }

    public int getVideoItemCount() {
        synchronized (videoItems) {
            return videoItems.size();
        }
    }

    public int getCurrentVideoItemIndex() {
        long pos = totalPosition;
        long[] durations = itemDurations;
        for (int i = 0; i < durations.length; i++) {
            if (pos < durations[i] || i == durations.length - 1) return i;
            pos -= durations[i];
        }
        return 0;
    }

    /** The position in ms inside the current item's file. */
    public long getCurrentPosition() {
        int index = getCurrentVideoItemIndex();
        List<VideoItem> items = items();
        if (index >= items.size()) return 0;
        long pos = totalPosition;
        for (int i = 0; i < index; i++) pos -= itemDurations[i];
        return Math.max(0, items.get(index).getStartTime()) + Math.max(0, pos);
    }

    public int getVideoWidth() {
        int[] size = currentSize();
        return size == null ? 0 : size[0];
    }

    public int getVideoHeight() {
        int[] size = currentSize();
        return size == null ? 0 : size[1];
    }

    public ViewPort getFirstDrawViewport() {
        return firstViewport;
    }

    public ViewPort getCurrentDrawViewport() {
        ViewPort[] viewports = itemViewports;
        int index = getCurrentVideoItemIndex();
        if (index < viewports.length && viewports[index] != null) return viewports[index];
        return firstViewport;
    }

    public void queueEvent(Runnable r) {
        Handler handler = glHandler;
        if (handler == null) return;
        handler.post(() -> {
            if (makeCurrent()) r.run();
        });
    }

    public void requestRender() {
        Handler handler = glHandler;
        if (handler == null) return;
        synchronized (this) {
            if (renderQueued) return;
            renderQueued = true;
        }
        handler.post(this::drawFrame);
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        requestRender();
    }

    public void release() {
        if (released) return;
        released = true;
        pause();
        HandlerThread thread = glThread;
        Handler handler = glHandler;
        glHandler = null;
        glThread = null;
        if (handler != null) {
            handler.post(this::releaseGl);
            thread.quitSafely();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        calcViewports();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        windowSurface = holder.getSurface();
        Handler handler = glHandler;
        if (handler != null) handler.post(this::dropSurface);
        requestRender();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        requestRender();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        windowSurface = null;
        Handler handler = glHandler;
        if (handler != null) handler.post(this::dropSurface);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) return;
            long now = SystemClock.uptimeMillis();
            long pos = totalPosition + (now - lastTickMs);
            lastTickMs = now;
            if (pos >= totalDuration) {
                if (playLoop) {
                    pos = 0;
                    if (onCompletionListener != null) onCompletionListener.onRestart();
                } else {
                    totalPosition = totalDuration;
                    pause();
                    if (onCompletionListener != null) onCompletionListener.onPlayerEnd(true);
                    return;
                }
            }
            totalPosition = pos;
            reportProgress();
            requestRender();
            uiHandler.postDelayed(this, TICK_MS);
        }
    };

    private void reportProgress() {
        if (onProgressChangedListener == null || totalDuration <= 0) return;
        int index = getCurrentVideoItemIndex();
        long itemStart = 0;
        for (int i = 0; i < index; i++) itemStart += itemDurations[i];
        long itemDuration = itemDurations.length > index ? itemDurations[index] : 0;
        float itemProgress = itemDuration > 0 ? (totalPosition - itemStart) / (float) itemDuration : 0f;
        onProgressChangedListener.onProgressChanged(itemProgress, index, totalPosition / (float) totalDuration);
    }

    private List<VideoItem> items() {
        synchronized (videoItems) {
            return new ArrayList<>(videoItems);
        }
    }

    private int[] currentSize() {
        int[][] sizes = itemSizes;
        int index = getCurrentVideoItemIndex();
        if (index < sizes.length && sizes[index] != null) return sizes[index];
        return sizes.length > 0 ? sizes[0] : null;
    }

    /** Width and height with the rotation applied, or null when the file tells none. */
    private static int[] readVideoSize(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String w = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String h = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String r = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (w == null || h == null) return null;
            int width = Integer.parseInt(w);
            int height = Integer.parseInt(h);
            if (width <= 0 || height <= 0) return null;
            int rotation = r == null ? 0 : Integer.parseInt(r);
            return rotation % 180 == 0 ? new int[]{width, height} : new int[]{height, width};
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    /** Fits each item's picture into the view, centred; the first item's viewport is reported once it exists. */
    private void calcViewports() {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        int[][] sizes = itemSizes;
        if (viewWidth <= 0 || viewHeight <= 0 || sizes.length == 0) return;
        ViewPort[] viewports = new ViewPort[sizes.length];
        for (int i = 0; i < sizes.length; i++) {
            if (sizes[i] != null) viewports[i] = fitCenter(sizes[i][0], sizes[i][1], viewWidth, viewHeight);
        }
        itemViewports = viewports;
        if (viewports[0] == null) return;
        firstViewport = viewports[0];
        if (onViewportCalcCompleteListener != null) {
            onViewportCalcCompleteListener.onViewportCalcComplete(firstViewport);
        }
        requestRender();
    }

    private static ViewPort fitCenter(int videoWidth, int videoHeight, int viewWidth, int viewHeight) {
        int width = viewWidth;
        int height = (int) ((long) viewWidth * videoHeight / videoWidth);
        if (height > viewHeight) {
            height = viewHeight;
            width = (int) ((long) viewHeight * videoWidth / videoHeight);
        }
        return new ViewPort((viewWidth - width) / 2, (viewHeight - height) / 2, width, height);
    }

    // ---- GL thread ----

    private void drawFrame() {
        synchronized (this) {
            renderQueued = false;
        }
        List<VideoItem> items = items();
        if (paused || released || items.isEmpty() || !makeCurrent()) return;
        int index = getCurrentVideoItemIndex();
        long time = getCurrentPosition();
        if (index != textureItem || Math.abs(time - textureTime) >= FRAME_REFRESH_MS) {
            int[] size = currentSize();
            Bitmap frame = BZMedia.getVideoFrameAtTime(items.get(index).getVideoPath(), time,
                    size == null ? 0 : Math.min(size[0], 720));
            if (frame != null) {
                if (frameTexture == 0) {
                    int[] textures = new int[1];
                    GLES20.glGenTextures(1, textures, 0);
                    frameTexture = textures[0];
                }
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTexture);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
                GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
                GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, frame, 0);
                frame.recycle();
            }
            textureItem = index;
            textureTime = time;
        }
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (onDrawFrameListener != null) onDrawFrameListener.onDrawFrame(frameTexture, totalPosition);
        if (surfaceIsWindow) EGL14.eglSwapBuffers(eglDisplay, eglSurface);
    }

    /** Draws into the window when there is one, else into an offscreen buffer of the view's size. */
    private boolean makeCurrent() {
        if (eglContext == null) {
            eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            int[] version = new int[2];
            if (eglDisplay == null || !EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) return false;
            int[] attribs = {EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8, EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT | EGL14.EGL_PBUFFER_BIT, EGL14.EGL_NONE};
            EGLConfig[] configs = new EGLConfig[1];
            int[] count = new int[1];
            if (!EGL14.eglChooseConfig(eglDisplay, attribs, 0, configs, 0, 1, count, 0) || count[0] == 0) return false;
            eglConfig = configs[0];
            eglContext = EGL14.eglCreateContext(eglDisplay, eglConfig, EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            if (eglContext == null) return false;
        }
        if (eglSurface == null) {
            Surface window = windowSurface;
            if (window != null && window.isValid()) {
                eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, window,
                        new int[]{EGL14.EGL_NONE}, 0);
                surfaceIsWindow = true;
            } else {
                eglSurface = EGL14.eglCreatePbufferSurface(eglDisplay, eglConfig, new int[]{
                        EGL14.EGL_WIDTH, Math.max(1, getWidth()), EGL14.EGL_HEIGHT, Math.max(1, getHeight()),
                        EGL14.EGL_NONE}, 0);
                surfaceIsWindow = false;
            }
            if (eglSurface == null) return false;
        }
        return EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
    }

    private void dropSurface() {
        if (eglSurface != null) {
            EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(eglDisplay, eglSurface);
            eglSurface = null;
        }
    }

    private void releaseGl() {
        if (eglContext == null) return;
        if (frameTexture != 0 && makeCurrent()) {
            GLES20.glDeleteTextures(1, new int[]{frameTexture}, 0);
        }
        frameTexture = 0;
        dropSurface();
        EGL14.eglDestroyContext(eglDisplay, eglContext);
        eglContext = null;
    }
}
