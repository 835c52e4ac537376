/*
 * Parses the banner list response into two parallel lists, image addresses for the carousel and
 * link addresses in the fragment's pageImages, then hands the images to
 * HomePageFragment.updateImages. A failed request shows its error text as a toast.
 */
package com.ixsara.deayouonline.fragment;

import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.ixsara.deayouonline.net.AsyncResponseHandler;
import com.ixsara.deayouonline.util.ToastUtil;

class BannerListCallback extends AsyncResponseHandler  {
    final HomePageFragment owner;//HomePageFragment 页面


    BannerListCallback(HomePageFragment fragment) {
        owner = fragment;
    }

    /**
     * 成功时当回调方法，获取广告轮播图并刷新视图
     * @param statusCode 整个http请求的response的状态码
     * @param headers 响应头
     * @param response 整个http请求的response的内容
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String response) {
        //存在广告轮播图则刷新
        if (owner.radioGroup != null && owner.radioGroup.getChildCount() > 0) {
            // Indicator dots, image views and their ids are reset only when an earlier load built
            // some, so a reload does not stack new pages on the old ones.
            owner.radioGroup.removeAllViews();
            owner.imageViews.clear();
            owner.ids.clear();
        }
        owner.pageImages.clear();
        ArrayList<String> imgList = new ArrayList<String>();
        imgList.clear();
        try {
            JSONObject jo = new JSONObject(response);
            JSONArray ja = jo.getJSONArray("list");
            for (int i = 0; i < ja.length(); i++) {
                JSONObject banner = (JSONObject) ja.get(i);
                imgList.add(banner.getString("full_pic_url"));
                // Added at the same index as its image, so pageImages entry i is the link for
                // carousel page i.
                owner.pageImages.add(banner.getString("url"));
            }
            //设置广告轮播图
            HomePageFragment.updateImages(owner, imgList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 失败时调用
     * @param error 允许http请求的异常
     * @param errorText 错误信息
     */
    @Override
    public void onFailure(Throwable error, String errorText) {
        ToastUtil.showShort(errorText);
        super.onFailure(error, errorText);
    }
}
