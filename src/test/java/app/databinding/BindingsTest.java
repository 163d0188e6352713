/*
 * Robolectric tests of the generated view bindings. The first test inflates each binding under the
 * app theme and reads one required view, so any layout missing a view its binding needs fails
 * here. The second test checks the message bind gives for a missing view.
 */
package app.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dalberex.colorphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    @Test
    public void everyBindingFindsItsRequiredViewsInItsLayout() {
        // Wrapping the context in AppTheme lets the layouts resolve the app's theme attributes
        // during inflation.
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // Only a parent for the attach-to-parent inflate of the billing fragment below.
        FrameLayout parent = new FrameLayout(inflater.getContext());

        // inflate ends in bind, which throws on the first required id its layout lacks.
        ActivityDialpadBinding dialpad = ActivityDialpadBinding.inflate(inflater);
        // The dialpad checks go further: each key view must carry its key code, with the hex key
        // sending KEYCODE_POUND.
        assertEquals(KeyEvent.KEYCODE_0, dialpad.key0.getKeyCode());
        assertEquals(KeyEvent.KEYCODE_9, dialpad.key9.getKeyCode());
        assertEquals(KeyEvent.KEYCODE_STAR, dialpad.keyStar.getKeyCode());
        assertEquals(KeyEvent.KEYCODE_POUND, dialpad.keyHex.getKeyCode());
        assertNotNull(CallerBackgroundPreviewBinding.inflate(inflater).backButton);
        assertNotNull(ColorPickerBinding.inflate(inflater).themeColorsRecyclerView);
        assertNotNull(ColorThemeItemBinding.inflate(inflater).selectedThemeImage);
        assertNotNull(ContactSpecificThemeBinding.inflate(inflater).mainDialpadButton);
        assertNotNull(CustomThemeBinding.inflate(inflater).backToMainButton);
        assertNotNull(CustomThemesBinding.inflate(inflater).customThemesContainer);
        assertNotNull(DefaultDialerBinding.inflate(inflater).closeButton);
        assertNotNull(FlashcodeActivityBinding.inflate(inflater).recyclerNumberMorse);
        assertNotNull(FragmentArrowThemeByCategoryBinding.inflate(inflater).themeRecyclerView);
        assertNotNull(FragmentArrowThemesBinding.inflate(inflater).themeCategoryViewPager);
        assertNotNull(InCallBackgroundPreviewBinding.inflate(inflater).backToPreviousButton);
        MainBinding main = MainBinding.inflate(inflater);
        // assertSame shows that the included layout's binding wraps the very view inflated inside
        // main.
        assertSame(main.getRoot().findViewById(R.id.permission), main.permissionBinding.rootFrame);
        assertNotNull(MediaPickerBinding.inflate(inflater).fragmentContainer);
        assertNotNull(NbbBillingActivityBinding.inflate(inflater).fragmentContainer);
        NbbBillingFragmentBinding billing = NbbBillingFragmentBinding.inflate(inflater, parent, true);
        // With attachToParent true, the root is added to parent as its only child.
        assertSame(parent.getChildAt(0), billing.getRoot());
        // loading is the binding of a nested include, so this checks two levels.
        assertNotNull(billing.loading.progressBar);
        assertNotNull(OppoDisplayOverOthersSettingActivityBinding.inflate(inflater).btnClose);
        assertNotNull(PopUpRatingDlgBinding.inflate(inflater).rippleStar5);
        assertNotNull(SuggestionContactsBinding.inflate(inflater).recyclerView);
        assertNotNull(ThemeFragmentBinding.inflate(inflater).ripplePremiumUpgrade);
        assertNotNull(ThemeVideoPlayerBinding.inflate(inflater).playerView);
        // These bindings are inflated with an explicit null parent and no attach.
        assertNotNull(FirstFragmentBinding.inflate(inflater, null, false).navigateButton);
        assertNotNull(SecondFragmentBinding.inflate(inflater, null, false).navigateButton);

        // The bind-only classes over their own layouts.
        assertNotNull(CallInfoBinding.bind(inflate(inflater, R.layout.call_info)).callTimeText);
        assertNotNull(LoadingViewBinding.bind(inflate(inflater, R.layout.loading_view)).progressBar);
        assertNotNull(PermissionsBinding.bind(inflate(inflater, R.layout.permissions)).shineView);
        assertNotNull(RateDialogBinding.bind(inflate(inflater, R.layout.rate_dialog)).okButton);
    }

    @Test
    public void bindNamesTheFirstMissingView() {
        // A FrameLayout with no children, so every required id is missing.
        View empty = new FrameLayout(RuntimeEnvironment.getApplication());
        try {
            MediaPickerBinding.bind(empty);
            // AssertionError is not a NullPointerException, so if bind succeeds it escapes the
            // catch and fails the test.
            throw new AssertionError("bind accepted a layout without fragmentContainer");
        } catch (NullPointerException e) {
            // The message names the id by its full resource name, package included.
            assertEquals("Missing required view with ID: com.dalberex.colorphone:id/fragmentContainer",
                    e.getMessage());
        }
    }

    /**
     * With no root, the layout's own root view comes back unattached for bind.
     */
    private static View inflate(LayoutInflater inflater, int layout) {
        return inflater.inflate(layout, null, false);
    }
}
