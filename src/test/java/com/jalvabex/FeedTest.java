/*
 * Drives the feed screens against the test server under Robolectric. It covers the guest and
 * signed-in home feeds with category tabs and paging, the web-link cards, and the search screen
 * with its typing pause. Each test seeds users and posts whose titles carry a per-instance suffix,
 * so rows can be found by exact title even with other tests' posts on the server. Lists fill
 * asynchronously, so most steps wait on a condition. Rows are looked up among a list's attached
 * children only.
 */
package com.jalvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.jalvabex.database.room.AppDatabase;
import com.jalvabex.models.UserInfo;
import com.jalvabex.view.activities.GuestActivity;
import com.jalvabex.view.activities.LoginActivity;
import com.jalvabex.view.activities.MainActivity;
import com.jalvabex.view.activities.SearchPostActivity;
import com.jalvabex.view.activities.StatusActivity;
import com.jalvabex.view.activities.ViewUserProfile;
import com.jalvabex.view.activities.WebViewActivity;

import org.junit.Test;

import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Guest feed, signed-in home feed, web links, search. */
public class FeedTest extends AppTest {
    /**
     * Base 36 of the nanosecond clock, added to every seeded name and title so each test's data
     * stays distinct.
     */
    private final String sfx = Long.toString(System.nanoTime(), 36);

    /** 10: categories as tabs, a 20-post first page, the next page on scroll, a category tab, login dialog for guests. */
    @Test
    public void guestFeedPagesByCategoryAndAsksGuestsToLogIn() {
        server.addUser("gowner" + sfx, "Guest Owner", "gowner" + sfx + "@t.example");
        // Twenty-five clips plus the Sports post make 26, more than a 20-post first page, so a
        // second page exists.
        for (int i = 1; i <= 25; i++) server.addPost("gowner" + sfx, "Clip " + i + " " + sfx, "d", "t", 1);
        server.addPost("gowner" + sfx, "Sports " + sfx, "d", "t", 3);
        GuestActivity guest = Robolectric.buildActivity(GuestActivity.class).setup().get();
        RecyclerView list = guest.findViewById(R.id.recyclerView);
        // The Sports row appearing means the first page has been bound.
        waitFor(() -> row(list, "Sports " + sfx) != null);

        TabLayout tabs = guest.findViewById(R.id.tabLayout);
        // All comes first, then one tab per category, so tab index 3 is the Sports category used
        // by the post above.
        assertEquals(List.of("All", "Funny", "Music", "Sports"), texts(tabs));
        // Twenty posts with an ad after each fourth give 20 + 20/4 = 25 adapter items.
        assertEquals("20 posts and an ad after every 4", 25, list.getAdapter().getItemCount());
        assertTrue(texts(guest.findViewById(R.id.webLinksRecycler)).containsAll(List.of("WhatsApp Status", "Video Blog")));

        list.scrollToPosition(24); // the end of the first page asks for the next one
        // Clip 5 is not among the first page's 20 posts, so its row appearing shows that the next
        // page arrived; the count may only grow.
        waitFor(() -> row(list, "Clip 5 " + sfx) != null);
        assertTrue(list.getAdapter().getItemCount() >= 25);

        // Music and then Sports are chosen at once, and the wait below fails if Music's late
        // answer replaces the Sports list.
        tabs.getTabAt(2).select();
        tabs.getTabAt(3).select(); // while Music still loads
        waitFor(() -> row(list, "Clip 25 " + sfx) == null && row(list, "Sports " + sfx) != null);

        // Like, comment and follow need an account: the dialog's Login opens LoginActivity.
        View sports = row(list, "Sports " + sfx);
        // Each action must open the login dialog, and Cancel must close it while the guest screen
        // stays in place.
        for (int id : new int[]{R.id.likeIcon, R.id.commentIcon, R.id.followBtn}) {
            sports.findViewById(id).performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            dialog.findViewById(R.id.cancelButton).performClick();
            assertFalse(dialog.isShowing());
        }
        // Follow is pressed once more to reach Login, which must start LoginActivity without
        // finishing the guest feed.
        sports.findViewById(R.id.followBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.loginButton).performClick();
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(guest.isFinishing());
    }

    /** 11: signed in, Home shows the feed (no follow button on my own post) and my avatar from Room. */
    @Test
    public void homeFeedShowsPostsAndMyAvatar() throws Exception {
        // The picture path given here is the one the home screen's avatar later loads.
        String me = signIn("home" + sfx + "@t.example", "Home Viewer", "links/whatsapp.png", true);
        server.addUser("howner" + sfx, "Home Owner", "howner" + sfx + "@t.example");
        int theirs = server.addPost("howner" + sfx, "Their clip " + sfx, "d", "t", 2);
        server.addPost(me, "My clip " + sfx, "d", "t", 2);
        // Two downloads of the other user's post make its download count nonzero, which the
        // comments counter must not show.
        for (int i = 0; i < 2; i++) api().recordDownload(me, theirs).execute();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitFor(() -> row(list, "Their clip " + sfx) != null && row(list, "My clip " + sfx) != null);

        assertTrue(texts(row(list, "Their clip " + sfx)).containsAll(List.of("Home Owner", "Follow")));
        assertEquals("comments, not downloads", "0", ((TextView) row(list, "Their clip " + sfx).findViewById(R.id.commentsCount)).getText().toString());
        // Follow is hidden on the viewer's own post while the other owner's row shows it.
        assertEquals(View.GONE, row(list, "My clip " + sfx).findViewById(R.id.followBtn).getVisibility());
        ImageView avatar = main.findViewById(R.id.profileImage);
        // The avatar counts as loaded once the image view holds a bitmap drawable.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable);
    }

    /** 11: a tab chosen while another tab's page still loads shows its own category. */
    @Test
    public void homeTabChosenWhileLoadingShowsItsCategory() {
        signIn("tab" + sfx + "@t.example", "Tab Viewer", null, true);
        server.addUser("towner" + sfx, "Tab Owner", "towner" + sfx + "@t.example");
        server.addPost("towner" + sfx, "Funny clip " + sfx, "d", "t", 1);
        server.addPost("towner" + sfx, "Sports clip " + sfx, "d", "t", 3);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitFor(() -> row(list, "Funny clip " + sfx) != null);
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // Tab 1 (category 1) and tab 3 (category 3) are chosen in quick succession. The wait fails
        // if the Funny answer lands last and replaces the Sports list.
        tabs.getTabAt(1).select();
        tabs.getTabAt(3).select();
        waitFor(() -> row(list, "Sports clip " + sfx) != null && row(list, "Funny clip " + sfx) == null);
    }

    /** 12: a web link opens WebViewActivity on its URL; a WhatsApp link opens the status screen. */
    @Test
    public void webLinksOpenWebViewOrStatus() {
        signIn("link" + sfx + "@t.example", "Link User", null, true);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView links = main.findViewById(R.id.webLinksRecycler);
        // Three link cards are expected, and the clicks below find each card by its label.
        waitFor(() -> links.getChildCount() == 3);

        // The video-blog card passes the article URL as extra_url, and the web view built from
        // that intent must load exactly that URL.
        link(links, "Video Blog").performClick();
        Intent web = started();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(server.url() + "pages/article.html", web.getStringExtra("extra_url"));
        WebViewActivity view = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        assertEquals(server.url() + "pages/article.html", shadowOf((WebView) view.findViewById(R.id.webView)).getLastLoadedUrl());

        link(links, "Software Deals").performClick(); // "wa" inside a word is no WhatsApp link
        assertEquals(WebViewActivity.class.getName(), started().getComponent().getClassName());

        // The status card starts the status screen and passes no URL.
        link(links, "WhatsApp Status").performClick();
        Intent status = started();
        assertEquals(StatusActivity.class.getName(), status.getComponent().getClassName());
        assertNull(status.getStringExtra("extra_url"));
    }

    /** 13: the search screen starts with every post (empty query), then lists only what matches. */
    @Test
    public void searchStartsWithAllAndFilters() {
        server.addUser("sowner" + sfx, "Search Owner", "sowner" + sfx + "@t.example");
        server.addPost("sowner" + sfx, "Zebra run " + sfx, "d", "t", 1);
        server.addPost("sowner" + sfx, "Quiet lake " + sfx, "d", "t", 1);
        SearchPostActivity search = Robolectric.buildActivity(SearchPostActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // An empty query lists every post, so both seeded titles appear before any typing.
        waitFor(() -> row(list, "Zebra run " + sfx) != null && row(list, "Quiet lake " + sfx) != null);

        ((EditText) search.findViewById(R.id.searchEditText)).setText("zebra run " + sfx);
        // The query is lower case while the titles are mixed case, so matching ignores case. A
        // single matching post gives one adapter item, with no ad beside it.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && row(list, "Zebra run " + sfx) != null);

        ((EditText) search.findViewById(R.id.searchEditText)).setText("nothing like this " + sfx);
        // A query that matches nothing must show the no-post text.
        waitFor(() -> search.findViewById(R.id.noPostText).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getChildCount()); // no stale results beside "no post found"
    }

    /** 13: a query typed while the first load is still out is searched all the same. */
    @Test
    public void searchTypedDuringFirstLoad() throws Exception {
        server.addUser("sowner" + sfx, "Search Owner", "sowner" + sfx + "@t.example");
        server.addPost("sowner" + sfx, "Zebra run " + sfx, "d", "t", 1);
        server.addPost("sowner" + sfx, "Quiet lake " + sfx, "d", "t", 1);
        SearchPostActivity search;
        synchronized (server) { // the server answers nothing meanwhile
            search = Robolectric.buildActivity(SearchPostActivity.class).setup().get();
            ((EditText) search.findViewById(R.id.searchEditText)).setText("zebra run " + sfx);
            // 700 ms is longer than the 500 ms typing pause, so the query's search is already due
            // when the lock is released.
            Thread.sleep(700);
            settle(); // the 500 ms pause is over: the query's search starts
        }
        RecyclerView list = search.findViewById(R.id.recyclerView);
        // Once released, the server answers both the empty-query load and the query's search. A
        // count of 1 after settling shows that the all-posts answer did not overwrite the query's
        // result.
        waitFor(() -> row(list, "Zebra run " + sfx) != null);
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /** 13: scrolling to the end before a new query's search starts pages the listed query on. */
    @Test
    public void searchScrolledBeforeNewQueryStarts() {
        server.addUser("sowner" + sfx, "Search Owner", "sowner" + sfx + "@t.example");
        // 51 posts (0 to 50) exceed a 50-post page by one, so the listed empty query has a second
        // page.
        for (int i = 0; i <= 50; i++) server.addPost("sowner" + sfx, "Page " + i + " " + sfx, "d", "t", 1);
        SearchPostActivity search = Robolectric.buildActivity(SearchPostActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 62); // 50 posts and an ad after every 4
        ((EditText) search.findViewById(R.id.searchEditText)).setText("nothing like this " + sfx);
        // The scroll to the last item happens before the new query's pause ends. It must fetch the
        // listed query's next page, whose extra post pushes the count above 62.
        list.scrollToPosition(61);
        waitFor(() -> list.getAdapter().getItemCount() > 62); // the new query has no page 2
    }

    /** 13-15, 26: like and follow with no stored user do nothing, in search, Home and a profile, and crash none. */
    @Test
    public void likeAndFollowWithoutStoredUserDoNothing() {
        signIn("nodb" + sfx + "@t.example", "No Row", null, true);
        // Firebase stays signed in but the Room user row is removed, so like and follow find no
        // stored user.
        AppDatabase.getInstance(app()).userDao().clearUserTable();
        server.addUser("sowner" + sfx, "Search Owner", "sowner" + sfx + "@t.example");
        server.addPost("sowner" + sfx, "Lone " + sfx, "d", "t", 1);
        Activity search = Robolectric.buildActivity(SearchPostActivity.class).setup().get();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Activity profile = Robolectric.buildActivity(ViewUserProfile.class,
                new Intent(app(), ViewUserProfile.class).putExtra("profileToken", "sowner" + sfx)).setup().get();
        // The same row is checked on all three screens. A like count still at 0 after settling
        // means no like was recorded or shown.
        for (Activity screen : new Activity[]{search, main, profile}) {
            RecyclerView list = screen.findViewById(R.id.recyclerView);
            waitFor(() -> row(list, "Lone " + sfx) != null);
            row(list, "Lone " + sfx).findViewById(R.id.likeIcon).performClick();
            row(list, "Lone " + sfx).findViewById(R.id.followBtn).performClick();
            settle();
            assertEquals("0", ((TextView) row(list, "Lone " + sfx).findViewById(R.id.likesCount)).getText().toString());
        }
        // The profile's own follow button must also keep its Follow label.
        profile.findViewById(R.id.followBtn).performClick();
        settle();
        assertEquals("Follow", ((TextView) profile.findViewById(R.id.followBtn)).getText().toString());
    }

    // ---------------------------------------------------------------------------------------

    private static Intent started() {
        // Fails with a message when nothing was started, so callers can read the intent's fields
        // directly.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    /** The feed row whose title is the given one, or null. */
    static View row(RecyclerView list, String title) {
        // Only attached children are searched, so a row that is off screen or not yet bound reads
        // as null. Children without a title view are skipped.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.videoTitle);
            if (t != null && title.contentEquals(t.getText())) return list.getChildAt(i);
        }
        return null;
    }

    private static View link(ViewGroup links, String name) {
        for (int i = 0; i < links.getChildCount(); i++) {
            // Matches any text inside the card, not only its label, and returns the clickable card
            // view within it. A missing label fails the test at once.
            if (texts(links.getChildAt(i)).contains(name)) return links.getChildAt(i).findViewById(R.id.cardWebLink);
        }
        throw new AssertionError("no link " + name);
    }
}
