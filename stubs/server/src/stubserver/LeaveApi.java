package stubserver;

class LeaveApi {
    static void register(StubServer s) {
    }
}
