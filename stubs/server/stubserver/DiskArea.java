package stubserver;

/** Disk area: the personal and group online disks, storing real file bytes. */
public class DiskArea {
    void register(Routes routes, StubServer server) {
    }
}
