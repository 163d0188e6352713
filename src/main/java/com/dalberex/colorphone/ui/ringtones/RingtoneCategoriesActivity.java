/*
 * Shows the fixed grid of ringtone categories from the repository's parallel id, name and
 * thumbnail arrays, and opens a per-category screen or the search screen on tap. It hooks the
 * repository's lifecycle observer into this activity, so loading starts on create and the config
 * refreshes on resume, and it observes the category LiveData to keep that chain active. A banner
 * ad is added when there is no premium subscription and an ad unit id is set.
 */
package com.dalberex.colorphone.ui.ringtones;

import android.content.Intent;
import android.graphics.Shader;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ActivityRingtoneCategoriesBinding;

import com.dalberex.colorphone.R;
import com.google.android.gms.ads.AdView;
import com.nbbcore.ads.NbbBannerAd;
import com.nbbcore.billing.NbbBilling;
import com.nbbcore.log.NbbLog;

import java.util.LinkedHashMap;

import model.RingtoneItem;

import util.GradientShaderFactory;

public class RingtoneCategoriesActivity extends AppCompatActivity {
    private ActivityRingtoneCategoriesBinding binding;
    private CategoryAdapter adapter;
    private AdView adView;
    private NbbRingtoneRepository repository;

    private void openSearch(View view) {
        Intent searchIntent = new Intent(
                this,
                SearchRingtoneActivity.class);
        startActivity(searchIntent);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityRingtoneCategoriesBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        // The measured width of the title string and the text size are passed to the shader
        // factory, so the gradient spans the text itself.
        float textWidth = binding.txtTitle.getPaint().measureText(
                getString(R.string.ringtones));
        Shader textShader = GradientShaderFactory.create(
                textWidth, binding.txtTitle.getTextSize(),
                getResources().getIntArray(R.array.ringtone_title_gradient_colors)
        );
        // Set on the paint, so the text is drawn with the gradient instead of a flat color.
        binding.txtTitle.getPaint().setShader(textShader);


        repository = NbbRingtoneRepository.getInstance(this);
        getLifecycle().addObserver(repository.lifecycleObserver);
        // The observer only logs the size, but an active observer is what makes the
        // MediatorLiveData chain subscribe to the ringtone map and database sources, so categories
        // get built while this screen is started.
        repository.getCategoryRingtonesLiveData().observe(
                this, new Observer<LinkedHashMap<String, RingtoneItem[]>>() {
                        @Override
                        public void onChanged(LinkedHashMap<String, RingtoneItem[]> map) {
                            NbbLog.i(""+map.size());
                        }
                });

        adapter = new CategoryAdapter();
        // Two columns, with one cell per category.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        binding.recyclerView.setAdapter(adapter);


        binding.btnBack.setOnClickListener(
                this::onBackClicked
        );

        binding.btnSearch.setOnClickListener(
                this::openSearch
        );

        FrameLayout containerLayout = binding.bannerContainer;

        // Premium subscribers get no banner; an empty ad unit id also hides the container.
        final NbbBilling billing = NbbBilling.getInstance(/*activity=*/this);
        if (!billing.isPremiumSubsPurchased()) {
            containerLayout.setVisibility(View.VISIBLE);

            String adId = getString(R.string.admob_banner_ringtone);
            if (!TextUtils.isEmpty(adId)) {
                adView = NbbBannerAd.newInstance(this, adId, containerLayout);
            } else {
                containerLayout.setVisibility(View.GONE);
            }
        } else {
            containerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set only when a banner was created; clears the listener and destroys the ad before
        // removing its views.
        if (adView != null) {
            adView.setAdListener(null);
            adView.destroy();
            binding.bannerContainer.removeAllViews();
        }
        adapter = null;
    }

    private void onBackClicked(View view) {
        finish();
    }

    private class CategoryAdapter extends RecyclerView.Adapter<CategoryViewHolder> {

        @NonNull
        @Override
        public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = getLayoutInflater().inflate(
                    R.layout.ringtone_category_item, parent, false);
            return new CategoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
            // position indexes all three parallel arrays, so they must stay aligned with
            // CATEGORY_IDS.
            holder.nameText.setText(NbbRingtoneRepository.CATEGORY_NAME_RES_IDS[position]);
            holder.thumbnail.setImageResource(NbbRingtoneRepository.CATEGORY_THUMB_RES_IDS[position]);
            holder.itemView.setOnClickListener(v -> openCategory(position, v));
        }

        @Override
        public int getItemCount() {
            // The count comes from the names array, so the id and thumbnail arrays must be at
            // least as long.
            return NbbRingtoneRepository.CATEGORY_NAME_RES_IDS.length;
        }

        /**
         * Passes the category id, the resolved name text and the thumbnail resource id as extras.
         */
        private void openCategory(int position, View view) {
            Intent intent = new Intent(
                    RingtoneCategoriesActivity.this,
                    RingtonesByCategoryActivity.class);
            intent.putExtra("category_id",
                    NbbRingtoneRepository.CATEGORY_IDS[position]);
            intent.putExtra("category_name",
                    getString(NbbRingtoneRepository.CATEGORY_NAME_RES_IDS[position]));
            intent.putExtra("thumb_res_id",
                    NbbRingtoneRepository.CATEGORY_THUMB_RES_IDS[position]);
            startActivity(intent);
        }
    }

    private static class CategoryViewHolder extends RecyclerView.ViewHolder {

        private final ImageView thumbnail;
        private final TextView nameText;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);

            // Views are looked up once per holder and reused on every bind.
            thumbnail = itemView.findViewById(R.id.imgCategoryThumb);
            nameText = itemView.findViewById(R.id.txtCategoryName);
        }

    }
}
