/*
 * Runs the app as a user would and reports every page: for each one it switches the pager to it
 * and waits for loading to end. It then prints the title, any alert text and the shown row titles,
 * and draws the whole window into a PNG. The fixed 360x640dp qualifiers give every picture the
 * same size, and NATIVE graphics mode makes drawing produce real pixels.
 */
package com.milenex.milenex.fragments;

import static com.milenex.milenex.fragments.Screens.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.milenex.milenex.MainActivity;
import com.milenex.milenex.R;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start with the stand-in server (README: mvn -q test -Dtest=StartApp): goes through
 * the five pages, prints what each shows and writes a picture of it to target/page-N.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {
    @Test
    public void start() throws Exception {
        MainActivity activity = Screens.start();
        ViewPager pager = activity.findViewById(R.id.pager);
        // The page count comes from the adapter, so a new page_titles entry is covered without
        // changing this loop.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            // smoothScroll false switches at once, so no scroll animation has to run before the
            // page is read.
            pager.setCurrentItem(i, false);
            Fragment page = page(activity, i);
            // Waits only for the progress bar to hide, not for a row count, so pages that end with
            // 0 rows and an alert pass as well.
            waitFor(() -> page.getView().findViewById(R.id.progressBar).getVisibility() == View.GONE);
            System.out.println("== " + pager.getAdapter().getPageTitle(i));
            TextView alert = page.getView().findViewById(R.id.alert);
            // The alert text is printed only when it is visible; otherwise only the row titles
            // follow.
            if (alert.getVisibility() == View.VISIBLE)
                System.out.println("   " + alert.getText());
            for (String title : shownTitles(page))
                System.out.println("   " + title);
            // Drawing the decor view captures the whole window, including the pager's tab strip,
            // not just the page.
            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // FileOutputStream throws if the target folder does not exist; try-with-resources
            // closes the file even when compress fails.
            try (FileOutputStream out = new FileOutputStream("target/page-" + i + ".png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
