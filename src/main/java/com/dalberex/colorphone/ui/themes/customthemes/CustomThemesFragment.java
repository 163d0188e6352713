/*
 * Shows custom themes in a two-column grid fed by CustomThemeManager's LiveData. The manager's
 * observer on the view lifecycle triggers a rescan each time the view resumes. onThemesChanged
 * copies the map into an array that the adapter reads by position. Each cell shows a Glide
 * thumbnail of the video, a music badge and any stored profile. Tapping a cell opens
 * CustomIndividualThemeActivity, and the edit icon opens a popup whose delete entry asks for
 * confirmation before deleting through the manager. The add button checks the photo/video
 * permission, asking through a dialog whose result comes back as an NbbEvent2 event, then opens
 * MediaPickEditActivity. A contact preference from the arguments is forwarded to both activities
 * and hides the edit icons.
 */
package com.dalberex.colorphone.ui.themes.customthemes;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.arrowtheme.ArrowThemeDownload;
import com.dalberex.colorphone.ui.contactspecificpreference.db.ContactSpecificPref;
import com.bumptech.glide.Glide;
import com.nbbcore.billing.NbbBilling;
import com.nbbcore.billing.data.NbbSkuDetails;
import com.nbbcore.log.NbbLog;
import com.nbbcore.util.NbbEvent2;

import app.databinding.CustomThemesFragmentBinding;
import app.dialogs.PhotoVideoStoragePermissionDialog;

import java.util.LinkedHashMap;

import permissions.ConfirmDialogs;

import profiles.ProfileInfo;
import profiles.ProfileStore;

import utils.ColorGenerator;
import constants.PermissionType;

public class CustomThemesFragment extends Fragment {



    /**
     * Set in onCreate and used in onViewCreated to observe SKU details.
     */
    private NbbBilling billing;

    private ProfileStore profileStore;

    /**
     * Replaced together with themeList in onThemesChanged; getItemCount uses this map's size while
     * binding reads the array.
     */
    private LinkedHashMap<String, ArrowThemeDownload> themesById = new LinkedHashMap<>();

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private CustomThemesFragmentBinding binding;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view tree so the fragment doesn't keep it after its view is gone.
        binding = null;


        // The popup belongs to this view; dismissing and nulling it makes showPopup ignore clicks
        // that come late.
        PopupWindow pw = popupWindow;
        if (pw != null) {
            pw.dismiss();
            popupWindow = null;
        }
    }


    private ContactSpecificPref contactSpecificPref;
    /**
     * A new id is made for each permission request, and its event is observed for the dialog's
     * answer.
     */
    private String eventId;
    private PopupWindow popupWindow;
    private ArrowThemeDownload selectedTheme;
    /**
     * Starts empty so binding before the first data finds nothing to index.
     */
    private ArrowThemeDownload[] themeList = new ArrowThemeDownload[0];

    /**
     * Returns true when permission is already granted and the runnable has been posted, and false
     * when the dialog is shown, in which case the runnable runs from onPermissionResult if the
     * user grants it.
     */
    private boolean ensurePermissionThen(Runnable runnable) {

        Context ctx = requireContext();

        if (!ConfirmDialogs.isGranted(ctx, PermissionType.PHOTO_VIDEO)) {
            eventId = NbbEvent2.newEventId();
            // The observer is tied to the view lifecycle, so it is removed when the view is
            // destroyed.
            NbbEvent2.getInstance().getEvent(eventId)
                    .observe(getViewLifecycleOwner(), (result) -> {
                        onPermissionResult(runnable, result);
                    });
            PhotoVideoStoragePermissionDialog.showWhenActive(
                    getChildFragmentManager(), this, eventId);
            return false;
        }


        if (runnable != null) {
            // A Handler on the calling thread's looper runs the runnable on a later pass of the
            // loop rather than inside this call.
            Handler handler = new Handler();
            handler.post(runnable);
        }
        return true;
    }


    private void onPermissionResult(
            Runnable runnable, Bundle result) {
        // A null bundle carries no answer and is ignored.
        if (result == null) {
            return;
        }
        // A result of 0 means granted and -1 means denied; any other value is only logged.
        if (NbbEvent2.getInt(result)
                == 0) {
            Toast.makeText(requireContext(),
                            R.string.msg_permission_granted,
                            Toast.LENGTH_SHORT)
                    .show();
            if (runnable != null) {
                Handler handler = new Handler();
                handler.post(runnable);
            }
        } else if (NbbEvent2.getInt(result)
                == -1) {
            Toast.makeText(
                            requireContext(),
                            R.string.error_please_grant_permission,
                            Toast.LENGTH_SHORT)
                    .show();
        } else {
            NbbLog.i("Illegal statement: should not run here");
        }
    }


    private class ThemesAdapter extends RecyclerView.Adapter<ThemeViewHolder> {

        @Override
        public ThemeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inf = getLayoutInflater();
            View view = inf.inflate(R.layout.list_item_custom_themes, parent, false);
            return new ThemeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ThemeViewHolder holder, int position) {
            // Guards against a position past the array, which stops an out-of-bounds crash if the
            // item count and the array disagree.
            if (themeList.length <= position) {
                return;
            }
            ArrowThemeDownload theme = themeList[position];


            if (theme.hasBgm()) {
                holder.bgmIcon.setVisibility(View.VISIBLE);
            } else {
                holder.bgmIcon.setVisibility(View.GONE);
            }

            if (contactSpecificPref != null) {
                holder.editButton.setVisibility(View.GONE);
            } else {
                holder.editButton.setVisibility(View.VISIBLE);
            }

            // The placeholder colour comes from the id's hash, so a given theme always shows the
            // same colour while its thumbnail loads.
            Drawable color = new ColorDrawable(ColorGenerator.generateColor(theme.id.hashCode(), true));
            Glide.with(CustomThemesFragment.this).load(theme.videoPath).placeholder(color)
                    .into(holder.thumbnail);

            // Profiles are keyed by the hashCode of the theme id; null means none is stored, and a
            // recycled row drops the profile of the theme it showed before.
            ProfileInfo profile = profileStore.getProfile(theme.id.hashCode());
            if (profile != null) {
                Glide.with(CustomThemesFragment.this).load(profile.photoUrl).placeholder(R.drawable.person_recent)
                        .circleCrop()
                        .into(holder.avatar);
                holder.nameText.setText(profile.name);
            } else {
                Glide.with(CustomThemesFragment.this).clear(holder.avatar);
                holder.avatar.setImageResource(R.drawable.person_recent);
                holder.nameText.setText(null);
            }

            // Listeners are set again on every bind, so a recycled row acts on the theme it now
            // shows.
            holder.itemView.setOnClickListener(v -> openThemePreview(theme, v));
            holder.editButton.setOnClickListener(editButton -> showThemeMenu(theme,
                    editButton));

        }

        private void openThemePreview(ArrowThemeDownload theme, View v) {
            Context ctx = requireContext();
            Intent i = new Intent(ctx,
                    CustomIndividualThemeActivity.class);
            i.putExtra("id", theme.id);
            // The contact preference is forwarded only when present; the preview activity then
            // receives null for "arg_csp".
            if (contactSpecificPref != null) {
                i.putExtra("arg_csp",
                        contactSpecificPref);
            }
            startActivity(i);
        }

        private void showThemeMenu(ArrowThemeDownload theme, View v) {
            showPopup(v, theme);
        }

        @Override
        public int getItemCount() {
            // Counts the map rather than the array; both are swapped together in onThemesChanged.
            return themesById.size();
        }
    }



    /**
     * Null values are ignored. If the size changed, e.g. from 3 to 2 after a delete, the whole
     * list is redrawn; with the same size every row from 0 is marked changed and rebound.
     */
    private void onThemesChanged(ThemesAdapter adapter, LinkedHashMap<String, ArrowThemeDownload> themesById) {
        if(themesById == null) {
            return;
        }
        // Must be computed before the field is replaced, since it compares the old size with the
        // new one.
        boolean refresh = this.themesById.size() != themesById.size();
        this.themesById = themesById;
        this.themeList = themesById.values()
                .toArray(new ArrowThemeDownload[0]);
        if (refresh) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyItemRangeChanged(0, this.themesById.size());
        }
    }

    private void onDeleteClicked(ArrowThemeDownload theme, View v) {
        // The popup closes before the confirmation dialog opens.
        popupWindow.dismiss();
        confirmDelete(theme.id);
    }

    /**
     * Arguments are always set; without a preference the key is absent, so onCreate reads null.
     */
    public static CustomThemesFragment newInstance(ContactSpecificPref csp) {
        CustomThemesFragment fragment = new CustomThemesFragment();
        Bundle args = new Bundle();

        if (csp != null) {
            args.putParcelable("arg_csp", csp);
        }
        fragment.setArguments(args);
        return fragment;
    }


    private void openMediaPicker() {
        Intent intent = new Intent(requireContext(), MediaPickEditActivity.class);

        if (contactSpecificPref != null) {
            intent.putExtra("arg_csp", contactSpecificPref);
        }
        startActivity(intent);

    }


    /**
     * One popup is made per view and reused for every cell's edit icon.
     */
    private void createPopup() {
        LayoutInflater li = LayoutInflater.from(requireContext());
        View v =
                li.inflate(R.layout.popup_window_custom_theme, null);
        // Focusable, so the popup takes focus while it is shown.
        popupWindow = new PopupWindow(v, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, /*focusable=*/true);
    }

    private void showPopup(View anchorView, ArrowThemeDownload theme) {
        if (popupWindow == null) {
            // The window was closed.
            return;
        }
        // The delete listener is rebound on each show so it acts on the theme whose icon was
        // tapped.
        selectedTheme = theme;
        AppCompatTextView txtDeleteTheme =
                popupWindow.getContentView().findViewById(R.id.txtDeleteTheme);

        txtDeleteTheme.setOnClickListener(deleteThemeMenu -> onDeleteClicked(theme, deleteThemeMenu));
        popupWindow.showAsDropDown(anchorView);
    }

    /**
     * Deletion happens only in the positive button; the manager's rescan then posts the new list,
     * which updates the grid through onThemesChanged.
     */
    private void confirmDelete(String id) {
        AlertDialog.Builder builder =
                new AlertDialog.Builder(requireContext());
        builder.setTitle(getString(R.string.confirm));
        builder.setMessage(
                getString(R.string.action_delete_custom_theme_message));
        builder.setNegativeButton(getString(R.string.common_nbb_action_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        builder.setPositiveButton(getString(R.string.action_delete),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        CustomThemeManager.getInstance(requireContext())
                                .deleteTheme(id);
                    }
                });
        AlertDialog dialog = builder.show();
        // Buttons exist only after show(), so their colours are set after the dialog is displayed.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                .setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.red_foreground));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(requireContext(),
                        R.color.main_app_color));
    }

    /**
     * Logging only; null collections are ignored. Not static, so the lambda observing the shared
     * billing LiveData is a new observer for every view (LiveData refuses one observer on two
     * lifecycles).
     */
    private void logRecommendedSku(LinkedHashMap<String, NbbSkuDetails> skuDetails) {
        if(skuDetails == null) {
            return;
        }

        NbbLog.i("CustomThemesFragment", skuDetails.toString());

        NbbSkuDetails sku = NbbBilling
                .getRecommendedSkuDetailsFromSkuDetailsCollection(
                        skuDetails.values());
        if (sku != null) {
            NbbLog.i("CustomThemesFragment", "Recommended Sku Title: "
                    + sku.skuDetails.getTitle())
                    ;
            sku.skuDetails.getTitle();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {

            contactSpecificPref = getArguments().getParcelable("arg_csp");
        }
        // Stored here so onViewCreated can observe SKU details for each view.
        billing = NbbBilling.getInstance(requireContext());
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CustomThemesFragmentBinding.inflate(inflater);
        return binding.getRoot();
    }


    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onViewCreated(View v, Bundle savedInstanceState) {
        // The popup must exist before any cell can be bound, since the edit icon calls showPopup.
        createPopup();

        CustomThemeManager customThemeManager = CustomThemeManager
                .getInstance(requireContext());

        profileStore = ProfileStore.getInstance(requireContext());

        ThemesAdapter adapter = new ThemesAdapter();
        binding.themesRecycler.setLayoutManager(new GridLayoutManager(requireContext(), 2));
        binding.themesRecycler.setAdapter(adapter);

        binding.addButton.setOnClickListener(addButton -> onAddClicked(addButton));

        // Observed on the view lifecycle, so each new view gets a fresh observer and it is removed
        // with the view.
        billing.getNbbSkuDetailsCollection().observe(getViewLifecycleOwner(),
                skuDetails -> logRecommendedSku(skuDetails));

        // The manager's observer follows this view's lifecycle, so every resume of the view
        // schedules a rescan.
        getViewLifecycleOwner().getLifecycle().addObserver(customThemeManager.lifecycleObserver);

        // The adapter made above is captured so onThemesChanged can notify it.
        customThemeManager.getThemes().observe(getViewLifecycleOwner(), themes -> onThemesChanged(adapter,
                themes));


    }

    private void onAddClicked(View addButton) {
        // The returned flag is ignored; the picker opens either now or after the permission is
        // granted.
        ensurePermissionThen(this::openMediaPicker);
    }







    /**
     * Static, so a holder keeps no reference to the fragment; it only caches views looked up once
     * per inflated row.
     */
    private static class ThemeViewHolder extends RecyclerView.ViewHolder {


        private final ImageView thumbnail;
        private final ImageView avatar;
        private final AppCompatTextView nameText;
        private final ImageView editButton;
        /**
         * Assigned only in the constructor.
         */
        private ImageView bgmIcon;

        public ThemeViewHolder(View view) {
            super(view);

            thumbnail = view.findViewById(R.id.image);
            avatar = view.findViewById(R.id.fakePersonProfileImage);
            nameText = view.findViewById(R.id.fakeProfileName);
            editButton = view.findViewById(R.id.imgEditTheme);

            bgmIcon = view.findViewById(R.id.imgIsBgm);


        }


    }
}
