/*
 * Binds two parallel arrays, names and enabled, index for index into rows, so both must be the
 * same length; getItemCount follows names. A tap is passed to the listener as the row's position,
 * which indexes those same arrays.
 */
package com.dalberex.colorphone.contactlog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dalberex.colorphone.R;

/**
 * The rows of the SIM chooser: one label per phone account. A tap on an enabled row reports its
 * position; disabled rows are faded and take no taps.
 */
public class SimChooserAdapter extends RecyclerView.Adapter<SimChooserAdapter.SimViewHolder> {
    private final LayoutInflater inflater;
    private final String[] names;
    private final boolean[] enabled;
    private final OnSimSelectedListener listener;

    public SimChooserAdapter(Context context, String[] names, boolean[] enabled, OnSimSelectedListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.names = names;
        this.enabled = enabled;
        this.listener = listener;
    }

    @NonNull
    @Override
    public SimViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the layout's params apply.
        return new SimViewHolder(inflater.inflate(R.layout.sim_chooser_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull SimViewHolder holder, int position) {
        holder.label.setText(names[position]);
        // Enabled state and alpha are both reset on every bind, because a recycled view keeps the
        // previous row's look. For example, a faded row reused for an enabled account returns to
        // alpha 1.
        holder.itemView.setEnabled(enabled[position]);
        holder.itemView.setAlpha(enabled[position] ? 1f : 0.4f);
        // Reassigned on every bind, as holders are recycled between rows.
        if (enabled[position]) {
            // The position is read when the tap happens, not captured at bind, so it stays right
            // if rows move. It can be RecyclerView.NO_POSITION (-1) for a row that was just
            // removed.
            holder.itemView.setOnClickListener(v -> listener.onSimSelected(holder.getAdapterPosition()));
        } else {
            // setOnClickListener makes a view clickable even when the listener is null, so
            // clickable must be turned off after it, in this order.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setClickable(false);
        }
    }

    @Override
    public int getItemCount() {
        return names.length;
    }

    public interface OnSimSelectedListener {
        void onSimSelected(int position);
    }

    static class SimViewHolder extends RecyclerView.ViewHolder {
        final TextView label;

        SimViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.sim_chooser_label);
        }
    }
}
