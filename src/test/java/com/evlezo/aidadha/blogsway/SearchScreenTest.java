/*
 * Robolectric tests of the search and post screens against a local BloggerServer started by
 * StandIn. Each test starts SearchActivity with an ACTION_SEARCH intent, drains AsyncTask's serial
 * executor and then idles the main looper, so the results reach the views. They cover the loader
 * and no-result views, paging when the last row shows, pull-to-refresh, a tap that opens
 * PostViewActivity, and a post that cannot be found.
 */
package com.evlezo.aidadha.blogsway;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    /**
     * Titles the "garden" search should list, in this order, both on the first load and after a
     * refresh.
     */
    private static final List<String> GARDEN =
            Arrays.asList("Spring garden planting", "Garden tools worth buying", "Composting basics");

    @Before
    public void startStandIn() throws IOException {
        StandIn.start();
    }

    private static Activity start(String query) {
        // setup drives the activity through create, start, resume and visible, so its views exist
        // when this returns.
        return Robolectric.buildActivity(SearchActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query)).setup().get();
    }

    private static Activity search(String query) throws InterruptedException {
        Activity activity = start(query);
        finishLoads();
        return activity;
    }

    /** Waits for the AsyncTasks queued so far and shows their results. */
    private static void finishLoads() throws InterruptedException {
        // SERIAL_EXECUTOR runs one task at a time in order, so when this latch task runs, every
        // task queued before it has finished. The 50 ms idle then lets onPostExecute and the UI
        // work it posts run.
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(20, TimeUnit.SECONDS);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Reads only the rows RecyclerView has laid out as children, not the whole adapter, so it
     * reflects what is on screen.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return titles;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // x and y are in the list's own coordinates, since the event is dispatched to the list.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void searchListsMatchingTitlesOrShowsNoResult() throws Exception {
        // The screen shows its loader while the search waits behind another task.
        CompletableFuture<Void> busy = new CompletableFuture<>();
        // Blocks the serial executor until busy completes, so the search task queued by start
        // waits and the loading state can be checked.
        AsyncTask.SERIAL_EXECUTOR.execute(busy::join);
        Activity activity = start("garden");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list_view);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pbLoader).getVisibility());
        // The adapter starts empty, and nothing is listed until the task ends.
        assertEquals(0, list.getAdapter().getItemCount());
        busy.complete(null);
        finishLoads();
        assertEquals(GARDEN, titles(list));
        assertEquals(View.GONE, activity.findViewById(R.id.pbLoader).getVisibility());
        assertEquals("Seeds go in once the frost is gone.",
                ((TextView) list.getChildAt(0).findViewById(R.id.description)).getText().toString());

        // A query with no match shows pbNoResult and leaves the adapter empty; BloggerServer
        // answers such a search with no items.
        Activity none = search("volcano");
        assertEquals(View.VISIBLE, none.findViewById(R.id.pbNoResult).getVisibility());
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.list_view)).getAdapter().getItemCount());
    }

    @Test
    public void lastRowLoadsTheSearchsNextPageOnce() throws Exception {
        // 11 of the 12 posts hold an "a"; a search page has 10.
        RecyclerView list = (RecyclerView) search("a").findViewById(R.id.list_view);
        // Only the first page of 10 is listed, and the eleventh match waits for the next page.
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling to the end and back a little shows the last row; once the looper and tasks
        // finish, the second page's single post is appended, 10 + 1 = 11.
        list.scrollBy(0, 2000);
        list.scrollBy(0, -5);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        finishLoads();
        assertEquals(11, list.getAdapter().getItemCount());
        list.scrollBy(0, 2000);
        assertEquals("Tea blends", titles(list).get(list.getChildCount() - 1));
        // Reaching the end again after the last page still leaves 11 rows, so the page is not
        // appended a second time.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        finishLoads();
        assertEquals(11, list.getAdapter().getItemCount());
    }

    @Test
    public void pullToRefreshSearchesAgainFromPageOne() throws Exception {
        Activity activity = search("garden");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list_view);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipeRefreshLayout);
        // Robolectric ends no view animation, so the listener that the finished pull calls is called here.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Sets the spinner on as a real pull would, so the test can check that the refresh clears
        // it.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        finishLoads();
        // The finished refresh turns the spinner off.
        assertFalse(swipe.isRefreshing());
        // Three rows, not six: a refresh from page one replaces the list instead of appending to
        // it.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals(GARDEN, titles(list));
    }

    @Test
    public void tapOnRowOpensThatPost() throws Exception {
        Activity activity = search("garden");
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.list_view);
        View row = list.getChildAt(1);
        // A down and an up at one point 5 px inside the second row make a single tap.
        touch(list, MotionEvent.ACTION_DOWN, row.getX() + 5, row.getY() + 5);
        touch(list, MotionEvent.ACTION_UP, row.getX() + 5, row.getY() + 5);
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PostViewActivity.class.getName(), opened.getComponent().getClassName());
        // 1003 is the id of the second "garden" result, "Garden tools worth buying".
        assertEquals("1003", opened.getStringExtra("post_id"));

        // The recorded intent is replayed to build PostViewActivity, with the post_id and
        // post_title of the tapped row.
        Activity post = Robolectric.buildActivity(PostViewActivity.class, opened).setup().get();
        finishLoads();
        assertEquals("Garden tools worth buying", post.getTitle());
        ShadowWebView.LoadDataWithBaseURL shown =
                shadowOf((WebView) post.findViewById(R.id.webView)).getLastLoadDataWithBaseURL();
        // The WebView gets the post's HTML unchanged, with the post URL as its base.
        assertEquals("<p>A spade, a fork and good gloves.</p>", shown.data);
        assertEquals("http://blog.example.com/2026/03/post-3.html", shown.baseUrl);
    }

    @Test
    public void missingPostShowsTheTitleAlone() throws Exception {
        // No post has id 9999, so the fetch gives null and nothing is loaded into the WebView.
        Activity post = Robolectric.buildActivity(PostViewActivity.class, new Intent()
                .putExtra("post_id", "9999").putExtra("post_title", "Gone")).setup().get();
        finishLoads();
        assertEquals("Gone", post.getTitle());
        assertNull(shadowOf((WebView) post.findViewById(R.id.webView)).getLastLoadDataWithBaseURL());
    }
}
