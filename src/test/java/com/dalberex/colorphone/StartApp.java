/*
 * Drives the real app and prints what it shows instead of asserting. It starts the stub content
 * server and points the remote config reader at it. It launches MainActivity from the launcher
 * intent, may ring a fake call, then replays the taps listed in the system properties. After each
 * step the current activity is laid out on a fixed 1080x1920 frame, and its visible texts, list
 * sizes, selected tab and open dialogs are printed. An activity started by a tap replaces the one
 * that later taps act on, so the taps can walk from screen to screen.
 */
package com.dalberex.colorphone;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.dalberex.colorphone.remoteconfig.NbbRemoteConfigReader;
import com.dalberex.colorphone.service.FakeTelecom;
import com.dalberex.colorphone.ui.call.CallActivity;
import com.dalberex.stubserver.ContentServer;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Starts the app under Robolectric with the stub content server and prints what the screen shows.
 * Not one of the tests (its name keeps it out of them); README.md gives the command:
 * mvn -B -q test -Dtest=StartApp [-Dtap="Themes,item 1"] taps the views with those texts (or
 * the Nth item of the list shown) in turn. The user has granted the permissions and the dialer
 * role unless -Dgrant=false. With -Dcall=NUMBER a call from NUMBER then rings and the taps act on
 * the call screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server take any free port. Its base URL reaches the app through a system
        // property, which is set here before any activity is built.
        ContentServer server = ContentServer.start(new File(ContentServer.DEFAULT_CONTENT_DIR), 0);
        System.setProperty(NbbRemoteConfigReader.BASE_URL_PROPERTY, server.getBaseUrl());
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Any value of grant other than exactly false, including no value, grants the
            // permissions and makes the app the default dialer.
            if (!"false".equals(System.getProperty("grant"))) {
                shadowOf(app).grantPermissions(MainActivity.MUST_HAVE_PERMISSIONS);
                shadowOf(app.getSystemService(TelecomManager.class)).setDefaultDialerPackage(app.getPackageName());
            }
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
            print(activity);
            FakeTelecom telecom = null;
            if (!System.getProperty("call", "").isEmpty()) {
                // A call rings: Telecom hands it to CallService, which opens the call screen.
                telecom = new FakeTelecom();
                telecom.ring("call1", System.getProperty("call"));
                // Robolectric only records the intent that CallService started. Building
                // CallActivity from that recorded intent is what brings the call screen up with
                // its extras.
                activity = Robolectric.buildActivity(CallActivity.class,
                        shadowOf(app).getNextStartedActivity()).setup().get();
                print(activity);
            }
            // An empty or missing tap property splits into one empty label, which is skipped, as
            // is the empty piece after a trailing comma. Labels are trimmed before the search, so
            // a space after a comma does no harm.
            for (String label : System.getProperty("tap", "").split(",")) {
                if (label.isEmpty()) continue;
                System.out.println("> tap \"" + label + "\"");
                View view = find(activity, label.trim());
                // The matched text often sits inside a clickable row, so the loop climbs the
                // parents until one accepts clicks. If it reaches the root without finding one,
                // view becomes null.
                while (view != null && !view.isClickable()) {
                    view = view.getParent() instanceof View ? (View) view.getParent() : null;
                }
                if (view == null) {
                    System.out.println("  (nothing to tap)");
                    continue;
                }
                view.performClick();
                // Only an intent that names a component is followed. Its class is loaded by name
                // and built with that intent, and the taps after it act on the new activity.
                Intent started = shadowOf(activity).getNextStartedActivity();
                if (started != null && started.getComponent() != null) {
                    activity = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                            .asSubclass(Activity.class), started).setup().get();
                }
                print(activity);
                // requests grows across all taps, so each printed line shows every request made so
                // far.
                if (telecom != null) System.out.println("telecom got: " + telecom.requests);
            }
        } finally {
            server.stop();
        }
    }

    /** Lets loads from the server finish, then prints the screen and any dialog over it. */
    private static void print(Activity activity) throws InterruptedException {
        // This is a fixed budget of 40 rounds of 50 ms, about two seconds, not a wait on a
        // condition. Server loads finish on other threads and post back to the main looper, so the
        // sleeps give them time to arrive.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        System.out.println("== " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closed)" : ""));
        View content = activity.findViewById(android.R.id.content);
        // A layout pass at a fixed screen size gives the views their sizes, so RecyclerViews
        // create their item views before the print and the search read them.
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 1080, 1920);
        BottomNavigationView tabs = activity.findViewById(R.id.bottom_nav_view);
        if (tabs != null) {
            System.out.println("tab: " + tabs.getMenu().findItem(tabs.getSelectedItemId()).getTitle());
        }
        printViews(content, "  ");
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // A dialog fragment draws in its own window, outside android.R.id.content. Each
                // one that currently has a dialog is printed from its decor view.
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    System.out.println("dialog " + f.getClass().getSimpleName() + ":");
                    printViews(((DialogFragment) f).getDialog().getWindow().getDecorView(), "  ");
                }
            }
        }
    }

    private static void printViews(View view, String indent) {
        // A hidden view skips its whole subtree. A non-empty TextView prints its text. A list
        // prints only its item count, but its children are still walked, so the texts of its
        // laid-out items follow.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (isList(view)) {
            System.out.println(indent + "[list of " + ((RecyclerView) view).getAdapter().getItemCount() + " items]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printViews(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }

    /** A list of items (a pager's inner list is not one). */
    private static boolean isList(View view) {
        // ViewPager2 keeps its pages in an inner RecyclerView whose parent is the pager. That one
        // is treated as a plain layout, so its pages are printed and searched like any other
        // views.
        return view instanceof RecyclerView && !(view.getParent() instanceof ViewPager2);
    }

    /** The shown view whose text or description is label, in dialogs first. */
    private static View find(Activity activity, String label) {
        // Dialogs are searched first because they sit above the content, so a label that appears
        // in both places resolves to the dialog's view.
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                    View found = find(((DialogFragment) f).getDialog().getWindow().getDecorView(), label);
                    if (found != null) return found;
                }
            }
        }
        return find(activity.findViewById(android.R.id.content), label);
    }

    private static View find(View view, String label) {
        if (!view.isShown()) return null;
        // A label such as item 2 takes the view holder at adapter position 2. If a list has not
        // laid out that position, the search moves on to the later siblings, so the first list in
        // tree order that has it wins. Text after item that is not a number throws
        // NumberFormatException.
        if (label.startsWith("item ") && isList(view)) {
            RecyclerView.ViewHolder item = ((RecyclerView) view).findViewHolderForAdapterPosition(
                    Integer.parseInt(label.substring(5)));
            return item == null ? null : item.itemView;
        }
        // contentEquals compares the label with the CharSequence text as it is. String.valueOf
        // turns a missing description into the string null, so the label null matches the first
        // shown view that has none.
        if ((view instanceof TextView && label.contentEquals(((TextView) view).getText()))
                || label.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) return found;
            }
        }
        return null;
    }
}
