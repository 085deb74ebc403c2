package lib.player.audio.core.model;

/**
 * A song of the playlist: its title and the path of its file in the app's assets.
 */
public class AudioItem {

    private final String title;
    private final String path;

    private AudioItem(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public static AudioItem create(String title, String assetPath) {
        return new AudioItem(title, assetPath);
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }
}
