/*
 * Shows the signed-in user's promotion summary and a paged list of promotion entries. onCreate
 * sends two signed GET requests: the invite count and page one of the list, each answered by its
 * own handler object. Only after that does initViews find the text and list views. The refresh
 * listener, load-more listener and adapter all receive this activity, which holds the items list,
 * the page counter and totalPages.
 */
package com.ixsara.deayouonline.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixsara.deayouonline.bean.PromotionItem;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.deayouonline.view.XListView;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 我的推广界面
 *
 */
public class MyPromotionActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Summary fields stay null until initViews runs, which is after both requests in onCreate have
     * already been sent.
     */
    TextView inviteNumberView;
    TextView totalCommissionView;
    TextView investmentCommissionView;
    TextView borrowingCutView;

    XListView listView;
    BaseAdapter adapter;
    /**
     * Created with the activity, so code reaching it through the activity reference never sees
     * null.
     */
    ArrayList<PromotionItem> items = new ArrayList();
    LoadingDialog loadingDialog;

    /**
     * Page number sent with each list request, starting at 1; this class only reads it and never
     * changes it.
     */
    int page = 1;
    int totalPages;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_promotion);
        // Both requests go out before initViews, so the summary and list views are still
        // unassigned at this point.
        loadInviteCount();
        loadPromotionList(false);
        initViews();
    }

    private void initViews() {
        findViewById(R.id.myPromotion_img_back).setOnClickListener(this);
        findViewById(R.id.myPromotion_calculator).setOnClickListener(this);
        inviteNumberView = (TextView) findViewById(R.id.myPromotion_inviteTheNumber);
        totalCommissionView = (TextView) findViewById(R.id.myPromotion_totalAmountOfCommission);
        investmentCommissionView = (TextView) findViewById(R.id.myPromotion_investmentCommission);
        borrowingCutView = (TextView) findViewById(R.id.myPromotion_borrowingACut);

        listView = (XListView) findViewById(R.id.myPromotion_listview);
        listView.setOnRefreshListener(new PromotionRefreshListener(this));
        listView.setOnLoadMoreListener(new PromotionLoadMoreListener(this));
        adapter = new PromotionListAdapter(this);
        listView.setAdapter(adapter);
    }

    /***
     * 获取推广列表
     *
     * @param fromLoadMore
     */
    final void loadPromotionList(boolean fromLoadMore) {
        // TreeMap keeps its keys sorted, so SignedRequest receives the parameters in key order
        // whatever the order of the put calls below.
        TreeMap params = new TreeMap<>();
        params.put("module", "spreads");
        params.put("q", "get_new_list");
        params.put("method", "get");
        params.put("fields", "my_spreads_detail");
        params.put("month", "request");
        params.put("type", "yes");
        params.put("spreads_userid", UserSession.getInstance().getUserId(this));

        // Page size of 15 rows; page + "" turns the int into its decimal text, e.g. page 2 gives
        // "2".
        params.put("epage", "15");
        params.put("page", page + "");
        //参数签名的请求url
        String url = SignedRequest.buildRequestUrl(params);
        // fromLoadMore is not used here; it is only passed on to the handler along with the
        // activity.
        HttpClient.send(url, new PromotionListHandler(this, fromLoadMore));

    }

    private void loadInviteCount() {
        //参数签名的请求url
        TreeMap params = new TreeMap<>();
        params.put("module", "spreads");
        params.put("q", "get_count_user");
        params.put("method", "get");
        params.put("spreads_userid", UserSession.getInstance().getUserId(this));
        String url = SignedRequest.buildRequestUrl(params);
        HttpClient.send(url, new PromotionInfoHandler(this));
    }

    @Override
    public void onClick(View v) {
        // Back closes the screen; the calculator entry starts CalculatorActivity on top, leaving
        // this activity on the back stack.
        switch (v.getId()) {
            case R.id.myPromotion_img_back: // 后退键
                finish();
                break;
            case R.id.myPromotion_calculator: // 计算器
                startActivity(new Intent(this, CalculatorActivity.class));
                break;
        }
    }

}
