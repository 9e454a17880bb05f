/*
 * Exercises bookmarking through the home menu and checks three results: the JSON array under
 * BookMarkString in the quranPref preferences, the bookmark icon's resource id, and the rows of
 * the bookmarks screen. Pager positions count down as printed pages count up, so 605 is page 1
 * (Al-Fatihah) and 604 is page 2. A stored mark keeps the position, not the printed page.
 */
package com.selroza.alqurantwo;

import static com.selroza.alqurantwo.Launch.clickMenu;
import static com.selroza.alqurantwo.Launch.follow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Page images, page names, bookmarking and the bookmarks screen. */
@RunWith(RobolectricTestRunner.class)
public class BookMarksTest {

    @Test
    public void pagesShowTheirImagesAndHideFailedBanners() throws Exception {
        HomeActivity home = Launch.home();
        ViewPager pager = Launch.pager(home);
        assertEquals(609, pager.getAdapter().getCount());
        ShadowWebView.LoadDataWithBaseURL page = shownImage(home);
        assertEquals("file:///android_res/mipmap/", page.baseUrl);
        assertTrue(page.data.contains("src=\"a_4.jpg\""));

        // Swiping right turns back from 605 to 604, and the image goes from a_4 to a_5.
        swipeRight(pager);
        assertEquals(604, pager.getCurrentItem());
        assertTrue(shownImage(home).data.contains("src=\"a_5.jpg\""));

        // Banners that fail to load are hidden, so every page the pager has built must show its ad
        // container as GONE.
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(View.GONE, pager.getChildAt(i).findViewById(R.id.adContainerView).getVisibility());
        }
    }

    @Test
    public void bookmarkTogglesStoredPageAndIcon() throws Exception {
        HomeActivity home = Launch.home();
        clickMenu(home, R.id.book_mark);
        // The mark stores the position as a string, "605", with the surah name.
        assertEquals("[{\"pageNumber\":\"605\",\"surahName\":\"Al-Fatihah\"}]", stored(home));
        assertEquals(R.drawable.bookmark_selected, Launch.bookmarkIcon(home));

        clickMenu(home, R.id.book_mark);
        // Unmarking leaves an empty array rather than removing the key.
        assertEquals("[]", stored(home));
        assertEquals(R.drawable.bookmark, Launch.bookmarkIcon(home));

        clickMenu(home, R.id.book_mark);
        // The icon follows the shown page: 604 has no mark, while 605, marked again just above,
        // shows the selected icon on return.
        Launch.pager(home).setCurrentItem(604);
        Launch.idle();
        assertEquals(R.drawable.bookmark, Launch.bookmarkIcon(home));
        Launch.pager(home).setCurrentItem(605);
        Launch.idle();
        assertEquals(R.drawable.bookmark_selected, Launch.bookmarkIcon(home));
    }

    @Test
    public void bookmarksScreenListsMarksAndGoesToTappedPage() throws Exception {
        HomeActivity home = Launch.home();
        clickMenu(home, R.id.action_bookmarks);
        BookMarksActivity empty = follow(home, BookMarksActivity.class);
        // No marks give no rows, not even Introduction.
        assertEquals(0, ((ListView) empty.findViewById(R.id.list)).getCount());

        // Marked in the order 605, 607, 99 but listed by printed page: 607 lies before page 1 and
        // shows as Introduction, and 99 is page 507.
        bookmark(home, 605);
        bookmark(home, 607);
        bookmark(home, 99);
        clickMenu(home, R.id.action_bookmarks);
        BookMarksActivity marks = follow(home, BookMarksActivity.class);
        ListView list = marks.findViewById(R.id.list);
        assertEquals("Introduction", list.getItemAtPosition(0));
        assertEquals("Page No: 1          Al-Fatihah", list.getItemAtPosition(1));
        assertEquals("Page No: 507          Muhammad", list.getItemAtPosition(2));

        // Row 0 is position 607, so the tap must move the home pager there and close the list.
        shadowOf(list).performItemClick(0);
        assertEquals(607, Launch.pager(home).getCurrentItem());
        assertTrue(marks.isFinishing());
    }

    @Test
    public void longPressRemovesBookmarkOnlyWhenConfirmed() throws Exception {
        HomeActivity home = Launch.home();
        bookmark(home, 604);
        bookmark(home, 605);
        String both = stored(home);
        clickMenu(home, R.id.action_bookmarks);
        BookMarksActivity marks = follow(home, BookMarksActivity.class);
        ListView list = marks.findViewById(R.id.list);

        // Declining keeps both marks; the pager still stands on 605, the last marked, so its icon
        // stays selected.
        answerRemoval(list, 0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(both, stored(home));
        assertEquals(2, list.getCount());
        assertEquals(R.drawable.bookmark_selected, Launch.bookmarkIcon(home));

        // Row 0 is 605, page 1, so accepting leaves only 604 and turns the shown page's icon back
        // to plain.
        answerRemoval(list, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals("[{\"pageNumber\":\"604\",\"surahName\":\"Al-Baqarah\"}]", stored(home));
        assertEquals(1, list.getCount());
        assertEquals(R.drawable.bookmark, Launch.bookmarkIcon(home));
    }

    /**
     * Calls the long-click listener directly with the row as both position and id, so the row must
     * be laid out; the title is checked before pressing.
     */
    private static void answerRemoval(ListView list, int row, int button) {
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(row), row, row);
        Launch.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
        assertEquals("Remove from Bookmarks", title.getText().toString());
        dialog.getButton(button).performClick();
        Launch.idle();
    }

    /**
     * Jumps without animation and idles so the page change is handled before the menu click
     * toggles that page's mark.
     */
    private static void bookmark(HomeActivity home, int position) {
        Launch.pager(home).setCurrentItem(position, false);
        Launch.idle();
        clickMenu(home, R.id.book_mark);
    }

    private static String stored(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("quranPref", Context.MODE_PRIVATE);
        return prefs.getString("BookMarkString", null);
    }

    private static ShadowWebView.LoadDataWithBaseURL shownImage(HomeActivity home) {
        return shadowOf((android.webkit.WebView) Launch.shownPage(home).findViewById(R.id.webID))
                .getLastLoadDataWithBaseURL();
    }

    /** A finger drag across the page, left to right, which turns to the previous position. */
    private static void swipeRight(ViewPager pager) {
        // Down at x 20, five moves of 50 px every 10 ms, up at 270 after 60 ms: a quick 250 px
        // drag.
        long down = SystemClock.uptimeMillis();
        int y = pager.getHeight() / 2;
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 20, y, 0));
        for (int step = 1; step <= 5; step++) {
            pager.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10,
                    MotionEvent.ACTION_MOVE, 20 + step * 50, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 60, MotionEvent.ACTION_UP, 270, y, 0));
        Launch.idle();
        pager.computeScroll(); // the settling scroll moves on when a frame is drawn; none is drawn here

    }
}
