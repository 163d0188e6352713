/*
 * Shows an in-call dialpad as a bottom-anchored dialog whose text lives in an activity-scoped
 * DialpadViewModel, so reopening the dialpad restores what was typed. Each of the twelve keys
 * vibrates, plays its tone, feeds a key-down event to the input field and forwards the same key
 * code to the DialpadKeyListener passed through showWhenActive. Typing updates the view model and
 * shows the close button only while text is present. On dismissal the fragment publishes
 * eventResult under "InCallDialpadBottomDialogFragment" and clears its listener. dismissWhenActive
 * closes any instance found under that same tag.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.LifecycleOwner;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.ui.widgets.DialpadEditText;
import com.dalberex.colorphone.ui.widgets.DialpadKey;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.nbbcore.util.NbbEvent2;
import com.nbbcore.util.NbbUtils;

import dialpad.DialpadViewModel;

import feedback.DialpadFeedback;

public class DialpadBottomDialogFragment extends BottomSheetDialogFragment {
    private DialpadViewModel viewModel;
    // no-op until a listener is set via setKeyListener
    private DialpadKeyListener keyListener = DialpadBottomDialogFragment::ignoreKey;
    /**
     * Published through NbbEvent2 on dismissal. onCancel resets it to 0.
     */
    private int eventResult = 0;

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        eventResult = 0;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Scoping the view model to the activity keeps the dialpad text across separate openings
        // of this dialog.
        viewModel = new ViewModelProvider(requireActivity()).get(DialpadViewModel.class);

        final Dialog dialog = new Dialog(requireContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(requireContext(), R.color.adaptive_bg)));
        dialog.setContentView(R.layout.fragment_incall_dialpad);
        // Full width and content height. The gravity set below pins the window to the bottom of
        // the screen.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);

        View dialogLayout = dialog.findViewById(R.id.dialog_container);

        final DialpadEditText dialpadInput = dialogLayout.findViewById(R.id.dialpad_edit_text);
        dialpadInput.setText(viewModel.getDialpadText());

        AppCompatImageView btnClose = dialogLayout.findViewById(R.id.btn_dialpad_close);
        btnClose.setOnClickListener(this::onCloseClicked);
        // The close button starts hidden when the restored text is empty, matching the rule
        // updateCloseButton applies on later changes.
        btnClose.setVisibility(viewModel.getDialpadText().isEmpty() ? View.GONE : View.VISIBLE);

        View key0 = dialogLayout.findViewById(R.id.key_0);
        View key1 = dialogLayout.findViewById(R.id.key_1);
        View key2 = dialogLayout.findViewById(R.id.key_2);
        View key3 = dialogLayout.findViewById(R.id.key_3);
        View key4 = dialogLayout.findViewById(R.id.key_4);
        View key5 = dialogLayout.findViewById(R.id.key_5);
        View key6 = dialogLayout.findViewById(R.id.key_6);
        View key7 = dialogLayout.findViewById(R.id.key_7);
        View key8 = dialogLayout.findViewById(R.id.key_8);
        View key9 = dialogLayout.findViewById(R.id.key_9);
        View keyHex = dialogLayout.findViewById(R.id.key_hex);
        View keyStar = dialogLayout.findViewById(R.id.key_star);

        // Every text change is stored in the view model before the close button is updated.
        dialpadInput.setOnTextChangedListener(query -> updateCloseButton(btnClose, query));

        // One listener serves all twelve keys. It casts the pressed view to DialpadKey, so every
        // key view in the layout must be a DialpadKey.
        View.OnClickListener onClickListener = view -> onKeyPressed(dialpadInput, view);

        key0.setOnClickListener(onClickListener);
        key1.setOnClickListener(onClickListener);
        key2.setOnClickListener(onClickListener);
        key3.setOnClickListener(onClickListener);
        key4.setOnClickListener(onClickListener);
        key5.setOnClickListener(onClickListener);
        key6.setOnClickListener(onClickListener);
        key7.setOnClickListener(onClickListener);
        key8.setOnClickListener(onClickListener);
        key9.setOnClickListener(onClickListener);
        keyHex.setOnClickListener(onClickListener);
        keyStar.setOnClickListener(onClickListener);

        setCancelable(true);

        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        NbbEvent2.getInstance().setEvent("InCallDialpadBottomDialogFragment", eventResult);
        // Clears the caller's listener once the dialog is dismissed.
        keyListener = null;
    }

    private static void ignoreKey(int keyCode, KeyEvent keyEvent) {
        //ignore
    }

    private void updateCloseButton(AppCompatImageView closeButtonView, String query) {
        viewModel.setDialpadText(query);
        // Both null and empty text hide the button. Any character shows it; for example, typing
        // "5" makes it visible.
        if (query == null || query.equals("")) {
            closeButtonView.setVisibility(View.GONE);
        } else {
            closeButtonView.setVisibility(View.VISIBLE);
        }
    }

    private void onCloseClicked(View view) {
        dismiss();
    }

    private void onKeyPressed(DialpadEditText dialpadInput, View view) {
        DialpadKey key = (DialpadKey) view;
        final int keyCode = key.getKeyCode();

        DialpadFeedback.vibrate(requireContext(), 20);
        DialpadFeedback.playTone(getContext(), keyCode);

        // The input field receives a synthetic ACTION_DOWN event for the key code and handles it
        // as a typed key.
        dialpadInput.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));

        // The caller's listener gets a separate KeyEvent carrying the same code.
        keyListener.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    public static void showWhenActive(final FragmentManager fragmentManager, LifecycleOwner fragment, final DialpadKeyListener keyListener){
        NbbUtils.runWhenActive(fragment, () -> showIfAbsent(fragmentManager, keyListener));
    }

    public static void dismissWhenActive(final FragmentManager fragmentManager, LifecycleOwner fragment){
        NbbUtils.runWhenActive(fragment, () -> dismissIfShowing(fragmentManager));
    }

    private static void dismissIfShowing(FragmentManager fragmentManager){
        // Same string as the event key used in onDismiss and the tag used in showIfAbsent, so
        // showing, dismissing and the result all refer to one name.
        final String TAG="InCallDialpadBottomDialogFragment";
        DialpadBottomDialogFragment dialpadBottomDialogFragment = (DialpadBottomDialogFragment) fragmentManager.findFragmentByTag(TAG);
        if (dialpadBottomDialogFragment != null) {
            dialpadBottomDialogFragment.dismiss();
        }
    }

    private static void showIfAbsent(FragmentManager fragmentManager, final DialpadKeyListener keyListener){
        final String TAG="InCallDialpadBottomDialogFragment";
        DialpadBottomDialogFragment fragment = (DialpadBottomDialogFragment) fragmentManager.findFragmentByTag(TAG);
        boolean isExist = (fragment != null);
        if (!isExist) {
            Bundle bundle = new Bundle();

            fragment = new DialpadBottomDialogFragment();
            fragment.setArguments(bundle);
            fragment.setCancelable(true);
            fragment.show(fragmentManager, TAG);
            // The listener is set only on a newly created instance. If a dialpad is already
            // showing, it keeps its existing listener.
            fragment.setKeyListener(keyListener);
        }
    }

    public void setKeyListener(DialpadKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    /**
     * Receives every dialpad key press, after the input field has handled it.
     */
    public interface DialpadKeyListener {
        void onKeyDown(int keyCode, KeyEvent event);
    }
}
