package stubs;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** module=scrollpic: the home banners, in their order. */
final class ScrollpicModule implements StubServer.Module {
    private final StubServer s;

    ScrollpicModule(StubServer s) {
        this.s = s;
    }

    @Override
    public JSONObject call(String q, Params p) throws Exception {
        if (!q.equals("mobile_get_list")) return null;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject b : s.store.rows("scrollpics")) {
            if (!p.str("status").isEmpty() && !p.str("status").equals(b.optString("status"))) continue;
            rows.add(Json.obj("id", b.optLong("id"), "name", b.optString("name"),
                    "full_pic_url", Pages.absolute(s, b.optString("pic")), "url", Pages.absolute(s, b.optString("url"))));
        }
        return p.has("page") ? Lists.page(rows, p) : Json.list(rows);
    }
}
