/*
 * Passes the payment title, the q value "pay" and a HuiFuPayHandler to HuifuWebActivity, which
 * builds the screen and sends the request.
 */
package com.ixsara.deayouonline.huifu;

import com.ixsara.deayouonline.net.AsyncResponseHandler;

/**
 * 汇付支付：向服务器申请托管账户的支付页面（trust/pay），在网页中打开返回的汇付页面。
 */
public class HuiFuPayActivity extends HuifuWebActivity {

    public HuiFuPayActivity() {
        super("汇付支付", "pay");
    }

    @Override
    AsyncResponseHandler createHandler() {
        return new HuiFuPayHandler(this);
    }
}
