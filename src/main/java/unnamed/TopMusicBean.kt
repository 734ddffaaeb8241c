/*
 * Holds the MusicItem type, whose title always returns name.
 */
package unnamed

class TopMusicBean {
    /** A song: its name, address, description (artist) and picture. */
    class MusicItem(val name: String, val url: String, val content: String, val imageUrl: String) {
        val title: String get() = name
    }
}
