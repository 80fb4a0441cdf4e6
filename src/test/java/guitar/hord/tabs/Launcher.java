package guitar.hord.tabs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Layout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import chordservice.ChordsServer;
import guitar.hord.tabs.ui.activityes.Activity;
import guitar.hord.tabs.utils.IGuitarApiService;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app for a person at a terminal: the stand-in chords server on loopback, then the real
 * Activity under Robolectric, driven by one command a line from standard input (see README.md).
 * Its static helpers do the same host's part for the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    public static void main(String[] args) {
        // Must be set before the runner starts, so Robolectric instruments the Android jars
        // itself.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Running run() as a test gives it Robolectric's Android environment, which main() lacks.
        Result result = JUnitCore.runClasses(Launcher.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        // Exit code 0 only when run() passed.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ChordsServer server = ChordsServer.start();
        System.setProperty(IGuitarApiService.BASE_URL_PROPERTY, server.getUrl());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        settle(activity);
        System.out.println(String.join("\n", screen(activity)));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        // Stops on a finishing Activity, end of input or "quit".
        while (!activity.isFinishing() && (line = in.readLine()) != null && !line.trim().equals("quit")) {
            if (!command(activity, line.trim())) {
                // An unknown command prints the usage and leaves the screen as it was.
                System.out.println("commands: search TEXT, tab N, tap N, click NAME, back, shot FILE, quit");
            } else {
                System.out.println(activity.isFinishing() ? "finished" : String.join("\n", screen(activity)));
            }
        }
        server.stop();
    }

    /**
     * Carries out one command, then lets the screen settle; false for a command it doesn't know.
     */
    public static boolean command(Activity activity, String line) throws Exception {
        // Split at the first space only, so "search nothing like this" keeps its spaces.
        String[] command = line.split(" ", 2);
        String argument = command.length > 1 ? command[1] : "";
        switch (command[0]) {
            case "search":
                searchView(activity).setQuery(argument, true);
                break;
            case "tab":
                ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(Integer.parseInt(argument)).select();
                break;
            case "tap":
                // Only rows already laid out have a view holder; a position off screen gives null.
                shown(activity.findViewById(R.id.container), RecyclerView.class).get(0).findViewHolderForAdapterPosition(Integer.parseInt(argument)).itemView.performClick();
                break;
            case "click":
                // NAME is a resource id name, as in "click up_down_image_view".
                activity.findViewById(activity.getResources().getIdentifier(argument, "id", activity.getPackageName())).performClick();
                break;
            case "back":
                activity.onBackPressed();
                break;
            case "shot":
                try (OutputStream out = new FileOutputStream(argument)) {
                    // PNG is lossless, so the quality argument has no effect.
                    draw(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                break;
            default:
                return false;
        }
        settle(activity);
        return true;
    }

    /**
     * Lets the main looper run, the clock going on and the screen drawn as a display would (scrolls
     * move only when drawn), until no progress bar has shown for two rounds, so that a reply is laid
     * out too: a second at least, for the splash and the toolbar's fade, and thirty at most.
     */
    public static void settle(android.app.Activity activity) throws InterruptedException {
        // In 100 ms looper steps: at least 10 rounds (1 s), at most 300 (30 s), ending after two
        // quiet rounds in a row.
        for (int i = 0, quiet = 0; i < 300 && (i < 10 || quiet < 2); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            draw(activity);
            // Real time for the server and network threads, which the looper's clock doesn't move.
            Thread.sleep(10);
            quiet = shown(activity.getWindow().getDecorView(), ProgressBar.class).isEmpty() ? quiet + 1 : 0;
        }
    }

    private static Bitmap draw(android.app.Activity activity) {
        View view = activity.getWindow().getDecorView();
        // createBitmap rejects a zero width or height, as a view has before layout.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The views of the given type under view that are on screen, in drawing order.
     */
    public static <T extends View> List<T> shown(View view, Class<T> type) {
        List<T> views = new ArrayList<>();
        // getGlobalVisibleRect is false for a view clipped wholly off screen.
        if (type.isInstance(view) && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            views.add(type.cast(view));
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            views.addAll(shown(((ViewGroup) view).getChildAt(i), type));
        }
        return views;
    }

    /**
     * The toolbar's title and subtitle, then the text of every TextView on screen, one a line.
     */
    public static List<String> screen(Activity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        List<String> lines = new ArrayList<>();
        lines.add("[" + toolbar.getTitle() + "] " + toolbar.getSubtitle());
        for (TextView textView : shown(activity.findViewById(R.id.container), TextView.class)) {
            // Only the lines that the view's height shows, so that a collapsed text prints collapsed.
            Layout layout = textView.getLayout();
            // Before layout the whole text counts; otherwise up to the line at the last pixel row
            // inside the padding.
            int end = layout == null ? textView.length() : layout.getLineEnd(layout.getLineForVertical(textView.getHeight() - textView.getTotalPaddingTop() - textView.getTotalPaddingBottom() - 1));
            for (String line : textView.getText().subSequence(0, end).toString().split("\n")) {
                // Blank lines are dropped and trailing spaces trimmed, so chord lines compare
                // without their padding.
                if (!line.trim().isEmpty()) {
                    lines.add(line.replaceAll("\\s+$", ""));
                }
            }
        }
        return lines;
    }

    public static SearchView searchView(Activity activity) {
        return (SearchView) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.search_view).getActionView();
    }
}
