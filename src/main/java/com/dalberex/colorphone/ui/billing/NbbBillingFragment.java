/*
 * Observes the billing object's product collection with the view lifecycle and builds a new
 * adapter on every update. The billing lifecycle observer is attached to the same view lifecycle,
 * so it follows the fragment's view. Each row shows the formatted title and either the price with
 * a purchase tap, or a purchased label with no tap.
 */
package com.dalberex.colorphone.ui.billing;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalberex.colorphone.R;
import com.nbbcore.billing.NbbBilling;
import com.nbbcore.billing.data.NbbSkuDetails;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import app.databinding.NbbBillingFragmentBinding;
import formatting.TitleFormatter;

/**
 * Lists the store's products with their prices; a tap on one the user does not own starts its
 * purchase. The spinner shows until the products are known; with none, the error text says so.
 */
public class NbbBillingFragment extends Fragment {
    /**
     * Non-null only between onCreateView and onDestroyView. showProducts runs only in that span
     * because it observes with the view lifecycle owner.
     */
    private NbbBillingFragmentBinding binding;

    private class ProductAdapter extends RecyclerView.Adapter<ProductViewHolder> {
        /**
         * A copy made by showProducts for each update, so later changes to the billing map do not
         * reach it.
         */
        private final List<NbbSkuDetails> products;

        ProductAdapter(List<NbbSkuDetails> products) {
            this.products = products;
        }

        @NonNull
        @Override
        public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.nbb_billing_product_item, parent, false);
            return new ProductViewHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull ProductViewHolder holder, int position) {
            NbbSkuDetails product = products.get(position);
            holder.titleText.setText(TitleFormatter.format(product.skuDetails.getTitle()));
            if (product.isPurchased) {
                holder.priceText.setText(R.string.billing_purchased);
                // Rows are reused, so a listener left by an earlier unpurchased product must be
                // cleared here, or a tap would buy that product.
                holder.itemView.setOnClickListener(null);
            } else {
                holder.priceText.setText(product.price);
                // The bound NbbSkuDetails itself is passed, so the flow buys exactly the product
                // shown in this row.
                holder.itemView.setOnClickListener(v -> NbbBilling.getInstance(requireContext())
                        .initiatePurchaseFlow(requireActivity(), product));
            }
        }

        @Override
        public int getItemCount() {
            return products.size();
        }
    }

    private static class ProductViewHolder extends RecyclerView.ViewHolder {
        private final TextView titleText;
        private final TextView priceText;

        ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.txtProductTitle);
            priceText = itemView.findViewById(R.id.txtProductPrice);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = NbbBillingFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NbbBilling billing = NbbBilling.getInstance(requireContext());
        // Added to the view lifecycle, not the fragment's own, so it follows each created view and
        // ends with it.
        getViewLifecycleOwner().getLifecycle().addObserver(billing.billingFragmentViewLifecycleObserver);
        billing.getNbbSkuDetailsCollection().observe(getViewLifecycleOwner(), this::showProducts);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    private void showProducts(LinkedHashMap<String, NbbSkuDetails> products) {
        // Null means not known yet: the spinner stays.
        if (products == null) return;
        // Any non-null answer, empty or not, ends loading.
        binding.loading.getRoot().setVisibility(View.GONE);
        if (products.isEmpty()) {
            binding.errorTextview.setText(R.string.billing_no_products);
            binding.errorTextview.setVisibility(View.VISIBLE);
        } else {
            binding.errorTextview.setVisibility(View.GONE);
        }
        // Values are copied in the map's insertion order, so rows keep the order the billing
        // object gave. An empty map gives an empty list under the error text.
        binding.list.setAdapter(new ProductAdapter(new ArrayList<>(products.values())));
    }
}
