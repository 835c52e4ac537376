package stubs;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** module=linkages: value lists by nid (account_bank: banks; borrow_use: borrowing purposes). */
final class LinkagesModule implements StubServer.Module {
    private final Store st;

    LinkagesModule(StubServer s) {
        st = s.store;
    }

    @Override
    public JSONObject call(String q, Params p) throws Exception {
        if (!q.equals("get_list")) return null;
        String nid = p.need("nid", "类型不能为空");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject l : st.where("linkages", "nid", nid))
            rows.add(Json.obj("id", l.optLong("id"), "value", l.optString("value"), "name", l.optString("name")));
        return Json.list(rows);
    }
}
