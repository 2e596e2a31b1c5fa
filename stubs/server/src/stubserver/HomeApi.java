package stubserver;

class HomeApi {
    static void register(StubServer s) {
    }
}
