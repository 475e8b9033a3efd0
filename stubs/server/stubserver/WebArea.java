package stubserver;

/** Web area: the tokens and pages of the web tabs, micro-apps. */
public class WebArea {
    void register(Routes routes, StubServer server) {
    }
}
