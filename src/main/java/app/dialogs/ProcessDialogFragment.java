/*
 * Shows a small progress dialog with an animated image and a message, kept to one instance per
 * FragmentManager by looking it up under TAG. Static helpers find the live instance by the same
 * tag to change its message or cancelability, or to dismiss it. The show and dismiss helpers go
 * through NbbUtils.runWhenActive with the caller's lifecycle owner. On dismissal it publishes
 * resultCode under TAG: 0 normally, -1 once it has been cancelled.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;

import com.dalberex.colorphone.R;
import com.bumptech.glide.Glide;
import com.nbbcore.util.NbbEvent2;
import com.nbbcore.util.NbbUtils;

public class ProcessDialogFragment extends DialogFragment {
    /**
     * Used both as the fragment tag for lookups and as the NbbEvent2 event id.
     */
    public static String TAG = "ProcessDialogFragment";
    /**
     * Stays 0 unless onCancel sets it to -1; once -1 it is not reset.
     */
    private int resultCode = 0;

    /**
     * Assumes the fragment under TAG is a ProcessDialogFragment. If its dialog is not built yet,
     * the text change is skipped but cancelability still applies. The new text is not written to
     * the arguments, so a recreated dialog shows the original message.
     */
    public static void updateMessage(FragmentManager fm, String message, boolean cancelable){
        ProcessDialogFragment fragment = (ProcessDialogFragment) fm.findFragmentByTag(TAG);
        if(fragment != null){
            Dialog dialog = fragment.getDialog();
            if(dialog != null){
                TextView txtMessage = dialog.findViewById(R.id.txtMessage);
                txtMessage.setText(message);
            }
            fragment.setCancelable(cancelable);
        }
    }

    private static void dismissIfShowing(FragmentManager fm){
        ProcessDialogFragment fragment = (ProcessDialogFragment) fm.findFragmentByTag(TAG);
        if(fragment != null){
            fragment.dismiss();
        }
    }

    /**
     * Settings go into the arguments so onCreateDialog can rebuild the same dialog after
     * recreation; a second call while one exists does nothing.
     */
    private static void showNew(FragmentManager fm, boolean fullscreen, String message, boolean cancelable){
        Fragment prev = fm.findFragmentByTag(TAG);
        if (prev == null) {
            Bundle args = new Bundle();
            args.putBoolean("fullscreen",fullscreen);
            args.putString("message",message);
            args.putBoolean("cancelable",cancelable);
            ProcessDialogFragment processDialogFragment = new ProcessDialogFragment();
            processDialogFragment.setArguments(args);
            processDialogFragment.setCancelable(cancelable);
            processDialogFragment.show(fm, TAG);
        }
    }


    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        resultCode = -1;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Defaults when there are no arguments: a non-fullscreen, non-cancelable dialog with an
        // empty message.
        boolean fullscreen = false, cancelable = false;
        String message = "";
        Bundle bundle = getArguments();
        if(bundle != null){
            fullscreen = bundle.getBoolean("fullscreen");
            message = bundle.getString("message");
            cancelable = bundle.getBoolean("cancelable");
        }

        Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.process_dialog);
        // Fullscreen stretches the window to the whole screen instead of wrapping the content.
        if (fullscreen)
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        View v = dialog.findViewById(R.id.dialog_container);
        ImageView imgDownloading = v.findViewById(R.id.imgDownloading);
        TextView txtMessage = v.findViewById(R.id.txtMessage);
        LinearLayout linSpinner = v.findViewById(R.id.linSpinner);

        Glide.with(this).load(R.drawable.processing).into(imgDownloading);
        txtMessage.setText(message);
        if(fullscreen){
            // Resource id 0 clears the spinner's background in fullscreen mode.
            linSpinner.setBackgroundResource(0);
        }
        // Reapplied from the arguments so a recreated fragment keeps the cancelability chosen at
        // show time.
        setCancelable(cancelable);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Publishes under the fixed TAG, so listeners cannot tell separate shows apart except by
        // order.
        NbbEvent2.getInstance().setEvent(TAG,resultCode);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Parameter order here (message, cancelable, fullscreen) differs from showNew (fullscreen,
     * message, cancelable); the lambda reorders them.
     */
    public static void showWhenActive(@NonNull FragmentManager fm, LifecycleOwner owner, String message, boolean cancelable, boolean fullscreen){
        NbbUtils.runWhenActive(owner, () -> showNew(fm, fullscreen, message,cancelable));
    }

    /**
     * The dismissal is also deferred through runWhenActive with the owner, like the show.
     */
    public static void dismissWhenActive(@NonNull FragmentManager fm, LifecycleOwner owner){
        NbbUtils.runWhenActive(owner, () -> dismissIfShowing(fm));
    }


}
