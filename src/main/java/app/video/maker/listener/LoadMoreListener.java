package app.video.maker.listener;

/**
 * Called by the video list adapter when the list is scrolled to its end.
 */
public interface LoadMoreListener {

    /**
     * No arguments: the implementer keeps track of which page comes next.
     */
    void onLoadMore();
}
