/*
 * Shows the signed-in user's promotion records in a paged list with refresh and load more,
 * optionally filtered by user name and a time range. The first load is requested in onCreate. The
 * listeners, adapter and PromotionRecordHandler all receive this activity, which holds page,
 * totalPages, the items list and the last search values. search is public; it resets the page to 1
 * and decides from its three values whether the request carries filters. The more icon opens a
 * MorePopupWindow built with the title layout.
 */
package com.ixsara.deayouonline.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;

import com.ixsara.deayouonline.model.PromotionRecord;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.deayouonline.view.MorePopupWindow;
import com.ixsara.deayouonline.view.XListView;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * @类名 PromotionOfRecordActivity.java
 * @包名 com.ixsara.deayouonline.activity
 * @描述 推广记录
 **/
public class PromotionOfRecordActivity extends BaseActivity implements View.OnClickListener {

    XListView listView;
    LoadingDialog loadingDialog;

    int page = 1;
    int totalPages;

    /**
     * Last filter values, stored only when search enters filter mode; clearing all three filters
     * leaves these holding the previous values.
     */
    String searchUsername;
    String searchStartTime;
    String searchEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before setContentView, but field initializers have already run, so searching is
        // false, the empty strings are ignored, and the request is an unfiltered page 1.
        loadRecords(searching, "", "", "", false);
        setContentView(R.layout.activity_promotion_of_record);
        initViews();
    }

    /**
     * Created with the activity, so it is never null.
     */
    ArrayList<PromotionRecord> items = new ArrayList();
    BaseAdapter adapter;

    private void initViews() {
        titleLayout = findViewById(R.id.promotionofrecord_title_layout);
        findViewById(R.id.promotionofrecord_iv_more).setOnClickListener(this);
        findViewById(R.id.promotionofrecord_iv_back).setOnClickListener(this);

        listView = (XListView) findViewById(R.id.promotionofrecord_xListView);
        listView.setOnRefreshListener(new PromotionRecordRefreshListener(this));
        listView.setOnLoadMoreListener(new PromotionRecordLoadMoreListener(this));
        listView.setDividerHeight(0);
        listView.setDivider(null);

        adapter = new PromotionRecordAdapter(this);
        listView.setAdapter(adapter);

    }

    // 判断是否正在搜索中
    boolean searching = false;

    /***
     * 获取推广记录，有筛选时视为搜索
     *
     * @param searching
     * @param username
     * @param startTime
     * @param endTime
     */
    final void loadRecords(boolean searching,
                           String username,
                           String startTime,
                           String endTime,
                           boolean fromLoadMore) {
        //参数签名的请求url
        TreeMap params = new TreeMap<>();
        params.put("module", "spreads");
        params.put("q", "get_log_list");
        params.put("method", "get");
        params.put("spreads_userid", UserSession.getInstance().getUserId(this));

        // Filters are sent only in search mode, and then all three go together; e.g. search("abc",
        // "", "") sends username=abc with empty dotime1 and dotime2.
        if (searching) {
            params.put("username", username);
            params.put("dotime1", startTime);
            params.put("dotime2", endTime);
        }

        params.put("page", page + "");
        // Asks for 12 rows per page, starting at the current value of the page field.
        params.put("epage", "12");

        String url = SignedRequest.buildRequestUrl(params);
        HttpClient.send(url, new PromotionRecordHandler(this, fromLoadMore));
    }

    private View titleLayout;

    private void initFilter() {
    }

    /***
     * 搜索（有筛选条件时），否则为全部
     *
     * @param username
     * @param startTime
     * @param endTime
     */
    public void search(String username, String startTime, String endTime) {
        // A new query always starts from page 1, whichever branch follows.
        page = 1;
        // All three blank means an unfiltered list; any single non-blank value switches to
        // filtered mode.
        if (StringUtil.isBlank(username) && StringUtil.isBlank(startTime) && StringUtil.isBlank(endTime)) {
            searching = false;
            loadRecords(searching, username, startTime, endTime, false);
        } else {
            searching = true;
            searchUsername = username;
            searchStartTime = startTime;
            searchEndTime = endTime;
            loadRecords(searching, username, startTime, endTime, false);
        }
    }

    private MorePopupWindow morePopup;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.promotionofrecord_iv_back:
                finish();
                break;
            case R.id.promotionofrecord_iv_more:
                // The popup is built once with titleLayout and reused on later taps, and it is
                // made focusable before every show.
                if (morePopup == null)
                    morePopup = new MorePopupWindow(this, titleLayout);
                morePopup.setFocusable(true);

                morePopup.show();
                initFilter();
                break;
        }
    }
}
