/*
 * Shows one number's calls in a RecyclerView. The list is read once from RecentManager when the
 * view is created; the adapter reads the fragment's list, and an empty-state view appears when it
 * has no calls.
 */
package history;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.contactlog.RecentEntry;
import com.dalberex.colorphone.contactlog.RecentManager;

import java.util.ArrayList;
import java.util.List;

import format.TimeFormat;

/**
 * The call history of one number, chosen by the "phone_number" argument, newest call first:
 * each call's type, time and (when it was answered) length.
 */
public class RecentHistoryFragment extends Fragment {
    /**
     * Argument key shared by newInstance and onCreateView.
     */
    private static final String KEY_PHONE_NUMBER = "phone_number";

    /**
     * Starts empty, so the adapter and the empty check work when no number is given.
     */
    private List<RecentEntry> recents = new ArrayList<>();

    /**
     * Build it here so the number survives recreation as an argument.
     */
    public static RecentHistoryFragment newInstance(String phoneNumber) {
        Bundle args = new Bundle();
        args.putString(KEY_PHONE_NUMBER, phoneNumber);
        RecentHistoryFragment fragment = new RecentHistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recent_history, container, false);
        // requireArguments throws when the fragment was made without arguments.
        String number = requireArguments().getString(KEY_PHONE_NUMBER);
        // A private number (none) has no history of its own.
        if (number != null) {
            // Read on the calling (main) thread each time the view is created.
            recents = RecentManager.getInstance(requireContext()).getRecentsOfNumber(number);
        }

        RecyclerView list = view.findViewById(R.id.recent_history_list);
        list.setLayoutManager(new LinearLayoutManager(requireContext()));
        list.setAdapter(new HistoryAdapter());
        // Decided once here; the list isn't reloaded while the view lives.
        view.findViewById(R.id.recent_history_empty).setVisibility(recents.isEmpty() ? View.VISIBLE : View.GONE);
        return view;
    }

    /**
     * Non-static so it reads the fragment's current recents and context.
     */
    private class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {

        @NonNull
        @Override
        public HistoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new HistoryViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recent_history_row_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull HistoryViewHolder holder, int position) {
            RecentEntry recent = recents.get(position);
            holder.type.setImageResource(RecentManager.getTypeIcon(recent.getType()));
            holder.time.setText(TimeFormat.formatTime(recent.getTime()));
            // Rows with length 0 get empty text, which also clears text left by a recycled row.
            holder.duration.setText(recent.getDuration() > 0
                    ? TimeFormat.formatDuration(requireContext(), recent.getDuration()) : "");
        }

        @Override
        public int getItemCount() {
            return recents.size();
        }
    }

    /**
     * Finds the row's three views once per holder rather than on every bind.
     */
    private static class HistoryViewHolder extends RecyclerView.ViewHolder {
        final ImageView type;
        final TextView time;
        final TextView duration;

        HistoryViewHolder(View itemView) {
            super(itemView);
            type = itemView.findViewById(R.id.recent_history_type);
            time = itemView.findViewById(R.id.recent_history_time);
            duration = itemView.findViewById(R.id.recent_history_duration);
        }
    }
}
