package stubserver;

/** Chat area: one-to-one, group and secret chats over the chat channel (routing each message to its recipients and echoing it to its sender), records, group chats and their settings. */
public class ChatArea {
    void register(Routes routes, StubServer server) {
    }
}
