package stubserver;

class DocApi {
    static void register(StubServer s) {
    }
}
