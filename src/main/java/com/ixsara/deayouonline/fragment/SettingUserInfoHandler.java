/*
 * Fills the settings header from the user-info JSON response. It stores the pay-password, email,
 * phone and real-name statuses and the balance on the fragment, loads the avatar, and sets the
 * credit-rating, VIP and verification icons and texts. It then reveals the header and list and
 * redraws the menu so the balance row updates. The loading dialog is shown and dismissed only when
 * showProgress is set. Finishing or failing sets the fragment's isRefreshing flag, which
 * SettingAnimationListener reads to stop the refresh icon.
 */
package com.ixsara.deayouonline.fragment;

import android.util.Log;
import android.view.View;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.util.ToastUtil;
import com.ixsara.ningchuangcaifu.R;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

class SettingUserInfoHandler extends AsyncResponseHandler
{
    private int vipStatus;
    /**
     * When false, onStart still creates the shared dialog but neither shows nor dismisses it.
     */
    private final boolean showProgress;
    final SettingFragment settingFragment;
	private int castellanStatus;

    SettingUserInfoHandler(SettingFragment fragment, boolean showDialog)
    {
        super();
        settingFragment = fragment;
        showProgress = showDialog;
    }

    @Override
    public void onSuccess(int statusCode, Header headers[], String response)
    {
        Log.w("content", response);
        try
        {
            // Any missing key read with getString or getInt throws JSONException. That jumps to
            // the catch and leaves every later field and view unchanged, including the header that
            // is only made visible at the end. castellan_status is read with optInt, so if it is
            // absent it gives 0 instead.
            JSONObject json = new JSONObject(response);
            settingFragment.usernameText.setText(json.getString("username"));
            settingFragment.payPasswordStatus = json.getInt("paypassword_status");
            vipStatus = json.getInt("vip_status");
            castellanStatus=json.optInt("castellan_status");
            // balance keeps the raw string so SettingAdapter can print it between its fixed prefix
            // and suffix.
            settingFragment.balance = json.getString("_balance");
            settingFragment.emailStatus = json.getInt("email_status");
            settingFragment.phoneStatus = json.getInt("phone_status");
            settingFragment.realNameStatus = json.getInt("realname_status");
            // The avatar is loaded only for a non-blank URL; otherwise userIcon keeps whatever it
            // showed before.
            if (!StringUtil.isBlank(json.getString("avatar_full_url")))
            {
                String avatarUrl = json.getString("avatar_full_url");
                settingFragment.avatarHelper.display(avatarUrl, settingFragment.userIcon, R.drawable.default_2, false);
            }
            String rankName = json.getString("credit_rank_name");
            // Rank names are compared exactly, and a name matching none of the listed values
            // leaves creditRatingIcon as it was.
            if (rankName.equals("A")){
            	settingFragment.creditRatingIcon.setImageResource(R.drawable.a);
            }
            else
            	if (rankName.equals("AA")){
                	settingFragment.creditRatingIcon.setImageResource(R.drawable.aa);
                }
            else
            if (rankName.equals("B")) {
            	settingFragment.creditRatingIcon.setImageResource(R.drawable.b);
            }  
            else
            	if (rankName.equals("C")) {
                	settingFragment.creditRatingIcon.setImageResource(R.drawable.c);
                }  
            else
            	if (rankName.equals("D")) {
                	settingFragment.creditRatingIcon.setImageResource(R.drawable.d);
                }  
            else
            	if (rankName.equals("E")) {
                	settingFragment.creditRatingIcon.setImageResource(R.drawable.e);
                }  
            else
            	if (rankName.equals("HR")) {
                	settingFragment.creditRatingIcon.setImageResource(R.drawable.hr);
                }  
            else
            	if (rankName.equals("0星")) {
                	settingFragment.creditRatingIcon.setImageResource(R.drawable.xing);
                } 
            
            

            // In this block and the ones below, only a status of exactly 1 counts as set or
            // verified and gets white text. Any other value, such as 0 or 2, shows the "not" state
            // in the 0xff57daef colour.
            if (settingFragment.payPasswordStatus != 1){
            	settingFragment.passwordIcon.setImageResource(R.drawable.approve_lock_no);
                settingFragment.passwordText.setText("未设置");
                settingFragment.passwordText.setTextColor(0xff57daef);
            }  
            else
            {
            	settingFragment.passwordIcon.setImageResource(R.drawable.approve_lock_yes);
                settingFragment.passwordText.setTextColor(0xffffffff);
                settingFragment.passwordText.setText("已设置");
            }
                
            if (vipStatus == 1){
            	settingFragment.vipIcon.setImageResource(R.drawable.vip);
            }
            else
            {
            	settingFragment.vipIcon.setImageResource(R.drawable.vip_no);
            }
               
            if (settingFragment.realNameStatus == 1)
            {
            	settingFragment.realNameIcon.setImageResource(R.drawable.approve_name_yes);
                settingFragment.realNameText.setTextColor(0xffffffff);
                settingFragment.realNameText.setText("已认证");
            } else
            {
            	settingFragment.realNameIcon.setImageResource(R.drawable.approve_name_no);
                settingFragment.realNameText.setTextColor(0xff57daef);
                settingFragment.realNameText.setText("未认证");
            }
            if (settingFragment.phoneStatus == 1)
            {
            	settingFragment.phoneIcon.setImageResource(R.drawable.approve_phone_yes);
                settingFragment.phoneText.setTextColor(0xffffffff);
                settingFragment.phoneText.setText("已认证");
            } else
            {
            	settingFragment.phoneIcon.setImageResource(R.drawable.approve_phone_no);
                settingFragment.phoneText.setTextColor(0xff57daef);
                settingFragment.phoneText.setText("未认证");
            }
            if (settingFragment.emailStatus == 1)
            {
            	settingFragment.emailIcon.setImageResource(R.drawable.approve_email_yes);
                settingFragment.emailText.setTextColor(0xffffffff);
                settingFragment.emailText.setText("已认证");
            } else
            {
            	settingFragment.emailIcon.setImageResource(R.drawable.approve_email_no);
                settingFragment.emailText.setTextColor(0xff57daef);
                settingFragment.emailText.setText("未认证");
            }
            // The header and menu are made visible only after every read above succeeds.
            settingFragment.headView.setVisibility(View.VISIBLE);
            settingFragment.mListView.setVisibility(View.VISIBLE);
            // Redrawing lets SettingAdapter pick up the new balance on the first row.
            settingFragment.menuAdapter.notifyDataSetChanged();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        super.onSuccess(statusCode, headers, response);
    }

    @Override
    public void onFinish(String content)
    {
        // The dialog is dismissed only when this handler showed it, so a silent refresh does not
        // close a dialog that another request is showing.
        if (showProgress)
            settingFragment.loadingDialog.dismiss();
        settingFragment.isRefreshing = true;
        super.onFinish(content);
    }

    @Override
    public void onFailure(Throwable error, String content)
    {
        ToastUtil.showShort(content);
        super.onFailure(error, content);
        settingFragment.isRefreshing = true;
    }

    @Override
    public void onStart(String content)
    {
        if (settingFragment.loadingDialog == null)
            settingFragment.loadingDialog = LoadingDialog.create(settingFragment.getActivity());
        if (showProgress)
            settingFragment.loadingDialog.show();
    }
}
