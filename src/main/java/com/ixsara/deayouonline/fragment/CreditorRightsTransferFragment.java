/*
 * Shows a paged list of creditor-rights transfers. onCreateView builds the list and loads page 1,
 * and pull-down, pull-up and returning from another screen all reload through loadList. The helper
 * listener and callback classes work on this fragment's fields, chiefly rightsList, which the
 * adapter displays. The fragment must be hosted by MainActivity: it casts getActivity() to that
 * class and opens the sliding menu through it.
 */
package com.ixsara.deayouonline.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ixsara.deayouonline.activity.MainActivity;
import com.ixsara.deayouonline.adapter.CreditorRightsAdapter;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.deayouonline.view.PullToRefreshView;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * 债权转让列表：下拉刷新、上拉加载更多，点击一项打开详情，行内按钮认购。列表回调填充 rightsList。
 */
public class CreditorRightsTransferFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView by a cast, so hosting this fragment in any other activity throws
     * ClassCastException there.
     */
    MainActivity activity;
    PullToRefreshView refreshLayout;
    CreditorRightsAdapter adapter;
    LoadingDialog loadingDialog;
    /** 适配器与回调共用同一个列表 */
    ArrayList rightsList = new ArrayList();
    /**
     * Pages count from 1 and both counters start at 1. loadList never changes them itself, so each
     * caller passes the page it wants.
     */
    int currentPage = 1;
    int totalPages = 1;
    /** 筛选条件：标的类型与转让日期范围，空为不限 */
    String type = "";
    String startDate = "";
    String endDate = "";
    /** 最近点击的一项是否可认购 */
    boolean isBuy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        activity = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.creditorrightstransfer_fragment, container, false);
        view.findViewById(R.id.creditorrightstransfer_fragment_img_menu).setOnClickListener(this);
        refreshLayout = (PullToRefreshView) view.findViewById(R.id.creditorrightstransfer_fragment_refresh);
        refreshLayout.setOnRefreshListener(new CreditorRightsRefreshListener(this));
        refreshLayout.setOnLoadMoreListener(new CreditorRightsLoadMoreListener(this));

        ListView listView = (ListView) view.findViewById(R.id.creditorrightstransfer_fragment_listview);
        // The header goes in before the adapter; the item listener shifts positions by one for it.
        TextView header = new TextView(activity);
        header.setText("可认购的债权");
        header.setPadding(30, 20, 30, 20);
        // Passing false for isSelectable means the header row cannot be selected or clicked.
        listView.addHeaderView(header, null, false);
        adapter = new CreditorRightsAdapter(inflater, activity, rightsList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CreditorRightsTransferItemListener(this));

        // The first load fetches page 1 with the default filters, replaces the list and shows the
        // loading dialog.
        loadList(currentPage, type, startDate, endDate, false, true);
        return view;
    }

    /**
     * 获取债权转让列表（borrow/get_change_list），每页 10 条。
     *
     * @param page        页码
     * @param type        标的类型，空为不限
     * @param startDate   转让开始日期，空为不限
     * @param endDate     转让结束日期，空为不限
     * @param isMore      是否追加到已有列表之后（否则先清空）
     * @param showLoading 是否显示加载对话框
     */
    final void loadList(int page, String type, String startDate, String endDate,
            boolean isMore, boolean showLoading) {
        // A TreeMap keeps the parameters sorted by key, so they reach
        // SignedRequest.buildRequestUrl in a fixed order, whatever order they were put in.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("module", "borrow");
        params.put("q", "get_change_list");
        params.put("method", "get");
        params.put("page", String.valueOf(page));
        params.put("epage", "10");
        params.put("user_id", UserSession.getInstance().getUserId(activity));
        // A blank filter is left out entirely rather than sent as an empty value, so the request
        // then carries no borrow_type, dotime1 or dotime2 key.
        if (!StringUtil.isBlank(type)) {
            params.put("borrow_type", type);
        }
        if (!StringUtil.isBlank(startDate)) {
            params.put("dotime1", startDate);
        }
        if (!StringUtil.isBlank(endDate)) {
            params.put("dotime2", endDate);
        }
        HttpClient.send(SignedRequest.buildRequestUrl(params),
                new CreditorRightsCallback(this, showLoading, isMore));
    }

    /**
     * 从详情或认购页面返回时重新加载第一页。
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result, whatever its request or result code, resets to page 1 and replaces the list,
        // so rows appended by load-more are dropped.
        currentPage = 1;
        loadList(currentPage, type, startDate, endDate, false, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.creditorrightstransfer_fragment_img_menu:
            // The menu icon is the only view this fragment registers for clicks; any other id
            // falls to default and does nothing.
            activity.getSlidingMenu().showMenu();
            break;
        default:
            break;
        }
    }
}
