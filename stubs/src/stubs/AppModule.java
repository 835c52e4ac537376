package stubs;

import org.json.JSONObject;

/** module=app: the newest release of the app; its file is served from stubs/files/. */
final class AppModule implements StubServer.Module {
    private final StubServer s;

    AppModule(StubServer s) {
        this.s = s;
    }

    @Override
    public JSONObject call(String q, Params p) throws Exception {
        if (!q.equals("get_newest_one")) return null;
        JSONObject v = null;
        for (JSONObject row : s.store.where("app_versions", "type_id", p.str("type_id")))
            if (v == null || row.optLong("id") > v.optLong("id")) v = row;
        if (v == null) throw new ApiError("none", "暂无新版本");
        JSONObject out = Json.copy(v);
        Json.put(out, "fileurl", Pages.absolute(s, v.optString("fileurl")));
        return out;
    }
}
