package com.milenex.milenex.fragments;

import static com.milenex.milenex.fragments.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.milenex.milenex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideosListTest {
    /**
     * Opens page 0 of a fresh activity and waits for its first 20 rows.
     */
    static VideosList open() throws Exception {
        VideosList page = (VideosList) page(start(), 0);
        waitForRows(page, 20);
        return page;
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() throws Exception {
        VideosList page = open();
        scrollToEnd(page);
        // The second request adds ten rows, for 30 in all.
        waitForRows(page, 30);
        // shownTitles reads only the row views on screen, so after the scroll the first row's
        // title is no longer among them.
        assertFalse(shownTitles(page).contains("Morning Song"));
    }

    @Test
    public void rebuiltViewKeepsItsRowsAndListsEachTypeOnce() throws Exception {
        VideosList page = open();
        scrollToEnd(page);
        waitForRows(page, 30);
        rebuild(page);
        waitForRows(page, 30);
        // Four entries are "all" plus three server types; adding the types again on rebuild would
        // make this count larger.
        waitFor(() -> page.typesTytles.size() == 4);
    }

    @Test
    public void searchWhileAPageIsLoadingShowsOnlyTheMatches() throws Exception {
        VideosList page = open();
        scrollToEnd(page);
        // This search starts while the next page's request is still open.
        search(page.searchVideos, "song");
        waitForRows(page, 7);
        // Waits for the late page answer to arrive and be handled; the count must stay at 7, not
        // grow by the rows of the unfiltered page.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, rows(page));
    }

    @Test
    public void searchShowsMatchesAndCancelReloadsTheWholeList() throws Exception {
        VideosList page = open();
        search(page.searchVideos, "song");
        waitForRows(page, 7);
        // While a search is active the icon shows the cancel drawable, and clicking it clears the
        // search.
        assertEquals(R.drawable.cancel, shadowOf(page.searchIcon.getDrawable()).getCreatedFromResId());
        page.searchIcon.performClick();
        waitForRows(page, 20);
        assertEquals(R.drawable.gray_search_icon, shadowOf(page.searchIcon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void typeFilterWorksWithASearchAndAllDropsIt() throws Exception {
        VideosList page = open();
        waitFor(() -> page.typesLoaded);
        search(page.searchVideos, "Song");
        waitForRows(page, 7);
        ListView types = typeDialog(page);
        // "all" followed by the server's three types.
        assertEquals(4, types.getAdapter().getCount());
        assertEquals("الكل", types.getAdapter().getItem(0));
        // Entry 2 is the second server type; with the "Song" search it leaves two rows, Night Song
        // first.
        types.performItemClick(null, 2, 2);
        waitForRows(page, 2);
        assertEquals("Night Song", shownTitles(page).get(0));
        // Entry 0, "all", drops the type but keeps the search, so the seven matches return.
        typeDialog(page).performItemClick(null, 0, 0);
        waitForRows(page, 7);
    }

    @Test
    public void searchWithNoMatchShowsTheAlertUntilTheNextLoad() throws Exception {
        VideosList page = open();
        search(page.searchVideos, "لا شيء");
        waitForRows(page, 0);
        assertEquals(View.VISIBLE, page.alert.getVisibility());
        page.searchIcon.performClick();
        waitForRows(page, 20);
        // Reloading the full list hides the alert again, so it does not linger from the empty
        // search.
        assertEquals(View.GONE, page.alert.getVisibility());
    }

    @Test
    public void failedRequestHidesTheProgressBarAndShowsTheAlert() throws Exception {
        // With the server down, the request fails, and NetworkManager hands the page an empty
        // body.
        stopServer();
        // launch() rather than start(), so the server is not started again.
        VideosList page = (VideosList) page(launch(), 0);
        waitFor(() -> page.progressBar.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, page.alert.getVisibility());
        assertEquals(0, rows(page));
    }
}
