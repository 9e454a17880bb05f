/*
 * Starts the app as a launcher would, by resolving the package's MAIN/LAUNCHER activity from the
 * manifest and building it through Robolectric's full setup, then casting it to HomeActivity.
 * Later screens are built by follow from the intent the previous screen started, so they receive
 * its extras, and every step ends with idle so posted work and animations finish before asserts.
 */
package com.selroza.alqurantwo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Test helpers: start the app from its launcher entry and follow what it starts. */
final class Launch {
    private Launch() {
    }

    static HomeActivity home() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Null here, and a NullPointerException, if the manifest declares no launcher activity.
        String name = app.getPackageManager().resolveActivity(main, 0).activityInfo.name;
        Activity home = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class),
                main.setClassName(app, name)).setup().get();
        idle();
        return (HomeActivity) home;
    }

    /** Builds the screen that {@code from} started last, after checking that it is {@code expected}. */
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent started = shadowOf(from).getNextStartedActivity();
        // Fails if nothing was started, or if the oldest unread start was to another screen.
        assertEquals(expected.getName(), started.getComponent().getClassName());
        T screen = Robolectric.buildActivity(expected, started).setup().get();
        idle();
        return screen;
    }

    /** Runs what is posted and lets one second pass, so that animations end. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    static Menu menu(Activity activity) {
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
    }

    static void clickMenu(Activity activity, int id) {
        // Runs the item as a tap would, through the activity's item handling.
        menu(activity).performIdentifierAction(id, 0);
        idle();
    }

    static ViewPager pager(HomeActivity home) {
        return home.findViewById(R.id.viewpager);
    }

    /** The page view that the pager shows now. */
    static View shownPage(HomeActivity home) {
        ViewPager pager = pager(home);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The child whose left edge equals the scroll offset fills the view; mid-scroll none
            // does, and the search fails.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page shown");
    }

    static int bookmarkIcon(HomeActivity home) {
        return shadowOf(menu(home).findItem(R.id.book_mark).getIcon()).getCreatedFromResId();
    }
}
