/*
 * Tests the post detail screen against the test server and Firebase: opening it from a search row,
 * from id and owner extras, and from a share link; rejecting bad input; comments and replies; and
 * reports. Instance fields hold the owner token, the seeded post id and the viewer token. setUp
 * fills them and must run before byId, which passes them as extras. The send helper types a
 * comment, presses send and settles, so each call's effects can be asserted on the next line.
 */
package com.jalvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonObject;
import com.jalvabex.database.retrofit.ApiService;
import com.jalvabex.database.retrofit.RetrofitClient;
import com.jalvabex.database.room.AppDatabase;
import com.jalvabex.models.Notification;
import com.jalvabex.view.activities.FullScreenVideoPlayerActivity;
import com.jalvabex.view.activities.ReportActivity;
import com.jalvabex.view.activities.SearchPostActivity;
import com.jalvabex.view.activities.ViewPostDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Post detail (three ways in, bad input), comments and replies, report. */
public class PostDetailTest extends AppTest {
    /**
     * Base 36 of the nanosecond clock, keeping this instance's titles and tokens unique.
     */
    private final String sfx = Long.toString(System.nanoTime(), 36);
    private final String owner = "downer" + sfx;
    /**
     * The viewer token from signIn; it stays null when setUp skips the Room row, and byId then
     * passes no viewer.
     */
    private String me;
    /**
     * The id the server returned for the seeded post.
     */
    private int post;

    /** 17: the detail opens from a list row, from id and owner extras, and from the server's share link. */
    @Test
    public void detailOpensFromListByIdAndByShareLink() throws Exception {
        setUp(true);
        SearchPostActivity search = Robolectric.buildActivity(SearchPostActivity.class).setup().get();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        waitFor(() -> FeedTest.row(list, "Detail " + sfx) != null);
        // The search list is used because its first load lists every post, including this one.
        FeedTest.row(list, "Detail " + sfx).findViewById(R.id.post).performClick();
        ViewPostDetailActivity fromList = next(ViewPostDetailActivity.class);
        assertTrue(texts(fromList.findViewById(R.id.main)).containsAll(List.of("Detail " + sfx, "Detail Owner", "Follow", "A short clip.")));
        // A gap between the owner's name and the post time.
        assertTrue(((ViewGroup.MarginLayoutParams) fromList.findViewById(R.id.postTime).getLayoutParams()).getMarginStart() > 0);
        // The thumbnail plays the post's video full screen.
        fromList.findViewById(R.id.thumbnail).performClick();
        FullScreenVideoPlayerActivity player = next(FullScreenVideoPlayerActivity.class);
        // The player gets the post's video URL, built from the server base, and stays open, so the
        // URL was accepted.
        assertEquals(server.url() + "uploads/videos/sample.mp4", player.getIntent().getStringExtra(FullScreenVideoPlayerActivity.EXTRA_VIDEO_URL));
        assertFalse(player.isFinishing());

        assertShows(byId(post, owner));

        // The link shows the signed-in viewer's like and follow.
        api().likeOrUnlikeVideoPost(me, post).execute();
        api().followOrUnfollowUser(me, owner).execute();
        String link = RetrofitClient.getInstance().create(ApiService.class)
                .generateShareLink(post, owner).execute().body().getShareUrl();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        // Resolving through the package manager checks that the manifest routes the link to the
        // detail screen. setClass is needed only because the test builds the activity itself.
        assertEquals(ViewPostDetailActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(view, 0).activityInfo.name);
        view.setClass(RuntimeEnvironment.getApplication(), ViewPostDetailActivity.class);
        ViewPostDetailActivity linked = Robolectric.buildActivity(ViewPostDetailActivity.class, view).setup().get();
        assertShows(linked);
        assertTrue(texts(linked.findViewById(R.id.main)).contains("Following"));
        settle();
        linked.findViewById(R.id.likeIcon).performClick();
        assertEquals("unliked", "0", ((TextView) linked.findViewById(R.id.likesCount)).getText().toString());

        // Signed out, the link still opens the post, and Download starts as for a guest.
        com.google.firebase.auth.FirebaseAuth.getInstance().signOut();
        // The Firebase session and the Room row are both cleared, so the screen sees a guest.
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).userDao().clearUserTable();
        ViewPostDetailActivity out = Robolectric.buildActivity(ViewPostDetailActivity.class, view).setup().get();
        assertShows(out);
        // Ads are turned on at the server before the guest's Download. The wait then needs a Room
        // download record for the video's URL.
        server.useAds();
        settle();
        out.findViewById(R.id.download).performClick();
        waitFor(() -> AppDatabase.getInstance(out).downloadDao().getByUrl(server.url() + "uploads/videos/sample.mp4") != null);
    }

    /** 17: no post given → "Post not found"; a forged link or an unknown post → the web site, and the screen closes. */
    @Test
    public void badInputClosesTheDetail() {
        setUp(true);
        Activity none = Robolectric.buildActivity(ViewPostDetailActivity.class).setup().get();
        assertEquals("Post not found", ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());

        // One intent is a forged share link; the other names an owner who does not own the post.
        // Both must close the screen and open the web site's root.
        for (Intent bad : new Intent[]{
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://videoapp.example/post/eyJpZCI6MX0.deadbeef")),
                new Intent().putExtra("postId", post).putExtra("postOwnerToken", "someone-else")}) {
            bad.setClass(RuntimeEnvironment.getApplication(), ViewPostDetailActivity.class);
            Activity detail = Robolectric.buildActivity(ViewPostDetailActivity.class, bad).setup().get();
            // The screen closes only after the server answers, so the test waits rather than
            // checking at once.
            waitFor(detail::isFinishing);
            Intent site = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, site.getAction());
            assertEquals("https://videoapp.example/", site.getDataString());
        }
    }

    /** 18: a comment shows live and notifies the owner; a reply lands under its comment; empty text or no account is refused. */
    @Test
    public void commentsAndRepliesShowLive() {
        // The viewer has a Firebase account but no Room row, and the comment box treats this as
        // not logged in.
        setUp(false);
        ViewPostDetailActivity guest = byId(post, owner);
        send(guest, "Hello");
        assertEquals("You must be logged in", ShadowToast.getTextOfLatestToast());

        signIn("again" + sfx + "@t.example", "Commenter", null, true);
        ViewPostDetailActivity detail = byId(post, owner);
        RecyclerView comments = detail.findViewById(R.id.recyclerComments);
        // A whitespace-only comment is dropped: one row and a count of 1 after both sends prove
        // it.
        send(detail, "   ");
        send(detail, "Nice clip @Owner");
        waitFor(() -> comments.getChildCount() == 1);
        assertTrue(texts(comments).containsAll(List.of("Commenter", "Nice clip @Owner")));
        assertEquals("1", ((TextView) detail.findViewById(R.id.commentsCount)).getText().toString());
        assertEquals("", ((EditText) detail.findViewById(R.id.commentInput)).getText().toString());
        // The owner's push arrives asynchronously, and its message names the commenter.
        waitFor(() -> SocialTest.pushTo(owner, "comment") != null);
        assertEquals("Commenter commented on your post", SocialTest.notes(owner).get(0).getMessage());

        // Reply sets the input hint to the target comment's author, and after sending the hint
        // returns to the default.
        comments.getChildAt(0).findViewById(R.id.btnReply).performClick();
        assertEquals("Replying to @Commenter", ((EditText) detail.findViewById(R.id.commentInput)).getHint().toString());
        send(detail, "Thanks");
        RecyclerView replies = comments.getChildAt(0).findViewById(R.id.recyclerReplies);
        waitFor(() -> replies.getVisibility() == View.VISIBLE && texts(replies).contains("Thanks"));
        // The reply stays inside its comment's row and leaves the comment count at 1. Firestore
        // likewise holds just one comment document.
        assertEquals(1, comments.getChildCount());
        assertEquals("1", ((TextView) detail.findViewById(R.id.commentsCount)).getText().toString());
        assertEquals(detail.getString(R.string.add_a_comment), ((EditText) detail.findViewById(R.id.commentInput)).getHint().toString());
        assertEquals(1, FirebaseFirestore.getInstance().collection("posts").document(String.valueOf(post))
                .collection("comments").get().getResult().getDocuments().size());
    }

    /** 18: a reply updates the list once, whatever comments came before it; a closed detail follows comments no more. */
    @Test
    public void commentListenersFollowTheLatestListAndStopWithTheScreen() {
        setUp(true);
        ViewPostDetailActivity live = byId(post, owner);
        // A second detail built from the same intent listens to the same post's comments.
        ActivityController<ViewPostDetailActivity> other = Robolectric.buildActivity(ViewPostDetailActivity.class, live.getIntent()).setup();
        waitFor(() -> ((TextView) other.get().findViewById(R.id.postTitle)).getText().length() > 0);
        send(live, "First");
        send(live, "Second");
        // A one-element array, so the anonymous observer can change it.
        int[] changes = {0};
        ((RecyclerView) other.get().findViewById(R.id.recyclerComments)).getAdapter().registerAdapterDataObserver(
                new RecyclerView.AdapterDataObserver() {
                    @Override public void onChanged() { changes[0]++; }
                });
        ((RecyclerView) live.findViewById(R.id.recyclerComments)).getChildAt(0).findViewById(R.id.btnReply).performClick();
        // The observer is registered only after both comments, so it counts just the reply's
        // effect, which must be exactly one full-list change.
        send(live, "Reply");
        assertEquals(1, changes[0]);

        // With the other screen destroyed, a new comment and reply must leave its count unchanged
        // at 1.
        other.pause().stop().destroy();
        send(live, "Third");
        ((RecyclerView) live.findViewById(R.id.recyclerComments)).getChildAt(0).findViewById(R.id.btnReply).performClick();
        send(live, "Reply again");
        assertEquals(1, changes[0]);
    }

    /** 19: report needs a reason; with one it reaches the server, tells the owner and confirms. */
    @Test
    public void reportNeedsReasonThenReachesServerAndOwner() {
        setUp(true);
        ViewPostDetailActivity detail = byId(post, owner);
        // Report opens a separate screen, and settling lets it load before the empty submit.
        detail.findViewById(R.id.reportBtn).performClick();
        ReportActivity report = next(ReportActivity.class);
        settle();

        report.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please select a reason", ShadowToast.getTextOfLatestToast());

        // The chosen reason's label and the typed text are joined with " - " into the text sent to
        // the server and carried in the owner's notification.
        report.findViewById(R.id.radioSpam).performClick();
        ((EditText) report.findViewById(R.id.editReason)).setText("fake views");
        report.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Report Submitted", shadowOf(done).getTitle().toString());
        JsonObject sent = server.reports().stream().filter(r -> r.get("post_id").getAsInt() == post).findFirst().get();
        assertEquals(me, sent.get("user_id").getAsString());
        assertEquals("Spam or misleading - fake views", sent.get("report_text").getAsString());
        waitFor(() -> SocialTest.pushTo(owner, "report") != null);
        Notification note = SocialTest.notes(owner).get(0);
        assertEquals("Spam or misleading - fake views", note.getReason());
        assertEquals(String.valueOf(post), note.getTargetId());

        // The report screen stays open until the dialog's positive button is pressed.
        assertFalse(report.isFinishing());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertTrue(report.isFinishing());
    }

    /** 19: a report left by Back before its answer still reaches the owner, and no dialog opens on the closed screen. */
    @Test
    public void reportLeftBeforeItsAnswer() {
        setUp(true);
        byId(post, owner).findViewById(R.id.reportBtn).performClick();
        ReportActivity report = next(ReportActivity.class);
        settle();
        report.findViewById(R.id.radioSpam).performClick();
        report.findViewById(R.id.btnSubmit).performClick();
        // Back is pressed straight after submit, before the server can answer.
        report.findViewById(R.id.back).performClick();
        waitFor(() -> SocialTest.pushTo(owner, "report") != null);
        // No alert dialog may appear, even though the report still reached the owner.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // ---------------------------------------------------------------------------------------

    /** The owner with one post; the viewer signed in (with the Room row when withRoom). */
    private void setUp(boolean withRoom) {
        // The owner and the post are seeded first; post keeps the id the server returned.
        server.addUser(owner, "Detail Owner", owner + "@t.example");
        post = server.addPost(owner, "Detail " + sfx, "A short clip.", "t", 2);
        // With Room the viewer is signed in and stored; otherwise only a Firebase account is
        // created, and me stays null.
        if (withRoom) me = signIn("detail" + sfx + "@t.example", "Viewer", null, true);
        else com.google.firebase.auth.FirebaseAuth.getInstance().createUserWithEmailAndPassword("nodb" + sfx + "@t.example", "secret1");
    }

    /** The detail opened as a notification opens it: id, owner and viewer extras. */
    private ViewPostDetailActivity byId(int id, String ownerToken) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewPostDetailActivity.class)
                .putExtra("postId", id).putExtra("postOwnerToken", ownerToken).putExtra("postViewerToken", me);
        ViewPostDetailActivity detail = Robolectric.buildActivity(ViewPostDetailActivity.class, intent).setup().get();
        // Waiting for the title means the post itself has loaded.
        waitFor(() -> ((TextView) detail.findViewById(R.id.postTitle)).getText().length() > 0);
        settle(); // the Room user is read by then
        return detail;
    }

    private void assertShows(Activity detail) {
        // Waits for the title, then checks the owner name and description and that the screen did
        // not close.
        waitFor(() -> texts(detail.findViewById(R.id.main)).contains("Detail " + sfx));
        assertTrue(texts(detail.findViewById(R.id.main)).containsAll(List.of("Detail Owner", "A short clip.")));
        assertFalse(detail.isFinishing());
    }

    private static void send(Activity detail, String text) {
        ((EditText) detail.findViewById(R.id.commentInput)).setText(text);
        detail.findViewById(R.id.sendComment).performClick();
        // Settling after each send lets the toast, the cleared input and listener updates be
        // asserted right after.
        settle();
    }
}
