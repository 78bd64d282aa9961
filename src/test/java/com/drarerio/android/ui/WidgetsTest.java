/*
 * Robolectric tests that place each app widget in a plain activity and drive it the way a user
 * would: taps, key presses, setters, idling the main looper, or a real draw into a bitmap. Each
 * test then checks the widget's state, what its listener was told, or the pixels it drew. The seek
 * bar helper wires every bar to the shared reported list, and the seek bar tests read that list's
 * last entry. JUnit builds a new instance for each test, so each test gets its own activity and an
 * empty list.
 */
package com.drarerio.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.RecyclerView;

import apiserver.ApiServer;

import com.drarerio.android.AppStart;
import com.drarerio.android.R;
import com.drarerio.android.homedetail.toolbar.TintAwareImageView;
import com.drarerio.android.view.helper.RecyclerViewAnimations;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The app's own widgets, each shown in an activity and used as a person uses it. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * The activity is created, started and resumed when the test instance is built, so every
     * widget can be set as its content view right away.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * The seek bar listener appends to this list, so its last element is the most recent progress
     * the bar reported.
     */
    private final List<Integer> reported = new ArrayList<>();

    /** A horizontal seek bar 300 px wide with max + 1 slots, reporting each progress it takes. */
    private CenterLockSeekBar seekBar(int max) {
        CenterLockSeekBar seekBar = new CenterLockSeekBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        seekBar.setMax(max);
        activity.setContentView(seekBar);
        // Without an explicit layout the bar would have zero width and touch x positions could not
        // map to slots. With max 2 the three slots share 300 px, roughly 100 px each before any
        // padding.
        seekBar.layout(0, 0, 300, 40);
        seekBar.setOnSeekBarChangeListener(new CenterLockSeekBar.SeekListener() {
            public void onSeekStart(CenterLockSeekBar seekBar) { }
            // Only progress changes are recorded; the start and stop callbacks are deliberately
            // empty.
            public void onProgressChanged(CenterLockSeekBar seekBar, int progress, boolean fromUser) { reported.add(progress); }
            public void onSeekStop(CenterLockSeekBar seekBar) { }
        });
        return seekBar;
    }

    /**
     * Sends a down and an up at the same x. The y of 10 lies inside the 40 px height the helper
     * lays out.
     */
    private static void tap(View view, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 10, 0));
    }

    /**
     * Calls onKeyDown directly instead of dispatching the event, so the bar does not need focus.
     */
    private static void key(View view, int keyCode) {
        view.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
    }

    @Test
    public void aSeekBarKeepsTheSlotTappedAndAKeyStepsFromIt() {
        CenterLockSeekBar seekBar = seekBar(2);

        // x 250 falls in the third slot of a max 2 bar, so progress lands on 2.
        tap(seekBar, 250);
        assertEquals(2, seekBar.getProgress());
        // One left step from slot 2 is expected to give 1, both as progress and as the last value
        // reported.
        key(seekBar, KeyEvent.KEYCODE_DPAD_LEFT);

        assertEquals(1, seekBar.getProgress());
        assertEquals(1, (int) reported.get(reported.size() - 1));
    }

    @Test
    public void aSeekBarKeyStepStopsAtTheEnd() {
        CenterLockSeekBar seekBar = seekBar(10);
        seekBar.setKeyProgressIncrement(3);
        // From 9, a step of 3 would reach 12, which is past max 10.
        seekBar.setProgress(9);

        // The report is expected to be clamped to 10 rather than 12.
        key(seekBar, KeyEvent.KEYCODE_DPAD_RIGHT);

        assertEquals(10, (int) reported.get(reported.size() - 1));
    }

    @Test
    public void aSeekBarTapInTheRightPartOfASlotKeepsThatSlot() {
        CenterLockSeekBar seekBar = seekBar(2);

        // x 90 is near the right edge of the first slot, and the bar is expected to keep slot 0.
        tap(seekBar, 90);

        assertEquals(0, (int) reported.get(reported.size() - 1));
    }

    @Test
    public void aCheckableListItemTellsItsListenerOfEachChange() {
        CheckableListItem item = new CheckableListItem(activity);
        activity.setContentView(item);
        List<Boolean> told = new ArrayList<>();
        item.setOnCheckChangedListener((view, checked) -> told.add(checked));

        // Three calls yield only two reports. The setChecked(true) after the toggle is not
        // reported, because the toggle had already checked the item.
        item.toggle();
        item.setChecked(true);
        item.setChecked(false);

        assertEquals(List.of(true, false), told);
    }

    @Test
    public void aBubbleImageViewRedrawsANewCount() {
        BubbleImageView view = new BubbleImageView(activity);
        activity.setContentView(view);
        // setContentView may already have invalidated the view, so the flag is cleared first; only
        // setBubbleCount can then set it.
        shadowOf(view).clearWasInvalidated();

        view.setBubbleCount(3);

        assertTrue(shadowOf(view).wasInvalidated());
    }

    @Test
    public void aListAnimatedInWithTheAdapterItHasIsShownAgain() {
        RecyclerView list = new RecyclerView(activity);
        list.setAdapter(new ConcatAdapter());
        activity.setContentView(list);

        // The list is passed its own adapter, an empty ConcatAdapter.
        RecyclerViewAnimations.animateIn(list, list.getAdapter());
        // Advancing the main looper by one second lets the animation run to its end before the
        // final state is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(1f, list.getAlpha(), 0);
        assertEquals(0f, list.getTranslationY(), 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aBoardSummaryHiddenAtItsFirstLayoutShowsItsPictureOnceShown() throws Exception {
        // A local API server serves the board image and is stopped in the finally block even if an
        // assertion fails.
        ApiServer server = AppStart.startServer(ApiServer.DEFAULT_DATA);
        try {
            CollabBoardSummaryView summary = new CollabBoardSummaryView(activity);
            // Hiding the view before it is attached makes its first layout happen while it is
            // GONE.
            summary.setVisibility(View.GONE);
            activity.setContentView(summary);
            summary.setImageUrl(server.url() + "/photos/board.png");
            shadowOf(Looper.getMainLooper()).idle();

            summary.setVisibility(View.VISIBLE);
            AppStart.run(activity, 3000);

            Bitmap drawn = Bitmap.createBitmap(summary.getWidth(), summary.getHeight(), Bitmap.Config.ARGB_8888);
            summary.draw(new Canvas(drawn));
            // Samples the middle of the image area. A pixel still in the grey colour resource
            // would mean the picture was never drawn.
            int center = drawn.getPixel(summary.mImage.getWidth() / 2, summary.getHeight() / 2);
            assertTrue(center != activity.getColor(R.color.grey));
        } finally {
            server.stop();
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aToolbarIconDeclaredWithATintKeepsItsOwnColoursWhenNotTinted() {
        TintAwareImageView icon = new TintAwareImageView(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.tint, "#00FF00").build());
        activity.setContentView(icon);
        // The false argument asks for the icon without tint, so the declared green must not be
        // applied.
        icon.setIcon(R.drawable.ic_heart_selected, false);
        icon.layout(0, 0, 48, 48);

        Bitmap drawn = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(drawn));

        // A green centre pixel would mean the declared tint overrode the icon's own colours.
        assertTrue(drawn.getPixel(24, 24) != Color.GREEN);
    }
}
