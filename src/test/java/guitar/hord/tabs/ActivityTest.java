/*
 * Drives the app's Activity under Robolectric through Launcher's commands and compares the screens
 * it prints: launches and splash, search results with their empty, error and offline texts, the
 * artist and song pages, and going back. Each test starts its own server on loopback and puts its
 * URL in the property IGuitarApiService.create reads, so that is done before any Activity is
 * built. A screen is the toolbar's title and subtitle in one line, then the visible lines of shown
 * text views, so after the tab titles index 3 holds the first line of a tab's content.
 */
package guitar.hord.tabs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import chordservice.ChordsServer;
import guitar.hord.tabs.sharedpreferences.SharedPreferences;
import guitar.hord.tabs.ui.activityes.Activity;
import guitar.hord.tabs.ui.fragments.MainFragment;
import guitar.hord.tabs.ui.fragments.SplashFragment;
import guitar.hord.tabs.utils.IGuitarApiService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, search and pages, run from its launcher Activity as Launcher starts it,
 * against the stand-in chords server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ActivityTest {
    /** The songs tab after searching "rivers" or "riv": each song with it in its title or an author. */
    private static final List<String> RIVERS_SONGS_TAB = List.of("[Guitar chords] ", "Songs", "Artists",
            "Morning Road", "Rivers", "Cold Water", "Rivers of Stone", "Two Voices", "Rivers, Kate Moon");
    /**
     * A new server for each test; one test stops it part way so that requests fail.
     */
    private ChordsServer mServer;

    /**
     * Runs before each test, since the server takes a free port each time it starts.
     */
    @Before
    public void startServer() throws Exception {
        mServer = ChordsServer.start();
        System.setProperty(IGuitarApiService.BASE_URL_PROPERTY, mServer.getUrl());
    }

    @After
    public void stopServer() {
        mServer.stop();
    }

    /**
     * setup takes the Activity through create, start, resume and visible; settling then lets the
     * splash time and any first load finish before the screen is read.
     */
    private static Activity launch() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Launcher.settle(activity);
        return activity;
    }

    /**
     * Carries out a command of Launcher's and returns the screen it leaves.
     */
    private static List<String> run(Activity activity, String command) throws Exception {
        Launcher.command(activity, command);
        return Launcher.screen(activity);
    }

    private static Toolbar toolbar(Activity activity) {
        return activity.findViewById(R.id.toolbar);
    }

    @Test
    public void startShowsSplashThenMainScreenAndCountsLaunches() throws Exception {
        SharedPreferences.init(RuntimeEnvironment.getApplication());
        // Counts are checked against this starting value, so launches left from earlier tests
        // don't matter.
        int launches = SharedPreferences.getLaunchCount();
        for (int launch = 1; launch <= 3; launch++) {
            // Counted before each build so that only the log lines of this launch are compared.
            int conversions = ShadowLog.getLogsForTag("ModernTracker").size();
            Robolectric.buildActivity(Activity.class).setup();
            // E.g. from a stored count of 4 the three builds give 5, 6 and 7, and only the build
            // reaching 6 must add one tracker line.
            assertEquals(launches + launch, SharedPreferences.getLaunchCount());
            // Every third launch sends one conversion event.
            boolean third = SharedPreferences.getLaunchCount() % 3 == 0;
            assertEquals(third ? conversions + 1 : conversions, ShadowLog.getLogsForTag("ModernTracker").size());
            if (third) {
                assertTrue(ShadowLog.getLogsForTag("ModernTracker").get(conversions).msg.startsWith("CONVERSION"));
            }
        }

        // Before the window shows, the splash screen is up; showing it runs its 500 ms.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start().resume();
        Activity activity = controller.get();
        // Until the window is visible, the container still holds the splash, the toolbar is hidden
        // and back doesn't finish the activity.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof SplashFragment);
        assertEquals(View.GONE, toolbar(activity).getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());

        controller.visible();
        Launcher.settle(activity);
        // After the splash, main holds the container, the toolbar shows its search item, and back
        // now finishes the activity.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof MainFragment);
        assertEquals(View.VISIBLE, toolbar(activity).getVisibility());
        assertNotNull(toolbar(activity).getMenu().findItem(R.id.search_view));
        assertEquals(List.of("[Guitar chords] ", "Songs", "Artists"), Launcher.screen(activity));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchFillsSongsAndArtistsTabs() throws Exception {
        Activity activity = launch();
        MainFragment main = (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // Setting text without submitting still reaches the text-change listener, and the search
        // it starts is reported as not done before any settle.
        Launcher.searchView(activity).setQuery("rivers", false);
        // A search under way isn't done, so submitting the same text doesn't start it again.
        assertFalse(main.isSearchingDone());
        // Settling waits until no progress bar shows, so the results are laid out when the screen
        // is read.
        List<String> songs = run(activity, "search rivers");
        assertTrue(main.isSearchingDone());
        assertEquals(RIVERS_SONGS_TAB, songs);
        // Tab 1 is Artists, which shows each artist whose name contains the text.
        assertEquals(List.of("[Guitar chords] ", "Songs", "Artists", "Rivers", "Rivers of Stone"), run(activity, "tab 1"));
    }

    @Test
    public void shortTextCancelsRunningSearch() throws Exception {
        Activity activity = launch();
        Launcher.searchView(activity).setQuery("riv", false);
        // Though the server would match "ri" in "Rivers", the Songs tab shows No data: the shorter
        // text drops the search under way and fills nothing.
        List<String> screen = run(activity, "search ri");
        assertEquals(List.of("[Guitar chords] ", "Songs", "Artists", "No data"), screen);
        // The cancelled search runs again when its text comes back.
        assertEquals(RIVERS_SONGS_TAB, run(activity, "search riv"));
    }

    @Test
    public void searchShowsNoDataErrorAndNoInternetTexts() throws Exception {
        // A text that no title, author or artist contains gives an empty list, shown as No data.
        assertEquals("No data", run(launch(), "search nothing like this").get(3));

        mServer.stop();
        // With the server stopped, connecting to its port fails, so the search shows the error
        // text.
        assertEquals("Error loading data", run(launch(), "search rivers").get(3));

        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        // With no active network the app shows the offline text at launch, before any search.
        assertEquals(List.of("[Guitar chords] ", "Songs", "Artists", "No internet connection"), Launcher.screen(launch()));
    }

    @Test
    public void artistPageShowsBioAndOwnSongsAndGoesBack() throws Exception {
        Activity activity = launch();
        run(activity, "search rivers");
        run(activity, "tab 1");
        String[] collapsed = {"[Artist] ", "Rivers", "Rivers is a folk duo from the north.", "They met at a village dance.",
                "Their first record was made in a barn.", "Morning Road", "Rivers", "Two Voices", "Rivers, Kate Moon"};
        // The first artist's page, collapsed: toolbar titled Artist, its name, the bio lines that
        // its height shows, then that artist's songs, which leave out Cold Water though it came up
        // in the search.
        assertEquals(List.of(collapsed), run(activity, "tap 0"));
        // The artist page adds a navigation icon to the toolbar, gone again once main is back.
        assertNotNull(toolbar(activity).getNavigationIcon());

        View arrow = activity.findViewById(R.id.up_down_image_view);
        // Each click toggles the bio between full and collapsed and turns the arrow to 180 and
        // back to 0 degrees; as the screen prints only the lines a view's height shows, collapsing
        // again gives the first screen.
        List<String> expanded = run(activity, "click up_down_image_view");
        assertTrue(expanded.containsAll(List.of("They tour every summer.", "Both play guitar and sing.")));
        assertEquals(180f, arrow.getRotation(), 0f);
        assertEquals(List.of(collapsed), run(activity, "click up_down_image_view"));
        assertEquals(0f, arrow.getRotation(), 0f);

        // Back returns to main with the Artists tab still selected and its results kept.
        assertEquals(List.of("[Guitar chords] ", "Songs", "Artists", "Rivers", "Rivers of Stone"), run(activity, "back"));
        assertNull(toolbar(activity).getNavigationIcon());
    }

    @Test
    public void artistWithoutBioShowsNoBioNorArrow() throws Exception {
        Activity activity = launch();
        run(activity, "search rivers");
        run(activity, "tab 1");
        // An artist with no bio shows neither the bio text nor the arrow, only its name and its
        // songs.
        assertEquals(List.of("[Artist] ", "Rivers of Stone", "Cold Water", "Rivers of Stone"), run(activity, "tap 1"));
        assertFalse(activity.findViewById(R.id.bio_text_view).isShown());
        assertFalse(activity.findViewById(R.id.up_down_image_view).isShown());
    }

    @Test
    public void songPageShowsChordsAboveLyricsAndGoesBack() throws Exception {
        Activity activity = launch();
        run(activity, "search rivers");
        // Song 2 of the Songs tab; the subtitle holds its authors one per line, and each chord
        // line stands above its lyric line.
        assertEquals(List.of("[Two Voices] Rivers\nKate Moon\n", " D            A", "One voice calls", " G          D",
                "Another answers"), run(activity, "tap 2"));
        // The chords stand at their tags' columns in the body "[D]One voice [A]calls", coloured.
        TextView body = activity.findViewById(R.id.song_body_text_view);
        String chordLine = body.getText().toString().split("\n")[0];
        // Worked example: "[A]" starts at index 13 of that body, so A must stand at column 14, one
        // past its tag's index, just as D stands at column 1 for its tag at 0.
        assertEquals("[D]One voice [A]calls".indexOf("[A]") + 1, chordLine.indexOf('A'));
        // Character 1 of the body is the D, so spans there must include one in the chord colour.
        ForegroundColorSpan[] spans = ((Spanned) body.getText()).getSpans(1, 2, ForegroundColorSpan.class);
        assertEquals(activity.getResources().getColor(R.color.chords_text_color), spans[0].getForegroundColor());

        // Back from the song returns to the Songs tab with its full result list.
        assertEquals(RIVERS_SONGS_TAB, run(activity, "back"));
    }

    @Test
    public void songFromArtistPageGoesBackToArtistPageThenUpToMain() throws Exception {
        Activity activity = launch();
        run(activity, "search rivers");
        run(activity, "tab 1");
        run(activity, "tap 0");
        // A song opened from the artist page shows only that artist as subtitle.
        assertEquals("[Morning Road] Rivers\n", run(activity, "tap 0").get(0));
        // Back from that song leads to the artist page, not main, and the navigation icon stays.
        assertEquals("[Artist] ", run(activity, "back").get(0));
        assertNotNull(toolbar(activity).getNavigationIcon());

        // The up arrow does what back does.
        View up = Launcher.shown(toolbar(activity), View.class).stream()
                .filter(view -> view.getContentDescription() != null && view.getContentDescription().length() > 0)
                .findFirst().get();
        // A click on the view doesn't settle by itself, so settling follows before main's Artists
        // tab is read.
        up.performClick();
        Launcher.settle(activity);
        assertEquals(List.of("[Guitar chords] ", "Songs", "Artists", "Rivers", "Rivers of Stone"), Launcher.screen(activity));
    }
}
