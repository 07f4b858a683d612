package com.milenex.milenex.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.milenex.milenex.MainActivity;
import com.milenex.milenex.R;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import clipsserver.ClipsServer;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Starts the app as a user does, with the stand-in clips server, and reads its pages. */
public class Screens {
    private static HttpServer server;

    public static void startServer() throws Exception {
        if (server == null)
            server = ClipsServer.start(ClipsServer.PORT);
    }

    public static void stopServer() {
        if (server != null)
            server.stop(0);
        server = null;
    }

    /** The app's start, with the server running. */
    public static MainActivity start() throws Exception {
        startServer();
        return launch();
    }

    public static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    public static Fragment page(MainActivity activity, int position) {
        return activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    public static RecyclerView list(Fragment page) {
        return page.getView().findViewById(R.id.recycler_view);
    }

    public static int rows(Fragment page) {
        return list(page).getAdapter().getItemCount();
    }

    /** Runs the main looper until done holds, as the answers of the background requests arrive. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("timed out");
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static void waitForRows(Fragment page, int count) throws InterruptedException {
        waitFor(() -> rows(page) == count && page.getView().findViewById(R.id.progressBar).getVisibility() == View.GONE);
    }

    public static void scrollToEnd(Fragment page) {
        shadowOf(Looper.getMainLooper()).idle();
        list(page).scrollBy(0, 100000);
    }

    /** Destroys and rebuilds a page's view, as the pager does for a page beyond its offscreen limit. */
    public static void rebuild(Fragment page) {
        page.getFragmentManager().beginTransaction().detach(page).commitNow();
        page.getFragmentManager().beginTransaction().attach(page).commitNow();
    }

    /** Types text into a search field and presses the keyboard's search action. */
    public static void search(EditText field, String text) {
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** Taps a page's type button; the dialog lists "all" and then the server's types. */
    public static ListView typeDialog(Fragment page) {
        page.getView().findViewById(R.id.lo_type_button).performClick();
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
    }

    /** The titles of the rows on screen. */
    public static List<String> shownTitles(Fragment page) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> titles = new ArrayList<>();
        RecyclerView list = list(page);
        for (int i = 0; i < list.getChildCount(); i++)
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
        return titles;
    }
}
