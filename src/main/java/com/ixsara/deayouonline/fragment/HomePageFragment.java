/*
 * Builds the home screen: a banner carousel, a grid of function shortcuts, a row of action buttons
 * and an investment list under a header view. onCreateView wires the views in a set order and
 * fires the first requests for banners, the list and the web count. Each request is a sorted
 * parameter map that SignedRequest turns into a URL, and HttpClient sends it with a callback that
 * is given this fragment. updateImages passes a list of banner URLs to showImages, which builds
 * indicator dots and pages and starts auto-scrolling. setType and onActivityResult both reset
 * cpage to 1 and reload the list.
 */
package com.ixsara.deayouonline.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixsara.deayouonline.activity.CalculatorActivity;
import com.ixsara.deayouonline.activity.MainActivity;
import com.ixsara.deayouonline.activity.RealtimeFinancialActivity;
import com.ixsara.deayouonline.activity.TopUpActivity;
import com.ixsara.deayouonline.adapter.HomeGridAdapter;
import com.ixsara.deayouonline.adapter.InvestmentAdapter;
import com.ixsara.deayouonline.adapter.MyPagerAdapter;
import com.ixsara.deayouonline.image.AvatarHelper;
import com.ixsara.deayouonline.model.FunctionItem;
import com.ixsara.deayouonline.model.InvestmentItem;
import com.ixsara.deayouonline.model.ScreeningItem;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.util.TabUtils;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.deayouonline.view.ScreeningPopup;
import com.ixsara.ningchuangcaifu.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.TreeMap;

public class HomePageFragment extends Fragment implements View.OnClickListener {

	
	ViewPager viewPager;
	RadioGroup radioGroup;
	private ScreeningPopup popup;
	TextView accountText;
	TextView incomeText;
	/**
	 * Indices of the banner indicator buttons; showImages appends 0 to n-1 and also uses each
	 * index as the RadioButton id.
	 */
	ArrayList<Integer> ids = new ArrayList<Integer>();
	/**
	 * Banner page views built by createView, given to MyPagerAdapter on the first showImages call.
	 */
	ArrayList<View> imageViews = new ArrayList<View>();
	ArrayList<String> pageImages = new ArrayList<String>();
	int scrollDirection = 0;
	boolean isAutoPlay = false;
	InvestmentAdapter listAdapter;
	private final int limit = 5;
	private ListView listView;
	int totalPages;
	MainActivity mainActivity;
	Handler handler;
	/**
	 * Null until the first showImages call, which uses this to tell the first banner load from a
	 * later one.
	 */
	Runnable autoTask;
	boolean refreshPending = false;
	private View view;
	LoadingDialog listLoadingDialog;
	ImageView rotateView;
	GridView gridView;

	private boolean isFirstBanner = true;
	private boolean isFirstList = true;
	private boolean isFirstInvest = true;

	private AvatarHelper loader;
	LoadingDialog loadingDialog;

	private Animation rotateAnim;
	boolean isBuy;
	/**
	 * Sent as the page parameter by loadInvest; setType and onActivityResult reset it to 1 before
	 * reloading.
	 */
	private int cpage = 1;
	/**
	 * Filter values set by setType, plus the sort order; an empty filter is left out of the
	 * request, while order is always put in it.
	 */
	private String borrowType = "";
	private String accountStatus = "";
	private String apr = "";
	private String period = "";
	private String order = "";
	private DecimalFormat decf;
	ArrayList<InvestmentItem> investmentList = new ArrayList<InvestmentItem>();
	ArrayList<String> borrowPasswords = new ArrayList<String>();
	ArrayList filtrateItems = new ArrayList();

	public HomePageFragment() {
		super();
	}

	private CheckedTextView ctv_default;
	
	/**
	 * Arrow drawables prepared in initFilterViews, sized so they can be drawn through
	 * setCompoundDrawables.
	 */
	private Drawable arrowUp;
	private Drawable arrowDown;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Two decimals with at least one integer digit: 1234.5 formats as 1234.50 and 0.5 as 0.50.
		decf = new DecimalFormat("######0.00");
		rotateAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.refresh_btn);
		// The listener is given this fragment and is attached to the spin that the refresh button
		// starts.
		rotateAnim.setAnimationListener(new HomeAnimationListener(this));
		
		// Inflated with no parent, so the root's layout attributes are not resolved against
		// container.
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(
				R.layout.homepage_fragment, null);
		
		listView = (ListView) viewGroup.findViewById(R.id.investment_listview1);
		
		// The header must be added before initFilterViews sets the adapter on this list. On older
		// platform versions, addHeaderView after setAdapter throws. It is not selectable, so a tap
		// between its views is no item click (HomeItemClickListener reads position - 1).
		View listHeader = inflater.inflate(R.layout.homepage_fragment_header, null);
		listView.addHeaderView(listHeader, null, false);
		
		viewPager = (ViewPager) viewGroup.findViewById(R.id.viewPager);
		
		// Kept for showImages, which looks up the radio group inside it.
		view = viewGroup;
		// The host must be a MainActivity or this cast throws; showImages and onClick use its
		// sliding menu.
		mainActivity = (MainActivity) getActivity();
		// Created before loadImages so that createView has an image loader when banner pages are
		// built.
		loader = new AvatarHelper(mainActivity);
		
		// 新手标的
		ImageView line3 = (ImageView) listHeader.findViewById(R.id.wilson_line3);
		line3.setOnClickListener(new HomeNoticeClickListener(this));

		// 功能格子
		gridView = (GridView) listHeader.findViewById(R.id.homepage_gridview);
		gridView.setOnItemClickListener(new HomeGridClickListener(this));
		// Needs gridView, which is assigned just above.
		loadGrid();
		
		// 加载轮播图
		loadImages();
		
		initActionBar(viewGroup);
		initLoginView(viewGroup);
		initHomeButtons(viewGroup);
		// Requests page 1 with the still-empty sort and filters, showing the loading dialog.
		loadInvest(order, false, accountStatus, period, borrowType, apr, true);
		
		loadWebInfo();
		
		initFilterViews(viewGroup);
		
		return viewGroup;
	}

	/**
	 * Prepares the arrow drawables and the default sort view, then attaches the adapter and the
	 * item click listener through initListView.
	 */
	private void initFilterViews(View viewGroup) {
		Resources resources = getResources();
		arrowUp = resources.getDrawable(R.drawable.arrow_up);
		arrowDown = resources.getDrawable(R.drawable.arrow_down);
		// setCompoundDrawables draws a drawable at its own bounds, so each arrow is given its
		// minimum size here.
		arrowUp.setBounds(0, 0, arrowUp.getMinimumWidth(), arrowUp.getMinimumHeight());
		arrowDown.setBounds(0, 0, arrowDown.getMinimumWidth(), arrowDown.getMinimumHeight());
		
		ctv_default = (CheckedTextView) viewGroup.findViewById(R.id.investment_ctv_default);
		
		initListView(viewGroup);
	}

	/**
	 * Both the menu icon and the refresh icon go to onClick; rotateView is also kept for refresh
	 * and for the spin animation.
	 */
	private void initActionBar(View viewGroup) {
		viewGroup.findViewById(R.id.homepage_actionbar_menu).setOnClickListener(
				this);

		rotateView = (ImageView) viewGroup
				.findViewById(R.id.homepage_actionbar_refresh);
		rotateView.setOnClickListener(this);
	}

	private void initLoginView(View viewGroup) {
		accountText = (TextView) viewGroup.findViewById(R.id.wilson_account);
		incomeText = (TextView) viewGroup.findViewById(R.id.wilson_income);
	}

	/**
	 * Each of these six views has a case in onClick; an id with no case would reach default and do
	 * nothing.
	 */
	private void initHomeButtons(View viewGroup) {
		viewGroup.findViewById(R.id.wilson_btn1).setOnClickListener(this);
		viewGroup.findViewById(R.id.wilson_btn2).setOnClickListener(this);
		viewGroup.findViewById(R.id.wilson_btn3).setOnClickListener(this);
		viewGroup.findViewById(R.id.wilson_btn4).setOnClickListener(this);
		viewGroup.findViewById(R.id.wilson_btn_new).setOnClickListener(this);
		viewGroup.findViewById(R.id.login_btn).setOnClickListener(this);
	}

	private void initListView(View viewGroup) {
		listView.setDividerHeight(0);
		// Rows come from investmentList, which is handed to the adapter here.
		listAdapter = new InvestmentAdapter(getActivity()
				.getLayoutInflater(), getActivity(), investmentList);
		listView.setAdapter(listAdapter);

		listView.setOnItemClickListener(new HomeItemClickListener(this));
	}


	/**
	 * Inflates one banner page and asks the image loader to fill it from imgUrl, passing the
	 * default_1 drawable as well.
	 */
	public View createView(String imgUrl) {
		View imageLayout = getActivity().getLayoutInflater().inflate(
				R.layout.homepage_fragment_viewpage_item, null);
		ImageView v = (ImageView) imageLayout
				.findViewById(R.id.viewpage_item_img);
		loader.display(imgUrl, v, R.drawable.default_1, false);
		return imageLayout;
	}

	// 供轮播图回调使用
	static void updateImages(HomePageFragment fragment, ArrayList list) {
		fragment.showImages(list);
	}

	// 根据轮播图地址生成指示点和图片
	private void showImages(ArrayList list) {
		// Swipes on the pager are excluded from the sliding menu, so they move the banners instead
		// of opening the menu.
		mainActivity.getSlidingMenu().addIgnoredView(viewPager);
		radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);
		// Each indicator is 50 by 50 pixels with a 3-pixel margin on every side; these
		// LayoutParams take raw pixels.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(50, 50);
		params.setMargins(3, 3, 3, 3);
		for (int i = 0; i < list.size(); i++) {
			RadioButton rb = new RadioButton(getActivity());
			rb.setButtonDrawable(R.drawable.btn_radio_holo_light);
			// Id equals index: three URLs give buttons with ids 0, 1 and 2, and ids gets the same
			// values.
			rb.setId(i);
			ids.add(i);
			radioGroup.addView(rb, params);
		}
		for (int i = 0; i < list.size(); i++) {
			imageViews.add(createView((String) list.get(i)));
		}

		// A new handler is made on each call; the auto-scroll task posted below runs through it.
		handler = new HomeAutoScrollHandler(this);

		if (autoTask == null) {
			autoTask = new HomeAutoScrollTask(this);
			// First automatic advance after three seconds.
			handler.postDelayed(autoTask, 3000);
			viewPager.setAdapter(new MyPagerAdapter(imageViews));
			viewPager.setCurrentItem(50000);

			// 监听ViewPage的点击
			if (imageViews.size() == 1) {
				imageViews.get(ids.get(0)).findViewById(R.id.viewpage_item_img)
						.setOnClickListener(new HomeBannerClickListener(this));
			}
		} else {
			// A reload refilled the imageViews the adapter holds: the old pages leave the pager
			// (with three or more, MyPagerAdapter's destroyItem keeps them) and the new ones are built.
			viewPager.removeAllViews();
			viewPager.getAdapter().notifyDataSetChanged();
		}

		// Set on every call, replacing the listener from any earlier call.
		viewPager.setOnPageChangeListener(new HomePageChangeListener(this));

	}

	private void loadImages(){
		// 刷新轮播图
    	TreeMap<String,String> params=new TreeMap<String,String>();
		// Asks the scrollpic module for all entries with status 1; the reply goes to
		// BannerListCallback. A TreeMap keeps its keys sorted, so buildRequestUrl always receives
		// them in the same order.
		params.put("method", "get");
		params.put("q", "mobile_get_list");
		params.put("module", "scrollpic");
		params.put("limit", "all");
		params.put("status", "1");
		
		HttpClient.send(
				SignedRequest.buildRequestUrl(params),
				new BannerListCallback(this));
	}

	// 查询用户绑定的银行卡
	final void loadBankInfo() {
		// Asks for one bank entry for the signed-in user, taking the user id from the session for
		// mainActivity.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("module", "account");
		params.put("q", "get_users_bank_one");
		params.put("method", "get");
		params.put("user_id", UserSession.getInstance().getUserId(mainActivity));

		HttpClient.send(SignedRequest.buildRequestUrl(params),
				new HomeCashCallback(this));
	}

	// 开通存管
	void loadUserResult(int type) {
		
		// type travels with HomeStatusCallback to the reply; the button in onClick passes 1.
		TreeMap<String,String> params=new TreeMap<String,String>();
		params.put("module", "users");
		params.put("q", "mobile_get_user_result");
		params.put("method", "get");
		params.put("user_id", UserSession.getInstance().getUserId(getActivity()));

		HttpClient.send(SignedRequest.buildRequestUrl(params),
				new HomeStatusCallback(this, type));
	}

	// 获取站点投资信息
	private void loadWebInfo() {
		
		// Takes no user or paging parameters; the reply goes to HomeAccountCallback.
		TreeMap<String,String> params=new TreeMap<String,String>();
		params.put("module", "borrow");
		params.put("q", "get_web_count");
		params.put("method", "get");
		
		HttpClient.send(SignedRequest.buildRequestUrl(params), new HomeAccountCallback(this));
	}

	// 获取预告标的
	private void loadPreview() {
		// Sent from the refresh case in onClick; the reply goes to HomeSimpleCallback.
		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("module", "borrow");
		params.put("q", "get_preview_one");
		params.put("method", "get");

		HttpClient.send(SignedRequest.buildRequestUrl(params), new HomeSimpleCallback(this));
	}

	private void loadInvest(String order, boolean more, String account_status,
			String months, String type, String profit, boolean showLoading) {

		TreeMap<String, String> params = new TreeMap<String, String>();
		params.put("module", "borrow");
		params.put("q", "get_list");
		params.put("method", "get");
		// cpage goes out as text, for example page=1 after a reset.
		params.put("page", cpage + "");
		// 首页标的数量不变
		params.put("epage", "3");
		params.put("order", order);
		params.put("query_type", "invest");
		params.put("status_nid", "invest");
		// Blank filters are omitted. For example, after setType with only a period of 3, the map
		// gains spread_month=3 and none of the other three filter keys.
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

		// showLoading and more travel only to the callback; every call in this file passes more as
		// false.
		HttpClient.send(
				SignedRequest
						.buildRequestUrl(params), new HomeInvestmentCallback(this, showLoading,
								more));
	}

	/**
	 * Any returning result reloads the first page and the function grid, whatever the request or result code.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reset first, because loadInvest reads cpage when it builds the request.
		cpage = 1;
		loadInvest(order, false, accountStatus, period, borrowType, apr, true);
		// Rebuilds the grid so it rereads the saved tabs from TabUtils.
		loadGrid();
	}

	/** 功能格子：TabUtils 保存的功能，最后一格“+”打开添加更多功能 */
	void loadGrid() {
		// For example, three saved tabs give a four-cell grid whose last cell is the add item.
		ArrayList tabs = TabUtils.loadTabs(mainActivity);
		FunctionItem add = new FunctionItem();
		add.setIconRes(android.R.drawable.ic_input_add);
		add.setTitle("添加");
		tabs.add(add);
		gridView.setAdapter(new HomeGridAdapter(mainActivity, tabs));
	}

	/** 筛选弹窗的筛选条件（与投资页面相同），重新加载第一页 */
	public void setType(ArrayList<ScreeningItem> objects) {
		// objects must hold at least four items, in the order type, amount range, apr, period;
		// fewer throws IndexOutOfBoundsException. order keeps its value.
		borrowType = objects.get(0).getValue();
		accountStatus = objects.get(1).getValue();
		apr = objects.get(2).getValue();
		period = objects.get(3).getValue();
		cpage = 1;
		loadInvest(order, false, accountStatus, period, borrowType, apr, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wilson_btn_new: // 新手标的
			// Opens the investment list through the left menu fragment, passing 1.
			mainActivity.getLeftMenuFragment().showFragment(InvestmentFragment.class, 1);
			break;
		case R.id.login_btn:
			// The screening popup is built on the first tap, anchored to this button with this
			// fragment passed in; later taps show or hide it.
			if (popup != null) {
				if (popup.isShowing()) {
					popup.dismiss();
				} else {
					popup.show();
				}
			} else {
				popup = new ScreeningPopup(getActivity(), v, this, true);
				popup.show();
			}
			break;
		case R.id.homepage_actionbar_menu: // 打开左侧菜单
			mainActivity.getSlidingMenu().showMenu();
			break;
		case R.id.homepage_actionbar_refresh: // 转圈圈继续刷新
			// Refresh reloads the banners and the preview item but not the investment list.
			// refreshPending is cleared here.
			loadImages();
			refreshPending = false;
			loadPreview();
			rotateView.startAnimation(rotateAnim);
			break;
		case R.id.wilson_btn1: // 账户充值
			startActivity(new Intent(mainActivity, TopUpActivity.class));
			
			break;
		case R.id.wilson_btn2: // 存管开通
			// Checks the user result first; HomeStatusCallback decides what happens next.
			loadUserResult(1);
			break;
		case R.id.wilson_btn3: // 实时理财
			startActivity(new Intent(mainActivity, RealtimeFinancialActivity.class));
			break;
		case R.id.wilson_btn4: // 计算器
			startActivity(new Intent(mainActivity, CalculatorActivity.class));
			break;
		default:
			break;
		}
	}

	/** 刷新首页，与标题栏的刷新按钮相同（头像上传完成后调用） */
	void refresh() {
		// Reuses the refresh case through rotateView's id, so this needs onCreateView to have run
		// first.
		onClick(rotateView);
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
