/*
 * Builds the theme catalogue screen: a pager of tab pages, each page a three-column grid, all fed
 * from one LinkedHashMap the repository publishes. When the map changes, the page adapter rebinds
 * every page, and each page hands its array to its own grid adapter, which loads thumbnails
 * through Glide and shows a download-state icon. Taps lead either to the custom themes activity or
 * to a detail fragment that takes this one's place in the parent's container. The header also
 * drives the premium crown, the dialpad button and a banner ad whose lifetime follows the view.
 */
package com.dalberex.colorphone.ui.themes.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.FragmentArrowThemeByCategoryBinding;
import app.databinding.FragmentArrowThemesBinding;
import app.dialogs.RecommendedBillingDialogFragment;

import dialpad.DialpadOpener;

import com.bumptech.glide.Glide;
import com.dalberex.colorphone.R;
import com.dalberex.colorphone.arrowtheme.ArrowTheme;
import com.dalberex.colorphone.arrowtheme.ArrowThemeDownload;
import com.dalberex.colorphone.ui.contactspecificpreference.db.ContactSpecificPref;
import com.dalberex.colorphone.ui.themes.ArrowThemesRepository;
import com.dalberex.colorphone.ui.themes.customthemes.CustomThemesActivity;
import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayoutMediator;
import com.nbbcore.ads.NbbBannerAd;
import com.nbbcore.billing.NbbBilling;

import java.util.LinkedHashMap;

import ui.theme.detail.ThemeDetailFragment;

/**
 * The theme catalogue: one tab per ArrowThemesRepository.tabKeys, each a grid of theme thumbnails
 * with their download state. A tap opens the theme's detail in this fragment's container, on the
 * back stack, so the same code serves the main screen and the per-contact theme picker. A contact
 * preference, when given, is passed on to the detail, which then applies the theme to that contact.
 */
public class ArrowThemesFragment extends Fragment {
    private static final int GRID_COLUMNS = 3;

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is valid only between the two.
     */
    private FragmentArrowThemesBinding binding;
    private ArrowThemesRepository themesRepository;
    /**
     * Null when opened without a contact; passed on unchanged to the detail and to the custom
     * themes.
     */
    private ContactSpecificPref contactPref;
    /**
     * Starts empty, so pages bound before the first repository value show their empty text; each
     * update replaces it rather than merging.
     */
    private LinkedHashMap<String, ArrowThemeDownload[]> tabThemes = new LinkedHashMap<>();
    private ThemePagesAdapter pagesAdapter;
    /**
     * Null unless a banner was created; onDestroyView relies on this to decide whether there is
     * one to tear down.
     */
    private AdView bannerAd;

    public static ArrowThemesFragment newInstance(ContactSpecificPref csp) {
        ArrowThemesFragment fragment = new ArrowThemesFragment();
        Bundle args = new Bundle();
        // Without a contact preference the detail applies the theme to every call.
        if (csp != null) args.putParcelable("arg_csp", csp);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // When "arg_csp" was never put, this yields null, which is the all-calls case.
            contactPref = getArguments().getParcelable("arg_csp");
        }
        themesRepository = ArrowThemesRepository.getInstance(requireContext());
        // Loads the theme index while this fragment is alive.
        getLifecycle().addObserver(themesRepository.lifecycleObserver);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentArrowThemesBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pagesAdapter = new ThemePagesAdapter();
        binding.themeCategoryViewPager.setAdapter(pagesAdapter);
        // Tab titles come from tabTitleResIds by position, so that array must line up with
        // tabKeys, whose length sets the page count.
        new TabLayoutMediator(binding.themeCategoryTabs, binding.themeCategoryViewPager,
                (tab, position) -> tab.setText(ArrowThemesRepository.tabTitleResIds[position])).attach();

        // Observed with the view's lifecycle, so updates stop when the view is destroyed and
        // resume with a new view, never reaching a null binding.
        themesRepository.getTabThemes().observe(getViewLifecycleOwner(), this::onTabThemes);

        // The premium state is read once per view creation and decides both the crown and the
        // banner.
        boolean premium = NbbBilling.getInstance(requireContext()).isPremiumSubsPurchased();
        binding.imgCrown.setVisibility(premium ? View.GONE : View.VISIBLE);
        binding.imgCrown.setOnClickListener(this::onCrownClick);
        binding.relCustomizeThemMenuContainer.setOnClickListener(this::onCustomizeClick);

        // The dialpad button shows only where the host activity has a dialpad.
        binding.mainDialpadButton.setVisibility(requireActivity() instanceof DialpadOpener ? View.VISIBLE : View.GONE);
        binding.mainDialpadButton.setOnClickListener(this::onDialpadClick);

        // Banners show only to users without the premium subscription. An empty banner id hides
        // the container as well.
        FrameLayout adContainer = binding.adContainer;
        String bannerId = getString(R.string.admob_banner_arrow_themes);
        if (!premium && !TextUtils.isEmpty(bannerId)) {
            adContainer.setVisibility(View.VISIBLE);
            bannerAd = NbbBannerAd.newInstance(requireActivity(), bannerId, adContainer);
        } else {
            adContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The listener is cleared before destroy, so no ad callback arrives during teardown, and
        // the container is emptied before the binding is dropped.
        if (bannerAd != null) {
            bannerAd.setAdListener(null);
            bannerAd.destroy();
            bannerAd = null;
            binding.adContainer.removeAllViews();
        }
        // Detaching the adapter lets the pager release its pages, whose grid adapters are inner
        // classes that refer back to this fragment.
        binding.themeCategoryViewPager.setAdapter(null);
        pagesAdapter = null;
        binding = null;
    }

    @SuppressLint("NotifyDataSetChanged")
    private void onTabThemes(LinkedHashMap<String, ArrowThemeDownload[]> map) {
        // A null map is ignored, so the last shown themes stay on screen.
        if (map == null) return;
        tabThemes = map;
        // Rebinds every page, since any tab's array may have changed; each page then refreshes its
        // own grid.
        pagesAdapter.notifyDataSetChanged();
    }

    private void onCrownClick(View view) {
        RecommendedBillingDialogFragment.showWhenActive(getChildFragmentManager(), this);
    }

    /**
     * Opens the custom themes, with the contact preference when given, so that a custom theme can
     * be applied to that contact.
     */
    private void onCustomizeClick(View view) {
        Intent intent = new Intent(requireContext(), CustomThemesActivity.class);
        if (contactPref != null) intent.putExtra("arg_csp", contactPref);
        startActivity(intent);
    }

    private void onDialpadClick(View view) {
        FragmentActivity activity = requireActivity();
        if (activity instanceof DialpadOpener) {
            ((DialpadOpener) activity).openDialpad("");
        }
    }

    /**
     * Shows the theme's detail in place of this fragment, in the container the host put this
     * fragment in. Back returns to the grid.
     */
    private void openThemeDetail(ArrowThemeDownload theme) {
        // getId() is the id of the container this fragment was added to, and the parent manager
        // commits the transaction, so the detail becomes a sibling in that container rather than a
        // child of this fragment.
        getParentFragmentManager().beginTransaction()
                .replace(getId(), ThemeDetailFragment.newInstance(theme.id, contactPref))
                .addToBackStack(null)
                .commit();
    }

    /**
     * Keeps a page's binding together with its grid adapter, so rebinding a recycled page swaps
     * the data in the existing grid instead of building a new one.
     */
    private static class PageViewHolder extends RecyclerView.ViewHolder {
        private final FragmentArrowThemeByCategoryBinding page;
        private final ThemeGridAdapter gridAdapter;

        PageViewHolder(FragmentArrowThemeByCategoryBinding page, ThemeGridAdapter gridAdapter) {
            super(page.getRoot());
            this.page = page;
            this.gridAdapter = gridAdapter;
        }
    }

    /**
     * One page per tab key, in tabKeys order.
     */
    private class ThemePagesAdapter extends RecyclerView.Adapter<PageViewHolder> {
        @NonNull
        @Override
        public PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each page gets its own grid adapter and layout manager once, when its holder is
            // created; binding only changes the data.
            FragmentArrowThemeByCategoryBinding page =
                    FragmentArrowThemeByCategoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            ThemeGridAdapter gridAdapter = new ThemeGridAdapter();
            page.themeRecyclerView.setLayoutManager(new GridLayoutManager(parent.getContext(), GRID_COLUMNS));
            page.themeRecyclerView.setAdapter(gridAdapter);
            return new PageViewHolder(page, gridAdapter);
        }

        @SuppressLint("NotifyDataSetChanged")
        @Override
        public void onBindViewHolder(@NonNull PageViewHolder holder, int position) {
            // Position p maps to tabKeys[p]; a key missing from the map, as before the first load,
            // is shown as an empty array with the empty text visible.
            ArrowThemeDownload[] themes = tabThemes.get(ArrowThemesRepository.tabKeys[position]);
            if (themes == null) themes = new ArrowThemeDownload[0];
            holder.page.itemsEmptyText.setVisibility(themes.length == 0 ? View.VISIBLE : View.GONE);
            holder.gridAdapter.themes = themes;
            // The whole grid is refreshed because its array is replaced wholesale.
            holder.gridAdapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // The page count comes from tabKeys, not from the map, so every tab exists even with
            // no themes loaded.
            return ArrowThemesRepository.tabKeys.length;
        }
    }

    /**
     * Holds the two image views, looked up once per item view rather than on every bind.
     */
    private static class ThemeViewHolder extends RecyclerView.ViewHolder {
        private final ImageView thumbnailView;
        private final ImageView downloadStateView;

        ThemeViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnailView = itemView.findViewById(R.id.imgThemeThumbnail);
            downloadStateView = itemView.findViewById(R.id.imgDownloadState);
        }
    }

    private class ThemeGridAdapter extends RecyclerView.Adapter<ThemeViewHolder> {
        /**
         * Empty until the page adapter assigns the tab's array.
         */
        private ArrowThemeDownload[] themes = new ArrowThemeDownload[0];

        @NonNull
        @Override
        public ThemeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.arrow_theme_grid_item, parent, false);
            return new ThemeViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull ThemeViewHolder holder, int position) {
            ArrowThemeDownload theme = themes[position];

            // thumbnailUrl holds the thumbnail: the remote jpg of a catalogue theme, the local video
            // of a custom theme.
            Glide.with(ArrowThemesFragment.this)
                    .load(theme.thumbnailUrl)
                    .placeholder(new ColorDrawable(ContextCompat.getColor(requireContext(), R.color.theme_grid_thumbnail_placeholder)))
                    .into(holder.thumbnailView);

            // stateIconOf returns 0 for no icon, so the view is hidden; the explicit VISIBLE in
            // the other branch undoes a hide left over from a recycled holder.
            int stateIcon = stateIconOf(theme.downloadState);
            if (stateIcon == 0) {
                holder.downloadStateView.setVisibility(View.GONE);
            } else {
                holder.downloadStateView.setVisibility(View.VISIBLE);
                holder.downloadStateView.setImageResource(stateIcon);
            }

            // The placeholder of the custom themes (no download state) opens them, as the bar does.
            holder.itemView.setOnClickListener(v -> {
                // theme is captured at bind time, so a recycled holder's listener is replaced with
                // one for its new item.
                if (theme.downloadState == ArrowTheme.DownloadState.UNDEFINED) onCustomizeClick(v);
                else openThemeDetail(theme);
            });
        }

        @Override
        public int getItemCount() {
            return themes.length;
        }
    }

    /**
     * Custom themes count as downloaded. The placeholder that stands in for them while there are
     * none has no download state (UNDEFINED) and gets no icon.
     */
    private static int stateIconOf(ArrowTheme.DownloadState state) {
        // Any state not named here, such as UNDEFINED, falls to default and gets 0. state must not
        // be null, because a switch on a null enum throws.
        switch (state) {
            case NOT_DOWNLOADED:
                return R.drawable.theme_grid_state_not_downloaded;
            case DOWNLOADING:
                return R.drawable.theme_grid_state_downloading;
            case DOWNLOADED:
                return R.drawable.theme_grid_state_downloaded;
            default:
                return 0;
        }
    }
}
