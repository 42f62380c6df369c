/*
 * Tests like, follow and share on Home feed rows, and the notifications screen. They check the
 * rows, the pushes recorded by the test `server`, and the Firestore documents under
 * notifications/{uid}/userNotifications. Each test instance gets its own base-36 suffix from
 * `System.nanoTime()`, which it adds to the post owner's uid, the email and the post titles so its
 * rows can be picked out. `homeFeed` waits until a row with that suffix is on top, and the static
 * readers at the bottom give the push and notification state that the tests wait on.
 */
package com.jalvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.JsonObject;
import com.jalvabex.helper.NotificationHelper;
import com.jalvabex.helper.NotificationHelper.NotificationType;
import com.jalvabex.models.Notification;
import com.jalvabex.view.activities.MainActivity;
import com.jalvabex.view.activities.ViewPostDetailActivity;
import com.jalvabex.view.activities.ViewUserProfile;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Like, follow and share from the Home feed, and the notifications screen. */
public class SocialTest extends AppTest {
    /**
     * `System.nanoTime()` written in radix 36, added to uids, the email and titles.
     */
    private final String sfx = Long.toString(System.nanoTime(), 36);
    private final String owner = "owner" + sfx;
    /**
     * Set by `homeFeed`; the share test uses it to pause, stop and destroy Home while a reply is
     * pending.
     */
    private ActivityController<MainActivity> home;

    /** 14: like fills the heart, counts, notifies the owner (Firestore + push); unlike takes it all back, in a Turkish locale too. */
    @Test
    @Config(qualifiers = "tr")
    public void likeNotifiesOwnerAndUnlikeRemovesIt() {
        String me = signIn("Liker " + sfx, true);
        // The post belongs to `owner`, not to the signed-in user, so the like notification goes to
        // `owner`.
        int post = server.addPost(owner, "Likeable " + sfx, "d", "t", 1);
        RecyclerView list = homeFeed();

        click(list, "Likeable " + sfx, R.id.likeIcon);
        // The count changes at once, before the server answers.
        assertEquals("1", text(list, "Likeable " + sfx, R.id.likesCount));
        waitFor(() -> pushTo(owner, "like") != null);
        assertEquals("Liker " + sfx + " liked your post", pushTo(owner, "like").get("body").getAsString());
        List<Notification> notes = notes(owner);
        assertEquals(1, notes.size());
        assertEquals(me, notes.get(0).getFromUserId());
        // The Firestore note stores the post id as a string.
        assertEquals(String.valueOf(post), notes.get(0).getTargetId());

        click(list, "Likeable " + sfx, R.id.likeIcon);
        assertEquals("0", text(list, "Likeable " + sfx, R.id.likesCount));
        // Unliking deletes the owner's Firestore note.
        waitFor(() -> notes(owner).isEmpty());
    }

    /** 15: follow turns the button to Following and notifies the author; unfollow removes the notification. */
    @Test
    public void followNotifiesAuthorAndUnfollowRemovesIt() {
        String me = signIn("Fan " + sfx, true);
        server.addPost(owner, "Followable " + sfx, "d", "t", 1);
        RecyclerView list = homeFeed();

        click(list, "Followable " + sfx, R.id.followBtn);
        assertEquals("Following", text(list, "Followable " + sfx, R.id.followBtn));
        waitFor(() -> pushTo(owner, "follow") != null);
        // "Owner" is the display name that `signIn` gives the owner.
        assertEquals("Following Owner", ShadowToast.getTextOfLatestToast());
        Notification note = notes(owner).get(0);
        assertEquals(me, note.getFromUserId());
        assertEquals("Fan " + sfx + " started following you", note.getMessage());

        click(list, "Followable " + sfx, R.id.followBtn);
        assertEquals("Follow", text(list, "Followable " + sfx, R.id.followBtn));
        waitFor(() -> notes(owner).isEmpty() && "Unfollowed Owner".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 14/15: when the server refuses (this account is unknown to it), the like and the follow are undone. */
    @Test
    public void refusedLikeAndFollowAreUndone() {
        signIn("Stranger " + sfx, false);
        server.addPost(owner, "Refused " + sfx, "d", "t", 1);
        RecyclerView list = homeFeed();

        click(list, "Refused " + sfx, R.id.likeIcon);
        click(list, "Refused " + sfx, R.id.followBtn);
        // The like shows at once as "1"; the server's refusal then brings it back to "0" and the
        // button back to "Follow".
        assertEquals("1", text(list, "Refused " + sfx, R.id.likesCount));
        waitFor(() -> "0".equals(text(list, "Refused " + sfx, R.id.likesCount))
                && "Follow".equals(text(list, "Refused " + sfx, R.id.followBtn)));
        assertTrue(notes(owner).isEmpty());
    }

    /** 16: share asks the server for the post's link and offers it in the share chooser. */
    @Test
    public void shareOffersServerLinkInChooser() {
        signIn("Sharer " + sfx, true);
        server.addPost(owner, "Shareable " + sfx, "d", "t", 1);
        RecyclerView list = homeFeed();

        click(list, "Shareable " + sfx, R.id.shareIcon);
        // The link comes from the server, so the chooser starts only after that reply.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Post via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Check this post on JalvaBex", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The link ends with a dot and 64 lowercase hex characters.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).matches("https://videoapp\\.example/post/\\S+\\.[0-9a-f]{64}"));

        // Home left before the link arrives: nothing opens, nothing crashes.
        click(list, "Shareable " + sfx, R.id.shareIcon);
        // Home is destroyed while the second link request is unanswered; the late reply must start
        // nothing.
        home.pause().stop().destroy();
        settle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** 30: live list newest first; a tap opens the post, the profile or the report dialog and marks the row seen. */
    @Test
    public void notificationsListLiveAndRouteTaps() throws Exception {
        String me = signIn("Creator " + sfx, true);
        String fan = "fan" + sfx;
        int post = server.addPost(me, "Noticed " + sfx, "d", "t", 1);
        NotificationHelper.sendNotification(me, fan, "Fan", null, NotificationType.LIKE, String.valueOf(post));
        // The short pauses keep the three sends apart in time, so newest first gives report,
        // follow, like.
        Thread.sleep(3);
        NotificationHelper.sendNotification(me, fan, "Fan", null, NotificationType.FOLLOW, me);
        Thread.sleep(3);
        // A report carries an extra reason, shown later in the dialog.
        NotificationHelper.sendNotification(me, fan, "Fan", null, NotificationType.REPORT, String.valueOf(post), "Spam");
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.notificationsFragment);
        settle();
        // The list lives in the fragment currently shown in fragmentContainer.
        RecyclerView list = main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView().findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == 3);
        // Clears earlier intents so the intents read below come from taps.
        drainStarted();
        assertEquals(List.of("Fan reported your post", "Fan started following you", "Fan liked your post"), messages(list));

        Thread.sleep(3);
        // A non-numeric target; being newest, its row is at index 0, and tapping it is refused
        // with a toast.
        NotificationHelper.sendNotification(me, fan, "Fan", null, NotificationType.COMMENT, "not-a-post");
        waitFor(() -> list.getChildCount() == 4);
        list.getChildAt(0).performClick();
        assertEquals("Invalid post reference", ShadowToast.getTextOfLatestToast());

        rowOf(list, "Fan liked your post").performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewPostDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(post, open.getIntExtra("postId", -1));
        assertEquals(me, open.getStringExtra("postOwnerToken"));
        assertEquals(me, open.getStringExtra("postViewerToken"));
        // Opening the post marks the like as seen in Firestore and clears the row's highlight to
        // transparent.
        waitFor(() -> seen(me, "like") && ((ColorDrawable) rowOf(list, "Fan liked your post").getBackground()).getColor() == Color.TRANSPARENT);

        rowOf(list, "Fan started following you").performClick();
        Intent profile = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ViewUserProfile.class.getName(), profile.getComponent().getClassName());
        // A follow note opens the sender's profile.
        assertEquals(fan, profile.getStringExtra("profileToken"));

        rowOf(list, "Fan reported your post").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Post Reported", shadowOf(dialog).getTitle().toString());
        assertEquals("Reason: Spam", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The dialog's positive button opens the reported post.
        assertEquals(post, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("postId", -1));
        waitFor(() -> seen(me, "report"));

        // Once the screen is left, its list no longer follows the notifications.
        main.getSupportFragmentManager().popBackStack();
        // Sent after the screen is left; the list must stay at 4 items.
        NotificationHelper.sendNotification(me, fan, "Fan", null, NotificationType.LIKE, String.valueOf(post));
        settle();
        assertEquals(4, list.getAdapter().getItemCount());
    }

    // ---------------------------------------------------------------------------------------

    /** Signs a user in as login does (on the server too when known); the post owner exists. */
    private String signIn(String name, boolean known) {
        // Registers the post owner on the server with the display name "Owner" that the toasts
        // show.
        server.addUser(owner, "Owner", owner + "@t.example");
        // The email is built from the suffix, so each test instance signs in with its own address.
        return signIn("social" + sfx + "@t.example", name, null, known);
    }

    /** The Home feed of MainActivity, once this test's newest post shows. */
    private RecyclerView homeFeed() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
        Activity main = home.get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() > 0
                && ((TextView) list.getChildAt(0).findViewById(R.id.videoTitle)).getText().toString().endsWith(sfx));
        settle(); // the Room user is read by then
        drainStarted();
        return list;
    }

    /** Forgets the activities started so far (e.g. the permission request). */
    private static void drainStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
    }

    private static void click(RecyclerView list, String title, int id) {
        // Finds the row by title with `FeedTest.row`, then taps the view with the given id.
        FeedTest.row(list, title).findViewById(id).performClick();
    }

    private static String text(RecyclerView list, String title, int id) {
        return ((TextView) FeedTest.row(list, title).findViewById(id)).getText().toString();
    }

    /**
     * Returns the first push recorded by the server whose "to" and "type" match, or null when
     * there is none, so it can serve as a wait condition.
     */
    static JsonObject pushTo(String uid, String type) {
        for (JsonObject p : server.pushes()) {
            if (p.get("to").getAsString().equals(uid) && p.get("type").getAsString().equals(type)) return p;
        }
        return null;
    }

    /**
     * Fetches all the user's notification documents and reads the task's result directly.
     */
    private static List<DocumentSnapshot> docs(String uid) {
        return FirebaseFirestore.getInstance().collection("notifications").document(uid)
                .collection("userNotifications").get().getResult().getDocuments();
    }

    /**
     * Turns each document into a Notification, in the order the query returns them.
     */
    static List<Notification> notes(String uid) {
        List<Notification> out = new ArrayList<>();
        for (DocumentSnapshot d : docs(uid)) out.add(d.toObject(Notification.class));
        return out;
    }

    /**
     * The first note of the given type decides; the result is false when there is no such note.
     */
    private static boolean seen(String uid, String type) {
        for (Notification n : notes(uid)) if (n.getType().equals(type)) return n.isSeen();
        return false;
    }

    /**
     * Collects each laid-out row's message text in child order, so indexes match `getChildAt`.
     */
    private static List<String> messages(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.message)).getText().toString());
        }
        return out;
    }

    /**
     * Fails with the missing message named; otherwise returns the row shown at that position.
     */
    private static View rowOf(RecyclerView list, String message) {
        int i = messages(list).indexOf(message);
        assertTrue("no row " + message, i >= 0);
        return list.getChildAt(i);
    }
}
