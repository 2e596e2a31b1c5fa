package stubserver;

class MailApi {
    static void register(StubServer s) {
    }
}
