/*
 * Robolectric tests that drive BelviNexAppWall against a local MockWebServer whose dispatcher
 * answers by path. setUp points MyUrls.BASE_URL at that server, so the wall's requests reach it.
 * Each test builds and starts a wall, pumps the main looper until the grid fills, then reads views
 * by child index and reads the posted form bodies through takeRequest. Tests change strip, apps or
 * reachableCode before starting a wall to vary the replies.
 */
package com.belvinex.mobmatrixappwall.AppWall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinex.mobmatrixappwall.listener.RecyclerClickListener;
import com.belvinex.mobmatrixappwall.listener.RecyclerTouchListener;
import com.belvinex.mobmatrixappwall.urls.MyUrls;
import com.squareup.picasso.PicassoProvider;

import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BelviNexAppWallTest {

    private final MockWebServer server = new MockWebServer();
    /**
     * Status for every path other than /appwall and /clicks, which covers the GET of the base URL
     * and the icon fetch. Setting it to 503 makes the reachability check fail.
     */
    private int reachableCode = 200;
    private String strip = "{\"strip_name\":\"Top Apps\",\"ads_by_name\":\"Ads by Test\",\"strip_color\":\"FF5722\"}";
    /**
     * App 7 carries "&amp;", which is expected to show as "&". App 8 has a 45-character name,
     * which is expected to be cut to its first 35 characters. ICON is replaced at dispatch time
     * with this server's /icon.png URL.
     */
    private String apps = "{\"id\":\"7\",\"app_name\":\"Tom &amp; Jerry\",\"app_icon\":\"ICON\",\"app_url\":\"market://details?id=a.b\"},"
            + "{\"id\":\"8\",\"app_name\":\"A name far longer than thirty-five characters\",\"app_icon\":\"ICON\",\"app_url\":\"market://x\"}";
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // strip and apps are read when each request arrives, so a change made between two
                // startWall calls reaches the next reply.
                switch (request.getPath()) {
                    case "/appwall":
                        String body = "{\"AppWallStrip\":[" + strip + "],\"Apps\":[" + apps + "]}";
                        return new MockResponse().setBody(body.replace("ICON", server.url("/icon.png").toString()));
                    case "/clicks":
                        return new MockResponse().setBody("{}");
                    default:
                        return new MockResponse().setResponseCode(reachableCode);
                }
            }
        });
        server.start();
        // Overwritten in each setUp because the static field outlives a single test. ApiClient
        // reads it at each createService.
        MyUrls.BASE_URL = server.url("/").toString();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Picasso gets its Context from this provider, so it must exist before a card loads its
        // icon.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Each round advances the main looper 100 ms, so replies posted there by ApiClient's callback
     * executor run. It also sleeps 20 ms of real time so the server threads progress. After 50
     * rounds it returns silently, so the assertions that follow catch a timeout. waitFor(() ->
     * false) runs all 50 rounds.
     */
    private void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /**
     * The view is attached before the start call so it gets laid out. The method returns once the
     * grid has a child, or when waitFor gives up.
     */
    private LinearLayout startWall(boolean exit) throws InterruptedException {
        BelviNexAppWall wall = new BelviNexAppWall();
        LinearLayout view = wall.layout_recycle(activity);
        activity.setContentView(view);
        if (exit) {
            wall.BelviNexExitAppWall(activity, "com.host.app");
        } else {
            wall.BelviNexStartAppWall(activity, "com.host.app");
        }
        waitFor(() -> grid(view).getChildCount() > 0);
        return view;
    }

    private static TextView title(LinearLayout wall) {
        // The index paths mirror the layout layout_recycle builds: row 0 is the strip, row 1 the
        // caption and row 2 the grid. Reordering that layout breaks every helper here.
        return (TextView) ((ViewGroup) ((ViewGroup) wall.getChildAt(0)).getChildAt(0)).getChildAt(0);
    }

    private static TextView caption(LinearLayout wall) {
        return (TextView) ((ViewGroup) ((ViewGroup) wall.getChildAt(1)).getChildAt(0)).getChildAt(0);
    }

    private static RecyclerView grid(LinearLayout wall) {
        return (RecyclerView) wall.getChildAt(2);
    }

    private RecordedRequest take(String path) throws InterruptedException {
        RecordedRequest request;
        do {
            request = server.takeRequest(5, TimeUnit.SECONDS);
        } while (request != null && !request.getPath().equals(path));
        return request;
    }

    private void goOffline() {
        // With no active network info, AppStatus.isOnline returns false.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private static ViewGroup cardBody(RecyclerView grid, int position) {
        return (ViewGroup) ((ViewGroup) grid.getChildAt(position)).getChildAt(0);
    }

    private static TextView cardName(RecyclerView grid, int position) {
        return (TextView) ((ViewGroup) cardBody(grid, position).getChildAt(1)).getChildAt(0);
    }

    /**
     * Both events hit the card's centre and share downTime, so a DOWN and UP pair forms one
     * gesture.
     */
    private static void touch(RecyclerView grid, View card, int action, long downTime) {
        grid.dispatchTouchEvent(MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                card.getLeft() + card.getWidth() / 2f, card.getTop() + card.getHeight() / 2f, 0));
    }

    @Test
    public void wallViewOnlineHoldsStripCaptionAndGridWithTheTitleCentred() throws Exception {
        LinearLayout wall = new BelviNexAppWall().layout_recycle(activity);
        activity.setContentView(wall);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(LinearLayout.VERTICAL, wall.getOrientation());
        assertEquals(Color.WHITE, ((ColorDrawable) wall.getBackground()).getColor());
        assertEquals(3, wall.getChildCount());
        assertEquals(48, wall.getChildAt(0).getHeight());
        assertEquals(3, ((android.support.v7.widget.GridLayoutManager) grid(wall).getLayoutManager()).getSpanCount());
        View titleBox = (View) title(wall).getParent();
        // Equal space above and below means top*2 + height equals the strip's 48. For example, a
        // 20 px box needs top 14. The delta of 1 absorbs rounding.
        assertEquals(48, titleBox.getTop() * 2 + titleBox.getHeight(), 1.0);
    }

    @Test
    public void wallViewOfflineIsAnEmptyContainer() {
        goOffline();
        // Nothing is attached here, so the layout params checked are the ones layout_recycle set
        // itself.
        LinearLayout wall = new BelviNexAppWall().layout_recycle(activity);

        assertEquals(0, wall.getChildCount());
        assertEquals(LinearLayout.LayoutParams.MATCH_PARENT, wall.getLayoutParams().width);
    }

    @Test
    public void startWallFillsStripCaptionColourAndGrid() throws Exception {
        LinearLayout wall = startWall(false);

        assertEquals("Top Apps", title(wall).getText().toString());
        assertEquals("Ads by Test", caption(wall).getText().toString());
        assertEquals(Color.parseColor("#FF5722"), ((ColorDrawable) wall.getChildAt(0).getBackground()).getColor());
        assertEquals(2, grid(wall).getAdapter().getItemCount());
        // The reachability GET of "/" is sent before the /appwall POST.
        assertEquals("/", take("/").getPath());
        assertEquals("startexit=start&packagename=com.host.app", take("/appwall").getBody().readUtf8());
    }

    @Test
    public void exitWallAsksForTheExitApps() throws Exception {
        startWall(true);

        assertEquals("startexit=exit&packagename=com.host.app", take("/appwall").getBody().readUtf8());
    }

    @Test
    public void cardShowsTheDecodedCappedNameAndRequestsTheIcon() throws Exception {
        RecyclerView grid = grid(startWall(false));

        assertEquals("Tom & Jerry", cardName(grid, 0).getText().toString());
        assertEquals(2, cardName(grid, 0).getMaxLines());
        assertEquals("A name far longer than thirty-five ", cardName(grid, 1).getText().toString());
        // A drawable is expected even though the icon request gets an empty 200 reply.
        assertNotNull(((ImageView) ((ViewGroup) cardBody(grid, 0).getChildAt(0)).getChildAt(0)).getDrawable());
        assertEquals("/icon.png", take("/icon.png").getPath());
    }

    @Test
    public void tapOnACardCountsTheClickAndOpensTheStorePage() throws Exception {
        RecyclerView grid = grid(startWall(false));
        View card = grid.getChildAt(0);
        long down = SystemClock.uptimeMillis();
        touch(grid, card, MotionEvent.ACTION_DOWN, down);
        // No extra listener is added, so starting the store intent and posting to /clicks must
        // come from the wall's own tap handling.
        touch(grid, card, MotionEvent.ACTION_UP, down);

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=a.b", started.getDataString());
        assertEquals("app_id=7&startexit=start&packagename=com.host.app", take("/clicks").getBody().readUtf8());
    }

    @Test
    public void longPressOnACardReachesTheCallersListener() throws Exception {
        RecyclerView grid = grid(startWall(false));
        int[] pressed = {-1};
        // This is a second listener next to the wall's own, with only onLongClick overridden.
        grid.addOnItemTouchListener(new RecyclerTouchListener(activity, grid, new RecyclerClickListener() {
            @Override
            public void onLongClick(View view, int position) {
                pressed[0] = position;
            }
        }));
        View card = grid.getChildAt(1);
        touch(grid, card, MotionEvent.ACTION_DOWN, SystemClock.uptimeMillis());
        // One second of looper time passes the long-press timeout, so the detector fires
        // onLongPress. No UP is ever sent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertEquals(1, pressed[0]);
        // No tap completed, so no store page opened.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void offlineOrUnreachableServerFetchesNothing() throws Exception {
        reachableCode = 503;
        LinearLayout wall = startWall(false);
        // Only the failed GET of "/" arrived. startWall's waitFor ran out because the grid never
        // filled.
        assertEquals(1, server.getRequestCount());

        goOffline();
        new BelviNexAppWall().BelviNexStartAppWall(activity, "com.host.app");
        waitFor(() -> false);
        // Offline, not even the reachability GET is sent.
        assertEquals(1, server.getRequestCount());
        assertNull(grid(wall).getAdapter());
    }

    @Test
    public void emptyAppListOrBadColourLeavesTheGridEmpty() throws Exception {
        // This yields "Apps":[], so no adapter is expected.
        apps = "";
        LinearLayout wall = startWall(false);
        assertEquals("", title(wall).getText().toString());
        assertNull(grid(wall).getAdapter());

        apps = "{\"id\":\"1\",\"app_name\":\"A\",\"app_icon\":\"x\",\"app_url\":\"y\"}";
        // There is no ads_by_name, and the colour is one Color.parseColor rejects. The title is
        // still expected to be set, but the grid gets no adapter.
        strip = "{\"strip_name\":\"Top\",\"strip_color\":\"not a colour\"}";
        wall = startWall(false);
        assertEquals("Top", title(wall).getText().toString());
        assertNull(grid(wall).getAdapter());
    }
}
