package com.milenex.milenex.fragments;

import static com.milenex.milenex.fragments.Screens.*;
import static org.junit.Assert.*;

import android.content.Context;
import android.view.View;

import com.milenex.milenex.MainActivity;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoundsListTest {
    /**
     * Waits until the page has exactly this many rows and has hidden its progress bar, then
     * returns it cast to SoundsList.
     */
    static SoundsList open(MainActivity activity, int position, int rows) throws Exception {
        SoundsList page = (SoundsList) page(activity, position);
        waitForRows(page, rows);
        return page;
    }

    @Test
    public void allSoundsPageListsAudioClipsAndAppendsTheNextPage() throws Exception {
        // The first request fills 20 rows, and Night Song is not among them.
        SoundsList page = open(start(), 1, 20);
        assertFalse(shownTitles(page).contains("Night Song"));
        scrollToEnd(page);
        // Scrolling to the end asks for the next page, which adds four rows, for 24 in all.
        waitForRows(page, 24);
    }

    @Test
    public void searchAfterScrollingRestartsPagingAndCancelReloads() throws Exception {
        SoundsList page = open(start(), 1, 20);
        scrollToEnd(page);
        waitForRows(page, 24);
        search(page.searchVideos, "Song");
        // A search after scrolling starts paging again from page 1, so only the 5 matches are
        // shown, not the 24 earlier rows plus matches.
        waitForRows(page, 5);
        assertEquals(1, page.page);
        // With a search active, the search icon acts as cancel and reloads the unfiltered first
        // page of 20.
        page.searchIcon.performClick();
        waitForRows(page, 20);
        search(page.searchVideos, "لا شيء");
        waitForRows(page, 0);
        // A search with no match leaves 0 rows and shows the alert.
        assertEquals(View.VISIBLE, page.alert.getVisibility());
    }

    @Test
    public void rebuiltViewKeepsItsRowsAndListsEachTypeOnce() throws Exception {
        SoundsList page = open(start(), 1, 20);
        scrollToEnd(page);
        waitForRows(page, 24);
        // Detaching and attaching the page destroys and rebuilds its view; the 24 loaded rows must
        // survive without a reload.
        rebuild(page);
        waitForRows(page, 24);
        // Four entries are "all" plus the server's three types; a rebuilt view that added the
        // types again would make this count larger.
        waitFor(() -> page.typesTytles.size() == 4);
    }

    @Test
    public void recreatedActivityGivesEachPageItsTypeAndCallback() throws Exception {
        startServer();
        // recreate() destroys the activity and builds a new one, and the fragment manager restores
        // the pages.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
        SoundsList page = open(activity, 3, 6);
        // The restored page must point at the new activity, not the destroyed one.
        assertSame(activity, page.actionCallback);
    }

    @Test
    public void typeFilterWorksWithASearchAndAllDropsIt() throws Exception {
        SoundsList page = open(start(), 1, 20);
        // The type dialog lists the server's types only after they have loaded, so this waits for
        // them first.
        waitFor(() -> page.typesLoaded);
        search(page.searchVideos, "Song");
        waitForRows(page, 5);
        // Entry 2 is the second server type, because entry 0 is "all"; together with the "Song"
        // search it leaves one row.
        typeDialog(page).performItemClick(null, 2, 2);
        waitForRows(page, 1);
        assertEquals("Winter Song", shownTitles(page).get(0));
        // Choosing "all" drops the type filter but keeps the search, so the five "Song" matches
        // return.
        typeDialog(page).performItemClick(null, 0, 0);
        waitForRows(page, 5);
    }

    @Test
    public void selectedPageListsSelectedAudioClipsWithoutSearchBar() throws Exception {
        // Position 3 is the selected page, which expects 6 rows, hides the search bar and lists
        // this title first.
        SoundsList page = open(start(), 3, 6);
        assertEquals("ريح الصحراء", shownTitles(page).get(0));
        assertEquals(View.GONE, page.searchBar.getVisibility());
    }

    /**
     * Seeds the stores in MyPreferences' format: two favourite rows of which only id 4 is still
     * marked, and three history rows.
     */
    static void seed() {
        // commit() writes synchronously, so the page sees these values when it is created right
        // after.
        RuntimeEnvironment.getApplication().getSharedPreferences("milenex", Context.MODE_PRIVATE).edit()
                .putString("favorite_sounds", "[{\"soundId\":4,\"title\":\"ريح الصحراء\"},{\"soundId\":6,\"title\":\"ليل المدينة\"}]")
                .putStringSet("favorite_ids_sound", new HashSet<>(Arrays.asList("4")))
                .putString("history_sounds", "[{\"soundId\":1,\"title\":\"a\"},{\"soundId\":2,\"title\":\"b\"},{\"soundId\":3,\"title\":\"c\"}]")
                .commit();
    }

    @Test
    public void favouritesPageShowsTheRowsStillMarked() throws Exception {
        seed();
        // Two rows are stored, but only id 4 is still in favorite_ids_sound, so a single row is
        // expected.
        SoundsList page = open(start(), 2, 1);
        assertEquals(Arrays.asList("ريح الصحراء"), shownTitles(page));
    }

    @Test
    public void historyPageShowsTheStoredRows() throws Exception {
        seed();
        // Position 4 is the history page; all three stored rows are expected, in stored order.
        SoundsList page = open(start(), 4, 3);
        assertEquals(Arrays.asList("a", "b", "c"), shownTitles(page));
    }

    @Test
    public void emptyStoresShowTheAlert() throws Exception {
        MainActivity activity = start();
        // Without seed(), both stores are empty, so each page expects 0 rows and a visible alert.
        for (int position : new int[] {2, 4})
            assertEquals(View.VISIBLE, open(activity, position, 0).alert.getVisibility());
    }
}
