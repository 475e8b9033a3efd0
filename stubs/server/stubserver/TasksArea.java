package stubserver;

/** Tasks area: tasks, their comments and history, calendars, task notifications, conferences. */
public class TasksArea {
    void register(Routes routes, StubServer server) {
    }
}
