/*
 * Checks the home screen's opening state, its tap-to-hide behaviour and the menu actions that
 * leave the app. Outgoing intents are read back from the activity's shadow, one per call, and the
 * shadow package manager decides which intents resolve and which packages are installed, so each
 * test adds apps before the click that should see them.
 */
package com.selroza.alqurantwo;

import static com.selroza.alqurantwo.Launch.clickMenu;
import static com.selroza.alqurantwo.Launch.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v7.view.menu.MenuItemImpl;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private static final String STORE_PAGE = "play.google.com/store/apps/details?id=com.selroza.alqurantwo";

    /**
     * JUnit builds a new instance per test and Robolectric a new application, so resolve infos and
     * packages added here do not carry over between tests.
     */
    private final ShadowPackageManager packages =
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

    @Test
    public void launchOpensOnFirstPrintedPageWithBookmarkInActionBar() throws Exception {
        HomeActivity home = Launch.home();

        // 605 is printed page 1, the first page.
        assertEquals(605, Launch.pager(home).getCurrentItem());
        // An action button sits in the bar itself, not in the overflow menu.
        assertTrue(((MenuItemImpl) Launch.menu(home).findItem(R.id.book_mark)).isActionButton());
        assertEquals(R.drawable.bookmark, Launch.bookmarkIcon(home));
    }

    @Test
    public void tapOnPageTogglesActionBarAndFullScreenButDragDoesNot() throws Exception {
        HomeActivity home = Launch.home();
        View web = Launch.shownPage(home).findViewById(R.id.webID);

        touch(web, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertFalse(home.getSupportActionBar().isShowing());
        assertTrue(fullScreen(home));

        // All events share one point, so the MOVE alone, not any distance, is what keeps this
        // touch from toggling.
        touch(web, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
        assertFalse(home.getSupportActionBar().isShowing());
        assertTrue(fullScreen(home));

        touch(web, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP);
        assertTrue(home.getSupportActionBar().isShowing());
        assertFalse(fullScreen(home));
    }

    @Test
    public void shareOffersStoreLinkThroughChooser() throws Exception {
        HomeActivity home = Launch.home();
        clickMenu(home, R.id.menu_item_share);

        // getNextStartedActivity takes the intents out in order, so each later check sees only
        // newer starts.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://" + STORE_PAGE));
    }

    @Test
    public void rateOpensMarketElseWebStorePage() throws Exception {
        HomeActivity home = Launch.home();
        clickMenu(home, R.id.action_rate);
        // Robolectric does not check resolution by default, so the market intent is recorded
        // though nothing handles it.
        assertEquals(Uri.parse("market://details?id=com.selroza.alqurantwo"),
                shadowOf(home).getNextStartedActivity().getData());

        // No app takes market:// now, only a browser the web page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // Only the http page resolves, so the second click must end on it.
        Uri web = Uri.parse("http://" + STORE_PAGE);
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), app("browser"));
        clickMenu(home, R.id.action_rate);
        assertEquals(web, shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void contactMailsOnlyWhenMailAppResolves() throws Exception {
        HomeActivity home = Launch.home();
        clickMenu(home, R.id.action_contact);
        // Nothing resolves mailto: and nothing was started, although unchecked starts would still
        // be recorded, so the contact action checks resolution itself.
        assertNull(shadowOf(home).getNextStartedActivity());

        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), app("mail"));
        clickMenu(home, R.id.action_contact);
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("support@mail.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("From AlQuran For Android", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void aboutOpensFacebookPageInAppOrBrowserAndUpCloses() throws Exception {
        HomeActivity home = Launch.home();
        clickMenu(home, R.id.action_about);
        AboutUsActivity about = follow(home, AboutUsActivity.class);
        View button = about.findViewById(R.id.btnFacebook);

        button.performClick();
        assertEquals("https://www.facebook.com/100000000000001",
                shadowOf(about).getNextStartedActivity().getDataString());

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        packages.installPackage(facebook);
        button.performClick();
        assertEquals("fb://page/100000000000001", shadowOf(about).getNextStartedActivity().getDataString());

        // Home as up must finish the About screen.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    /**
     * Sends each action at point 10,10 and time 0, recycling every event, then idles so posted
     * work runs.
     */
    private static void touch(View view, int... actions) {
        for (int action : actions) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, 10, 10, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        Launch.idle();
    }

    /**
     * True while the window carries FLAG_FULLSCREEN.
     */
    private static boolean fullScreen(HomeActivity home) {
        return (home.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * A bare ResolveInfo under a made-up package is enough for the shadow to count an intent as
     * handled.
     */
    private static ResolveInfo app(String name) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example." + name;
        info.activityInfo.name = "com.example." + name + ".Main";
        return info;
    }
}
