/*
 * Passes the quick-authentication title, the q value "reg" and an AuthResponseHandler to
 * HuifuWebActivity, which builds the screen and sends the request.
 */
package com.ixsara.deayouonline.huifu;

import com.ixsara.deayouonline.net.AsyncResponseHandler;

/**
 * 汇付快速认证：向服务器申请开通托管账户（trust/reg），在网页中打开返回的汇付开户页面。
 */
public class HuifuAuthenticationActivity extends HuifuWebActivity {

    public HuifuAuthenticationActivity() {
        super("快速认证", "reg");
    }

    @Override
    AsyncResponseHandler createHandler() {
        return new AuthResponseHandler(this);
    }
}
