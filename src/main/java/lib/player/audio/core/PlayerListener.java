package lib.player.audio.core;

/**
 * Told when a song has played to its end, and of an error that stopped it.
 */
public interface PlayerListener {

    void onCompleted();

    void onPlayerError(Throwable error);
}
