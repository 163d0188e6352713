/*
 * Follows CallService's shared LiveData. A null value closes the screen, any other value updates
 * the state, and only a different call starts the caller lookup and theme. The lookup is
 * asynchronous and ends in showTheme, which swaps in the theme player and may start the flash
 * code. Leaving the ringing state, both buttons and onDestroy stop that flash code. The call field
 * always holds the latest session, which the buttons, dialpad and timer act on.
 */
package com.dalberex.colorphone.ui.call;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telecom.Call;
import android.text.format.DateUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.arrowtheme.ArrowThemeDownload;
import com.dalberex.colorphone.contactlog.ContactManager;
import com.dalberex.colorphone.service.CallService;
import com.dalberex.colorphone.ui.base.BaseActivity;
import com.dalberex.colorphone.ui.contactspecificpreference.db.CspDataSource;
import com.dalberex.colorphone.ui.themes.ArrowThemesRepository;
import com.nbbcore.contactlog.contacts.Contact;
import com.nbbcore.contactlog.contacts.NbbContactUtils;

import app.call.CallSession;
import app.databinding.CallInfoBinding;
import app.dialogs.DialpadBottomDialogFragment;
import app.prefs.FlashLedPrefs;
import flash.FlashCodeManager;
import ui.theme.detail.ThemePlayerFragment;

/**
 * The call screen, opened by CallService for each call and shown over the lock screen: the
 * caller's theme full screen (the contact's own theme, else the selected caller show), the call's
 * info, answer while ringing, decline / hang up and the in-call dialpad. While the call rings and
 * the shown theme's flash is on, the torch flashes the caller's number. It closes when the last
 * call is removed.
 */
public class CallActivity extends BaseActivity {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CallInfoBinding info;
    private View answerButton;
    private Button hangUpButton;
    private FlashCodeManager flashCodeManager;
    /**
     * Replaced with each new session; isSameCall compares it with the next one.
     */
    private CallSession call;

    /** Shows the time since the call became active, once a second. */
    private final Runnable timer = new Runnable() {
        @Override
        public void run() {
            // Example: a connect time 65 400 ms ago gives 65 s, shown as 01:05. A negative
            // difference, as when the clock moves back, shows 00:00.
            long seconds = (System.currentTimeMillis() - call.getConnectTimeMillis()) / 1000;
            info.callTimeText.setText(DateUtils.formatElapsedTime(Math.max(0, seconds)));
            // Reposting keeps the chain running until showState or onDestroy removes it.
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags light the screen and show it over the lock screen for an incoming call, and
        // keep it on during the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.call_activity);
        info = CallInfoBinding.bind(findViewById(R.id.callInfo));
        answerButton = findViewById(R.id.btnAnswer);
        hangUpButton = findViewById(R.id.btnHangUp);
        flashCodeManager = FlashCodeManager.getInstance(this);

        answerButton.setOnClickListener(v -> {
            // The flash stops before the call acts, so the torch does not keep blinking while the
            // state change is on its way.
            flashCodeManager.stopFlashCode();
            call.answer();
        });
        hangUpButton.setOnClickListener(v -> {
            flashCodeManager.stopFlashCode();
            call.hangUp();
        });
        // Each key's Unicode character goes to the call as a DTMF tone.
        findViewById(R.id.btnDialpad).setOnClickListener(v -> DialpadBottomDialogFragment.showWhenActive(
                getSupportFragmentManager(), this, (keyCode, event) -> call.sendDtmf((char) event.getUnicodeChar())));
        // With this activity as owner, updates arrive only while it is started, and the current
        // value arrives as soon as it starts.
        CallService.getCurrentCallLiveData().observe(this, this::onCallChanged);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing the timer ends its reposting, which would otherwise keep calling into a
        // destroyed activity.
        handler.removeCallbacks(timer);
        flashCodeManager.stopFlashCode();
    }

    private void onCallChanged(CallSession session) {
        if (session == null) {
            finish();
            return;
        }
        // isSameCall against the previous session, null at first, decides whether the call is new.
        // State changes of the same call skip the lookup.
        boolean newCall = !session.isSameCall(call);
        call = session;
        if (newCall) showCaller(session.getNumber());
        showState(session.getState());
    }

    /**
     * The number until the contact is found, then the contact's name over the number.
     */
    private void showCaller(String number) {
        info.callNameText.setText(number);
        info.callNumberText.setText("");
        NbbContactUtils.lookupContactNumbers(this, number, contacts -> {
            // No matching contact: the selected caller show plays, and the number stays as the
            // title.
            if (contacts.length == 0) {
                showTheme(null, number);
                return;
            }
            long contactId = contacts[0].getContactId();
            Contact contact = ContactManager.getInstance(this).getContact(contactId);
            // When ContactManager has no such contact, the number stays as the title, but the
            // theme lookup by id still runs.
            if (contact != null) {
                info.callNameText.setText(contact.getName());
                info.callNumberText.setText(number);
            }
            // The theme id arrives as LiveData, and every value it gives replaces the playing
            // theme.
            CspDataSource.getInstance(this).findThemeId(contactId)
                    .observe(this, themeId -> showTheme(themeId, number));
        });
    }

    /**
     * Plays the contact's theme, or the selected caller show when the contact has none of its own
     * (null) or its theme is gone, and starts the flash code when the call still rings.
     */
    private void showTheme(String contactThemeId, String number) {
        ArrowThemesRepository repository = ArrowThemesRepository.getInstance(this);
        ArrowThemeDownload theme = contactThemeId == null ? null : repository.findTheme(contactThemeId);
        if (theme == null) theme = repository.getCurrentTheme();
        // The phone rings with the theme's ringtone, so the video plays muted.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragmentContainer, ThemePlayerFragment.newInstance(theme.videoPath,
                        theme.videoUrl, theme.bgmPath, ThemePlayerFragment.PLAYER_COLOR, true, theme.hasBgm()))
                .commitAllowingStateLoss();
        // The state is read now, because the lookup may finish after the call was answered. The
        // flash setting is kept per theme id.
        if (call.getState() == Call.STATE_RINGING && FlashLedPrefs.getInstance(this).isFlashEnabled(theme.id)) {
            flashCodeManager.startFlashCode(number, true);
        }
    }

    private void showState(int state) {
        int stateText;
        switch (state) {
            case Call.STATE_RINGING:
                stateText = R.string.call_state_incoming;
                break;
            case Call.STATE_ACTIVE:
                stateText = R.string.call_state_active;
                break;
            case Call.STATE_HOLDING:
                stateText = R.string.call_state_on_hold;
                break;
            case Call.STATE_DISCONNECTING:
            case Call.STATE_DISCONNECTED:
                stateText = R.string.call_state_ended;
                break;
            default:
                // Every other state, such as dialling or connecting, shows the dialling text.
                stateText = R.string.call_state_dialling;
        }
        info.callStateText.setText(stateText);

        boolean ringing = state == Call.STATE_RINGING;
        answerButton.setVisibility(ringing ? View.VISIBLE : View.GONE);
        hangUpButton.setText(ringing ? R.string.call_decline : R.string.call_hang_up);
        // Leaving ringing by answer, decline or the other side always stops the flash.
        if (!ringing) flashCodeManager.stopFlashCode();

        // Removing first keeps a single timer chain even when several updates arrive while the
        // call is active. run() shows the time at once and schedules the next tick.
        handler.removeCallbacks(timer);
        if (state == Call.STATE_ACTIVE) {
            timer.run();
        } else {
            info.callTimeText.setText("");
        }
    }
}
