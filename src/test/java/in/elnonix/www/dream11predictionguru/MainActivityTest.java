/*
 * Drives MainActivity under Robolectric against a JSON file that the database client reads. The
 * tests cover the match list with its ad rows and countdowns, card clicks, the updates line, the
 * image slider, the banner, the menu, listener upkeep and read failures. Each test writes its data
 * before starting the activity and then idles the main looper, because the client posts every
 * result there rather than delivering it during the call. row and text are shared with
 * MatchActivityTest.
 */
package in.elnonix.www.dream11predictionguru;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daimajia.slider.library.SliderAdapter;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.firebase.database.DatabaseReference;

import in.elnonix.www.dream11predictionguru.ui.ContactUsActivity;
import in.elnonix.www.dream11predictionguru.ui.DisclaimerActivity;
import in.elnonix.www.dream11predictionguru.ui.KeywordsActivity;
import in.elnonix.www.dream11predictionguru.ui.MainActivity;
import in.elnonix.www.dream11predictionguru.ui.MatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Points the database stand-in at a file holding json, written with ' for ". */
    static void useDatabase(String json) throws IOException {
        // A fresh file per call matters because DatabaseReference.fileChanged matches listeners by
        // file path. It then counts only this test's listeners, not ones left registered by
        // earlier tests.
        File file = File.createTempFile("database", ".json");
        file.deleteOnExit();
        // Swapping ' for " lets test data be written as Java literals without escapes. As a
        // result, a value cannot hold a real apostrophe.
        Files.write(file.toPath(), json.replace('\'', '"').getBytes(StandardCharsets.UTF_8));
        // The property is read again on every database read, so it must be set before the activity
        // starts.
        System.setProperty("firebase.database", file.getPath());
    }

    /** Creates and binds the row at position through the list's own adapter. */
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating and binding by hand gives a row for any position, including ones the list has
        // not laid out.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        // This runs whatever the bind posted to the main looper before the row is inspected.
        shadowOf(Looper.getMainLooper()).idle();
        return holder.itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String match(String key, String time) {
        // The field names match MatchesList, which the database fills field by field by name.
        // Series and team names carry the key, so each row can be traced back to its entry.
        return "'" + key + "': {'key': '" + key + "', 'series': 'Series " + key + "', 'team1': 'Home " + key
                + "', 'team2': 'Away " + key + "', 'imaget1': 'http://localhost/1.png', 'imaget2': 'http://localhost/2.png', 'time': '"
                + time + "'}";
    }

    private static SliderAdapter slides(MainActivity activity) {
        SliderLayout slider = activity.findViewById(R.id.main_slider);
        ViewPagerEx pager = (ViewPagerEx) slider.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        // The slider's pager holds a wrapping adapter. The real adapter is unwrapped so the actual
        // slides can be counted and read.
        return ((InfinitePagerAdapter) pager.getAdapter()).getRealAdapter();
    }

    private static MainActivity start() {
        // setup takes the activity through create, start and resume. The idle call then delivers
        // the posted database results.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void listShowsMatchesInDataOrderWithAdsAndCountdowns() throws IOException {
        // The match is 210 minutes away and the countdown ends 60 minutes early, leaving about 150
        // minutes. That shows as 2h plus some minutes. Seconds are dropped by the format, so the
        // minutes vary slightly.
        String inThreeAndAHalfHours = new SimpleDateFormat("dd MMM yy hh:mm aa")
                .format(new Date(System.currentTimeMillis() + 210 * 60 * 1000L));
        // Matches a to e are written in file order. c's time cannot be parsed, and b's is a fixed
        // time.
        useDatabase("{'matcheslist': {" + match("a", inThreeAndAHalfHours) + "," + match("b", "01 Mar 25 07:30 PM") + ","
                + match("c", "tomorrow") + "," + match("d", inThreeAndAHalfHours) + "," + match("e", inThreeAndAHalfHours) + "}}");
        RecyclerView list = start().findViewById(R.id.main_matches_list);

        // null marks an ad row. With five matches, one ad follows b and one follows e, giving
        // seven rows in all.
        String[] keys = {"a", "b", null, "c", "d", "e", null};
        assertEquals(keys.length, list.getAdapter().getItemCount());
        for (int position = 0; position < keys.length; position++) {
            View row = row(list, position);
            if (keys[position] == null) {
                // An ad row's first child is the native ad view, not a match card.
                assertTrue(((ViewGroup) row).getChildAt(0) instanceof NativeExpressAdView);
            } else {
                assertEquals("Series " + keys[position], text(row, R.id.series_name));
                assertEquals("Home " + keys[position], text(row, R.id.team1_name));
                assertEquals("Away " + keys[position], text(row, R.id.team2_name));
            }
        }
        // The countdown ends one hour before the match.
        View future = row(list, 0);
        assertEquals("2h", text(future, R.id.add_time_hr));
        assertTrue(text(future, R.id.add_time_minute).matches("\\d+m"));
        assertTrue(text(future, R.id.add_time_second).matches("\\d+s"));
        // A started match shows Match Started in the minute field and blanks the hour. The
        // unparseable time of c, at position 3, is expected to show the same.
        assertEquals("Match Started", text(row(list, 1), R.id.add_time_minute));
        assertEquals("", text(row(list, 1), R.id.add_time_hr));
        assertEquals("Match Started", text(row(list, 3), R.id.add_time_minute));
    }

    @Test
    public void listOfOneMatchShowsItsCard() throws IOException {
        useDatabase("{'matcheslist': {" + match("a", "x") + "}}");
        // getChildCount counts rows actually laid out, so this checks that the card is drawn and
        // not just counted. The time x cannot be parsed.
        assertEquals(1, ((RecyclerView) start().findViewById(R.id.main_matches_list)).getChildCount());
    }

    @Test
    public void clickOnCardOpensItsMatch() throws IOException {
        useDatabase("{'matcheslist': {" + match("a", "x") + "," + match("b", "x") + "}}");
        MainActivity activity = start();
        // A click on the first card is expected to start MatchActivity carrying that match's key.
        row((RecyclerView) activity.findViewById(R.id.main_matches_list), 0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MatchActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("a", opened.getStringExtra("MATCHSELECTIONKEY"));
    }

    @Test
    public void newsLineSliderAndBannerShowTheirData() throws IOException {
        // An empty matcheslist leaves the list empty, so only the updates line, the slider and the
        // banner are checked.
        useDatabase("{'matcheslist': {}, 'matchupdates': {'u1': 'first', 'u2': 'second'},"
                + " 'ads': {'p1': 'http://localhost/p1.png', 'p2': 'http://localhost/p2.png', 'p3': 'http://localhost/p3.png'}}");
        MainActivity activity = start();
        // Each update is prefixed with two spaces, an asterisk and a space, and the updates are
        // joined in file order.
        assertEquals("  * first  * second", text(activity.getWindow().getDecorView(), R.id.updates_tv));

        SliderAdapter slides = slides(activity);
        // URLs are collected into a set because the test checks which images appear, not their
        // order.
        Set<String> urls = new HashSet<>();
        for (int i = 0; i < slides.getCount(); i++) {
            urls.add(slides.getSliderView(i).getUrl());
        }
        assertEquals(3, slides.getCount());
        assertEquals(new HashSet<>(Arrays.asList("http://localhost/p1.png", "http://localhost/p2.png", "http://localhost/p3.png")), urls);
        assertTrue(activity.findViewById(R.id.adView_main) instanceof AdView);
    }

    @Test
    public void changesKeepOneSetOfListenersAndPostersUntilTheScreenCloses() throws IOException {
        useDatabase("{'matcheslist': {" + match("a", "x") + "}, 'ads': {'p1': 'http://localhost/p1.png', 'p2': 'http://localhost/p2.png'}}");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        for (int change = 0; change < 2; change++) {
            // Each call re-reads every listener still registered on the current file. Getting 3
            // every time shows that re-delivered data adds no listeners.
            assertEquals(3, DatabaseReference.fileChanged());
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After two re-deliveries the slider still has two slides, so repeated data replaces the
        // slides rather than appending them.
        assertEquals(2, slides(controller.get()).getCount());
        controller.pause().stop().destroy();
        // Zero after destroy shows that every listener the screen added has been removed by then.
        assertEquals(0, DatabaseReference.fileChanged());
    }

    @Test
    public void menuSharesTheAppAndOpensItsScreens() throws IOException {
        // An empty tree lets the menu be checked without any data.
        useDatabase("{}");
        MainActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);

        shadow.clickMenuItem(R.id.action_share_app);
        Intent chooser = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        // The shared text ends with the store details path for this app's package.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/store/apps/details?id=" + activity.getPackageName()));

        int[] items = {R.id.action_disclaimer, R.id.action_contact_us, R.id.action_keywords};
        Class<?>[] screens = {DisclaimerActivity.class, ContactUsActivity.class, KeywordsActivity.class};
        for (int i = 0; i < items.length; i++) {
            shadow.clickMenuItem(items[i]);
            Intent opened = shadow.getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // Building each opened screen with its intent checks that it can be created.
            Robolectric.buildActivity(screens[i].asSubclass(android.app.Activity.class), opened).setup();
        }
    }

    @Test
    public void unreadableDatabaseDismissesTheLoadingDialog() {
        // This path does not exist, so every read fails and calls onCancelled instead of
        // onDataChange.
        System.setProperty("firebase.database", "no/such/database.json");
        start();
        // Even on failure, the loading dialog must end up dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
