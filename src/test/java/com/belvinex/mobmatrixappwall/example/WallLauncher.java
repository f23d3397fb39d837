/*
 * Drives HostActivity through start, tap and back in one test. The start wall is the first child
 * of the activity's content. A tap at the first card's centre is checked for the intent it starts.
 * onBackPressed opens the dialog whose content holds the exit wall. show then pumps the main
 * looper for each wall until its icons are drawn, prints what it reads from the views, and writes
 * a PNG of the wall.
 */
package com.belvinex.mobmatrixappwall.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.PicassoProvider;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the example host app under Robolectric against the server stand-in of stubs/ (start it
 * first), doing what Android would do for the host, and prints what the walls show. Not part of
 * the plain test run: mvn -q test -Dtest=WallLauncher -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WallLauncher {

    /**
     * filled and the printout treat this middle-pixel colour as "icon not loaded". iconColour also
     * returns it for an icon with zero width.
     */
    private static final int LOADING_GREY = 0xFFE0E0E0;

    @Test
    public void run() throws Exception {
        Robolectric.setupContentProvider(PicassoProvider.class);
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        // The first child of android.R.id.content is the view HostActivity passed to
        // setContentView.
        LinearLayout startWall = (LinearLayout) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0);
        show("start", startWall);

        RecyclerView grid = (RecyclerView) startWall.getChildAt(2);
        View card = grid.getChildAt(0);
        long down = SystemClock.uptimeMillis();
        // DOWN and UP share one downTime, so the grid sees a single tap on the first card.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            grid.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action,
                    card.getLeft() + card.getWidth() / 2f, card.getTop() + card.getHeight() / 2f, 0));
        }
        Intent started = shadowOf(host).getNextStartedActivity();
        System.out.println("tapped card 1: started " + started.getAction() + " " + started.getDataString());

        host.onBackPressed();
        // The latest dialog is the one onBackPressed has just shown.
        ViewGroup dialogContent = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        show("exit", (LinearLayout) dialogContent.getChildAt(0));
    }

    /** Drives the main looper until every card shows its icon (bounded), then prints and saves the wall. */
    private static void show(String name, LinearLayout wall) throws Exception {
        RecyclerView grid = (RecyclerView) wall.getChildAt(2);
        // Runs at most 100 rounds, about 10 s of looper time and at least 5 s of real sleep. It
        // stops early once filled reports every icon drawn.
        for (int i = 0; i < 100 && !filled(grid); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // One more second of looper time lets work still posted to the main thread run before the
        // wall is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        System.out.println("== " + name + " wall");
        System.out.println("strip title: " + text(wall, 0) + ", caption: " + text(wall, 1) + ", strip colour: "
                + (wall.getChildAt(0).getBackground() instanceof ColorDrawable
                ? String.format("#%06X", ((ColorDrawable) wall.getChildAt(0).getBackground()).getColor() & 0xFFFFFF) : "none"));
        for (int i = 0; i < grid.getChildCount(); i++) {
            int icon = iconColour(grid, i);
            System.out.println("card " + (i + 1) + ": " + cardTitle(grid, i) + " | icon " + (icon == LOADING_GREY ? "not loaded (loading image)" : String.format("loaded, #%06X", icon & 0xFFFFFF)));
        }

        // Under the w360dp xhdpi qualifiers a full-width wall is 720 px wide. The file is written
        // under target/ relative to the working directory.
        Bitmap bitmap = Bitmap.createBitmap(wall.getWidth(), wall.getHeight(), Bitmap.Config.ARGB_8888);
        wall.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/" + name + "-wall.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/" + name + "-wall.png");
    }

    private static boolean filled(RecyclerView grid) {
        // The grid is not filled while there is no adapter, or while some adapter items have no
        // child view yet.
        if (grid.getAdapter() == null || grid.getChildCount() < grid.getAdapter().getItemCount()) {
            return false;
        }
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (iconColour(grid, i) == LOADING_GREY) {
                return false;
            }
        }
        return true;
    }

    private static String text(LinearLayout wall, int row) {
        return ((TextView) ((ViewGroup) ((ViewGroup) wall.getChildAt(row)).getChildAt(0)).getChildAt(0)).getText().toString();
    }

    private static ViewGroup card(RecyclerView grid, int position) {
        return (ViewGroup) ((ViewGroup) grid.getChildAt(position)).getChildAt(0);
    }

    private static String cardTitle(RecyclerView grid, int position) {
        return ((TextView) ((ViewGroup) card(grid, position).getChildAt(1)).getChildAt(0)).getText().toString();
    }

    /** The colour at the middle of a card's icon, as drawn. */
    private static int iconColour(RecyclerView grid, int position) {
        // card child 0 is the icon's frame, and its child 0 is the icon view.
        View icon = ((ViewGroup) card(grid, position).getChildAt(0)).getChildAt(0);
        if (icon.getWidth() == 0) {
            return LOADING_GREY;
        }
        Bitmap bitmap = Bitmap.createBitmap(icon.getWidth(), icon.getHeight(), Bitmap.Config.ARGB_8888);
        icon.draw(new Canvas(bitmap));
        // The icon is drawn off-screen and its centre pixel sampled; a 96×96 icon samples (48,
        // 48).
        return bitmap.getPixel(icon.getWidth() / 2, icon.getHeight() / 2);
    }
}
