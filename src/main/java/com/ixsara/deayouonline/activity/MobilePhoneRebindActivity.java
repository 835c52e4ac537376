package com.ixsara.deayouonline.activity;

/**
 * 解绑旧手机（UpDataMobilePhoneActivity 验证通过）后绑定新手机：与手机绑定页面相同，
 * 给新号码发送验证码（phone/approve_code）并提交绑定（phone/approve_send）。
 */
public class MobilePhoneRebindActivity extends MobilePhoneBindingActivity {
}
