package lib.player.audio.core.status;

import lib.player.audio.core.model.AudioItem;

/**
 * What the player is playing, how long it is and how far it has played, in milliseconds.
 */
public class PlaybackStatus {

    private final AudioItem audio;
    private final long duration;
    private final long position;

    public PlaybackStatus(AudioItem audio, long duration, long position) {
        this.audio = audio;
        this.duration = duration;
        this.position = position;
    }

    /** The playlist's own item, so that the playlist can find it. */
    public AudioItem getAudio() {
        return audio;
    }

    public long getDuration() {
        return duration;
    }

    public long getPosition() {
        return position;
    }
}
