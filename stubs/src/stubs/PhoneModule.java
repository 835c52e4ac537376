package stubs;

import org.json.JSONObject;

/** module=phone: SMS codes (kept in the outbox, not sent), binding and unbinding the phone. */
final class PhoneModule implements StubServer.Module {
    private final Store st;

    PhoneModule(StubServer s) {
        st = s.store;
    }

    @Override
    public JSONObject call(String q, Params p) throws Exception {
        switch (q) {
            case "send_code": return sendCode(p);
            case "approve_code": return approveCode(p);
            case "approve_send": return approveSend(p);
            case "unbund_code": return unbindCode(p);
            case "unbund_send": return unbind(p);
            default: return null;
        }
    }

    private boolean taken(String phone, String exceptId) {
        for (JSONObject o : st.where("users", "phone", phone))
            if (o.optInt("phone_status") == 1 && !o.optString("id").equals(exceptId)) return true;
        return false;
    }

    private static String phone(Params p) throws ApiError {
        String phone = p.need("phone", "请输入手机号码");
        if (!Codes.isPhone(phone)) throw new ApiError("phone_error", "手机号码格式不正确");
        return phone;
    }

    /**
     * type=reg: a new phone, no user; cash_new (withdrawal) and bank_new (changing the card):
     * the user's bound phone. Other types are kept for the user and phone as given.
     */
    private JSONObject sendCode(Params p) throws ApiError {
        String type = p.need("type", "验证码类型不能为空");
        String phone = phone(p);
        String userId = "";
        if (type.equals("reg")) {
            if (taken(phone, "")) throw new ApiError("phone_exist", "该手机号已注册");
        } else {
            JSONObject u = Users.need(st, p);
            userId = u.optString("id");
            if (type.equals("cash_new") || type.equals("bank_new")) {
                if (u.optInt("phone_status") != 1) throw new ApiError("phone_none", "请先绑定手机");
                if (!phone.equals(u.optString("phone"))) throw new ApiError("phone_other", "手机号码与绑定的手机不一致");
            }
        }
        Codes.save(st, type, phone, userId, "sms", "手机验证码是：");
        return Json.obj("result", "验证码已发送");
    }

    /** The phone to bind: the user has none bound yet, and no other user has this one. */
    private String bindablePhone(Params p, JSONObject u) throws ApiError {
        String phone = phone(p);
        if (u.optInt("phone_status") == 1) throw new ApiError("phone_bound", "您已绑定手机，请先解绑");
        if (taken(phone, u.optString("id"))) throw new ApiError("phone_exist", "该手机号已被其他用户绑定");
        return phone;
    }

    private JSONObject approveCode(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        String phone = bindablePhone(p, u);
        Codes.save(st, p.str("type").isEmpty() ? "add" : p.str("type"), phone, u.optString("id"), "sms", "手机验证码是：");
        return Json.obj("result", "发送成功");
    }

    private JSONObject approveSend(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        String phone = bindablePhone(p, u);
        Codes.check(st, p.str("type").isEmpty() ? "add" : p.str("type"), phone, u.optString("id"), p.str("code"));
        Json.put(u, "phone", phone);
        Json.put(u, "phone_status", 1);
        return Json.obj("result", "手机绑定成功");
    }

    /** The code goes to the bound phone (none is sent by the app). */
    private JSONObject unbindCode(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        if (u.optInt("phone_status") != 1) throw new ApiError("phone_none", "您还没有绑定手机");
        Codes.save(st, "cancel", u.optString("phone"), u.optString("id"), "sms", "手机验证码是：");
        return Json.obj("result", "验证码已发送");
    }

    private JSONObject unbind(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        if (u.optInt("phone_status") != 1) throw new ApiError("phone_none", "您还没有绑定手机");
        Users.checkPay(u, p.str("paypassword"));
        Codes.check(st, "cancel", u.optString("phone"), u.optString("id"), p.str("code"));
        Json.put(u, "phone", "");
        Json.put(u, "phone_status", 0);
        return Json.obj("result", "success");
    }
}
