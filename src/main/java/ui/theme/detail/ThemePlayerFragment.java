/*
 * Fragment built through newInstance, whose argument Bundle drives everything. onViewCreated
 * creates a looping ExoPlayer for the video and binds it to the layout's player view. When the
 * music should play, it also creates a second player, with no view, for the music file. onResume
 * and onPause start and pause both players together through setPlaying, and onDestroyView detaches
 * and releases them. Both players come back from newLoopingPlayer already prepared, so buffering
 * begins before the first onResume.
 */
package ui.theme.detail;

import android.content.res.ColorStateList;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.io.File;

import app.databinding.ThemeVideoPlayerBinding;

/**
 * Plays a theme video in a loop: the local file when it is there, else the remote URL (a theme
 * not downloaded yet). The theme's sound plays only when not muted and the theme has music: its
 * music file when given, else the video's own sound track. The spinner, in the given colour,
 * shows until the video is ready.
 */
public class ThemePlayerFragment extends Fragment {
    /** The spinner colour every theme player uses. */
    public static final int PLAYER_COLOR = 0xFFFFF881;
    /**
     * Keys shared by newInstance and onViewCreated; both sides must use the same ones.
     */
    private static final String ARG_VIDEO_PATH = "video_path";
    private static final String ARG_VIDEO_URL = "video_url";
    private static final String ARG_BGM_PATH = "bgm_path";
    private static final String ARG_COLOR = "color";
    private static final String ARG_MUTED = "muted";
    private static final String ARG_HAS_BGM = "has_bgm";

    private ThemeVideoPlayerBinding binding;
    private SimpleExoPlayer videoPlayer;
    private SimpleExoPlayer bgmPlayer;

    /**
     * videoPath must not be null, since onViewCreated wraps it in a File.
     */
    public static Fragment newInstance(String videoPath, String videoUrl, String bgmPath, int color,
                                       boolean muted, boolean hasBgm) {
        Bundle args = new Bundle();
        args.putString(ARG_VIDEO_PATH, videoPath);
        args.putString(ARG_VIDEO_URL, videoUrl);
        args.putString(ARG_BGM_PATH, bgmPath);
        args.putInt(ARG_COLOR, color);
        args.putBoolean(ARG_MUTED, muted);
        args.putBoolean(ARG_HAS_BGM, hasBgm);
        ThemePlayerFragment fragment = new ThemePlayerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = ThemeVideoPlayerBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = requireArguments();
        String videoPath = args.getString(ARG_VIDEO_PATH);
        String bgmPath = args.getString(ARG_BGM_PATH);
        // Example: not muted and hasBgm true give sound; muted or no music leaves both players
        // silent.
        boolean withSound = !args.getBoolean(ARG_MUTED) && args.getBoolean(ARG_HAS_BGM);
        // A music path that is empty or not an existing file falls back to the video's own sound
        // track.
        boolean playBgm = withSound && !TextUtils.isEmpty(bgmPath) && new File(bgmPath).isFile();

        binding.progressSpinner.setIndeterminateTintList(ColorStateList.valueOf(args.getInt(ARG_COLOR)));

        // The local file wins when it exists. A missing file with a URL streams the URL, and with
        // no URL the local Uri is used anyway.
        Uri videoUri = new File(videoPath).isFile() || TextUtils.isEmpty(args.getString(ARG_VIDEO_URL))
                ? Uri.fromFile(new File(videoPath)) : Uri.parse(args.getString(ARG_VIDEO_URL));
        videoPlayer = newLoopingPlayer(videoUri);
        // With a music file the music plays instead of the video's own sound.
        videoPlayer.setVolume(withSound && !playBgm ? 1f : 0f);
        videoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                // binding is null after onDestroyView, so the guard keeps this callback away from
                // a destroyed view.
                if (state == Player.STATE_READY && binding != null) {
                    binding.progressSpinner.setVisibility(View.GONE);
                }
            }
        });
        binding.playerView.setPlayer(videoPlayer);

        // Without music no second player exists, and every use of bgmPlayer checks for null.
        if (playBgm) bgmPlayer = newLoopingPlayer(Uri.fromFile(new File(bgmPath)));
    }

    @Override
    public void onResume() {
        super.onResume();
        setPlaying(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        setPlaying(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view lets go of the player before the player is released.
        binding.playerView.setPlayer(null);
        videoPlayer.release();
        if (bgmPlayer != null) bgmPlayer.release();
        // bgmPlayer is only set when music plays, so without clearing it the next view could drive
        // a released player.
        bgmPlayer = null;
        binding = null;
    }

    private SimpleExoPlayer newLoopingPlayer(Uri uri) {
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(requireContext()).build();
        player.setMediaItem(MediaItem.fromUri(uri));
        // REPEAT_MODE_ALL restarts the single item when it ends, which makes the loop.
        player.setRepeatMode(Player.REPEAT_MODE_ALL);
        player.prepare();
        return player;
    }

    private void setPlaying(boolean playing) {
        // Play-when-ready starts playback once buffered, so an onResume that comes before
        // buffering ends just waits.
        videoPlayer.setPlayWhenReady(playing);
        if (bgmPlayer != null) bgmPlayer.setPlayWhenReady(playing);
    }
}
