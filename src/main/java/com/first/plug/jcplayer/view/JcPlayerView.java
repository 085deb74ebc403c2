/*
 * Plays a playlist's asset files through one MediaPlayer at a time, and reports every step to a
 * single listener that is both a StatusListener and a PlayerListener. playAudio either resumes the
 * current prepared song, or releases the old player, opens the asset and prepares a new player
 * asynchronously, which onPrepared then starts. While a song plays, a main-looper Runnable
 * refreshes the time text and reports the position each second. playing() is what starts and
 * cancels that Runnable, so each path that stops sound passes through playing(false). initPlaylist
 * must come before playAudio, because the listeners it sets are called directly.
 */
package com.first.plug.jcplayer.view;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.first.plug.dorSir04.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lib.player.audio.core.PlayerListener;
import lib.player.audio.core.model.AudioItem;
import lib.player.audio.core.status.PlaybackStatus;
import lib.player.audio.core.status.listener.StatusListener;

/**
 * The player bar: plays the playlist's songs from the app's assets with a MediaPlayer, shows the
 * song's title and the time played, and has play/pause, next and previous buttons.
 */
public class JcPlayerView extends LinearLayout implements View.OnClickListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final long TIME_CHANGE_INTERVAL_MS = 1000;

    private final TextView titleView;
    private final TextView timeView;
    private final Button playButton;
    /**
     * Bound to the main looper so the time refresh runs on the UI thread and may touch the views.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<AudioItem> playlist = new ArrayList<>();
    private StatusListener statusListener;
    private PlayerListener playerListener;
    /**
     * Null while nothing is loaded; prepared is true only from onPrepared until release(). current
     * is kept after a release, so the play button can load the same song again.
     */
    private MediaPlayer player;
    private boolean prepared;
    private AudioItem current;

    /**
     * Reposts itself every interval, so one post becomes a chain that only removeCallbacks in
     * playing() ends. release() cancels it before setting player to null, which showTime and
     * status() read.
     */
    private final Runnable timeChange = new Runnable() {
        @Override
        public void run() {
            showTime();
            statusListener.onTimeChanged(status());
            handler.postDelayed(this, TIME_CHANGE_INTERVAL_MS);
        }
    };

    /**
     * All three buttons share onClick, which tells them apart by id.
     */
    public JcPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_jcplayer, this);
        titleView = findViewById(R.id.txt_current_music);
        timeView = findViewById(R.id.txt_current_time);
        playButton = findViewById(R.id.btn_play);
        playButton.setOnClickListener(this);
        findViewById(R.id.btn_next).setOnClickListener(this);
        findViewById(R.id.btn_prev).setOnClickListener(this);
    }

    /** Sets the songs that the bar plays and the listener told of what it does. */
    public <T extends StatusListener & PlayerListener> void initPlaylist(List<AudioItem> songs, T listener) {
        // The list is kept as given, not copied, and getMyPlaylist returns this same object.
        playlist = songs;
        statusListener = listener;
        playerListener = listener;
    }

    public List<AudioItem> getMyPlaylist() {
        return playlist;
    }

    /** Plays the song from its start, or goes on with it where it was paused. */
    public void playAudio(AudioItem audio) {
        // Compares objects by identity. The same item that is still preparing falls through and is
        // loaded again. The same item that is already playing is left alone.
        if (audio == current && prepared) {
            if (!player.isPlaying()) {
                player.start();
                playing(true);
                statusListener.onContinued(status());
            }
            return;
        }
        // stop() runs before current changes, so its onStopped status still names the song being
        // left.
        stop();
        current = audio;
        titleView.setText(audio.getTitle());
        timeView.setText(R.string.play_initial_time);
        player = new MediaPlayer();
        // The listeners are set before prepareAsync, so the prepare, completion and error
        // callbacks reach this view.
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        // The start offset and length pick this asset's bytes out of the descriptor's file.
        // try-with-resources closes the descriptor once the data source is set.
        try (AssetFileDescriptor file = getContext().getAssets().openFd(audio.getPath())) {
            player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            release();
            playerListener.onPlayerError(e);
        }
    }

    public void pause() {
        // The player stays prepared, so a later playAudio of the same item resumes it instead of
        // reloading.
        if (prepared && player.isPlaying()) {
            player.pause();
            playing(false);
            statusListener.onPaused(status());
        }
    }

    @Override
    public void onClick(View v) {
        // With no songs, every button does nothing, and the modulo below never divides by zero.
        if (playlist.isEmpty()) {
            return;
        }
        if (v.getId() == R.id.btn_play) {
            if (prepared && player.isPlaying()) {
                pause();
            } else {
                playAudio(current == null ? playlist.get(0) : current);
            }
            return;
        }
        // indexOf gives -1 when nothing is current, or when current came from a direct playAudio
        // call with an item outside the list. In both cases the first song is played.
        int i = playlist.indexOf(current);
        // Previous adds size - 1 instead of subtracting 1, so the modulo never sees a negative
        // number. With 3 songs and i = 0: (0 + 2) % 3 = 2, the last song. Next from i = 2: (2 + 1)
        // % 3 = 0.
        int step = v.getId() == R.id.btn_next ? 1 : playlist.size() - 1;
        playAudio(playlist.get(i < 0 ? 0 : (i + step) % playlist.size()));
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Set before status() is built, so the reported status carries the real duration and
        // position.
        prepared = true;
        statusListener.onPrepared(status());
        mp.start();
        playing(true);
        statusListener.onPlaying(status());
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The player stays prepared, so the play button then goes through the resume branch of
        // playAudio.
        playing(false);
        showTime();
        playerListener.onCompleted();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // The path is read before release(), and current is not cleared. Returning true marks the
        // error as handled, so MediaPlayer does not also call onCompletion.
        String path = current.getPath();
        release();
        playerListener.onPlayerError(new IOException("Cannot play " + path + " (error " + what + ", " + extra + ")"));
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // Releasing here cancels the time refresh, so nothing touches the player after the view
        // leaves its window.
        stop();
        super.onDetachedFromWindow();
    }

    private void stop() {
        if (player != null) {
            // Taken before release(). After it, prepared is false and status() would report zeros.
            PlaybackStatus last = status();
            release();
            statusListener.onStopped(last);
        }
    }

    private void release() {
        playing(false);
        player.release();
        player = null;
        prepared = false;
    }

    /** Shows play or pause on the button, and sends time changes while playing. */
    private void playing(boolean playing) {
        playButton.setText(playing ? R.string.pause_button_description : R.string.play_button_description);
        // Removing the Runnable first means repeated playing(true) calls never run two refresh
        // chains at once.
        handler.removeCallbacks(timeChange);
        if (playing) {
            handler.postDelayed(timeChange, TIME_CHANGE_INTERVAL_MS);
        }
    }

    private void showTime() {
        // Integer division truncates and minutes are not capped: 2500 ms shows 00:02, and 3725 s
        // shows 62:05. Locale.US keeps the digits ASCII.
        long seconds = player.getCurrentPosition() / 1000;
        timeView.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    private PlaybackStatus status() {
        // Reports zero duration and position while not prepared. current may still be null before
        // the first song.
        return new PlaybackStatus(current, prepared ? player.getDuration() : 0, prepared ? player.getCurrentPosition() : 0);
    }
}
