/*
 * Robolectric tests that drive the profile screens against the test `server`. They cover the
 * signed-in user's profile tab in MainActivity, deleting and editing that user's posts, another
 * user's profile, and the followers and following lists. The small static helpers seed users and
 * follow links through `server` and `api()` and read rendered text from views. Each test builds
 * activities, taps views, then checks both the screen and the server state read back with
 * synchronous `execute()` calls. Several tests tap twice before any reply is handled, to check
 * that each asynchronous answer changes only its own row.
 */
package com.jalvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalvabex.models.VideoPost;
import com.jalvabex.view.activities.EditPostActivity;
import com.jalvabex.view.activities.FollowersActivity;
import com.jalvabex.view.activities.FollowingUserActivity;
import com.jalvabex.view.activities.MainActivity;
import com.jalvabex.view.activities.ViewUserProfile;
import com.jalvabex.view.fragments.NotificationsFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** My profile, deleting and editing my posts, another user's profile, followers and following. */
public class ProfileTest extends AppTest {

    /**
     * Creates a server user whose uid is "u" plus `suffix()`; the email is built from the same
     * uid, and the uid is returned for use with `follow`, `open` and the list screens.
     */
    private static String user(String name) {
        String uid = "u" + suffix();
        server.addUser(uid, name, uid + "@t.example");
        return uid;
    }

    /**
     * Runs the request synchronously on the test thread and asserts that the body reports success,
     * so a failed setup stops the test before any screen is checked.
     */
    private static void follow(String from, String to) throws Exception {
        assertTrue(api().followOrUnfollowUser(from, to).execute().body().isSuccess());
    }

    /**
     * Reads the user's profile straight from the server, with null as the second argument, and
     * keeps the titles in the server's order; tests use it to prove that a delete reached the
     * server and not only the list.
     */
    private static List<String> titlesOf(String uid) throws Exception {
        List<String> out = new ArrayList<>();
        for (VideoPost p : api().getUserProfile(uid, null).execute().body().getPosts()) out.add(p.getTitle());
        return out;
    }

    /**
     * The cast throws ClassCastException if the id belongs to a view that is not a TextView.
     */
    private static String text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    /**
     * Searches the whole window's decor view, so it also finds views inside fragments hosted by
     * the activity, such as the profile tab.
     */
    private static String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both count as not shown.
     */
    private static boolean shown(View v) { return v.getVisibility() == View.VISIBLE; }

    /** MainActivity with the profile tab selected, as the bottom navigation does. */
    private static Activity profileTab() {
        // `setup()` takes the activity through create, start and resume before the tab is
        // switched. The `settle()` call below lets the fragment change run before callers look up
        // views.
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.profileFragment);
        settle();
        return main;
    }

    /**
     * Passes the uid as the "profileToken" extra, the same key that the followers and following
     * screens put on the intents they start in these tests.
     */
    private static <T extends Activity> T open(Class<T> type, String profileToken) {
        return Robolectric.buildActivity(type, new Intent(app(), type).putExtra("profileToken", profileToken)).setup().get();
    }

    /**
     * Compares the RecyclerView's child count, which counts the rows currently laid out, not the
     * adapter's items. `rows` must therefore be the exact number of rows on screen.
     */
    private static RecyclerView list(Activity a, int rows) {
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    // Header from the server, stats for the chosen day range, my posts page by page.
    @Test
    public void myProfileShowsHeaderStatsAndPagedPosts() throws Exception {
        // `me` is the uid that `signIn` returns for the signed-in user.
        String me = signIn("Mia");
        String fan = user("Fan");
        // These three links give one follower (`fan`) and two followed users (`fan` and `Star`),
        // which the header checks below expect.
        follow(fan, me);
        follow(me, fan);
        follow(me, user("Star"));
        List<Integer> ids = new ArrayList<>();
        // Titles run from "Mine 0" to "Mine 24"; the ids are kept so that downloads can be
        // recorded against them.
        for (int i = 0; i < 25; i++) ids.add(server.addPost(me, "Mine " + i, "Post " + i, "", 1));
        // Two downloads by `fan`. The asserted figures work out to 0.05 per download: 2 give $0.1,
        // and 3 give $0.15 after the range change.
        for (int i = 0; i < 2; i++) assertTrue(api().recordDownload(fan, ids.get(i)).execute().body().isSuccess());

        Activity main = profileTab();
        // Waits on the post count because the header arrives asynchronously; once it shows, the
        // other header fields are checked directly.
        waitFor(() -> text(main, R.id.postCount).equals("25\nPosts"));
        assertEquals("Mia", text(main, R.id.userName));
        assertEquals("1\nFollowers", text(main, R.id.followersCount));
        assertEquals("2\nFollowing", text(main, R.id.followingCount));
        // The stats are loaded apart from the header, so they get their own wait.
        waitFor(() -> text(main, R.id.analyticsDownloads).equals("2 Downloads"));
        assertEquals("$0.1 USDT", text(main, R.id.usdtBalance));
        assertEquals("$0.1 Earnings", text(main, R.id.analyticsEarnings));
        // With a non-zero balance the withdraw button is on; the empty-profile test checks the
        // opposite.
        assertTrue(main.findViewById(R.id.withdrawBtn).isEnabled());

        // Recorded after the first stats load, so the third download shows only when the range
        // change asks for the stats again.
        assertTrue(api().recordDownload(fan, ids.get(2)).execute().body().isSuccess());
        Spinner days = main.findViewById(R.id.daysSpinner);
        assertEquals("7 Days", days.getSelectedItem());
        // Choosing another spinner position must trigger a new stats request that picks up the
        // third download.
        days.setSelection(5);
        waitFor(() -> text(main, R.id.analyticsDownloads).equals("3 Downloads"));
        assertEquals("$0.15 Earnings", text(main, R.id.analyticsEarnings));

        // The first page holds 20 of the 25 posts, newest first, so "Mine 24" is on top.
        RecyclerView posts = list(main, 20);
        assertEquals("Mine 24", text(posts.getChildAt(0), R.id.videoTitle));
        // Two quick deletes take their own rows, and the next page skips no post.
        for (int i = 0; i < 2; i++) {
            // Both taps happen before either reply is handled, so the second tap hits "Mine 23" at
            // position 1. Each reply must remove its own post, which leaves "Mine 22" on top and
            // 18 rows.
            posts.getChildAt(i).findViewById(R.id.deleteIcon).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        waitFor(() -> posts.getChildCount() == 18);
        assertEquals("Mine 22", text(posts.getChildAt(0), R.id.videoTitle));
        // The server now holds 23 posts, "Mine 22" down to "Mine 0". If the next page started at
        // offset 20 it would fetch only "Mine 2" to "Mine 0" and skip "Mine 4" and "Mine 3".
        // Starting at 18 fetches five posts, giving 23 rows with "Mine 0" last.
        posts.scrollBy(0, 100000);
        waitFor(() -> posts.getChildCount() == 23);
        assertEquals("Mine 0", text(posts.getChildAt(22), R.id.videoTitle));

        // The withdraw button and the two counts each start a screen. The started screen is
        // matched by the end of its class name.
        int[] buttons = {R.id.withdrawBtn, R.id.followersCount, R.id.followingCount};
        String[] screens = {"PaymentMethodsActivity", "FollowersActivity", "FollowingUserActivity"};
        for (int i = 0; i < 3; i++) {
            main.findViewById(buttons[i]).performClick();
            // `getNextStartedActivity()` removes the intent it returns, so each pass sees only the
            // screen started by its own click.
            assertTrue(shadowOf(app()).getNextStartedActivity().getComponent().getClassName().endsWith(screens[i]));
        }
    }

    // No posts shows the empty text; no balance keeps withdraw off.
    @Test
    public void emptyProfileHasNoPostsAndNoWithdraw() {
        // A brand-new user with no posts and no downloads.
        signIn("Newbie");
        Activity main = profileTab();
        waitFor(() -> shown(main.findViewById(R.id.noPostText)));
        // A zero balance is shown as "$0.0 USDT", and with it the withdraw button stays disabled.
        waitFor(() -> text(main, R.id.usdtBalance).equals("$0.0 USDT"));
        assertFalse(main.findViewById(R.id.withdrawBtn).isEnabled());
        // The list itself is hidden, not just left empty, when there are no posts.
        assertFalse(shown(main.findViewById(R.id.recyclerView)));
    }

    // The profile left while its first page loads loads it on return.
    @Test
    public void profileLeftWhileLoadingLoadsOnReturn() {
        // One post exists, so the returning profile must show exactly one row titled "Back again".
        server.addPost(signIn("Ria"), "Back again", "b", "", 1);
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.profileFragment);
        // No `settle()` runs between selecting the tab and this replace, so the profile's first
        // page request is still unanswered when its view is swapped out.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, new NotificationsFragment()).addToBackStack(null).commit();
        // Popping the back stack brings the profile fragment back; its list must still fill even
        // though the first request was made for the earlier view.
        main.getSupportFragmentManager().popBackStack();
        assertEquals("Back again", text(list(main, 1).getChildAt(0), R.id.videoTitle));
    }

    // Delete asks first; Cancel keeps the post, Delete removes it here and on the server; a failure is shown.
    @Test
    public void deleteMyPostAfterConfirming() throws Exception {
        String me = signIn("Dee");
        // A 121-character description gives this row the see-more control that is tapped later.
        server.addPost(me, "Keep me", "k".repeat(121), "", 1);
        server.addPost(me, "Drop me", "d", "", 1);
        // Newest first, the rows read "Already gone", "Drop me", "Keep me"; the id of "Already
        // gone" is kept so it can be deleted behind the screen's back.
        int stale = server.addPost(me, "Already gone", "a", "", 1);
        Activity main = profileTab();
        RecyclerView posts = list(main, 3);

        // Row 1 is "Drop me".
        posts.getChildAt(1).findViewById(R.id.deleteIcon).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Delete Post", shadowOf(dialog).getTitle());
        assertEquals("Are you sure you want to delete this post?", shadowOf(dialog).getMessage());
        // Cancel must leave both the list and the server unchanged, as the two counts below
        // confirm.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(3, posts.getChildCount());
        assertEquals(3, titlesOf(me).size());

        // This time the confirm button is pressed, which removes "Drop me".
        posts.getChildAt(1).findViewById(R.id.deleteIcon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> posts.getChildCount() == 2);
        assertEquals("Post deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("Already gone", "Keep me"), titlesOf(me));
        // "Keep me" has moved from position 2 to 1; its see-more toggle must still act on its own
        // text after the move.
        posts.getChildAt(1).findViewById(R.id.seeMoreText).performClick(); // a row moved up expands
        assertEquals("See less", text(posts.getChildAt(1), R.id.seeMoreText));

        // Deleted directly through the API, so the screen still shows this post and the next
        // delete meets a 404 from the server.
        assertTrue(api().deleteVideoPost(me, stale).execute().isSuccessful());
        posts.getChildAt(0).findViewById(R.id.deleteIcon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A failed delete shows the server's status code and keeps the row.
        waitFor(() -> "Server error: 404".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, posts.getChildCount());

        // A row moved up by the first delete: its own row goes.
        posts.getChildAt(1).findViewById(R.id.deleteIcon).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> posts.getChildCount() == 1);
        // Only "Already gone" stays on screen, while the server now has no posts at all.
        assertEquals("Already gone", text(posts.getChildAt(0), R.id.videoTitle));
        assertEquals(List.of(), titlesOf(me));
    }

    // The edit screen opens filled in; an empty title is refused; saved changes show on the server.
    @Test
    public void editMyPost() throws Exception {
        // One post, so the list has a single row whose edit icon opens the edit screen.
        String me = signIn("Eddie");
        int id = server.addPost(me, "Old title", "Old text", "", 1);
        Activity main = profileTab();
        list(main, 1).getChildAt(0).findViewById(R.id.editIcon).performClick();
        EditPostActivity edit = next(EditPostActivity.class);
        EditText title = edit.findViewById(R.id.title), description = edit.findViewById(R.id.description);
        // The edit screen starts filled in with the post's current title and description.
        assertEquals("Old title", title.getText().toString());
        assertEquals("Old text", description.getText().toString());

        // Two spaces count as an empty title.
        title.setText("  ");
        edit.findViewById(R.id.updateBtn).performClick();
        assertEquals("Please enter a title", ShadowToast.getTextOfLatestToast());
        // A refused save leaves the edit screen open.
        assertFalse(edit.isFinishing());

        title.setText("New title");
        description.setText("New text");
        edit.findViewById(R.id.updateBtn).performClick();
        // A successful save finishes the screen; the toast and the server state are checked after
        // that.
        waitFor(edit::isFinishing);
        assertEquals("Post updated", ShadowToast.getTextOfLatestToast());
        // `me` is passed as both the owner argument and the viewer argument.
        VideoPost post = api().fetchPostDetails(id, me, me).execute().body().getPost();
        assertEquals("New title", post.getTitle());
        assertEquals("New text", post.getDescription());
    }

    // Another user's profile: header, counts, posts, and the way on to their followers/following.
    @Test
    public void anotherUsersProfile() throws Exception {
        String me = signIn("Viewer");
        String other = user("Olga");
        // Gives the other user a bio for the header check.
        assertTrue(api().updateUserProfile(other, "Olga", "Films and clips").execute().body().isSuccess());
        // `me` follows the other user, so the profile shows one follower and a "Following" button.
        follow(me, other);
        server.addPost(other, "First", "one", "", 1);
        server.addPost(other, "Second", "two", "", 1);

        ViewUserProfile profile = open(ViewUserProfile.class, other);
        RecyclerView posts = list(profile, 2);
        assertEquals("Olga", text(profile, R.id.userName));
        assertEquals("Films and clips", text(profile, R.id.bio));
        assertEquals("2\nPosts", text(profile, R.id.postCount));
        assertEquals("1\nFollowers", text(profile, R.id.followersCount));
        assertEquals("0\nFollowing", text(profile, R.id.followingCount));
        assertEquals("Following", text(profile, R.id.followBtn));
        // "Second" was added last and is listed first.
        assertEquals("Second", text(posts.getChildAt(0), R.id.videoTitle));
        assertFalse(shown(profile.findViewById(R.id.noPostText)));

        profile.findViewById(R.id.followersCount).performClick();
        Intent followers = shadowOf(app()).getNextStartedActivity();
        assertEquals(FollowersActivity.class.getName(), followers.getComponent().getClassName());
        // The followers screen is opened for the profile's user, not for the signed-in one.
        assertEquals(other, followers.getStringExtra("profileToken"));
        profile.findViewById(R.id.followingCount).performClick();
        assertEquals(other, shadowOf(app()).getNextStartedActivity().getStringExtra("profileToken"));

        // An unknown uid must still end the loading state: the empty text shows and the shimmer is
        // hidden.
        ViewUserProfile unknown = open(ViewUserProfile.class, "nobody" + suffix());
        waitFor(() -> shown(unknown.findViewById(R.id.noPostText)));
        assertFalse(shown(unknown.findViewById(R.id.shimmerLayout)));
    }

    // My followers: follow back, remove (after confirming); another user's list has no actions; empty list.
    @Test
    public void followersFollowBackAndRemove() throws Exception {
        String me = signIn("Fiona");
        // Ann and Bob both follow `me`, but `me` follows only Bob. Ann's row therefore offers
        // "Follow back" and Bob's reads "Following".
        String ann = user("Ann"), bob = user("Bob");
        follow(ann, me);
        follow(bob, me);
        follow(me, bob);

        FollowersActivity screen = Robolectric.buildActivity(FollowersActivity.class).setup().get();
        RecyclerView rows = list(screen, 2);
        View annRow = rows.getChildAt(0), bobRow = rows.getChildAt(1);
        assertEquals("Ann", text(annRow, R.id.tvName));
        assertEquals("Follow back", text(annRow, R.id.btnAction));
        assertEquals("Following", text(bobRow, R.id.btnAction));

        annRow.findViewById(R.id.btnAction).performClick();
        waitFor(() -> "You followed back Ann".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Following", text(rows.getChildAt(0), R.id.btnAction));
        // Passing `me` as the second argument returns Ann's profile as `me` sees it, which must
        // now read as followed.
        assertTrue(api().getUserProfile(ann, me).execute().body().getUser().isFollowing());

        // Tapping a "Following" row asks for confirmation before anything is sent.
        bobRow.findViewById(R.id.btnAction).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Unfollow Bob?", shadowOf(confirm).getMessage());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("Bob removed", ShadowToast.getTextOfLatestToast());
        // Confirming removes Bob as a follower of `me`, so the server lists one follower.
        assertEquals(1, api().getUserFollowers(me).execute().body().getFollowers().size());

        // Tapping a row opens that person's profile with their uid as the token.
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(ViewUserProfile.class.getName(), open.getComponent().getClassName());
        assertEquals(ann, open.getStringExtra("profileToken"));

        // A user with no followers shows the empty text.
        FollowersActivity others = open(FollowersActivity.class, user("Loner"));
        waitFor(() -> shown(others.findViewById(R.id.tvEmpty)));
        FollowersActivity annFollowers = open(FollowersActivity.class, ann);
        RecyclerView annRows = list(annFollowers, 1);
        // Ann's only follower is `me`; on another user's list the action button is hidden.
        assertFalse(shown(annRows.getChildAt(0).findViewById(R.id.btnAction)));
    }

    // Two followers removed before the first answer: each answer takes its own row.
    @Test
    public void followersRemovedTogether() throws Exception {
        String me = signIn("Rita");
        // Three users each follow `me` and are followed back, so each row has a remove action and
        // the rows read Ann, Bob, Cy.
        for (String name : new String[]{"Ann", "Bob", "Cy"}) {
            String uid = user(name);
            follow(uid, me);
            follow(me, uid);
        }
        RecyclerView rows = list(Robolectric.buildActivity(FollowersActivity.class).setup().get(), 3);
        int left = 3;
        for (int i : new int[]{0, 2}) { // Ann, then Cy before the screen reads Ann's answer
            synchronized (server) { // no answer while the tap is handled
                rows.getChildAt(i).findViewById(R.id.btnAction).performClick();
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                // Runs the click and dialog handlers on the main looper while the lock is held, so
                // the request is sent before any reply can come back.
                shadowOf(Looper.getMainLooper()).idle();
            }
            // Only the server's follower count is polled here, with no main-looper work, so the
            // screen may not yet have handled Ann's reply when Cy, still at index 2, is tapped.
            left--;
            while (api().getUserFollowers(me).execute().body().getFollowers().size() > left) Thread.sleep(20);
        }
        waitFor(() -> rows.getChildCount() == 1);
        // Each reply removed its own row, so only Bob is left.
        assertEquals("Bob", text(rows.getChildAt(0), R.id.tvName));
    }

    // The people I follow: the button unfollows and follows again; another user's list has no button.
    @Test
    public void followingToggle() throws Exception {
        String me = signIn("Gus");
        // `me` and Cat follow each other, so the single row shows Cat with a "Following" button.
        String cat = user("Cat");
        follow(me, cat);
        follow(cat, me);

        FollowingUserActivity screen = Robolectric.buildActivity(FollowingUserActivity.class).setup().get();
        RecyclerView rows = list(screen, 1);
        Button button = rows.getChildAt(0).findViewById(R.id.btnFollow);
        assertEquals("Cat", text(rows.getChildAt(0), R.id.tvName));
        assertEquals("Following", button.getText().toString());

        button.performClick();
        // The button text changes as soon as it is tapped, before the server answers.
        assertEquals("Follow", button.getText().toString());
        waitFor(() -> "Unfollowed Cat".equals(ShadowToast.getTextOfLatestToast()));
        // After the reply the server lists no followed users for `me`.
        assertEquals(0, api().getUserFollowing(me).execute().body().getUsers().size());
        // A second tap follows Cat again, on the server as well.
        button.performClick();
        waitFor(() -> "Following Cat".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Following", button.getText().toString());
        assertEquals(1, api().getUserFollowing(me).execute().body().getUsers().size());

        FollowingUserActivity others = open(FollowingUserActivity.class, cat);
        RecyclerView catRows = list(others, 1);
        assertEquals("Gus", text(catRows.getChildAt(0), R.id.tvName));
        // Cat follows only Gus; on another user's list the follow button is hidden.
        assertFalse(shown(catRows.getChildAt(0).findViewById(R.id.btnFollow)));
        // A user who follows no one shows the empty text.
        FollowingUserActivity none = open(FollowingUserActivity.class, user("Loner"));
        waitFor(() -> shown(none.findViewById(R.id.tvEmpty)));
    }
}
