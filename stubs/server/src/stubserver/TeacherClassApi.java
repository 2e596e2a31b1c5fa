package stubserver;

class TeacherClassApi {
    static void register(StubServer s) {
    }
}
