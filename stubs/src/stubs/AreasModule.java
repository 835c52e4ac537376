package stubs;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** module=areas: provinces (pid=0) and the cities of a province (pid=its id). */
final class AreasModule implements StubServer.Module {
    private final Store st;

    AreasModule(StubServer s) {
        st = s.store;
    }

    @Override
    public JSONObject call(String q, Params p) throws Exception {
        if (!q.equals("get_list")) return null;
        String pid = p.str("pid").trim();
        if (pid.isEmpty()) pid = "0";
        if (!pid.equals("0") && st.find("areas", "id", pid) == null) throw new ApiError("area_none", "请选择省份");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject a : st.where("areas", "pid", pid))
            rows.add(Json.obj("id", a.optString("id"), "name", a.optString("name"), "pid", a.optString("pid")));
        return Json.list(rows);
    }
}
