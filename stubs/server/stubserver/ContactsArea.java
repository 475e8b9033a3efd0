package stubserver;

/** Contacts area: colleagues, friends and friend requests, departments and the organisation tree, the address book, customer service. */
public class ContactsArea {
    void register(Routes routes, StubServer server) {
    }
}
