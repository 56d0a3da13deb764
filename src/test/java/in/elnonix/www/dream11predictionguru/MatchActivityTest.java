/*
 * Drives MatchActivity under Robolectric against a JSON file holding one match under matchzone. It
 * checks that the three tabs show that match's preview, team and tips. It also checks that an
 * unknown key leaves the layout's own texts and an empty tip list. A database that cannot be read
 * must still dismiss every loading dialog, and closing the screen must unregister all of its
 * listeners. Data is written with MainActivityTest.useDatabase, and rows are inspected with its
 * row and text helpers.
 */
package in.elnonix.www.dream11predictionguru;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.firebase.database.DatabaseReference;

import in.elnonix.www.dream11predictionguru.ui.MatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;

import static in.elnonix.www.dream11predictionguru.MainActivityTest.row;
import static in.elnonix.www.dream11predictionguru.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MatchActivityTest {

    /**
     * There is one entry, m1. Its tips hold two children, which show in file order.
     */
    private static final String MATCHZONE = "{'matchzone': {'m1': {'previews': 'Lions look strong', 'image': 'http://localhost/team.png',"
            + " 'captains': 'C: Rao', 'keyplayers': 'Rao, Khan', 'tips': {'t1': 'Bat first', 't2': 'Pick Khan'},"
            + " 'updated': '20 Dec 27 10:00 AM'}}}";

    /** Opens the match screen for key on the Team tab, so that all three tabs are made. */
    private static ActivityController<MatchActivity> open(String key) {
        ActivityController<MatchActivity> controller = Robolectric.buildActivity(MatchActivity.class,
                new Intent().putExtra("MATCHSELECTIONKEY", key)).setup();
        ((ViewPager) controller.get().findViewById(R.id.match_pager)).setCurrentItem(1, false);
        // This delivers the database results that were posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void assertNoDialogShows() {
        // Every dialog shown so far is checked, since more than one tab may show its own loading
        // dialog.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void tabsShowTheMatchPreviewTeamAndTips() throws IOException {
        MainActivityTest.useDatabase(MATCHZONE);
        View screen = open("m1").get().getWindow().getDecorView();
        assertEquals("Lions look strong", text(screen, R.id.preview_tv));
        assertEquals("C: Rao", text(screen, R.id.predicted_team_captains));
        assertEquals("Rao, Khan", text(screen, R.id.predicted_team_key_players));
        // The stored update text is shown after a label and a newline, followed by a zone suffix.
        assertEquals("Last Updated \n20 Dec 27 10:00 AM IST", text(screen, R.id.tips_updated_tv));
        RecyclerView tips = screen.findViewById(R.id.tips_rv);
        assertEquals(2, tips.getAdapter().getItemCount());
        // Each tip row shows an asterisk and a space before the stored text.
        assertEquals("* Bat first", text(row(tips, 0), R.id.tip_tv));
        assertEquals("* Pick Khan", text(row(tips, 1), R.id.tip_tv));
    }

    @Test
    public void matchWithNoEntryKeepsLayoutTextsAndDismissesLoading() throws IOException {
        MainActivityTest.useDatabase(MATCHZONE);
        // m2 has no entry, so each tab's snapshot has no value and no children.
        View screen = open("m2").get().getWindow().getDecorView();
        assertEquals("No preview yet.", text(screen, R.id.preview_tv));
        assertEquals("No captains yet.", text(screen, R.id.predicted_team_captains));
        // With no tips children, the list stays empty rather than failing.
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.tips_rv)).getAdapter().getItemCount());
        assertNoDialogShows();
    }

    @Test
    public void unreadableDatabaseDismissesLoading() {
        System.setProperty("firebase.database", "no/such/database.json");
        // The file does not exist, so every read calls onCancelled.
        open("m1");
        assertNoDialogShows();
    }

    @Test
    public void closedMatchScreenLeavesNoListeners() throws IOException {
        MainActivityTest.useDatabase(MATCHZONE);
        ActivityController<MatchActivity> controller = open("m1");
        // While the screen is open, three listeners are registered on the current file.
        assertEquals(3, DatabaseReference.fileChanged());
        controller.pause().stop().destroy();
        // After destroy, no listener remains on the file.
        assertEquals(0, DatabaseReference.fileChanged());
    }
}
