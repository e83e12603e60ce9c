/*
 * Immutable pair that LoadSongsTask builds from a cursor row's title and path columns.
 */
package model;

/**
 * A song on the device: its title and file path.
 */
public final class SongItem {
    public final String title;
    public final String path;

    public SongItem(String title, String path) {
        this.title = title;
        this.path = path;
    }
}
