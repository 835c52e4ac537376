package stubs;

import org.json.JSONObject;

import java.security.SecureRandom;

/** module=users: registration, login, the status flags, avatar, e-mail and pay password. */
final class UsersModule implements StubServer.Module {
    private final StubServer s;
    private final Store st;
    private final SecureRandom random = new SecureRandom();

    UsersModule(StubServer s) {
        this.s = s;
        st = s.store;
    }

    @Override
    public JSONObject call(String q, Params p) throws Exception {
        switch (q) {
            case "login": return login(p);
            case "reg_all": return register(p);
            case "mobile_get_user_result": return userResult(p);
            case "update_user_avatar": return avatar(p);
            case "send_email_reg": return emailReg(p);
            case "send_update_email": return sendUpdateEmail(p);
            case "send_update_email_new": return updateEmail(p);
            case "update_paypassword": return payPassword(p);
            default: return null;
        }
    }

    /** The login name may be the username, or a bound phone or e-mail. */
    private JSONObject login(Params p) throws ApiError {
        String name = p.need("loginname", "请输入用户名");
        String password = p.str("password");
        if (password.isEmpty()) throw new ApiError("password_empty", "请输入密码");
        JSONObject u = st.find("users", "username", name);
        if (u == null)
            for (JSONObject o : st.rows("users"))
                if ((o.optInt("phone_status") == 1 && o.optString("phone").equals(name))
                        || (o.optInt("email_status") == 1 && o.optString("email").equalsIgnoreCase(name))) u = o;
        if (u == null) throw new ApiError("user_none", "用户名不存在");
        if (!u.optString("password").equals(password)) throw new ApiError("password_error", "密码错误");
        byte[] key = new byte[16];
        random.nextBytes(key);
        StringBuilder hex = new StringBuilder();
        for (byte b : key) hex.append(String.format("%02x", b));
        Json.put(u, "login_key", hex.toString());
        Json.put(u, "logintime", Json.now());
        return Json.obj("login_key", hex.toString(), "user_id", u.optString("id"), "username", u.optString("username"));
    }

    private JSONObject register(Params p) throws ApiError {
        String username = p.need("username", "请输入用户名");
        if (!username.matches("[\\w\\u4e00-\\u9fa5]{4,16}") || username.contains("_"))
            throw new ApiError("username_error", "用户名须为4-16位字符，可包含中文、英文、数字");
        if (st.find("users", "username", username) != null) throw new ApiError("username_exist", "用户名已存在");
        String password = p.str("password");
        if (password.length() < 6 || password.length() > 15 || password.contains(" "))
            throw new ApiError("password_error", "密码须为6-15位英文、数字或字符组合");
        JSONObject inviter = null;
        String invite = p.str("invite_username").trim();
        if (!invite.isEmpty()) {
            inviter = st.find("users", "username", invite);
            if (inviter == null) throw new ApiError("invite_none", "推荐人不存在");
        }
        String phone = "", email = "";
        if (p.str("reg_type").equals("email")) {
            email = p.need("email", "请输入邮箱");
            if (!Codes.isEmail(email)) throw new ApiError("email_error", "邮箱格式不正确");
            if (st.find("users", "email", email) != null) throw new ApiError("email_exist", "该邮箱已注册");
        } else {
            phone = p.need("phone", "请输入手机号码");
            if (!Codes.isPhone(phone)) throw new ApiError("phone_error", "手机号码格式不正确");
            if (phoneTaken(phone, "")) throw new ApiError("phone_exist", "该手机号已注册");
            Codes.check(st, "reg", phone, "", p.str("phone_code"));
        }
        JSONObject u = st.insert("users", Json.obj("username", username, "password", password, "paypassword", "",
                "login_key", "", "phone", phone, "phone_status", phone.isEmpty() ? 0 : 1,
                "email", email, "email_status", 0, "realname", "", "card_id", "", "sex", "",
                "card_pic1", "", "card_pic2", "", "realname_status", -1, "vip_status", 0, "credit_rank_name", "0星",
                "avatar", "", "invite_userid", inviter == null ? 0 : inviter.optLong("id"), "reg_trust", "",
                "balance", 0, "frost", 0, "amount_credit", 0, "amount_vouch", 0, "amount_pawn", 0, "amount_vest", 0,
                "addtime", Json.now(), "logintime", 0));
        if (!email.isEmpty()) activationMail(u, email);
        return Json.obj("result", "success", "user_id", u.optString("id"));
    }

    private boolean phoneTaken(String phone, String exceptId) {
        for (JSONObject o : st.where("users", "phone", phone))
            if (o.optInt("phone_status") == 1 && !o.optString("id").equals(exceptId)) return true;
        return false;
    }

    private boolean emailTaken(String email, String exceptId) {
        for (JSONObject o : st.rows("users"))
            if (o.optString("email").equalsIgnoreCase(email) && !o.optString("id").equals(exceptId)) return true;
        return false;
    }

    private JSONObject userResult(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        return Json.obj("user_id", u.optString("id"), "username", u.optString("username"),
                "paypassword_status", Users.hasPay(u) ? 1 : 0, "phone_status", u.optInt("phone_status"),
                "email_status", u.optInt("email_status"), "realname_status", u.optInt("realname_status", -1),
                "vip_status", u.optInt("vip_status"), "castellan_status", "success".equals(u.optString("reg_trust")) ? 1 : 0,
                "_balance", Json.money(Users.balance(u)), "_frost", Json.money(Users.frost(u)),
                "avatar_full_url", Users.avatarUrl(s, u), "credit_rank_name", u.optString("credit_rank_name"));
    }

    private JSONObject avatar(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        Json.put(u, "avatar", p.need("avatar", "头像上传失败"));
        return Json.obj("result", "success");
    }

    /** Binds an e-mail at once (the app says "bound"); the notice goes to the outbox. */
    private JSONObject emailReg(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        String email = p.need("email", "请输入邮箱");
        if (!Codes.isEmail(email)) throw new ApiError("email_error", "邮箱格式不正确");
        if (emailTaken(email, u.optString("id"))) throw new ApiError("email_exist", "该邮箱已被其他用户使用");
        Json.put(u, "email", email);
        Json.put(u, "email_status", 1);
        st.insert("outbox", Json.obj("channel", "email", "to", email,
                "contents", "您的邮箱已成功绑定到账户" + u.optString("username"), "addtime", Json.now()));
        return Json.obj("result", "邮箱绑定成功");
    }

    /** A code sent to the current e-mail, needed to change it. */
    private JSONObject sendUpdateEmail(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        String old = u.optString("email");
        if (old.isEmpty()) throw new ApiError("email_none", "您还没有绑定邮箱");
        String given = p.str("email").trim();
        if (!given.isEmpty() && !given.equals("null") && !given.equalsIgnoreCase(old))
            throw new ApiError("email_error", "原邮箱不正确");
        Codes.save(st, "email", old, u.optString("id"), "email", "您修改邮箱的验证码为:");
        return Json.obj("result", "验证码已发送到您的邮箱");
    }

    /** The new e-mail, unverified until the activation link mailed to it is opened. */
    private JSONObject updateEmail(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        String email = p.need("email", "请输入新邮箱");
        if (!Codes.isEmail(email)) throw new ApiError("email_error", "邮箱格式不正确");
        if (email.equalsIgnoreCase(u.optString("email"))) throw new ApiError("email_same", "新邮箱不能与原邮箱相同");
        if (emailTaken(email, u.optString("id"))) throw new ApiError("email_exist", "该邮箱已被其他用户使用");
        Codes.check(st, "email", u.optString("email"), u.optString("id"), p.str("code"));
        Json.put(u, "email", email);
        Json.put(u, "email_status", 0);
        activationMail(u, email);
        return Json.obj("result", "success");
    }

    /** Keeps an activation link (GET /email_active?key=...) in the outbox. */
    private void activationMail(JSONObject u, String email) {
        byte[] b = new byte[12];
        random.nextBytes(b);
        StringBuilder key = new StringBuilder();
        for (byte x : b) key.append(String.format("%02x", x));
        st.insert("email_actives", Json.obj("user_id", u.optLong("id"), "email", email, "key", key.toString(),
                "status", 0, "addtime", Json.now()));
        st.insert("outbox", Json.obj("channel", "email", "to", email,
                "contents", "请点击链接激活您的邮箱：" + s.address() + "email_active?key=" + key, "addtime", Json.now()));
    }

    /**
     * With a pay password set, `oldpassword` must be it; before the first one is set, it
     * must be the login password.
     */
    private JSONObject payPassword(Params p) throws ApiError {
        JSONObject u = Users.need(st, p);
        String old = p.str("oldpassword"), neu = p.str("paypassword");
        if (Users.hasPay(u)) {
            if (!old.equals(u.optString("paypassword"))) throw new ApiError("paypassword_error", "原支付密码错误");
        } else if (!old.equals(u.optString("password"))) {
            throw new ApiError("password_error", "登录密码错误（首次设置支付密码请输入登录密码）");
        }
        if (neu.length() < 6 || neu.length() > 16 || neu.contains(" "))
            throw new ApiError("paypassword_length", "支付密码须为6-16位字符");
        Json.put(u, "paypassword", neu);
        return Json.obj("result", "success");
    }
}
