/*
 * Tests the theme picker opened for one contact. It registers a fake contacts provider with a
 * single contact, serves theme content from the stub server, and opens the activity with a
 * ContactSpecificPref for a given contact id. The grid helpers select a pager tab and force layout
 * so page and item view holders exist, then read counts and download-state icons from them. One
 * test follows a download through both tabs and into the detail screen and back. The other checks
 * the title, the hidden dialpad button, the premium offer and closing.
 */
package com.dalberex.colorphone.ui.contactspecificpreference;

import static com.dalberex.colorphone.testutil.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalberex.colorphone.R;
import com.dalberex.colorphone.arrowtheme.db.ArrowThemeDatabase;
import com.dalberex.colorphone.arrowtheme.db.ArrowThemeRepository;
import com.dalberex.colorphone.remoteconfig.NbbRemoteConfigReader;
import com.dalberex.colorphone.testutil.CoreTestSupport;
import com.dalberex.colorphone.ui.contactspecificpreference.db.ContactSpecificPref;
import com.dalberex.colorphone.ui.contactspecificpreference.db.CspDataSource;
import com.dalberex.colorphone.ui.themes.ArrowThemesRepository;
import com.dalberex.colorphone.ui.themes.customthemes.CustomThemeManager;
import com.dalberex.colorphone.ui.themes.main.ArrowThemesFragment;
import com.dalberex.stubserver.ContentServer;
import com.nbbcore.util.DownloadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import app.databinding.FragmentArrowThemeByCategoryBinding;
import app.dialogs.RecommendedBillingDialogFragment;
import defaults.DefaultTheme;
import prefs.DownloadRecordStore;
import prefs.ThemePreferences;
import ui.theme.detail.ThemeDetailFragment;

@RunWith(RobolectricTestRunner.class)
public class ArrowThemePickerActivityTest {

    /** One contact on the phone: 1, Alice Smith. */
    public static class FakeContacts extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(projection);
            // Every query gets a cursor with the requested projection, but only a URI ending in 1
            // gets a row. The row has two values, the name then null, so it fits only a two-column
            // projection.
            if (uri.getLastPathSegment().equals("1")) c.addRow(new Object[]{"Alice Smith", null});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private final Context context = RuntimeEnvironment.getApplication();
    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // Fresh singletons make this test's repositories read this test's server and application.
        CoreTestSupport.resetSingletons(ArrowThemesRepository.class, CustomThemeManager.class,
                ArrowThemeRepository.class, ArrowThemeDatabase.class, DownloadRecordStore.class,
                ThemePreferences.class, CspDataSource.class, DefaultTheme.class);
        // Port 0 picks a free port. The URL property is set before any activity opens, and
        // tearDown clears it and stops the server.
        server = ContentServer.start(new File(ContentServer.DEFAULT_CONTENT_DIR), 0);
        System.setProperty(NbbRemoteConfigReader.BASE_URL_PROPERTY, server.getBaseUrl());
        // Registers the fake provider under the contacts authority, so the picker's contact
        // lookups reach it.
        Robolectric.buildContentProvider(FakeContacts.class).create(ContactsContract.AUTHORITY);
    }

    @After
    public void tearDown() {
        System.clearProperty(NbbRemoteConfigReader.BASE_URL_PROPERTY);
        server.stop();
    }

    private ArrowThemePickerActivity open(long contactId) {
        Intent intent = new Intent(context, ArrowThemePickerActivity.class)
                .putExtra("arg_csp", new ContactSpecificPref(contactId, DefaultTheme.ID, null));
        ActivityController<ArrowThemePickerActivity> controller =
                Robolectric.buildActivity(ArrowThemePickerActivity.class, intent).setup();
        // setup runs the activity through create, start and resume and makes it visible, so the
        // grid fragment is already in the container.
        return controller.get();
    }

    /** Shows a tab and lays the pager out, so its page and the page's grid items exist. */
    private static RecyclerView grid(ArrowThemePickerActivity activity, int tab) {
        ViewPager2 pager = activity.findViewById(R.id.themeCategoryViewPager);
        // Switching without smooth scrolling selects the tab at once, and the layout pass then
        // makes the inner RecyclerView bind that page.
        pager.setCurrentItem(tab, false);
        layOut(pager);
        // The pager's first child is its inner RecyclerView. The page holder is found at the tab's
        // adapter position, and binding its view gives the page's grid.
        RecyclerView.ViewHolder page = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(tab);
        RecyclerView grid = FragmentArrowThemeByCategoryBinding.bind(page.itemView).themeRecyclerView;
        // The grid needs its own layout pass before its item holders exist.
        layOut(grid);
        return grid;
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    private static int count(ArrowThemePickerActivity activity, int tab) {
        return grid(activity, tab).getAdapter().getItemCount();
    }

    private static View item(RecyclerView grid, int position) {
        // Throws NullPointerException when that position has not been laid out, since no holder is
        // found for it.
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int stateIcon(View item) {
        ImageView state = item.findViewById(R.id.imgDownloadState);
        // The shadow records which drawable resource the icon was created from, so the state is
        // compared by resource id.
        return shadowOf(state.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void gridShowsServerThemesThenDownloadedOneAndTapOpensDetailForTheContact() throws Exception {
        ArrowThemePickerActivity activity = open(1);
        Fragment grid = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(grid instanceof ArrowThemesFragment);

        // "all": the custom-theme slot, then the three themes of the server's index.
        await(() -> count(activity, 0) == 4);
        assertEquals(R.drawable.theme_grid_state_not_downloaded, stateIcon(item(grid(activity, 0), 1)));
        // Tab 1 is expected empty at first, and the empty text beside its grid is then visible.
        await(() -> count(activity, 1) == 0);
        assertEquals(View.VISIBLE, ((View) grid(activity, 1).getParent()).findViewById(R.id.items_empty_text).getVisibility());

        boolean[] done = {false};
        // Downloads t0002 from the stub server. Only completion is recorded, so a failed download
        // shows up as the await below timing out.
        ArrowThemesRepository.getInstance(context).startThemeDownload("t0002", new DownloadListener() {
            @Override public void onCompleteFile(File file) { done[0] = true; }
            @Override public void onCompleteBytes(byte[] data) { }
            @Override public void onProgress(float p, long transferred, long length) { }
            @Override public void onFailed(String reason) { }
        });
        // Waits until the listener has fired and tab 1 has its one item.
        await(() -> done[0] && count(activity, 1) == 1);
        View downloaded = item(grid(activity, 1), 0);
        assertEquals(R.drawable.theme_grid_state_downloaded, stateIcon(downloaded));
        assertEquals(View.GONE, ((View) grid(activity, 1).getParent()).findViewById(R.id.items_empty_text).getVisibility());
        // Tab 0's item at position 2 has its own wait, since its icon may turn to downloaded later
        // than tab 1 fills.
        await(() -> stateIcon(item(grid(activity, 0), 2)) == R.drawable.theme_grid_state_downloaded);

        // A tap shows the theme's detail in the picker's container, for this contact; back returns.
        item(grid(activity, 1), 0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment detail = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(detail instanceof ThemeDetailFragment);
        // The detail gets the theme id and the picker's ContactSpecificPref, so it works for
        // contact 1.
        assertEquals("t0002", detail.requireArguments().getString("id"));
        ContactSpecificPref csp = detail.requireArguments().getParcelable("arg_csp");
        assertEquals(1, csp.contactId);
        // Back pops the detail, which brings the grid fragment back into the container.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof ArrowThemesFragment);
    }

    @Test
    public void titleNamesTheContactAndCloseFinishes() {
        ArrowThemePickerActivity activity = open(1);
        assertEquals("Choose a theme for Alice Smith",
                ((android.widget.TextView) activity.findViewById(R.id.titleText)).getText().toString());
        // The picker has no dialpad, so the grid's dialpad button is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.mainDialpadButton).getVisibility());
        // Unpaid users get the premium offer from the crown.
        activity.findViewById(R.id.imgCrown).performClick();
        // Idling lets the crown's click show the offer dialog, which is then looked up by its tag
        // in the grid fragment's child manager.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Fragment grid = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
        assertTrue(grid.getChildFragmentManager().findFragmentByTag(RecommendedBillingDialogFragment.tag) != null);
        activity.findViewById(R.id.closeButton).performClick();
        assertTrue(activity.isFinishing());

        // A contact that is no longer on the phone keeps the layout's plain title.
        ArrowThemePickerActivity unknown = open(9);
        assertEquals(context.getString(R.string.theme_picker_default_title),
                ((android.widget.TextView) unknown.findViewById(R.id.titleText)).getText().toString());
    }
}
