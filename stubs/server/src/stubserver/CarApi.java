package stubserver;

class CarApi {
    static void register(StubServer s) {
    }
}
