/*
 * Lists the user's borrowings 10 per page, with optional filters. requestBorrowList builds a
 * signed borrow/get_list request with fields=myborrow, adds each filter only when it is not blank,
 * and hands the reply to MyBorrowingPageHandler with the clear and append flags. A FilterPopup
 * anchored to the title bar is made on the first tap and reused after that. The refresh, load-more
 * and item-click listeners all receive this activity.
 */
package com.ixsara.deayouonline.activity;

import android.os.Bundle;
import android.view.View;

import com.ixsara.deayouonline.model.BorrowRecordModel;
import com.ixsara.deayouonline.adapter.BorrowListAdapter;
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

/**
 * 我的借款
 */
public class MyBorrowingActivity extends BaseActivity implements View.OnClickListener {

    XListView listView;
    ArrayList<BorrowRecordModel> records;
    LoadingDialog loader;
    BorrowListAdapter adapter;
    /**
     * Next page to request; requestBorrowList resets it to 1 when clear is set and advances it
     * after every request.
     */
    int currentPage=1;
    int pageCount=1;
    private View titleLayout;
    private FilterPopup filterDialog;

    private void loadData(){
        // First load: clear to page 1, no filters.
        requestBorrowList(true, false, null, null, null,null);
    }

    private void initViews() {
        findViewById(R.id.myborrowing_fragment_iv_back).setOnClickListener(this);
        findViewById(R.id.myborrowing_fragment_iv_screen).setOnClickListener(this);
        listView = (XListView) findViewById(R.id.myborrowing_fragment_listView);
        titleLayout = findViewById(R.id.myborrowing_title_layout);
        initList();
    }

    private void initList() {
        listView.setDividerHeight(0);
        listView.setDivider(null);
        records = new ArrayList();
        // The adapter is created only on the first call and is bound to the records list made just
        // above.
        if(adapter==null){
            adapter = new BorrowListAdapter(records, getLayoutInflater(), this, loader);
        }
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(new MyBorrowingRefreshListener(this));
        listView.setOnLoadMoreListener(new MyBorrowingLoadMoreListener(this));
        listView.setOnItemClickListener(new MyBorrowingItemClickListener(this));
    }

    /**
     * Public, so code outside this class can reload or filter. For example, clear=true sends page
     * "1" and leaves currentPage at 2, then a load-more with clear=false sends page "2". Null or
     * blank filters are left out of the request entirely.
     */
    public void requestBorrowList(boolean clear, boolean append,
                                  String borrowType, String dotime1, String dotime2,String statusType) {
        final TreeMap params = new TreeMap();
        params.put("module", "borrow");
        params.put("q", "get_list");
        params.put("method", "get");
        params.put("user_id", UserSession.getInstance().getUserId(this));
        params.put("fields", "myborrow");
        // The reset has to happen before "page" is set below, or a filtered reload would continue
        // from the old page.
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
        // The page counter advances when the request is sent, not when it succeeds.
        currentPage++;
        HttpClient.send(SignedRequest.buildRequestUrl(params),
                new MyBorrowingPageHandler(this,clear,append));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.myborrowing_fragment_iv_back:
                finish();
                break;
            case R.id.myborrowing_fragment_iv_screen:
                // Created once, anchored to the title layout, and reused on later taps.
                if (filterDialog == null) {
                    filterDialog = new FilterPopup(this, titleLayout);
                }
                filterDialog.show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_borrowing);
        initViews();
        loadData();
    }



}
