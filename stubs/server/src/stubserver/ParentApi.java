package stubserver;

class ParentApi {
    static void register(StubServer s) {
    }
}
