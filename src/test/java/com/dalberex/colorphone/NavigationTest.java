/*
 * Checks that the navigation graph opens on FirstFragment and that the navigate button moves to
 * SecondFragment and back again. It hosts a NavHostFragment in a bare FragmentActivity under
 * Robolectric. It reads the shown fragment from the host's child fragment manager and the
 * destination from its NavController, and it runs the main looper after each click so the queued
 * navigation completes first.
 */
package com.dalberex.colorphone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    @Test
    public void navigateButtonsGoFirstToSecondAndBack() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The host is committed with commitNow, so it is attached at once: getNavController works
        // right after, and the start destination is already shown.
        NavHostFragment host = NavHostFragment.create(R.xml.nav_graph);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, host)
                .setPrimaryNavigationFragment(host)
                .commitNow();
        NavController controller = host.getNavController();

        assertTrue(shown(host) instanceof FirstFragment);
        clickNavigate(host);
        assertEquals(R.id.SecondFragment, controller.getCurrentDestination().getId());
        assertTrue(shown(host) instanceof SecondFragment);
        clickNavigate(host);
        assertEquals(R.id.FirstFragment, controller.getCurrentDestination().getId());
        assertTrue(shown(host) instanceof FirstFragment);
    }

    private static Fragment shown(NavHostFragment host) {
        // The NavHostFragment marks the destination it shows as the primary navigation fragment of
        // its child manager, so this returns the current screen.
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static void clickNavigate(NavHostFragment host) {
        shown(host).requireView().findViewById(R.id.navigateButton).performClick();
        // Navigation posts its fragment transaction to the main looper, and idling lets it
        // complete before the caller asserts on the new destination.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
