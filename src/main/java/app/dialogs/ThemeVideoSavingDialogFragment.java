/*
 * Shows a full-screen progress dialog with a native ad while a ThemeVideoExporter renders the
 * video held in the activity's CustomThemeViewModel. showWhenActive leads to showDialog and then
 * newInstance, which keeps themePath and bgmPath in the arguments. onCreateDialog attaches a
 * progress listener to videoInfo, then creates and starts the exporter. On success the listener
 * copies the output to themePath, optionally separates the audio to bgmPath, and dismisses. On
 * failure it only dismisses. onDismiss publishes resultCode under TAG, and onDestroy cancels any
 * export still running.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import ads.NativeAdLoader;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.nbbmedia.utils.ThemeVideoExporter;
import com.dalberex.colorphone.ui.themes.customthemes.CustomThemeViewModel;
import com.luoye.bzmedia.BZMedia;
import com.nbbcore.ads.NbbNativeAdUtils;
import com.nbbcore.log.NbbLog;
import com.nbbcore.util.NbbEvent2;
import com.nbbcore.util.NbbFileUtils;
import com.nbbcore.util.NbbUtils;

import java.io.File;

public class ThemeVideoSavingDialogFragment extends DialogFragment {
    /**
     * Serves as both the fragment tag and the NbbEvent2 event id.
     */
    public static String TAG = "CustomThemeSavingDialogFragment";
    private Context appContext;
    /**
     * Written from the export's success callback and read in onDismiss on the UI thread; volatile
     * makes that write visible across threads.
     */
    private volatile int resultCode = -1;
    private NativeAdLoader adLoader;
    private CustomThemeViewModel themeViewModel;
    private ThemeVideoExporter exporter;
    /**
     * Empty until onCreateDialog copies the paths from the arguments.
     */
    private String themePath = "";
    private String bgmPath = "";
    TextView progressText;
    private ProgressBar progressBar;

    /**
     * Does nothing if a fragment already sits under TAG, so only one export dialog runs per
     * manager.
     */
    private static void showDialog(FragmentManager fm, String themePath, String bgmPath, boolean cancelable) {
        Fragment prev = fm.findFragmentByTag(TAG);
        if (prev == null) {
            DialogFragment progressFragment = newInstance(themePath, bgmPath);
            progressFragment.setCancelable(cancelable);
            progressFragment.show(fm, TAG);
        }
    }

    public static ThemeVideoSavingDialogFragment newInstance(String themePath, String bgmPath) {
        ThemeVideoSavingDialogFragment fragment = new ThemeVideoSavingDialogFragment();
        Bundle args = new Bundle();
        args.putString("theme_path", themePath);
        args.putString("theme_bgm_path", bgmPath);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null) {
            themePath = getArguments().getString("theme_path");
            bgmPath = getArguments().getString("theme_bgm_path");
        }
        // The application context is kept for the file copy in success, which runs from the export
        // callback rather than from the fragment's own lifecycle.
        appContext = requireContext().getApplicationContext();
        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.theme_video_saving_dialog);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        // Scoped to the activity, so the dialog reads the same videoInfo the calling screen
        // prepared.
        themeViewModel = new ViewModelProvider(requireActivity())
                .get(CustomThemeViewModel.class);
        // With no video info, or when the activity was made again (rotation) and onDestroy ended
        // the export, the dialog is dismissed before any views are bound and no exporter is
        // created. resultCode stays -1.
        if (themeViewModel.videoInfo == null || savedInstanceState != null){
            NbbUtils.runWhenActive(this, this::dismiss);
            return dialog;
        }
        View v = dialog.findViewById(R.id.dialog_container);
        progressText = v.findViewById(R.id.txtVideoSavingProgress);
        progressBar = v.findViewById(R.id.pbSaveVideo);

        adLoader = NativeAdLoader.getInstance(requireContext());
        ViewGroup adContainer = v.findViewById(R.id.ad_container);
        // The ad may arrive after the dialog is gone, so the callback checks isAdded before
        // touching the activity.
        adLoader.loadAd(this,nativeAd -> {
            if(!isAdded()) return;
            NbbNativeAdUtils.showAd(requireActivity(),adContainer,nativeAd,true);
        });
        v.<ImageView>findViewById(R.id.imgClose).setOnClickListener(this::onCloseClicked);

        // The listener is attached before start() so no progress or completion callback is missed.
        themeViewModel.videoInfo.setOnActionListener(createOnActionListener());
        exporter = new ThemeVideoExporter(themeViewModel.videoInfo);
        exporter.start();
        return dialog;
    }

    @NonNull
    private BZMedia.OnActionListener createOnActionListener() {
        return new BZMedia.OnActionListener() {
            // Starts at 0, so the first progress call always passes the throttle.
            private long lastUpdateMillis;

            @Override
            public void progress(float value) {
                long now = System.currentTimeMillis();
                // This allows at most one UI update per 100 ms. For example, calls at 1000, 1050
                // and 1120 ms update at 1000 and 1120 but skip 1050, because 50 is not over 100.
                if (now - lastUpdateMillis > 100L) {
                    lastUpdateMillis = now;
                    NbbLog.i(TAG, "saveVideo progress=" + value);
                    NbbUtils.runOnUiThread(() -> updateProgress(value), 0);
                }
            }

            @Override
            public void success() {
                File videoFile = new File(themeViewModel.videoInfo.getOutputPath());
                // The existence of the output file is what separates a finished export from a
                // cancelled one, which is logged as canceled.
                if (videoFile.exists()) {
                    NbbLog.i(TAG, "RESULT_FINISHED");
                    // The copy must happen before the temp output is deleted; the other order
                    // would lose the video.
                    NbbFileUtils.nbbCopyFile(appContext,videoFile, themePath);
                    videoFile.delete();
                    File previewVideoFile = new File(themePath);
                    if (previewVideoFile.isFile()) {
                        NbbLog.i(TAG, "Result finished and new newThemeFilePath file is existing: " + themePath);
                        // Audio is extracted to bgmPath only on ARM devices, after its parent
                        // directories are created.
                        if (NbbUtils.isRunningOnArmChip()){
                            NbbFileUtils.mkDirsFromPath(bgmPath);
                            NbbLog.i("Result: "+ BZMedia.separateAudioStream(themePath, bgmPath));
                        }

                    }
                    // Set whenever the export output existed, whether or not the copy left a file
                    // at themePath.
                    resultCode = 0;
                } else {
                    NbbLog.i(TAG, "Exporting canceled");
                }
                NbbUtils.runOnUiThread(this::dismissOnUi);
            }

            @Override
            public void fail() {
                NbbUtils.runOnUiThread(this::notifyFailureOnUi);
            }

            private void updateProgress(float progress) {
                // Updates are posted, so one may run after the dialog was removed; the guard skips
                // it then.
                if(!isAdded()) return;
                progressText.setVisibility(View.VISIBLE);
                // The progress fraction is truncated to a whole percent, for example 0.456 becomes
                // 45 for both the text and the bar.
                int percent = (int) (progress * 100);
                progressText.setText(String.valueOf(percent));
                progressBar.setProgress(percent);
            }

            private void notifyFailureOnUi() {
                // On failure resultCode stays -1; the dismiss is deferred until the fragment is
                // active.
                NbbUtils.runWhenActive(ThemeVideoSavingDialogFragment.this, this::onSaveFailed);
            }

            private void onSaveFailed() {
                NbbLog.i(TAG, "saveVideo fail");
                dismiss();
            }

            private void dismissOnUi() {
                NbbUtils.runWhenActive(ThemeVideoSavingDialogFragment.this, ThemeVideoSavingDialogFragment.this::dismiss);
            }
        };
    }

    /**
     * The export ends with its dialog: the editor made again removes the temp files it reads and
     * writes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // exporter is null when onCreateDialog returned early, so there is nothing to cancel.
        if (exporter != null) exporter.cancel();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        NbbEvent2.getInstance().setEvent(TAG, resultCode);
    }

    /**
     * True while any fragment is held under TAG, including before its dialog appears.
     */
    public static boolean isShowing(@NonNull FragmentManager fm){
        Fragment fragment = fm.findFragmentByTag(TAG);
        return fragment != null;
    }

    private void onCloseClicked(View view){
        // Cancels the export; the result stays -1 unless success later finds the output file.
        exporter.cancel();
    }

    /**
     * Defers showDialog through runWhenActive with the given owner.
     */
    public static void showWhenActive(FragmentManager fragmentManager, LifecycleOwner owner, String themePath, String bgmPath, boolean cancelable) {
        NbbUtils.runWhenActive(owner, () -> showDialog(fragmentManager, themePath, bgmPath, cancelable));
    }
}
