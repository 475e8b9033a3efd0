package stubserver;

/** Feed area: posts, comments, likes and favourites, relations, personal home pages, notifications. */
public class FeedArea {
    void register(Routes routes, StubServer server) {
    }
}
