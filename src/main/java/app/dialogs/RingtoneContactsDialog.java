/*
 * Lists contacts in a bottom sheet so the user can mark several of them and assign one ringtone to
 * all of them. CspDataSource owns the marks and the search filter: a row click calls toggleMarked,
 * typing calls setSearchQuery, and each result comes back through the observed LiveData into
 * onContactsChanged. That method replaces markedContacts, rebuilds selectedContacts and enables
 * Save. Save passes the selected contacts to NbbRingtoneRepository.setContactRingtones and
 * dismisses once that LiveData emits a non-null value. On dismiss, pendingResult (0 after a save,
 * -1 otherwise) is published through NbbEvent2 under the event id the caller passed in.
 */
package app.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.ui.contactspecificpreference.db.ContactSpecificPref;
import com.dalberex.colorphone.ui.contactspecificpreference.db.CspDataSource;
import com.dalberex.colorphone.ui.contactspecificpreference.db.MarkedContactSpecificPref;
import com.dalberex.colorphone.ui.ringtones.NbbRingtoneRepository;
import com.dalberex.colorphone.ui.themes.ArrowThemesRepository;
import com.bumptech.glide.Glide;
import com.github.abdularis.civ.AvatarImageView;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.nbbcore.ads.NbbBannerAd;
import com.nbbcore.billing.NbbBilling;
import com.nbbcore.log.NbbLog;
import com.nbbcore.util.NbbEvent2;
import com.nbbcore.util.NbbUtils;

import app.databinding.DialogRingtoneContactsBinding;
import model.RingtoneItem;
import util.QueryTokenizer;
import defaults.DefaultTheme;
import viewanim.AnimHelper;
import animation.AnimationHandle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class RingtoneContactsDialog extends BottomSheetDialogFragment {

    private static final String FRAG_TAG = "SetRingtoneToContactsDialogFragment";
    private static final String KEY_EVENT_ID = "event_id";
    private static final String KEY_RINGTONE_ID = "ringtone_id";
    /**
     * Stays -1 unless the save callback sets it to 0. Both cancel paths reset it to -1 before
     * onDismiss publishes it.
     */
    private int pendingResult = -1;
    private CspDataSource cspDataSource;
    private NbbRingtoneRepository ringtoneRepository;
    private ArrowThemesRepository themesRepository;
    private DialogRingtoneContactsBinding binding;
    private ContactsAdapter contactsAdapter;
    private RingtoneItem selectedRingtone;
    /**
     * Keyed by contactId. Putting a key that is already present keeps its position, so contacts
     * are handed to the repository in the order they were first marked.
     */
    private LinkedHashMap<Long, MarkedContactSpecificPref> selectedContacts = new LinkedHashMap<>();
    private TextWatcher searchWatcher;
    private String eventId;
    private AdView bannerAdView;
    private AnimationHandle loadingSnackbar;
    /**
     * Backing list for ContactsAdapter. Each LiveData update replaces it with a new list rather
     * than changing it in place.
     */
    private List<MarkedContactSpecificPref> markedContacts;
    private boolean hasSelection = false;

    private void setRingtoneForContacts() {
        binding.progressBar.setVisibility(View.VISIBLE);
        Collection<MarkedContactSpecificPref> values = selectedContacts.values();
        // MarkedContactSpecificPref entries are copied into a list typed as their supertype,
        // ContactSpecificPref, which is what the repository takes.
        List<ContactSpecificPref> markedContactSpecificPrefs = new LinkedList<>(values);
        LiveData<Boolean> ringtonesSetLiveData = ringtoneRepository.setContactRingtones(selectedRingtone, markedContactSpecificPrefs);
        // The observer is tied to this fragment's lifecycle. A null emission is ignored, and any
        // non-null value ends the wait without the value being inspected.
        ringtonesSetLiveData.observe(this, result -> {
            if (result == null) return;
            binding.progressBar.setVisibility(View.GONE);
            Toast.makeText(requireContext(),
                    getString(R.string.set_success), Toast.LENGTH_SHORT).show();
            pendingResult = 0;
            dismiss();
        });
    }

    /**
     * Only contacts in the current list are touched. A marked contact that a search hides stays in
     * selectedContacts, but it does not count toward the returned flag.
     */
    private boolean collectSelection() {
        // This local shadows the field. The caller assigns the result to the field.
        boolean hasSelection = false;
        for (MarkedContactSpecificPref contact : markedContacts) {
            if (!contact.marked) {
                selectedContacts.remove(contact.contactId);
            } else {
                hasSelection = true;
                selectedContacts.put(contact.contactId, contact);
            }
        }
        return hasSelection;
    }

    private void onContactsChanged(LinkedHashMap<Long, MarkedContactSpecificPref> allMarkedContacts) {
        NbbLog.i("CSP_ISSUE", "cspDataSource getMarkedMergedCspList() LiveData observe call back");
        // A null map shows the empty view and leaves the current list and adapter unchanged.
        if (allMarkedContacts == null) {
            binding.emptyView.setVisibility(View.VISIBLE);
            return;
        }
        Collection<MarkedContactSpecificPref> values = allMarkedContacts.values();
        List<MarkedContactSpecificPref> markedContactSpecificPrefs =
                new LinkedList<>(values);
        if (markedContactSpecificPrefs.size() == 0)
            binding.emptyView.setVisibility(View.VISIBLE);
        else binding.emptyView.setVisibility(View.GONE);
        // The size is compared before markedContacts is replaced. Searching from 10 rows down to 3
        // gives a full refresh, while toggling one of 10 rows rebinds rows 0 to 9.
        boolean allContactsChanged = markedContacts.size() != markedContactSpecificPrefs.size();
        this.markedContacts = markedContactSpecificPrefs;
        hasSelection = collectSelection();
        if (hasSelection) {
            binding.btnSave.setEnabled(true);
        } else {
            binding.btnSave.setEnabled(false);
        }
        // A changed list size needs a full refresh; otherwise the existing rows are rebound.
        if (allContactsChanged) {
            contactsAdapter.notifyDataSetChanged();
        } else {
            contactsAdapter.notifyItemRangeChanged(0, markedContacts.size());
        }
    }

    /**
     * The explicit cancel button also reports -1, the same as a back press or an outside touch
     * handled in onCancel.
     */
    private void onCancelClick(@NonNull View v) {
        pendingResult = -1;
        dismiss();
    }

    private static void showIfAbsent(FragmentManager fragmentManager, String eventId, String ringtoneId) {
        RingtoneContactsDialog dialogFragment = (RingtoneContactsDialog) fragmentManager.findFragmentByTag(FRAG_TAG);
        if (dialogFragment == null) {
            dialogFragment = newInstance(eventId, ringtoneId);
            dialogFragment.setCancelable(true);
            dialogFragment.show(fragmentManager, FRAG_TAG);
        }
    }

    /**
     * The ids travel as fragment arguments so that onCreateDialog can read them again when the
     * fragment is recreated.
     */
    private static RingtoneContactsDialog newInstance(String eventId, String ringtoneId) {
        RingtoneContactsDialog dialogFragment = new RingtoneContactsDialog();
        Bundle args = new Bundle();
        args.putString(KEY_EVENT_ID, eventId);
        args.putString(KEY_RINGTONE_ID, ringtoneId);
        dialogFragment.setArguments(args);
        return dialogFragment;
    }

    /**
     * A null Editable is skipped, and the data source keeps its previous query.
     */
    private void applySearchQuery() {
        Editable text = binding.edtSearch.getText();
        if (text != null) {
            String query = text.toString();
            cspDataSource.setSearchQuery(query);
        }
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        pendingResult = -1;
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        binding = DialogRingtoneContactsBinding.inflate(getLayoutInflater());
        Dialog dialog = new BottomSheetDialog(requireContext());
        dialog.setContentView(binding.getRoot());
        ((BottomSheetDialog) dialog).getBehavior().setState(BottomSheetBehavior.STATE_EXPANDED);
        // Resizes the window when the keyboard opens, so the search box and the list stay
        // reachable while typing.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        binding.txtTitle.setText(getString(R.string.choose_contacts_bound_to_ringtone));

        cspDataSource = CspDataSource.getInstance(requireContext());
        themesRepository = ArrowThemesRepository.getInstance(requireContext());
        ringtoneRepository = NbbRingtoneRepository.getInstance(requireContext());
        // Both ids are required. showIfAbsent always supplies them through newInstance.
        if (getArguments() == null) {
            throw new IllegalStateException();
        }
        eventId = getArguments().getString(KEY_EVENT_ID);
        String ringtoneId = getArguments().getString(KEY_RINGTONE_ID);
        selectedRingtone = ringtoneRepository.getRingtone(ringtoneId);

        // Marks are cleared only on a fresh creation. After a recreation such as a rotation, the
        // user's marks in the data source are kept.
        if (savedInstanceState == null) {
            cspDataSource.resetMarks();
        }

        // Starts empty so that getItemCount and the size comparison in onContactsChanged work
        // before the first emission.
        markedContacts = new ArrayList<>();
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
        contactsAdapter = new ContactsAdapter();
        binding.recyclerView.setAdapter(contactsAdapter);

        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke pushes the whole text as the query. The filtered list comes back
                // through the LiveData observer, not from here.
                if (s != null) {
                    cspDataSource.setSearchQuery(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        binding.edtSearch.addTextChangedListener(searchWatcher);

        LiveData<LinkedHashMap<Long, MarkedContactSpecificPref>> keyAllContactsMergedWithCspLiveData = cspDataSource.getMarkedMergedCspList();
        keyAllContactsMergedWithCspLiveData.observe(this, this::onContactsChanged);

        binding.btnSave.setOnClickListener(this::onSaveClick);
        binding.btnCancel.setOnClickListener(this::onCancelClick);

        // The animation is attached to the list and is stopped in onDestroy.
        loadingSnackbar = AnimHelper.startAnimation(getContext(), binding.recyclerView,
                5000
        );

        FrameLayout frameLayout = binding.adContainer;
        boolean isPremiumUser = NbbBilling.getInstance(requireContext()).isPremiumSubsPurchased();
        // The banner appears only for users without the premium subscription and only when the ad
        // unit string is non-empty. Every other case hides the container.
        if (!isPremiumUser) {
            frameLayout.setVisibility(View.VISIBLE);
            String bannerAdId = getString(R.string.admob_banner_ringtone);
            if (!TextUtils.isEmpty(bannerAdId)) {
                bannerAdView = NbbBannerAd.newInstance(requireActivity(), bannerAdId, frameLayout);
            } else {
                frameLayout.setVisibility(View.GONE);
            }
        } else {
            frameLayout.setVisibility(View.GONE);
        }

        setCancelable(true);
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown order matters: the ad, the animation, the observer, the RecyclerView and the
        // search watcher all reach views through binding, so binding is cleared last.
        markedContacts.clear();
        if (bannerAdView != null) {
            bannerAdView.setAdListener(null);
            bannerAdView.destroy();
            binding.adContainer.removeAllViews();
        }

        if (loadingSnackbar != null) {
            loadingSnackbar = null;
        }
        AnimHelper.stopAnimation(binding.recyclerView);
        // Removes this fragment's observers from the shared LiveData that onCreateDialog
        // subscribed to.
        cspDataSource.getMarkedMergedCspList().removeObservers(this);
        binding.recyclerView.setLayoutManager(null);
        binding.recyclerView.setItemAnimator(null);
        binding.recyclerView.setAdapter(null);
        contactsAdapter = null;

        binding.edtSearch.removeTextChangedListener(searchWatcher);
        binding = null;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        NbbEvent2.getInstance().setEvent(eventId, pendingResult);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-sends the text currently in the search box on every resume, so the data source's
        // filter matches what the user sees.
        applySearchQuery();
    }

    private void onSaveClick(View v) {
        setRingtoneForContacts();
    }

    public static void showDialog(final FragmentManager fragmentManager, LifecycleOwner lifecycleOwner,
                                  final String eventId, final String ringtoneId) {
        NbbUtils.runWhenActive(lifecycleOwner, () -> showIfAbsent(fragmentManager,
                eventId, ringtoneId));
    }

    /**
     * Rows read markedContacts by position. A click only asks the data source to toggle, and the
     * row changes when the updated list arrives.
     */
    private class ContactsAdapter extends RecyclerView.Adapter<ContactViewHolder> {

        @Override
        public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {
            MarkedContactSpecificPref contact = markedContacts.get(position);
            String contactName = contact.displayName;
            holder.avatar.setText(QueryTokenizer.getInitials(contactName));
            holder.avatar.setAvatarBackgroundColor(contact.avatarColor);
            holder.nameView.setText(contactName);

            // The background is reset to 0 for unmarked rows because recycled holders may still
            // carry the selected background.
            if (contact.marked) {
                holder.itemView.setBackgroundResource(R.drawable.recording_item_selected_bg);
            } else {
                holder.itemView.setBackgroundResource(0);
            }

            holder.checkBox.setChecked(contact.marked);

            String themeVideoPath = themesRepository.getThemeVideoPath(contact.themeId);
            boolean isDefaultTheme = DefaultTheme.isDefault(contact.themeId);
            // Only a non-default theme gets a thumbnail. Glide loads it at 50 by 50,
            // centre-cropped, and shows grey until the load finishes.
            if (!isDefaultTheme) {
                holder.thumbnailContainer.setVisibility(View.VISIBLE);
                Glide.with(RingtoneContactsDialog.this)
                        .load(themeVideoPath)
                        .override(50, 50)
                        .centerCrop()
                        .placeholder(new ColorDrawable(requireContext().getColor(R.color.light_grey_default)))
                        .into(holder.thumbView);
            } else {
                holder.thumbnailContainer.setVisibility(View.GONE);
            }

            // The listener is set again on every bind, so a recycled row always toggles the
            // contact it currently shows.
            holder.itemView.setOnClickListener(v -> onContactClick(contact, v));
        }

        @NonNull
        @Override
        public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.contact_item_for_set_ringtone, parent, false);
            return new ContactViewHolder(v);
        }

        private void onContactClick(@NonNull MarkedContactSpecificPref markedContact,
                                    @SuppressWarnings("unused") View v) {
            cspDataSource.toggleMarked(markedContact.contactId);
        }

        @Override
        public int getItemCount() {
            return markedContacts.size();
        }
    }

    /**
     * Looks up the row's child views once per holder so that binding does not search the view tree
     * again.
     */
    public static class ContactViewHolder extends RecyclerView.ViewHolder {

        private final AvatarImageView avatar;
        private final AppCompatCheckBox checkBox;
        private final AppCompatTextView nameView;
        private final AppCompatImageView thumbView;
        private final CardView thumbnailContainer;

        public ContactViewHolder(@NonNull View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.imgContactIcon);
            checkBox = itemView.findViewById(R.id.chkChooseContact);
            nameView = itemView.findViewById(R.id.txtContactName);
            thumbView = itemView.findViewById(R.id.imgThemeThumbnail);
            thumbnailContainer = itemView.findViewById(R.id.cardChooseTheme);
        }
    }
}
