/*
 * Robolectric tests of app start-up: the downloads notification channel and ad setup when the
 * application is created, routing from MainActivity by sign-in state, the dark-mode switch in
 * Settings and the notification-permission prompt. Each test builds activities with Robolectric
 * and inspects them directly, using helpers inherited from AppTest (waitFor, next, signIn, settle,
 * texts) to poll, sign in and follow started activities. colorsOfNextScreen and toggleDarkMode
 * each open one screen, read or change it, and destroy it again. That lets the dark-mode test
 * chain several screens, with AppCompatDelegate's process-wide night mode carrying the state from
 * one to the next.
 */
package com.jalvabex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.drawable.GradientDrawable;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.auth.FirebaseAuth;
import com.jalvabex.database.room.AppDatabase;
import com.jalvabex.models.UserInfo;
import com.jalvabex.models.response.AdNetwork;
import com.jalvabex.view.activities.GuestActivity;
import com.jalvabex.view.activities.LoginActivity;
import com.jalvabex.view.activities.MainActivity;
import com.jalvabex.view.activities.SettingsActivity;
import com.jalvabex.view.fragments.HomeFragment;
import com.startapp.sdk.adsbase.StartAppSDK;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** App start, dark mode, the permission prompt. */
public class StartTest extends AppTest {
    /**
     * The Robolectric application; the dark-mode test calls its onCreate again to imitate a fresh
     * process start.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void appStartCreatesChannelAndInitialisesStartIoFromServer() {
        // No activity is built before this lookup, so the channel has to come from application
        // start-up itself.
        NotificationChannel channel = app.getSystemService(NotificationManager.class).getNotificationChannel("jalvabex_downloads");
        assertNotNull(channel);
        assertEquals("Downloads", channel.getName().toString());
        // Low importance means download notifications are shown without making a sound.
        assertEquals(NotificationManager.IMPORTANCE_LOW, channel.getImportance());
        assertNotNull(JalvaBex.getAdsManager());
        // AdRepository stores the "Start.io" row, then StartIoAdManager initialises the SDK with it.
        waitFor(() -> AppDatabase.getInstance(app).adNetworkDao().getByName("Start.io") != null);
        AdNetwork row = AppDatabase.getInstance(app).adNetworkDao().getByName("Start.io");
        // These are the exact values stored for the Start.io row; the SDK must later report the
        // same app id.
        assertEquals("201234567", row.getAppId());
        assertEquals("banner_home", row.getBannerId());
        // Polled rather than asserted at once, because the SDK is initialised only after the row
        // has been stored.
        waitFor(() -> "201234567".equals(StartAppSDK.getAppId()));
    }

    @Test
    public void mainRoutesSignedOutToGuestAndSignedInToHome() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With nobody signed in, MainActivity finishes itself during setup and starts
        // GuestActivity, which next(...) checks.
        assertTrue(main.isFinishing());
        next(GuestActivity.class);

        // Once a user is current, a fresh MainActivity stays open and shows HomeFragment in
        // fragmentContainer.
        signIn("Router");
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertFalse(home.isFinishing());
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof HomeFragment);
        // The home tab loads its category tabs from the server.
        waitFor(() -> texts(home.findViewById(R.id.tabLayout)).containsAll(java.util.List.of("All", "Funny", "Music")));

        // Back from a tab, by its own button or the system's, shows Home with Home selected.
        BottomNavigationView nav = home.findViewById(R.id.bottomNavigation);
        nav.setSelectedItemId(R.id.notificationsFragment);
        // The back view is looked up inside the current tab fragment's own view, because the
        // button belongs to that fragment's layout.
        home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView().findViewById(R.id.back).performClick();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof HomeFragment);
        assertTrue(nav.getMenu().findItem(R.id.homeFragment).isChecked());
        nav.setSelectedItemId(R.id.profileFragment);
        // This is the system Back path through the OnBackPressedDispatcher, as opposed to the view
        // click above.
        home.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof HomeFragment);
        assertTrue(nav.getMenu().findItem(R.id.homeFragment).isChecked());
    }

    /** The primary colour and a card's default colour on a fresh LoginActivity; the screen is closed again. */
    private int[] colorsOfNextScreen() {
        // setup() runs create, start, resume and visible, so the colours are resolved under
        // whatever night mode is in force when the screen opens.
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class).setup();
        int color = c.get().getColor(R.color.colorPrimary);
        // The cast requires a new CardView's background to be a GradientDrawable; its default
        // colour comes from the current theme's card colour.
        int card = ((GradientDrawable) new CardView(c.get()).getBackground()).getColor().getDefaultColor();
        // The screen is torn down so that each call reads a freshly created, freshly themed
        // activity.
        c.pause().stop().destroy();
        return new int[]{color, card};
    }

    /** Opens Settings, taps the dark-mode switch (it must show the stored state) and leaves. */
    private void toggleDarkMode(boolean shownBefore) {
        ActivityController<SettingsActivity> c = Robolectric.buildActivity(SettingsActivity.class).setup();
        CompoundButton darkMode = c.get().findViewById(R.id.enableDarkMode);
        // On opening, the switch must show the stored preference: the callers pass false before
        // the first toggle and true after it.
        assertEquals(shownBefore, darkMode.isChecked());
        darkMode.performClick();
        settle();
        c.pause().stop().destroy();
    }

    @Test
    public void darkModeSwitchAppliesToNextScreensAndNextStart() {
        // Each array holds the expected primary colour and card colour, in the same order that
        // colorsOfNextScreen returns them.
        int[] day = {0xFF00796B, 0xFFFFFFFF}, night = {0xFF80CBC4, 0xFF424242};
        assertArrayEquals(day, colorsOfNextScreen());
        toggleDarkMode(false);
        // Switching it on sets the process-wide default night mode, which every screen opened
        // afterwards inherits.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        assertArrayEquals(night, colorsOfNextScreen());

        // Next start: the process begins in day mode; JalvaBex applies the stored choice.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        // The line above forced the mode back to day, so only app.onCreate can bring night back
        // here; night colours therefore prove the choice was persisted and reapplied.
        app.onCreate();
        assertArrayEquals(night, colorsOfNextScreen());

        // The switch now opens checked, and tapping it turns dark mode off again.
        toggleDarkMode(true);
        assertArrayEquals(day, colorsOfNextScreen());
        app.onCreate();
        // With dark mode stored as off, a restart leaves the mode at MODE_NIGHT_NO.
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void guestAndHomeAskForNotificationsOnlyWhileNotGranted() {
        String[] notifications = {Manifest.permission.POST_NOTIFICATIONS};
        // While the permission is not granted, both the guest screen and the home screen ask for
        // POST_NOTIFICATIONS; the guest screen uses request code 1234.
        ShadowActivity.PermissionsRequest guest =
                shadowOf(Robolectric.buildActivity(GuestActivity.class).setup().get()).getLastRequestedPermission();
        assertArrayEquals(notifications, guest.requestedPermissions);
        assertEquals(1234, guest.requestCode);

        // Signing in puts MainActivity on its signed-in path, so it stays open and makes its own
        // request.
        signIn("Asker");
        ShadowActivity.PermissionsRequest home =
                shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getLastRequestedPermission();
        assertArrayEquals(notifications, home.requestedPermissions);

        // After the permission is granted to the application, neither screen asks again, so
        // getLastRequestedPermission stays null.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        assertNull(shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getLastRequestedPermission());
        FirebaseAuth.getInstance().signOut();
        assertNull(shadowOf(Robolectric.buildActivity(GuestActivity.class).setup().get()).getLastRequestedPermission());
    }
}
