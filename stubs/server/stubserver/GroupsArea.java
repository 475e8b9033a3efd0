package stubserver;

/** Groups area: interest groups and their members, teams, discussions and meetings. */
public class GroupsArea {
    void register(Routes routes, StubServer server) {
    }
}
