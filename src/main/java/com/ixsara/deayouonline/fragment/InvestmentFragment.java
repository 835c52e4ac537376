/*
 * Shows the full investment list in pages of ten, with five sort buttons, a filter popup,
 * pull-to-refresh and load-more. loadInvest builds each request from the current order, the four
 * filter strings and cpage, and the reply goes to InvestmentListCallback with this fragment. Each
 * sort button in onClick sets order, resets cpage to 1, reloads, and leaves exactly one
 * CheckedTextView checked. setType and onActivityResult reset cpage and reload with the order
 * unchanged. The refresh, load-more and item click listeners are all given this fragment.
 */
package com.ixsara.deayouonline.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.ixsara.deayouonline.activity.CalculatorActivity;
import com.ixsara.deayouonline.activity.MainActivity;
import com.ixsara.deayouonline.adapter.InvestmentAdapter;
import com.ixsara.deayouonline.model.InvestmentItem;
import com.ixsara.deayouonline.model.ScreeningItem;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.view.DyListView;
import com.ixsara.deayouonline.view.ScreeningPopup;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;
import java.util.TreeMap;

/**
 * Full investment list with sort buttons, a filter popup, pull-to-refresh and load-more. The list
 * callbacks are handed this fragment and fill investmentList.
 */
public class InvestmentFragment extends Fragment implements View.OnClickListener {

	/**
	 * Assigned in onCreateView after the first request is sent; used for the sliding menu and for
	 * starting the calculator.
	 */
	private MainActivity mMainActivity;
	InvestmentAdapter listAdapter;
	private ScreeningPopup popup;
	/**
	 * Custom list with pull-to-refresh and load-more listeners, set in initListView.
	 */
	DyListView listView;
	boolean isBuy;
	/**
	 * The title layout, used as the anchor for the screening popup.
	 */
	private View shadowView;
	private CheckedTextView ctv_default;
	private CheckedTextView ctv_money;
	private CheckedTextView ctv_apr;
	private CheckedTextView ctv_scale;
	private CheckedTextView ctv_period;
	private Drawable arrowUp;
	private Drawable arrowDown;
	/**
	 * Per-column direction flags: true means the _down order and a down arrow are the direction in
	 * use or to be restored. Only a tap on the column that is already checked flips one.
	 */
	private boolean isMoneyOut = true;
	private boolean isAprOut = true;
	private boolean isScaleOut = true;
	private boolean isPeriodOut = true;
	int totalPages;
	LoadingDialog loadingDialog;
	// 默认页码
	int cpage = 1;
	String borrowType = "";
	String accountStatus = "";
	String apr = "";
	String period = "";
	/**
	 * Empty means default order; each sort button sets a column name plus _down or _up, such as
	 * account_down.
	 */
	String order = "";
	ArrayList<InvestmentItem> investmentList = new ArrayList<InvestmentItem>();
	ArrayList<String> borrowPasswords = new ArrayList<String>();
	ArrayList<ScreeningItem> mlistFiltrate = new ArrayList<ScreeningItem>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The first page is requested before the views exist; this call reads only cpage and the
		// filter fields, which still hold their defaults.
		loadInvest(order, false, accountStatus, period, borrowType, apr,
				true);
		// The host must be a MainActivity or this cast throws.
		mMainActivity = (MainActivity) getActivity();
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(
				R.layout.investment_fragment, null);
		initViews(viewGroup);
		return viewGroup;
	}

	private void initViews(View viewGroup) {
		shadowView = viewGroup.findViewById(R.id.investment_fragment_title_layout);
		viewGroup.findViewById(R.id.investment_fragment_img_menu)
				.setOnClickListener(this);
		viewGroup.findViewById(R.id.investment_fragment_img_screening)
				.setOnClickListener(this);
		Resources resources = getResources();
		arrowUp = resources.getDrawable(R.drawable.arrow_up);
		arrowDown = resources.getDrawable(R.drawable.arrow_down);
		// setCompoundDrawables draws at the drawable's own bounds, so both arrows get their
		// minimum size here.
		arrowUp.setBounds(0, 0, arrowUp.getMinimumWidth(),
				arrowUp.getMinimumHeight());
		arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(),
				arrowDown.getMinimumHeight());
		// 排序按钮绑定点击事件
		viewGroup.findViewById(R.id.investment_default).setOnClickListener(this);
		viewGroup.findViewById(R.id.investment_money).setOnClickListener(this);
		viewGroup.findViewById(R.id.investment_interest).setOnClickListener(this);
		viewGroup.findViewById(R.id.investment_progress).setOnClickListener(this);
		viewGroup.findViewById(R.id.investment_timelimit).setOnClickListener(this);
		viewGroup.findViewById(R.id.investment_calculator).setOnClickListener(this);
		ctv_default = (CheckedTextView) viewGroup
				.findViewById(R.id.investment_ctv_default);
		// The default sort starts checked, matching the empty order.
		ctv_default.setChecked(true);
		ctv_money = (CheckedTextView) viewGroup
				.findViewById(R.id.investment_ctv_money);
		ctv_apr = (CheckedTextView) viewGroup
				.findViewById(R.id.investment_ctv_interest);
		ctv_scale = (CheckedTextView) viewGroup
				.findViewById(R.id.investment_ctv_progress);
		ctv_period = (CheckedTextView) viewGroup
				.findViewById(R.id.investment_ctv_timelimit);
		initListView(viewGroup);
	}

	private void initListView(View viewGroup) {
		listView = (DyListView) viewGroup
				.findViewById(R.id.investment_listview);
		listView.setDividerHeight(0);
		// Rows come from investmentList, which is handed to the adapter here.
		listAdapter = new InvestmentAdapter(getActivity()
				.getLayoutInflater(), getActivity(), investmentList);
		listView.setAdapter(listAdapter);
		listView.setOnRefreshListener(new InvestmentRefreshListener(this));
		listView.setOnLoadMoreListener(new InvestmentLoadMoreListener(this));
		listView.setOnItemClickListener(new InvestmentItemClickListener(this));

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returning result, whatever its codes, goes back to page 1 with the current sort and
		// filters.
		cpage = 1;
		loadInvest(order, false, accountStatus, period, borrowType, apr, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.investment_default: // 默认排序
			// Clears the sort: order becomes empty, every arrow is removed and only the default
			// view stays checked.
			order = "";
			cpage = 1;
			loadInvest(order, false, accountStatus, period, borrowType, apr,
					true);
			ctv_money.setCompoundDrawables(null, null, null, null);
			ctv_apr.setCompoundDrawables(null, null, null, null);
			ctv_scale.setCompoundDrawables(null, null, null, null);
			ctv_period.setCompoundDrawables(null, null, null, null);
			ctv_default.setChecked(true);
			ctv_money.setChecked(false);
			ctv_apr.setChecked(false);
			ctv_scale.setChecked(false);
			ctv_period.setChecked(false);
			break;
		case R.id.investment_money: // 金额排序
			cpage = 1;
			// Example: the first click on amount sends "account_down". Later clicks alternate
			// "account_up", "account_down", and so on; coming back from another sort keeps the
			// direction last shown.
			if (!ctv_money.isChecked()) {
				order = isMoneyOut ? "account_down" : "account_up";
				if (!isMoneyOut) {
					ctv_money.setCompoundDrawables(null, null, arrowUp, null);
				} else {
					ctv_money.setCompoundDrawables(null, null, arrowDown, null);
				}
				ctv_default.setCompoundDrawables(null, null, null, null);
				ctv_apr.setCompoundDrawables(null, null, null, null);
				ctv_scale.setCompoundDrawables(null, null, null, null);
				ctv_period.setCompoundDrawables(null, null, null, null);
				ctv_default.setChecked(false);
				ctv_money.setChecked(true);
				ctv_apr.setChecked(false);
				ctv_scale.setChecked(false);
				ctv_period.setChecked(false);
			} else {
				// The same column was tapped again, so the direction and the arrow flip together.
				if (!isMoneyOut) {
					ctv_money.setCompoundDrawables(null, null, arrowDown, null);
					isMoneyOut = true;
					order = "account_down";
				} else {
					ctv_money.setCompoundDrawables(null, null, arrowUp, null);
					isMoneyOut = false;
					order = "account_up";
				}
			}
			loadInvest(order, false, accountStatus, period, borrowType, apr,
					true);
			break;
		case R.id.investment_interest: // 利率排序
			cpage = 1;
			// Works like the amount column, with apr_down and apr_up: a first tap coming from
			// another sort uses the stored direction, and a repeat tap flips it.
			if (!ctv_apr.isChecked()) {
				order = isAprOut ? "apr_down" : "apr_up";
				if (!isAprOut) {
					ctv_apr.setCompoundDrawables(null, null, arrowUp, null);
				} else {
					ctv_apr.setCompoundDrawables(null, null, arrowDown, null);
				}
				ctv_default.setCompoundDrawables(null, null, null, null);
				ctv_money.setCompoundDrawables(null, null, null, null);
				ctv_scale.setCompoundDrawables(null, null, null, null);
				ctv_period.setCompoundDrawables(null, null, null, null);
				ctv_default.setChecked(false);
				ctv_money.setChecked(false);
				ctv_apr.setChecked(true);
				ctv_scale.setChecked(false);
				ctv_period.setChecked(false);
			} else {
				if (!isAprOut) {
					ctv_apr.setCompoundDrawables(null, null, arrowDown, null);
					isAprOut = true;
					order = "apr_down";
				} else {
					ctv_apr.setCompoundDrawables(null, null, arrowUp, null);
					isAprOut = false;
					order = "apr_up";
				}
			}
			loadInvest(order, false, accountStatus, period, borrowType, apr,
					true);
			break;
		case R.id.investment_progress: // 进度排序
			cpage = 1;
			// Same pattern for progress, with scale_down and scale_up.
			if (!ctv_scale.isChecked()) {
				order = isScaleOut ? "scale_down" : "scale_up";
				if (!isScaleOut) {
					ctv_scale.setCompoundDrawables(null, null, arrowUp, null);
				} else {
					ctv_scale.setCompoundDrawables(null, null, arrowDown, null);
				}
				ctv_default.setCompoundDrawables(null, null, null, null);
				ctv_money.setCompoundDrawables(null, null, null, null);
				ctv_apr.setCompoundDrawables(null, null, null, null);
				ctv_period.setCompoundDrawables(null, null, null, null);
				ctv_default.setChecked(false);
				ctv_money.setChecked(false);
				ctv_apr.setChecked(false);
				ctv_scale.setChecked(true);
				ctv_period.setChecked(false);
			} else {
				if (!isScaleOut) {
					ctv_scale.setCompoundDrawables(null, null, arrowDown, null);
					isScaleOut = true;
					order = "scale_down";
				} else {
					ctv_scale.setCompoundDrawables(null, null, arrowUp, null);
					isScaleOut = false;
					order = "scale_up";
				}
			}
			loadInvest(order, false, accountStatus, period, borrowType,
					apr, true);
			break;
		case R.id.investment_timelimit: // 期限排序
			cpage = 1;
			// Same pattern for the time limit, with period_down and period_up.
			if (!ctv_period.isChecked()) {
				order = isPeriodOut ? "period_down" : "period_up";
				if (!isPeriodOut) {
					ctv_period.setCompoundDrawables(null, null, arrowUp, null);
				} else {
					ctv_period.setCompoundDrawables(null, null, arrowDown, null);
				}
				ctv_default.setCompoundDrawables(null, null, null, null);
				ctv_money.setCompoundDrawables(null, null, null, null);
				ctv_apr.setCompoundDrawables(null, null, null, null);
				ctv_scale.setCompoundDrawables(null, null, null, null);
				ctv_default.setChecked(false);
				ctv_money.setChecked(false);
				ctv_apr.setChecked(false);
				ctv_scale.setChecked(false);
				ctv_period.setChecked(true);
			} else {
				if (!isPeriodOut) {
					ctv_period.setCompoundDrawables(null, null, arrowDown, null);
					isPeriodOut = true;
					order = "period_down";
				} else {
					ctv_period.setCompoundDrawables(null, null, arrowUp, null);
					isPeriodOut = false;
					order = "period_up";
					loadInvest(order, false, accountStatus, period, borrowType,
							apr, true);
				}
			}
			loadInvest(order, false, accountStatus, period, borrowType,
					apr, true);
			break;
		case R.id.investment_fragment_img_menu:
			// While the screening popup is open, the menu icon only closes it; otherwise it opens
			// the sliding menu.
			if (popup != null) {
				if (popup.isShowing()) {
					popup.dismiss();
				} else {
					mMainActivity.getSlidingMenu().showMenu();
				}
			} else {
				mMainActivity.getSlidingMenu().showMenu();
			}
			break;
		case R.id.investment_fragment_img_screening: // 打开筛选页面
			// Built once, anchored to the title layout with this fragment passed in; later taps
			// reuse the same popup.
			if (popup == null) {
				popup = new ScreeningPopup(getActivity(),
						shadowView, this, true);
			}
			popup.show();
			break;
		case R.id.investment_calculator: //跳转至计算器
			mMainActivity.startActivity(new Intent(mMainActivity,CalculatorActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * 获取标的列表
	 * 
	 * @param order
	 *            排序标准
	 * @param isMore
	 *            是否是加载更多的标的列表
	 * @param account_status
	 *            金额范围
	 * @param months
	 *            月份范围
	 * @param type
	 *            标的种类
	 * @param profit
	 *            年利率范围
	 * @param showLoading
	 *            是否显示加载对话框
	 */
	final void loadInvest(final String order, final boolean isMore,
			final String account_status, final String months, final String type,
			final String profit, final boolean showLoading) {
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("module", "borrow");
		params.put("q", "get_list");
		params.put("method", "get");
		// cpage is read here, so callers reset it before asking for a fresh list.
		params.put("page", "" + cpage);
		// epage is always sent as 10 here.
		params.put("epage", "10");
		params.put("order", order);
		params.put("query_type", "invest");
		params.put("status_nid", "invest");
		// Blank filters are left out, while order is always put in the map, even when it is empty.
		if (!StringUtil.isBlank(account_status)) {
			params.put("account_status", account_status);
		}
		if (!StringUtil.isBlank(months)) {
			params.put("spread_month", months);
		}
		if (!StringUtil.isBlank(type)) {
			params.put("borrow_type", type);
		}
		if (!StringUtil.isBlank(profit)) {
			params.put("borrow_interestrate", profit);
		}

		// isMore and showLoading go only to the callback; the request itself is the same either
		// way.
		HttpClient.send(
				SignedRequest.buildRequestUrl(params), new InvestmentListCallback(
						this, showLoading, isMore));
	}

	/**
	 * 应用筛选条件并重新加载第一页
	 * 
	 * @param objects
	 */
	public void setType(ArrayList<ScreeningItem> objects) {
		// Items are read by position (type, amount, apr, period); a list shorter than four throws
		// IndexOutOfBoundsException.
		ScreeningItem typeFilter = objects.get(0);
		ScreeningItem amountFilter = objects.get(1);
		ScreeningItem aprFilter = objects.get(2);
		ScreeningItem periodFilter = objects.get(3);
		this.borrowType = typeFilter.getValue();
		this.accountStatus = amountFilter.getValue();
		this.apr = aprFilter.getValue();
		this.period = periodFilter.getValue();
		// The current order is kept; only the filters change, and paging starts again from 1.
		cpage = 1;
		loadInvest(order, false, accountStatus,
				period, borrowType, apr, true);
	}
}
