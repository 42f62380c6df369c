/*
 * Runs the full-screen player under Robolectric on a 4096-byte file from the test server with a
 * start position of 5 s, moving the system clock forward to stand for playback. Each test ends the
 * player and reads the result intent to check the returned position. One test checks that a
 * missing URL closes the player with a toast.
 */
package com.jalvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jalvabex.view.activities.FullScreenVideoPlayerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The full-screen player: plays from the given position and hands the position back. */
public class PlayerTest extends AppTest {
    private static ActivityController<FullScreenVideoPlayerActivity> play(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenVideoPlayerActivity.class)
                .putExtra(FullScreenVideoPlayerActivity.EXTRA_VIDEO_URL, url)
                .putExtra(FullScreenVideoPlayerActivity.EXTRA_PLAYBACK_POSITION, 5000L);
        ActivityController<FullScreenVideoPlayerActivity> player = Robolectric.buildActivity(FullScreenVideoPlayerActivity.class, intent).setup();
        // Settling lets the player get ready before the clock moves, so advancing 2 s means at
        // least 5000 + 2000 = 7000 ms were played.
        settle();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        return player;
    }

    private static long returnedPosition(Activity a) {
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        // A missing result extra yields -1, which fails every position check in these tests.
        return shadowOf(a).getResultIntent().getLongExtra(FullScreenVideoPlayerActivity.RESULT_PLAYBACK_POSITION, -1);
    }

    @Test
    public void exitButtonAndBackReturnThePlayedPosition() {
        String url = server.putFile("uploads/videos/player.mp4", new byte[4096]);
        FullScreenVideoPlayerActivity byButton = play(url).get();
        // The fullscreen button acts as the exit.
        byButton.findViewById(R.id.btn_fullscreen).performClick();
        assertTrue(returnedPosition(byButton) >= 7000); // started at 5 s and played on

        FullScreenVideoPlayerActivity byBack = play(url).get();
        byBack.onBackPressed();
        assertTrue(returnedPosition(byBack) >= 7000);
    }

    @Test
    public void playsOnAfterTheAppComesBack() {
        ActivityController<FullScreenVideoPlayerActivity> player = play(server.putFile("uploads/videos/player.mp4", new byte[4096]));
        // A full trip to the background and back; playback must go on from where it stopped rather
        // than restart at 5 s.
        player.pause().stop().restart().start().resume();
        settle();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        player.get().onBackPressed();
        assertTrue(returnedPosition(player.get()) >= 9000); // 5 s + 2 s before, 2 s after
    }

    @Test
    public void missingUrlClosesThePlayer() {
        // The intent carries no URL extra at all.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FullScreenVideoPlayerActivity.class);
        Activity player = Robolectric.buildActivity(FullScreenVideoPlayerActivity.class, intent).setup().get();
        assertEquals("Video URL is missing", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }
}
