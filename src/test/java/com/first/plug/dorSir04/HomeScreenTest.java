/*
 * Drives MainActivity through its real views under Robolectric, to check the app's start, its home
 * cards and its dialogs. start() builds the activity and drains the main looper, so posted work
 * such as ad answers is done before any check. click() presses a view in the latest dialog if it
 * has that id, else in the activity, and drains the looper again. Checks read the prefs flag, the
 * next started intent, dialog visibility and log lines.
 */
package com.first.plug.dorSir04;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowResolveInfo;

/** The process start, the home screen, its cards and its dialogs. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * Web store page, used in the share text and as the fallback target of the rate card.
     */
    private static final String STORE = "http://play.google.com/store/apps/details?id=com.first.plug.dorSir04";
    private MainActivity activity;

    private void start() {
        // setup() takes the activity through create, start and resume. The idle then runs tasks
        // posted during that, such as the banner's ad answer.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the app and accepts the privacy dialog of the first start. */
    private void startAccepted() {
        start();
        click(R.id.yes_privacy);
    }

    private void click(int id) {
        // The dialog is searched first, so an id present in both the dialog and the activity
        // resolves to the dialog's view.
        View view = ShadowDialog.getLatestDialog().findViewById(id);
        view = view != null ? view : activity.findViewById(id);
        view.performClick();
        // Draining the looper lets work posted by the click run before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean shown(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The id must be in the latest dialog's layout. Checking isShown as well tells apart two
        // layouts that share one dialog, like the exit and rate layouts.
        return dialog.isShowing() && dialog.findViewById(id).isShown();
    }

    private boolean firstStartFlag() {
        // Defaults to false when never written. Accepting privacy leaves it false, declining sets
        // it true, and the settings switch writes it directly.
        return activity.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("frstStart", false);
    }

    private String opened() {
        // getNextStartedActivity takes the intent out of the queue, so each call reads the next
        // started intent.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    /**
     * No activity is built here, so the push log line must come from the application class alone,
     * and it must be the first under its tag.
     */
    @Test
    public void pushIsSetUpWhenTheProcessStarts() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof oneNotificationExtender);
        assertEquals("Push set up: in-focus display Notification, unsubscribe when notifications are disabled true",
                ShadowLog.getLogsForTag("OneSignal").get(0).msg);
    }

    @Test
    public void homeShowsFourCardsAndTheBannerOnceLoaded() {
        startAccepted();
        for (int card : new int[] {R.id.lShare, R.id.lSetting, R.id.lRate, R.id.lHome}) {
            assertTrue(activity.findViewById(card).isShown());
        }
        // VISIBLE only after the ad answer, which the idle in start() lets arrive while the device
        // is online.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void bannerStaysHiddenWhenItFails() {
        // With no active network the ad request answers with a failure, and the banner stays GONE.
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        shadowOf(network).setActiveNetworkInfo(null);
        start();
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
    }

    @Test
    public void privacyDialogOnFirstStartOnly() {
        start();
        assertTrue(shown(R.id.rl_privacy_app));
        assertFalse(firstStartFlag());
        click(R.id.yes_privacy);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The second start shares the same prefs, and no second dialog is shown.
        start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void declinedPrivacySetsTheFlagAndFinishes() {
        start();
        click(R.id.no_privacy);
        assertTrue(firstStartFlag());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingsDialog() {
        startAccepted();
        click(R.id.lSetting);
        Switch privacy = ShadowDialog.getLatestDialog().findViewById(R.id.switch_privacy);
        // Toggling the switch writes the flag at once, with no confirm button.
        privacy.setChecked(true);
        assertTrue(firstStartFlag());
        privacy.setChecked(false);
        assertFalse(firstStartFlag());
        click(R.id.textView_setting_moreapp);
        assertEquals("market://search?q=pub:Placeholder+Developer", opened());
        click(R.id.yes_setting);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The settings dialog is opened again, and its privacy entry leads back to the privacy
        // dialog.
        click(R.id.lSetting);
        click(R.id.textView_setting_privacy);
        assertTrue(shown(R.id.rl_privacy_app));
    }

    @Test
    public void shareCardOpensAChooser() {
        startAccepted();
        click(R.id.lShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(R.string.shareApps), chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the send intent inside it as EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Expected text: the share line, a newline, a space, then the store URL.
        assertEquals(activity.getString(R.string.shareFriend) + "\n " + STORE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateCardOpensTheMarketElseTheWebStore() {
        startAccepted();
        click(R.id.lRate);
        // Robolectric starts any intent by default, so the market link is opened first.
        assertEquals("market://details?id=com.first.plug.dorSir04", opened());
        // checkActivities(true) makes startActivity throw when nothing resolves the intent. Only
        // the web URL gets a resolver, so the market intent fails and the card falls back to the
        // web store.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE)),
                ShadowResolveInfo.newResolveInfo("Browser", "browser", "browser.Main"));
        click(R.id.lRate);
        assertEquals(STORE, opened());
    }

    @Test
    public void songsCardShowsThePlaylistAndBackReturns() {
        startAccepted();
        click(R.id.lHome);
        assertFalse(activity.findViewById(R.id.rl_home_menu).isShown());
        assertTrue(activity.findViewById(R.id.rl_home_playlist).isShown());
        assertEquals(R.anim.slide_in_right, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
        // Back from the playlist returns to the menu without opening the exit dialog.
        activity.onBackPressed();
        assertTrue(activity.findViewById(R.id.rl_home_menu).isShown());
        assertFalse(activity.findViewById(R.id.rl_home_playlist).isShown());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void exitDialogButtons() {
        startAccepted();
        activity.onBackPressed();
        assertTrue(shown(R.id.rl_exit_app));
        // ratee swaps the exit layout for the rate layout in the same dialog.
        click(R.id.ratee);
        assertTrue(shown(R.id.rl_rate_app));
        assertFalse(shown(R.id.rl_exit_app));
        click(R.id.rate);
        assertEquals("market://details?id=com.first.plug.dorSir04", opened());
        click(R.id.closeFinishe);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Closing with closeFinishe shows an interstitial, seen as a log line that names its ad
        // unit.
        assertTrue(ShadowLog.getLogsForTag("Ads").get(0).msg.contains(activity.getString(R.string.Interstitial_ad_unit_id)));
        activity.onBackPressed();
        // closeFinish only closes the dialog. btnclose, below, finishes the activity.
        click(R.id.closeFinish);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        click(R.id.btnclose);
        assertTrue(activity.isFinishing());
    }
}
