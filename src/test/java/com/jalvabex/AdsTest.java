/*
 * Drives the app's ad flows under Robolectric against the shared test server from AppTest: a post
 * download gated by a custom ad, the custom ad screen for image, video and link ads, Start.io
 * native rows in a profile feed, a banner and rewarded ad before a smart download, and an
 * interstitial before every third status preview. Ad lifecycle is watched by registering a
 * listener on AdEventBus that appends each event to a list. The listener and the no-fill system
 * property are removed after each test. Started activities are taken from the shadow application's
 * queue and built from their intents, so each test steps through the screens itself.
 */
package com.jalvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.jalvabex.database.room.AppDatabase;
import com.jalvabex.helper.customAd.AdEventBus;
import com.jalvabex.helper.customAd.AdEventBus.AdEvent;
import com.jalvabex.helper.customAd.AdsManager;
import com.jalvabex.models.Ad;
import com.jalvabex.smartdownloader.ui.activities.SmartDownloaderActivity;
import com.jalvabex.view.activities.CustomAdActivity;
import com.jalvabex.view.activities.PreviewActivity;
import com.jalvabex.view.activities.StatusActivity;
import com.jalvabex.view.activities.ViewUserProfile;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A download behind a custom ad, the custom ad screen, and the Start.io ads. */
public class AdsTest extends AppTest {
    /**
     * Copy-on-write because events may be added while the test thread reads or compares the list
     * inside waitFor.
     */
    private final List<AdEvent> events = new CopyOnWriteArrayList<>();
    /**
     * Kept in a field so the very same listener object that was registered can be unregistered.
     */
    private final AdEventBus.AdEventListener recorder = events::add;

    @After
    public void stopListening() {
        AdEventBus.unregister(recorder);
        // Clearing the property keeps the no-fill setting of one test from reaching the next.
        System.clearProperty("stub.startio.nofill");
    }

    /**
     * Holds the id from the last addPost in owner; tests read it right after creating a single
     * post.
     */
    private int lastPost;

    /** A user with posts; returns the uid. */
    private String owner(int posts) {
        // suffix() keeps uids distinct between tests that share the server.
        String uid = "ow" + suffix();
        server.addUser(uid, "Owner", uid + "@t.example");
        for (int i = 0; i < posts; i++) lastPost = server.addPost(uid, "Clip " + i, "A short clip.", "clip", 1);
        return uid;
    }

    /** Builds the activity that the last startActivity named, keeping its controller. */
    private static <T extends Activity> ActivityController<T> opened(Class<T> type) {
        // Waits because the start may come from a callback after the click returns; peek leaves
        // the intent queued, then get removes it so later checks see the next one.
        waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume so its views are ready; the
        // controller is returned so tests can drive pause, stop and destroy.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Shows an ad as the download button does: fetched from the server for its position, then shown. */
    private ActivityController<CustomAdActivity> showServerAd(int adId) {
        server.useAds(adId);
        AdEventBus.register(recorder);
        AdsManager ads = JalvaBex.getAdsManager();
        // A failed fetch throws at once, so the test reports the server's message instead of
        // timing out in opened.
        ads.fetchAd("viewer", "download_button", new AdsManager.AdCallback() {
            @Override public void onAdFetched(Ad ad) { ads.showAd(ad); }

            @Override public void onAdFailed(String message) { throw new AssertionError(message); }
        });
        return opened(CustomAdActivity.class);
    }

    /** An ad as the server could send it. */
    private ActivityController<CustomAdActivity> showAd(String json) {
        AdEventBus.register(recorder);
        // Plain Gson parsing, so only the fields named in the JSON are set on the Ad.
        JalvaBex.getAdsManager().showAd(new Gson().fromJson(json, Ad.class));
        return opened(CustomAdActivity.class);
    }

    private static String text(View v, int id) { return ((TextView) v.findViewById(id)).getText().toString(); }

    private static String text(Activity a, int id) { return text(a.getWindow().getDecorView(), id); }

    private static boolean shown(Activity a, int id) { return a.findViewById(id).getVisibility() == View.VISIBLE; }

    /** Seconds on the countdown, checked to lie in the ad kind's range. */
    private static int countdown(Activity a, int min, int max) {
        String t = text(a, R.id.tvCountdown);
        assertTrue(t, t.matches("Ad time: \\d+s"));
        // Strips every non-digit, so "Ad time: 23s" gives 23, which must then lie between min and
        // max.
        int n = Integer.parseInt(t.replaceAll("\\D", ""));
        assertTrue(t, n >= min && n <= max);
        return n;
    }

    /** One second at a time, since idleFor moves the clock before it runs what is due. */
    private static void passSeconds(int seconds) {
        // Idling one second per loop lets each countdown tick run and schedule the next before the
        // clock moves again; one long idle would pass ticks not yet scheduled.
        for (int i = 0; i < seconds; i++) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static String viewed() {
        // Takes the next started intent, checks it is a view intent and returns the link it opens.
        Intent i = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        return i.getDataString();
    }

    private static int downloadsOf(int postId) {
        try {
            // Reads the counter straight from the server with a blocking call; checked exceptions
            // are rethrown unchecked so it can sit inside waitFor lambdas.
            return api().fetchPostDetails(postId, null, null).execute().body().getPost().getDownloadsCount();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static RecyclerView feedOf(String owner, int rows) {
        // Opens the owner's profile screen and waits until its feed holds exactly rows children.
        RecyclerView list = Robolectric.buildActivity(ViewUserProfile.class, new Intent(app(), ViewUserProfile.class)
                .putExtra("profileToken", owner)).setup().get().findViewById(R.id.recyclerView);
        waitFor(() -> list.getChildCount() == rows);
        return list;
    }

    // Download icon → ad fetched and shown → closed after its countdown → download starts once and is recorded.
    @Test
    public void downloadStartsOnceAfterTheCustomAdAndIsRecorded() throws Exception {
        String owner = owner(1);
        int postId = lastPost;
        signIn("Viewer");
        // The server offers ad 1, so the download click goes through the ad first.
        server.useAds(1);
        AdEventBus.register(recorder);
        feedOf(owner, 1).getChildAt(0).findViewById(R.id.downloadIcon).performClick();

        ActivityController<CustomAdActivity> ad = opened(CustomAdActivity.class);
        waitFor(() -> events.contains(AdEvent.SHOWN));
        assertEquals("Summer Sale", text(ad.get(), R.id.tvAdTitle));
        settle();
        // While the ad is up, the download has not started.
        assertFalse(ShadowToast.showedToast("Downloading..."));

        // 36 seconds is past the top of the image ad's 14 to 35 second range, so the close button
        // must be up whatever countdown was drawn.
        passSeconds(36);
        assertTrue(shown(ad.get(), R.id.btnClose));
        settle();
        // Even after the countdown, the download waits for the ad to be closed.
        assertFalse(ShadowToast.showedToast("Downloading..."));

        ad.get().findViewById(R.id.btnClose).performClick();
        // The activity is taken through its teardown before waiting for the download toast.
        ad.pause().stop().destroy();
        waitFor(() -> ShadowToast.showedToast("Downloading..."));
        waitFor(() -> downloadsOf(postId) == 1);
        assertEquals(1, api().getUserStats(owner, "7").execute().body().getStats().getTotalDownloads());
        // The finished download is stored in Room under its source URL.
        assertNotNull(AppDatabase.getInstance(app()).downloadDao().getByUrl(server.url() + "uploads/videos/sample.mp4"));
        // Settling, then checking the exact event list and the count again, shows no second SHOWN,
        // CLOSED or download arrived late.
        settle();
        assertEquals(List.of(AdEvent.SHOWN, AdEvent.CLOSED), events);
        assertEquals(1, downloadsOf(postId));
    }

    // No ad to show starts the download at once; leaving the ad early (Back) still starts it.
    @Test
    public void noAdOrLeavingTheAdStillDownloads() throws Exception {
        String owner = owner(1);
        int postId = lastPost;
        signIn("Viewer");
        RecyclerView list = feedOf(owner, 1);

        // With no ids the server has nothing to show, so the download runs and no activity is
        // started.
        server.useAds();
        list.getChildAt(0).findViewById(R.id.downloadIcon).performClick();
        waitFor(() -> downloadsOf(postId) == 1);
        assertNull(shadowOf(app()).peekNextStartedActivity());

        server.useAds(3);
        list.getChildAt(0).findViewById(R.id.downloadIcon).performClick();
        ActivityController<CustomAdActivity> ad = opened(CustomAdActivity.class);
        settle();
        assertEquals(1, downloadsOf(postId));
        // Back goes through the dispatcher as a system Back would, and the ad finishes before its
        // countdown ends.
        ad.get().getOnBackPressedDispatcher().onBackPressed();
        assertTrue(ad.get().isFinishing());
        ad.pause().stop().destroy();
        // Leaving early still counts a second download once the ad is torn down.
        waitFor(() -> downloadsOf(postId) == 2);
    }

    // An image ad with its countdown, link button, and the close button after the countdown.
    @Test
    public void imageAdCountsDownThenCloses() {
        ActivityController<CustomAdActivity> c = showServerAd(1);
        CustomAdActivity ad = c.get();
        waitFor(() -> events.contains(AdEvent.SHOWN));
        assertEquals("Summer Sale", text(ad, R.id.tvAdTitle));
        assertNotNull(((ImageView) ad.findViewById(R.id.imageView)).getDrawable());
        // Before the countdown ends the close button is hidden and the loading spinner is gone.
        assertFalse(shown(ad, R.id.progressBar) || shown(ad, R.id.btnClose));
        String offer = server.url() + "pages/offer.html";
        assertEquals("Open Link", text(ad, R.id.btnAction));
        ad.findViewById(R.id.btnAction).performClick();
        assertEquals(offer, viewed());

        // With a drawn countdown of n seconds, after n-1 the label reads "Ad time: 1s" with close
        // hidden; one more second shows the ready text and the close button.
        int seconds = countdown(ad, 14, 35);
        passSeconds(seconds - 1);
        assertEquals("Ad time: 1s", text(ad, R.id.tvCountdown));
        assertFalse(shown(ad, R.id.btnClose));
        passSeconds(1);
        assertEquals("Ad is ready to close", text(ad, R.id.tvCountdown));
        assertTrue(shown(ad, R.id.btnClose));

        ad.findViewById(R.id.btnClose).performClick();
        assertTrue(ad.isFinishing());
        c.pause().stop().destroy();
        settle();
        assertEquals(List.of(AdEvent.SHOWN, AdEvent.CLOSED), events);
    }

    // Video and link ads (their countdown ranges), a Play Store link, and the failures that end the ad.
    @Test
    public void videoLinkAndFailingAds() {
        CustomAdActivity video = showServerAd(2).get();
        waitFor(() -> events.contains(AdEvent.SHOWN));
        // A video ad shows the player and not the image view; tapping the player opens the same
        // offer link.
        assertTrue(shown(video, R.id.playerView) && !shown(video, R.id.imageView));
        countdown(video, 30, 60);
        video.findViewById(R.id.playerView).performClick();
        assertEquals(server.url() + "pages/offer.html", viewed());

        // Events are cleared between ads so each case checks only its own events.
        events.clear();
        CustomAdActivity link = showServerAd(3).get();
        WebView web = link.findViewById(R.id.webView);
        assertTrue(web.getVisibility() == View.VISIBLE && web.getSettings().getJavaScriptEnabled());
        // The link ad loads the offer page in its WebView; SHOWN and the action button wait for
        // onPageFinished, which the test fires by hand through the shadow's client.
        assertEquals(server.url() + "pages/offer.html", shadowOf(web).getLastLoadedUrl());
        countdown(link, 10, 20);
        assertFalse(shown(link, R.id.btnAction));
        shadowOf(web).getWebViewClient().onPageFinished(web, server.url() + "pages/offer.html");
        waitFor(() -> events.contains(AdEvent.SHOWN));
        assertEquals("Open Link", text(link, R.id.btnAction));
        // An image of the shown page fails: the ad stays shown, and its close counts.
        shadowOf(web).getWebViewClient().onReceivedError(web, (WebResourceRequest) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{WebResourceRequest.class}, (p, m, a) -> false), null);
        // After the failed page resource, closing still ends with SHOWN then CLOSED and no FAILED.
        link.findViewById(R.id.btnClose).performClick();
        waitFor(() -> events.equals(List.of(AdEvent.SHOWN, AdEvent.CLOSED)));

        events.clear();
        // A link ad with only a Play Store link gets the title "Sponsored", no WebView and an
        // "Install" button.
        CustomAdActivity store = showAd("{\"ad_type\":\"link\",\"redirect_link\":\"https://play.google.com/store/apps/details?id=x\"}").get();
        assertEquals("Sponsored", text(store, R.id.tvAdTitle));
        assertFalse(shown(store, R.id.webView));
        assertEquals("Install", text(store, R.id.btnAction));
        waitFor(() -> events.contains(AdEvent.SHOWN));

        events.clear();
        // An ad_type the screen doesn't handle finishes at once and reports only FAILED.
        CustomAdActivity unknown = showAd("{\"title\":\"T\",\"ad_type\":\"banner\"}").get();
        assertTrue(unknown.isFinishing());
        waitFor(() -> events.equals(List.of(AdEvent.FAILED)));

        events.clear();
        // A custom image the server doesn't have ends the ad once loading fails, again with only
        // FAILED.
        CustomAdActivity broken = showAd("{\"title\":\"T\",\"ad_type\":\"custom\",\"media_type\":\"image\",\"media_path\":\"ads/missing.png\"}").get();
        waitFor(broken::isFinishing);
        waitFor(() -> events.equals(List.of(AdEvent.FAILED)));
    }

    // Every fifth feed row is a Start.io native ad, and all six posts show beside it.
    @Test
    public void everyFifthFeedRowIsANativeAd() {
        // Six posts plus one ad make seven rows, with the ad at index 4, the fifth row.
        RecyclerView list = feedOf(owner(6), 7);
        // Waits on the ad's title because the native ad fills in after its row appears.
        waitFor(() -> "Sponsored 1".equals(text(list.getChildAt(4), R.id.ad_title)));
        View adRow = list.getChildAt(4);
        assertNull(adRow.findViewById(R.id.videoTitle));
        assertNotNull(((ImageView) adRow.findViewById(R.id.ad_image)).getDrawable());
        // Every other index holds a post row titled from "Clip 0" onward and no ad views.
        for (int i : new int[]{0, 1, 2, 3, 5, 6}) {
            assertNull(list.getChildAt(i).findViewById(R.id.ad_title));
            assertTrue(text(list.getChildAt(i), R.id.videoTitle).startsWith("Clip "));
        }
    }

    /** Smart downloader with the clip page detected and its quality picked; returns the activity. */
    private static SmartDownloaderActivity smartDownloaderReady() {
        // Detects the clip page and picks its single quality so the download button has a target.
        SmartDownloaderActivity a = Robolectric.buildActivity(SmartDownloaderActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.urlEditText)).setText(server.url() + "pages/clip.html");
        a.findViewById(R.id.detectButton).performClick();
        RecyclerView qualities = a.findViewById(R.id.qualityRecycler);
        waitFor(() -> qualities.getChildCount() == 1);
        qualities.getChildAt(0).findViewById(R.id.cardQuality).performClick();
        return a;
    }

    // The banner (with the Start.io config) and the rewarded ad before a smart download, also without config.
    @Test
    public void bannerAndRewardedAdBeforeSmartDownload() {
        AppDatabase db = AppDatabase.getInstance(app());
        // Waits until the Start.io network config is saved in Room before opening the downloader,
        // since the banner depends on it.
        waitFor(() -> db.adNetworkDao().getByName("Start.io") != null);
        DownloadManager dm = (DownloadManager) app().getSystemService(Context.DOWNLOAD_SERVICE);

        SmartDownloaderActivity a = smartDownloaderReady();
        android.view.ViewGroup banner = a.findViewById(R.id.bannerContainer);
        waitFor(() -> banner.getChildCount() == 1);
        // The banner's only child must show the network name and the configured value.
        assertTrue(texts(banner).toString(), texts(banner).get(0).contains("Start.io 201234567"));
        a.findViewById(R.id.downloadButton).performClick();
        // No request right after the click: the rewarded ad runs first and the request follows.
        assertEquals(0, shadowOf(dm).getRequestCount());
        waitFor(() -> shadowOf(dm).getRequestCount() == 1);
        DownloadManager.Request request = null;
        // The request id isn't known, so ids 0 to 2 are tried until one is found.
        for (long id = 0; request == null && id < 3; id++) request = shadowOf(dm).getRequest(id);
        assertEquals(server.url() + "uploads/videos/sunset.mp4", shadowOf(request).getUri().toString());

        // With the ad network rows cleared, the second downloader shows no banner and still
        // downloads.
        db.adNetworkDao().clearAll();
        SmartDownloaderActivity bare = smartDownloaderReady();
        bare.findViewById(R.id.downloadButton).performClick();
        waitFor(() -> shadowOf(dm).getRequestCount() == 2);
        assertEquals(0, ((android.view.ViewGroup) bare.findViewById(R.id.bannerContainer)).getChildCount());
    }

    // Every third status tap shows an interstitial first; the preview opens after it, even with no fill.
    @Test
    public void interstitialBeforeEveryThirdStatusPreview() throws Exception {
        // Three small files in the WhatsApp status folder on external storage give the status grid
        // three items.
        File dir = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        assertTrue(dir.isDirectory() || dir.mkdirs());
        for (String name : new String[]{"a.jpg", "b.jpg", "c.mp4"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(new byte[]{1, 2, 3});
            }
        }
        StatusActivity status = Robolectric.buildActivity(StatusActivity.class).setup().get();
        RecyclerView grid = status.findViewById(R.id.statusRecyclerView);
        assertEquals(3, grid.getChildCount());
        // Clears intents queued during setup so they aren't taken as results of the taps.
        shadowOf(app()).clearNextStartedActivities();

        // Taps children 1, 2, 0, 1, 2, 0 (tap % 3); taps 3 and 6 must show an interstitial first,
        // and from tap 4 the no-fill property is set, so tap 6 checks the preview still opens with
        // no ad.
        for (int tap = 1; tap <= 6; tap++) {
            if (tap == 4) System.setProperty("stub.startio.nofill", "true");
            grid.getChildAt(tap % 3).performClick();
            Intent now = shadowOf(app()).getNextStartedActivity();
            if (tap % 3 != 0) {
                assertEquals(PreviewActivity.class.getName(), now.getComponent().getClassName());
                continue;
            }
            // Right after the third tap nothing has started; the preview comes only after the ad.
            assertNull("the ad comes first", now);
            waitFor(() -> shadowOf(app()).peekNextStartedActivity() != null);
            Intent preview = shadowOf(app()).getNextStartedActivity();
            assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
            // isVideo must be true exactly when the previewed file is the .mp4.
            assertEquals(preview.getStringExtra("fileUri").endsWith(".mp4"), preview.getBooleanExtra("isVideo", false));
        }
    }
}
