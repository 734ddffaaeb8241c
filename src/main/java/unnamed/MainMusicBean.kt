package unnamed

/** The backend's songs. */
class MainMusicBean(val list: MutableList<TopMusicBean.MusicItem>)
