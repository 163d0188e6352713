/*
 * Lists the contacts that have their own theme in a two-column grid, and sends the search bar's
 * text to CspDataSource as the query. CspDataSource's LiveData map drives the list: every update
 * replaces markedPrefs and refreshes the adapter. Tapping a card stores a copy of that preference
 * as the pre-clicked snapshot and opens ArrowThemePickerActivity. When the list comes back with a
 * different theme for that contact, the grid scrolls to it and its card blinks through a 600 ms
 * handler loop over the attached holders. A banner ad shows for users without the premium
 * subscription.
 */
package com.dalberex.colorphone.ui.contactspecificpreference;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ContactSpecificThemeBinding;
import app.dialogs.UnknownFlashCodeDialog;

import dialpad.DialpadOpener;

import animation.AnimationHandle;
import viewanim.AnimHelper;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.remoteconfig.NbbRemoteConfigReader;
import com.dalberex.colorphone.ui.contactspecificpreference.db.CspDataSource;
import com.dalberex.colorphone.ui.contactspecificpreference.db.MarkedContactSpecificPref;
import com.dalberex.colorphone.ui.themes.ArrowThemesRepository;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.nbbcore.ads.NbbBannerAd;
import com.nbbcore.billing.NbbBilling;
import com.nbbcore.log.NbbLog;
import com.nbbcore.util.NbbEvent2;

import settings.ThemeSettings;
import defaults.DefaultTheme;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;

public class ContactsSpecificPrefFragment extends Fragment {
    public static final String[] READ_CONTACTS_PERMISSIONS = {Manifest.permission.READ_CONTACTS};

    private ContactSpecificThemeBinding binding;
    private CspDataSource cspDataSource;
    private ArrowThemesRepository themesRepository;
    private ThemeSettings themeHelper;

    /**
     * The rows in adapter order. It is created in onViewCreated and replaced by onPrefsChanged, so
     * adapter methods must not run before the view is created.
     */
    private List<MarkedContactSpecificPref> markedPrefs;
    /**
     * Entries from markedPrefs whose marked flag is set, rebuilt on each list update.
     */
    private List<MarkedContactSpecificPref> selectedPrefs;
    private PrefAdapter prefAdapter;
    /**
     * Holders currently attached to the window, kept by the adapter's attach and detach callbacks;
     * only these are blinked or reset.
     */
    public HashSet<PrefViewHolder> visibleHolders = new HashSet<>();
    private AnimationHandle autoScroller;

    private final Handler handler = new Handler();
    /**
     * Steps every visible row's blink once, then clears all pending messages on handler before
     * reposting itself, so at most one post is pending after each run no matter how often it was
     * posted.
     */
    private final Runnable blinkRunnable = new Runnable() {
        @Override
        public void run() {
            for (PrefViewHolder holder : visibleHolders) {
                blinkRow( holder );
            }
            handler.removeCallbacksAndMessages( null );
            handler.postDelayed( this, 600 );
        }
    };

    private final Handler eventHandler = new Handler();
    private NbbRemoteConfigReader remoteConfigReader;
    private AdView bannerAd;

    private NbbBilling billing;
    private TextWatcher searchWatcher;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        if (getArguments() != null) {
            NbbLog.i( "Read arg" );
        }
        remoteConfigReader = NbbRemoteConfigReader.getInstance( requireContext() );
        billing = NbbBilling.getInstance( requireContext() );
    }

    public static class PrefViewHolder extends RecyclerView.ViewHolder {
        private MaterialCardView cardView;
        private TextView nameView;
        private AppCompatImageView thumbnailView;
        private MaterialButton changeButton;
        /**
         * Remaining blink steps for this card; at 0 the next tick only restores the normal
         * background.
         */
        public int blinkCount = 0;

        public PrefViewHolder(@NonNull View itemView) {
            super( itemView );
            cardView = (MaterialCardView) itemView;
            nameView = itemView.findViewById( R.id.txtContactName );
            thumbnailView = itemView.findViewById( R.id.imgThemeThumbnail );
            changeButton = itemView.findViewById( R.id.btnChangeTheme );
        }
    }

    private class PrefAdapter extends RecyclerView.Adapter<PrefViewHolder> {
        @Override
        public PrefViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from( parent.getContext() )
                    .inflate( R.layout.contacts_preference_row_item, parent, false );

            return new PrefViewHolder( itemView );
        }

        @Override
        public void onBindViewHolder(@NonNull PrefViewHolder holder, int position) {
            MarkedContactSpecificPref pref = markedPrefs.get( position );

            // blinkCount is reset to 0 unless this row is the pre-clicked contact. For that
            // contact it becomes 4 only when the theme now differs from the snapshot; with the
            // same theme it keeps its current value.
            if (!(cspDataSource.getPreClickedCsp() != null && pref.contactId == cspDataSource.getPreClickedCsp().contactId))
                holder.blinkCount = 0;
            else {
                if (!pref.themeId.equalsIgnoreCase( cspDataSource.getPreClickedCsp().themeId ))
                    holder.blinkCount = 4;
            }

            holder.nameView.setText( pref.displayName );
            String fullThemeName = themesRepository.getThemeVideoPath( pref.themeId );

            // A default theme has no thumbnail. Cancel the holder's load and clear the image so a
            // recycled holder doesn't keep or later get the previous contact's picture.
            if (DefaultTheme.isDefault( pref.themeId )) {
                Glide.with( requireContext() ).clear( holder.thumbnailView );
                holder.thumbnailView.setImageResource( 0 ); // Remove image
                holder.thumbnailView.setBackgroundColor( ThemeSettings.defaultColor ); // Set background
            } else {
                Glide.with( requireContext() )
                        .load( fullThemeName )
                        .placeholder( new ColorDrawable( ContextCompat.getColor( requireContext(), R.color.light_grey_default ) ) )
                        .into( holder.thumbnailView );
            }

            // Listeners are set on every bind, so a recycled holder opens the preference it now
            // shows.
            holder.itemView.setOnClickListener( v -> onThemeClick( pref, v ) );
            holder.changeButton.setOnClickListener( v -> onChangeClick( pref, v ) );
        }

        private void onThemeClick(MarkedContactSpecificPref pref, View v) {
            openThemePicker( pref );
        }

        private void onChangeClick(MarkedContactSpecificPref pref, View v) {
            openThemePicker( pref );
        }

        /**
         * Attach and detach keep visibleHolders in step with what is on screen, which the blink
         * loop and onPrefsChanged rely on.
         */
        @Override
        public void onViewAttachedToWindow(@NonNull PrefViewHolder holder) {
            visibleHolders.add( holder );
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull PrefViewHolder holder) {
            visibleHolders.remove( holder );
        }

        @Override
        public int getItemCount() {
            return markedPrefs.size();
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The singletons are fetched here, before onViewCreated and any bind, because both use
        // them.
        binding = ContactSpecificThemeBinding.inflate( inflater );
        cspDataSource = CspDataSource.getInstance( requireContext() );
        themesRepository = ArrowThemesRepository.getInstance( requireContext() );
        themeHelper = ThemeSettings.getInstance( requireContext() );
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        remoteConfigReader = null;
        billing = null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NbbLog.i( "CSP_ISSUE", "onDestroyView" );
        // Stopping both handlers first keeps blinkRow, which reads binding, from running after
        // binding is set to null below.
        handler.removeCallbacksAndMessages( null );
        eventHandler.removeCallbacksAndMessages( null );

        markedPrefs.clear();
        selectedPrefs.clear();

        if (bannerAd != null) {
            bannerAd.setAdListener( null );
            bannerAd.destroy();
            binding.adContainer.removeAllViews();
        }

        if (autoScroller != null) {
            autoScroller = null;
        }

        AnimHelper.stopAnimation( binding.recyclerSpecificContacts );
        cspDataSource.getMarkedMergedCspList().removeObservers( getViewLifecycleOwner() );
        binding.recyclerSpecificContacts.setLayoutManager( null );
        binding.recyclerSpecificContacts.setItemAnimator( null );
        binding.recyclerSpecificContacts.setAdapter( null );
        prefAdapter = null;
        binding.itemsSearchBar.removeTextChangedListener( searchWatcher );
        visibleHolders.clear();
        binding = null;

    }

    @Override
    public void onResume() {
        super.onResume();
        syncSearchText();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Restarts the blink loop at once; removing first drops the delayed post from
        // onViewCreated, so only one loop runs.
        handler.removeCallbacksAndMessages( null );
        handler.post( blinkRunnable );
    }

    @Override
    public void onStop() {
        super.onStop();
        // The blink loop is halted while the fragment is not started; onStart resumes it.
        handler.removeCallbacksAndMessages( null );
        eventHandler.removeCallbacksAndMessages( null );
    }

    private void onDialpadClick(View view) {
        FragmentActivity activity = requireActivity();
        // Only activities implementing DialpadOpener open the dialpad; for others the click does
        // nothing.
        if (activity instanceof DialpadOpener) {
            ((DialpadOpener) activity).openDialpad("");
        }
    }

    private void blinkRow(PrefViewHolder holder) {
        // No step is taken while the list is hidden, so a blink sequence waits instead of running
        // off screen.
        if (!binding.recyclerSpecificContacts.isShown())
            return;

        // Trace from 4: 3 (odd, blink colour), 2 (normal), 1 (blink colour), 0 (normal, snapshot
        // cleared). After that, -1 and below only keep the normal background, so a card blinks
        // twice over four 600 ms ticks.
        holder.blinkCount--;
        if (holder.blinkCount < 0) {
            holder.cardView.setCardBackgroundColor( ContextCompat.getColor( requireContext(), R.color.adaptive_bg ) );
            // No need to continue
            return;
        }

        if (holder.blinkCount % 2 == 1) {
            holder.cardView.setCardBackgroundColor( ContextCompat.getColor( requireContext(), R.color.csp_blink_color ) );
            NbbLog.i("blink grey");
        } else {
            holder.cardView.setCardBackgroundColor( ContextCompat.getColor( requireContext(), R.color.adaptive_bg ) );
            NbbLog.i("blink white");
        }
        if (holder.blinkCount == 0) {
            NbbLog.i("This is the last time refresh.");
            // Clearing the snapshot after the last step means later binds reset this row to 0
            // instead of starting the blink again.
            cspDataSource.setPreClickedCsp( null );
        }
    }

    /**
     * Called on resume so the data source's query matches whatever text the bar holds at that
     * point.
     */
    private void syncSearchText() {
        Editable searchText = binding.itemsSearchBar.getText();
        if (searchText != null) {
            String newQuery = searchText.toString();
            cspDataSource.setSearchQuery( newQuery );
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        NbbLog.i("PermissionCheck", "ContactSpecificPrefFragment onSetup");
        // markedPrefs starts empty, so the first non-empty map differs in size and takes the full
        // notifyDataSetChanged path.
        markedPrefs = new ArrayList<>();
        selectedPrefs = new ArrayList<>();

        // Two columns. The same manager is passed to onPrefsChanged for scrolling to the changed
        // row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager( requireContext(), 2 );
        binding.recyclerSpecificContacts.setLayoutManager( gridLayoutManager );

        // Animate the item change rather just plainly refresh
        binding.recyclerSpecificContacts.setItemAnimator( new DefaultItemAnimator() );
        // cspDataSource's lifecycle observer follows the view lifecycle, not the fragment's.
        getViewLifecycleOwner().getLifecycle().addObserver(cspDataSource.lifecycleObserver);
        prefAdapter = new PrefAdapter();
        binding.recyclerSpecificContacts.setAdapter( prefAdapter );

        // Search view
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke sends the whole text as the new query; emptying the bar in
                // onPrefsChanged also comes through here with an empty string.
                if (s != null) {
                    cspDataSource.setSearchQuery( s.toString() );
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Do nothing
            }
        };
        binding.itemsSearchBar.addTextChangedListener( searchWatcher );
        
        // Observe update
        cspDataSource.getMarkedMergedCspList().observe( getViewLifecycleOwner(), (map) -> {
            onPrefsChanged( gridLayoutManager, map );
        } );

        // Dismiss events of UnknownFlashCodeDialog are routed to handleEvent while the view
        // exists.
        NbbEvent2.getInstance().getEvent( UnknownFlashCodeDialog.dismissEventName ).observe( getViewLifecycleOwner(), bundle -> handleEvent( bundle ) );

        autoScroller = AnimHelper.startAnimation( getContext(), binding.recyclerSpecificContacts, 5000 );
        handler.removeCallbacksAndMessages( null );
        // The first blink step is delayed by one second, but onStart, which runs after this,
        // replaces it with an immediate post.
        handler.postDelayed( blinkRunnable, 1_000 );

        FrameLayout adContainer = binding.adContainer;
        // The banner shows only for users without the premium subscription and only when the ad
        // unit id string is non-empty; otherwise the container is hidden.
        if (!NbbBilling.getInstance( requireContext() ).isPremiumSubsPurchased()) {
            adContainer.setVisibility(  View.VISIBLE);
            String bannerId = getString(R.string.admob_banner_themes_pref_tab);
            if (!TextUtils.isEmpty( bannerId )) {
                bannerAd = NbbBannerAd.newInstance( requireActivity(), bannerId, adContainer );
            } else {
                adContainer.setVisibility(  View.GONE);
            }
        } else {
            adContainer.setVisibility(  View.GONE);
        }

        binding.mainDialpadButton.setOnClickListener(this::onDialpadClick);
    }

    private void onPrefsChanged(GridLayoutManager gridLayoutManager, LinkedHashMap<?, MarkedContactSpecificPref> map) {
        NbbLog.i( "CSP_ISSUE", "cspDataSource getMarkedMergedCspList() LiveData observe call back" );

        // A null map shows the empty text and leaves the rows and adapter untouched. An empty map
        // also shows it but still replaces the rows below.
        if (map == null){
            binding.itemsEmptyText.setVisibility( View.VISIBLE );
            return;
        } else {
            if(map.size() == 0){
                binding.itemsEmptyText.setVisibility( View.VISIBLE );
            } else {
                binding.itemsEmptyText.setVisibility(  View.GONE);
            }
        }

        // A size change means rows were added or removed, so the whole list is redrawn. Equal
        // sizes refresh every position in place, so DefaultItemAnimator can animate the changes.
        boolean isAppendItem = markedPrefs.size() != map.size();
        markedPrefs = new ArrayList<>( map.values() );
        selectedPrefs.clear();
        for (MarkedContactSpecificPref selectedPref : markedPrefs) {
            if (selectedPref.marked) {
                selectedPrefs.add( selectedPref );
            }
        }

        if (isAppendItem)
            prefAdapter.notifyDataSetChanged();
        else {
            prefAdapter.notifyItemRangeChanged( 0, markedPrefs.size() );
        }

        
        // Blinking restarts from scratch: visible cards are reset here. Because the notify calls
        // above only schedule rebinding, onBindViewHolder later sets 4 again on the pre-clicked
        // row if its theme changed.
        for (PrefViewHolder holder : visibleHolders) {
            holder.blinkCount = 0;
            holder.cardView.setCardBackgroundColor( ContextCompat.getColor( requireContext(), R.color.adaptive_bg ) );
        }

        // Walks the rows to find the pre-clicked contact. If its theme differs from the snapshot
        // (e.g. snapshot themeId "a", row "b"), the grid scrolls that row 150 px below the top and
        // the search bar is emptied; the same theme only logs. index is still -1 afterwards only
        // when markedPrefs is empty, and then the snapshot is dropped.
        int index = -1;
        if (cspDataSource.getPreClickedCsp() != null) {
            for (MarkedContactSpecificPref selectedPref : markedPrefs) {
                index++;
                if (selectedPref.contactId == cspDataSource.getPreClickedCsp().contactId) {
                    if (!selectedPref.themeId.equalsIgnoreCase( cspDataSource.getPreClickedCsp().themeId )) {
                        gridLayoutManager.scrollToPositionWithOffset( index, 150 );
                        // Clear the search query
                        Editable searchQr = binding.itemsSearchBar.getText();
                        if (searchQr != null && !searchQr.toString().equals( "" )) {
                            binding.itemsSearchBar.setText( "" );
                        }
                        break;
                    } else {
                        NbbLog.i("Csp", "Found mainActivityViewModel.preClickedCsp but no segment is changed");
                    }
                }
            }

            if (index == -1) {
                cspDataSource.setPreClickedCsp( null );
            }
        }
    }

    private void handleEvent(Bundle args) {
        if (args == null) {
            return;
        }

        // Action 0 stops the running flash code; any other value is ignored.
        int action = NbbEvent2.getInt( args );
        switch (action) {
            case 0:
                stopFlashCode();
                break;
        }
    }

    private void stopFlashCode() {
        flash.FlashCodeManager.getInstance( requireContext() ).stopFlashCode();
    }

    private void openThemePicker(@NonNull MarkedContactSpecificPref pref) {
        // Store a copy as the pre-clicked snapshot. Its themeId is what onPrefsChanged and
        // onBindViewHolder compare against after the picker returns.
        MarkedContactSpecificPref csp = new MarkedContactSpecificPref( pref );
        cspDataSource.setPreClickedCsp( csp );
        Intent intent = new Intent(requireContext(), ArrowThemePickerActivity.class );
        // ArrowThemePickerActivity reads this back under the same "arg_csp" key and passes it to
        // ArrowThemesFragment.
        intent.putExtra( "arg_csp", pref );
        startActivity( intent );
    }
}
