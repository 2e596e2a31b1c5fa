package stubserver;

class GeneralApi {
    static void register(StubServer s) {
    }
}
