/*
 * Tests the shop and more-apps screens, whose lists fill from StandInServer after they are built.
 * Each list test waits for the adapter, checks one row's texts, and then clicks its button twice:
 * first with nothing that can handle the page, which gives a toast, and then after
 * PageFirstingingkTest.resolvable has registered a handler, which starts the page. A third test
 * stops the server and expects a connection toast and no adapter on both screens.
 */
package com.obvaro.allbts.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The shop and more-apps lists, read from the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Before
    public void setUp() throws Exception {
        AppSupport.setUp();
    }

    /**
     * Reads a row's TextView by id; an id that is not a TextView throws a ClassCastException.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Rows with name, subtitle, count and price; buy opens the item's page; back closes. */
    @Test
    public void shopListsItems() throws Exception {
        Shoppingk shop = Robolectric.buildActivity(Shoppingk.class).setup().get();
        // The adapter is assigned only once the data is in, so waiting for it keeps the row checks
        // from seeing an empty list.
        AppSupport.waitFor(() -> shop.adapter != null);
        RecyclerView list = shop.findViewById(R.id.recyclerView);
        // Exactly three rows must be laid out; index 1 is the second item.
        assertEquals(3, list.getChildCount());
        View row = list.getChildAt(1);
        assertEquals("Light stick", text(row, R.id.name));
        assertEquals("With batteries", text(row, R.id.name1));
        assertEquals("85 sold", text(row, R.id.number_k));
        assertEquals("$40", text(row, R.id.solde));

        // Nothing can open the page yet, so the click gives the no-handler toast and starts
        // nothing.
        row.findViewById(R.id.install).performClick();
        assertEquals("There is no item available for this task", ShadowToast.getTextOfLatestToast());
        Uri page = Uri.parse("https://shop.example.com/light-stick");
        // Registers a handler for exactly this view intent, so the second click can start it.
        PageFirstingingkTest.resolvable(new Intent(Intent.ACTION_VIEW, page));
        row.findViewById(R.id.install).performClick();
        assertEquals(page, AppSupport.nextStarted().getData());

        AppSupport.click(shop, R.id.back);
        assertTrue(shop.isFinishing());
    }

    /** Rows with name and count; install opens the app's store page; back closes. */
    @Test
    public void moreAppsListsApps() throws Exception {
        More_Appsingk apps = Robolectric.buildActivity(More_Appsingk.class).setup().get();
        AppSupport.waitFor(() -> apps.adapter != null);
        RecyclerView list = apps.findViewById(R.id.recyclerView);
        assertEquals(3, list.getChildCount());
        View row = list.getChildAt(2);
        assertEquals("Drums", text(row, R.id.name));
        assertEquals("1K downloads", text(row, R.id.number_k));

        row.findViewById(R.id.install).performClick();
        assertEquals("There is no app available for this task", ShadowToast.getTextOfLatestToast());
        Uri page = Uri.parse("https://play.google.com/store/apps/details?id=com.example.drums");
        PageFirstingingkTest.resolvable(new Intent(Intent.ACTION_VIEW, page));
        row.findViewById(R.id.install).performClick();
        assertEquals(page, AppSupport.nextStarted().getData());

        AppSupport.click(apps, R.id.back);
        assertTrue(apps.isFinishing());
    }

    /** Without the server both lists stay empty and say to check the connection. */
    @Test
    public void listsWithoutServerToast() throws Exception {
        // Stopped before either screen is built, so both fetches fail.
        StandInServer.stop();
        try {
            Shoppingk shop = Robolectric.buildActivity(Shoppingk.class).setup().get();
            AppSupport.waitFor(() -> "Check your connection...".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(shop.adapter);
            // Clears the first screen's toast, so the second wait must see a toast from the
            // more-apps screen.
            ShadowToast.reset();
            More_Appsingk apps = Robolectric.buildActivity(More_Appsingk.class).setup().get();
            AppSupport.waitFor(() -> "Check your connection...".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(apps.adapter);
        } finally {
            // In finally, so the state setUp prepares is restored even when an assertion fails.
            AppSupport.setUp();
        }
    }
}
