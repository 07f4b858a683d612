package com.milenex.milenex;

import static com.milenex.milenex.fragments.Screens.*;
import static org.junit.Assert.*;

import android.support.v4.view.ViewPager;

import com.milenex.milenex.fragments.SoundsList;
import com.milenex.milenex.fragments.VideosList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startHoldsTheVideosPageAndTheFourSoundsPages() throws Exception {
        MainActivity activity = start();
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals("فيديو", pager.getAdapter().getPageTitle(0));
        assertTrue(page(activity, 0) instanceof VideosList);
        for (int i = 1; i < 5; i++)
            assertTrue(page(activity, i) instanceof SoundsList);
        // The rows arrive from a background request, so this runs the main looper until 20 are
        // bound and the progress bar is gone.
        waitForRows(page(activity, 0), 20);
        assertEquals("Morning Song", shownTitles(page(activity, 0)).get(0));
    }
}
