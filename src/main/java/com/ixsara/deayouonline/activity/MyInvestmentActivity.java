/*
 * Lists the user's investments 10 per page, with optional filters. requestInvestmentList builds a
 * signed borrow/mobile_get_tender_list request, adds each filter only when it is not blank, and
 * hands the reply to InvestmentListHandler with the clear and append flags. A FilterPopup anchored
 * to the header is made on the first tap and reused after that. The refresh, load-more and
 * item-click listeners all receive this activity.
 */
package com.ixsara.deayouonline.activity;

import android.os.Bundle;
import android.view.View;

import com.ixsara.deayouonline.bean.MyInvestmentItem;
import com.ixsara.deayouonline.adapter.InvestmentListAdapter;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.deayouonline.view.FilterPopup;
import com.ixsara.deayouonline.view.XListView;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;
import java.util.TreeMap;

public class MyInvestmentActivity extends BaseActivity implements View.OnClickListener{

    XListView listView;
    ArrayList<MyInvestmentItem> records;
    LoadingDialog loader;
    InvestmentListAdapter adapter;
    /**
     * Next page to request; it resets to 1 on a clearing request and advances after each send.
     */
    int currentPage=1;
    private FilterPopup filterDialog;
    private View titleLayout;

    private void loadData(){
        // First load: clear to page 1, no filters.
        requestInvestmentList(true, false, null, null, null,null);
    }

    private void initViews() {
        findViewById(R.id.myinvestment_actionbar_back).setOnClickListener(this);
        findViewById(R.id.myinvestment_actionbar_screen).setOnClickListener(this);
        listView = (XListView) findViewById(R.id.myinvestment_lv);
        titleLayout = findViewById(R.id.myinvestment_head_title_layout);
        initList();
    }

    private void initList(){
        listView.setDividerHeight(0);
        listView.setDivider(null);
        records=new ArrayList();
        // The adapter is created only on the first call and is bound to the records list made just
        // above.
        if(adapter==null){
            adapter=new InvestmentListAdapter(records,getLayoutInflater(),this);
        }
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new InvestmentRefreshListener(this));
        listView.setOnLoadMoreListener(new InvestmentLoadMoreListener(this));
        listView.setOnItemClickListener(new InvestmentItemClickListener(this));
    }

    /**
     * Public, so code outside this class can reload or filter. For example, clear=true with
     * statusType "" sends page "1" without status_type and leaves currentPage at 2, and the next
     * load-more sends page "2".
     */
    public void requestInvestmentList(boolean clear, boolean append, String borrowType, String dotime1, String dotime2, String statusType) {
        final TreeMap params = new TreeMap();
        params.put("module", "borrow");
        params.put("q", "mobile_get_tender_list");
        params.put("method", "get");
        params.put("user_id", UserSession.getInstance().getUserId(this));
        // The reset must come before "page" is put below.
        if(clear)
            currentPage=1;
        if(!StringUtil.isBlank(borrowType))
            params.put("borrow_type", borrowType);
        if(!StringUtil.isBlank(dotime1))
            params.put("dotime1", dotime1);
        if(!StringUtil.isBlank(dotime2))
            params.put("dotime2", dotime2);
        if(!StringUtil.isBlank(statusType))
            params.put("status_type", statusType);
        params.put("page",currentPage+"");
        params.put("epage", "10");
        // The page advances when the request is sent, not when it succeeds.
        currentPage++;
        HttpClient.send(SignedRequest.buildRequestUrl(params),
                new InvestmentListHandler(this, clear, append));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myinvestment_actionbar_screen: //筛选标记
                // Created once, anchored to the header title layout, and reused on later taps.
                if (filterDialog == null) {
                    filterDialog = new FilterPopup(this, titleLayout);
                }
                filterDialog.show();
                break;
            case R.id.myinvestment_actionbar_back: // 点击返回
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_investment);
        initViews();
        loadData();
    }



}
