package stubs;

import com.sun.net.httpserver.HttpExchange;

/** Registers each API module, and serves what is not /api.php (files, uploads, pay pages). */
final class Modules {
    private Modules() {
    }

    static void register(StubServer s) {
        s.register("app", new AppModule(s));
        s.register("scrollpic", new ScrollpicModule(s));
        s.register("users", new UsersModule(s));
        s.register("dyp2p", new Dyp2pModule(s));
        s.register("phone", new PhoneModule(s));
        s.register("approve", new ApproveModule(s));
        s.register("borrow", new BorrowModule(s));
        s.register("account", new AccountModule(s));
        s.register("linkages", new LinkagesModule(s));
        s.register("areas", new AreasModule(s));
        s.register("articles", new ArticlesModule(s));
        s.register("spreads", new SpreadsModule(s));
        s.register("trust", new TrustModule(s));
    }

    static void other(StubServer s, HttpExchange ex) throws Exception {
        Pages.serve(s, ex);
    }
}
