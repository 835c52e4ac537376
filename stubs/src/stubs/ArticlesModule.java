package stubs;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** module=articles: articles by category (site_nid, "cjwt" = FAQ) and single pages by nid. */
final class ArticlesModule implements StubServer.Module {
    private final StubServer s;
    private final Store st;

    ArticlesModule(StubServer s) {
        this.s = s;
        st = s.store;
    }

    @Override
    public JSONObject call(String q, Params p) throws Exception {
        switch (q) {
            case "get_list": {
                List<JSONObject> rows = new ArrayList<>();
                for (JSONObject a : st.rows("articles")) {
                    if (!p.str("site_nid").isEmpty() && !p.str("site_nid").equals(a.optString("site_nid"))) continue;
                    if (!p.str("status").isEmpty() && !p.str("status").equals(a.optString("status"))) continue;
                    rows.add(Json.obj("id", a.optString("id"), "name", a.optString("name"),
                            "site_nid", a.optString("site_nid"), "addtime", a.optLong("addtime")));
                }
                return p.has("page") ? Lists.page(rows, p) : Json.list(rows);
            }
            case "get_one": {
                JSONObject a = st.find("articles", "id", p.need("id", "文章不存在"));
                if (a == null || a.optInt("status") != 1) throw new ApiError("article_none", "文章不存在");
                return Json.obj("id", a.optString("id"), "name", a.optString("name"),
                        "contents", Pages.html(s, a.optString("contents")), "addtime", a.optLong("addtime"));
            }
            case "get_one_page": {
                JSONObject page = st.find("pages", "nid", p.need("nid", "页面不存在"));
                if (page == null) throw new ApiError("page_none", "页面不存在");
                return Json.obj("nid", page.optString("nid"), "name", page.optString("name"),
                        "contents", Pages.html(s, page.optString("contents")));
            }
            default: return null;
        }
    }
}
