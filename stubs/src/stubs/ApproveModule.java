package stubs;

import org.json.JSONObject;

/**
 * module=approve: real-name verification. With ID photos (mobile_add_realname) the submission
 * waits for review (realname_status 0); the escrow flow's check (add_realname_cardid) is the
 * provider's ID check and passes at once (1).
 */
final class ApproveModule implements StubServer.Module {
    private final Store st;

    ApproveModule(StubServer s) {
        st = s.store;
    }

    @Override
    public JSONObject call(String q, Params p) throws Exception {
        switch (q) {
            case "mobile_add_realname": return realname(p, true);
            case "add_realname_cardid": return realname(p, false);
            default: return null;
        }
    }

    private JSONObject realname(Params p, boolean photos) throws ApiError {
        JSONObject u = Users.need(st, p);
        int status = u.optInt("realname_status", -1);
        if (status == 1) throw new ApiError("realname_done", "您已通过实名认证");
        if (status == 0 && photos) throw new ApiError("realname_check", "实名认证正在审核中，请勿重复提交");
        String name = p.need("realname", "请输入真实姓名");
        if (name.length() < 2) throw new ApiError("realname_error", "真实姓名不能少于2个字");
        String card = p.need("card_id", "请输入身份证号码").toUpperCase();
        if (!card.matches("\\d{15}|\\d{17}[\\dX]")) throw new ApiError("card_id_error", "身份证号码格式不正确");
        for (JSONObject o : st.where("users", "card_id", card))
            if (!o.optString("id").equals(u.optString("id")) && o.optInt("realname_status", -1) >= 0)
                throw new ApiError("card_id_exist", "该身份证号码已被使用");
        if (photos) {
            if (p.str("card_pic1").isEmpty() || p.str("card_pic2").isEmpty())
                throw new ApiError("card_pic_none", "请上传身份证正反面照片");
            String sex = p.str("sex");
            if (!sex.equals("1") && !sex.equals("2")) throw new ApiError("sex_error", "请选择性别");
            Json.put(u, "sex", sex);
            Json.put(u, "card_pic1", p.str("card_pic1"));
            Json.put(u, "card_pic2", p.str("card_pic2"));
        } else if (u.optString("sex").isEmpty() && card.length() == 18) {
            Json.put(u, "sex", (card.charAt(16) - '0') % 2 == 1 ? "1" : "2");
        }
        Json.put(u, "realname", name);
        Json.put(u, "card_id", card);
        Json.put(u, "realname_status", photos ? 0 : 1);
        return Json.obj("result", "success");
    }
}
