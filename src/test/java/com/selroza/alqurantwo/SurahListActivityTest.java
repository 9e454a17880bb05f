/*
 * Opens the surah list from the home menu, checks its 114 rows, then taps row 1, Al-Baqarah, whose
 * first page 2 maps to 609 - 3 - 2 = 604, expecting the pager there and the list closing.
 */
package com.selroza.alqurantwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SurahListActivityTest {

    @Test
    public void tappedSurahOpensItsFirstPage() throws Exception {
        HomeActivity home = Launch.home();
        Launch.clickMenu(home, R.id.action_surahlist);
        SurahListActivity surahs = Launch.follow(home, SurahListActivity.class);
        ListView list = surahs.findViewById(R.id.list);
        assertEquals(114, list.getCount());
        assertEquals("Al-Baqarah", list.getItemAtPosition(1));

        shadowOf(list).performItemClick(1);
        assertEquals(604, Launch.pager(home).getCurrentItem());
        assertTrue(surahs.isFinishing());
    }
}
