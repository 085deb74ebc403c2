/*
 * Tests the playlist and the player bar on the Songs screen. Before each test, the app is started
 * with the Songs card already opened, and each new MediaPlayer is caught into the media field.
 * Tests tap rows or bar buttons, then move the main looper's clock with wait() so delayed work
 * runs. Checks read the shown texts, the player's state, adapter notifications, toasts and ad log
 * lines.
 */
package com.first.plug.dorSir04;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.first.plug.jcplayer.view.JcPlayerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import lib.player.audio.core.model.AudioItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The playlist and the player bar, on the Songs screen of a started app. */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    /**
     * Kept so that a test can drive the activity's lifecycle, as with pause().
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private RecyclerView list;
    /**
     * Always the most recently created player, since the create listener overwrites it.
     */
    private MediaPlayer media;

    @Before
    public void openThePlaylist() {
        // The host's part: each asset plays for three seconds, and a player's data source is known
        // by its offset in the apk, which tells the assets apart.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> media = player);
        DataSource.setFileDescriptorTransform((fd, offset) -> "offset " + offset);
        RuntimeEnvironment.getApplication().getSharedPreferences("prefs", 0).edit().putBoolean("frstStart", false).commit();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        activity.findViewById(R.id.lHome).performClick();
        // wait(0) runs the tasks due now without moving the clock.
        wait(0);
        list = activity.findViewById(R.id.recyclerView);
    }

    private void wait(int millis) {
        // idleFor moves the clock forward, running delayed tasks such as the time refresh and the
        // song's completion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private TextView row(int position) {
        // Each row's item view is itself the TextView. Only rows that are bound have a holder.
        return (TextView) list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        wait(0);
    }

    @Test
    public void rowsShowTheirNumberAndTitle() {
        int[] titles = {R.string.song_title_1, R.string.song_title_2, R.string.song_title_3};
        assertEquals(3, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            // Expected row text: 1-based number, two spaces, dash, two spaces, title.
            assertEquals((i + 1) + "  -  " + activity.getString(titles[i]), row(i).getText().toString());
        }
    }

    @Test
    public void tappingARowPlaysItsAssetToTheEnd() throws Exception {
        row(1).performClick();
        wait(0);
        // Row 1 is the second song, whose asset is ars2.mp3.
        long offset = activity.getAssets().openFd("ars2.mp3").getStartOffset();
        assertEquals(DataSource.toDataSource("offset " + offset), shadowOf(media).getDataSource());
        assertTrue(media.isPlaying());
        assertEquals(activity.getString(R.string.song_title_2), shown(R.id.txt_current_music));
        assertEquals("Pause", shown(R.id.btn_play));
        // The refresh fires at 1000 and 2000 ms; at 2000 ms it shows 00:02.
        wait(2500);
        assertEquals("00:02", shown(R.id.txt_current_time));
        // At 3000 ms the three-second song completes, so the button goes back to Play.
        wait(1000);
        assertFalse(media.isPlaying());
        assertEquals("Play", shown(R.id.btn_play));
    }

    @Test
    public void playPauseNextAndPrevious() {
        // Nothing is current yet, so play starts the first song.
        click(R.id.btn_play);
        assertEquals(activity.getString(R.string.song_title_1), shown(R.id.txt_current_music));
        click(R.id.btn_next);
        assertEquals(activity.getString(R.string.song_title_2), shown(R.id.txt_current_music));
        click(R.id.btn_prev);
        // Previous from song 2 goes to song 1, then wraps around to song 3.
        click(R.id.btn_prev);
        assertEquals(activity.getString(R.string.song_title_3), shown(R.id.txt_current_music));
        MediaPlayer third = media;
        click(R.id.btn_play);
        assertFalse(third.isPlaying());
        // The second tap resumes the prepared player instead of loading a new one.
        click(R.id.btn_play);
        assertSame(third, media);
        assertTrue(media.isPlaying());
    }

    @Test
    public void timeChangesReachThePlayingRow() {
        List<Integer> changed = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                changed.add(positionStart);
            }
        });
        row(2).performClick();
        // Within 1500 ms the refresh fires once, at 1000 ms, and only row 2 is reported as
        // changed.
        wait(1500);
        assertEquals(List.of(2), changed);
    }

    @Test
    public void anAssetThatCannotBeOpenedIsShownAsAToast() {
        JcPlayerView bar = activity.findViewById(R.id.jcplayer);
        // There is no such asset, so the error reaches a toast that names its path.
        bar.playAudio(AudioItem.create("Missing", "ars9.mp3"));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ars9.mp3"));
    }

    @Test
    public void leavingTheScreenPausesPlayback() {
        row(0).performClick();
        wait(0);
        controller.pause();
        assertFalse(media.isPlaying());
    }

    @Test
    public void everyFifthTapShowsAnInterstitial() {
        String unit = activity.getString(R.string.Interstitial_ad_unit_id);
        // Logs pile up across taps, so the unit must be missing after taps one to four and present
        // after the fifth.
        for (int tap = 1; tap <= 5; tap++) {
            row(0).performClick();
            wait(0);
            boolean shown = ShadowLog.getLogsForTag("Ads").stream().anyMatch(log -> log.msg.contains(unit));
            assertEquals(tap == 5, shown);
        }
    }
}
