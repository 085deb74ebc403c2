package lib.player.audio.core.status.listener;

import lib.player.audio.core.status.PlaybackStatus;

/**
 * Told of each change of the player's state, and of the time played about once a second.
 */
public interface StatusListener {

    void onPrepared(PlaybackStatus status);

    void onPlaying(PlaybackStatus status);

    void onPaused(PlaybackStatus status);

    void onContinued(PlaybackStatus status);

    void onStopped(PlaybackStatus status);

    void onTimeChanged(PlaybackStatus status);
}
