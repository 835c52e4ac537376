/*
 * Shows the signed-in user's borrowing screen: five credit amounts, a grid of loan types and a
 * button that toggles the host activity's sliding menu. onCreateView takes the host as
 * MainActivity, inflates the layout, binds the views in bindViews and calls setupGrid. setupGrid
 * attaches an adapter to a new empty list and calls loadAmounts, which sends a signed request
 * whose handler receives this fragment. The handlers share the views, the item list and the
 * adapter with the fragment. They use setAmounts, buildItem and parseLoanType to fill them, and
 * bindViews must run first because those methods write to the fields it sets.
 */
package com.ixsara.deayouonline.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixsara.deayouonline.activity.MainActivity;
import com.ixsara.deayouonline.security.SignedRequest;
import com.ixsara.deayouonline.model.BorrowingItem;
import com.ixsara.deayouonline.model.LoanType;
import com.ixsara.deayouonline.net.HttpClient;
import com.ixsara.deayouonline.util.LoadingDialog;
import com.ixsara.deayouonline.util.StringUtil;
import com.ixsara.deayouonline.util.UserSession;
import com.ixsara.deayouonline.view.MyGridView;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;
import java.util.TreeMap;

public class MyBorrowingFragment extends Fragment implements
		View.OnClickListener {
	
	/**
	 * Set in onCreateView and read for the user id in each request and for the sliding menu in
	 * onClick, so no request may be sent before onCreateView runs.
	 */
	MainActivity activity; 
	private TextView availableCreditLimitText, netValueText, warrantyCreditText, mortgageCreditText, transferCreditText;  
	BorrowingGridAdapter adapter;
	MyGridView loanGrid;
	/**
	 * The same list object is handed to the adapter in setupGrid, so loadAmounts clears it in
	 * place rather than replacing it, and the adapter keeps seeing the current contents.
	 */
	ArrayList items;  
	LoadingDialog loadingDialog;  
	LayoutInflater layoutInflater;

	
	/**
	 * A null type leaves icon, selector and name unset, so the item carries only its amount. Each
	 * of the seven named cases sets a matching icon, selector and localized name.
	 */
	final BorrowingItem buildItem(LoanType type, String amount) {
		BorrowingItem item = new BorrowingItem();
		if(type!=null){
			 switch (type) {
			case Guarantee_the:
				item.setIcon(R.drawable.guarantee_the_icon);
				item.setSelector(R.drawable.guarantee_the_selector);
				item.setName(getResources().getString(R.string.Guarantee_the));
				break;
			case Credit_the:
				item.setIcon(R.drawable.credit_the_icon);
				item.setSelector(R.drawable.credit_the_selector);
				item.setName(getResources().getString(R.string.Credit_the));
				break;
			case Standard_the:
				item.setIcon(R.drawable.standard_the_icon);
				item.setSelector(R.drawable.standard_the_selector);
				item.setName(getResources().getString(R.string.Standard_the));
				break;
			case Mortgage_the:
				item.setIcon(R.drawable.mortgage_the_icon);
				item.setSelector(R.drawable.mortgage_the_selector);
				item.setName(getResources().getString(R.string.Mortgage_the));
				break;
			case Transfer_the:
				item.setIcon(R.drawable.transfer_the_icon);
				item.setSelector(R.drawable.transfer_the_selector);
				item.setName(getResources().getString(R.string.Transfer_the));
				break;
			case Day_the:
				item.setIcon(R.drawable.day_the_icon);
				item.setSelector(R.drawable.day_the_selector);
				item.setName(getResources().getString(R.string.Day_the));
				break;
			case Second_the:
				item.setIcon(R.drawable.second_the_icon);
				item.setSelector(R.drawable.second_the_selector);
				item.setName(getResources().getString(R.string.Second_the));
				break;  
			}  
		}
		// The amount is set whatever the type, including when the type is null.
		item.setAmount(amount);
		return item;
	}

	/**
	 * Caches the five amount labels and the grid for setAmounts and setupGrid, and makes this
	 * fragment the click listener for the menu image that onClick handles.
	 */
	private void bindViews(View view) {
		availableCreditLimitText = (TextView) view.findViewById(R.id.Available_credit_limit_tv);
		netValueText = (TextView) view.findViewById(R.id.Net_value_of_available_credit_tv);
		warrantyCreditText = (TextView) view.findViewById(R.id.Available_for_warranties_tv);
		mortgageCreditText = (TextView) view.findViewById(R.id.Mortgage_credit_available_tv);
		transferCreditText = (TextView) view.findViewById(R.id.Available_transfer_credits_tv);
		loanGrid = (MyGridView) view.findViewById(R.id.myborrowing_gv);
		view.findViewById(R.id.myborrowing_fragment_img_menu).setOnClickListener(this);
	}

   /**
    * Each value goes through formatAmount. A null argument becomes the text "null元" through string
    * concatenation.
    */
   final void setAmounts(String availableCreditLimit, String netValue, String warrantyCredit, String mortgageCredit, String transferCredit) {
    availableCreditLimitText.setText(formatAmount(availableCreditLimit));
    netValueText.setText(formatAmount(netValue));
    warrantyCreditText.setText(formatAmount(warrantyCredit));
    mortgageCreditText.setText(formatAmount(mortgageCredit));
    transferCreditText.setText(formatAmount(transferCredit));
   }

   /**
    * Appends the unit 元 and passes the range from length-1 to length to createSizedText together
    * with the constant 35. For "1200" the text is "1200元", length 5, so the range 4..5 covers only
    * the unit character.
    */
   private SpannableString formatAmount(String amount){
   String str = amount + "元"; 
   return StringUtil.createSizedText(str, str.length() - 1, str.length(), 35); 
   }

	//设置适配器
	private void setupGrid() {
	    // A new list is made on every onCreateView, and the adapter created below takes this
	    // instance.
	    items = new ArrayList(); 
	    // A transparent drawable replaces the grid's default press highlight.
	    loanGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
	    adapter = new BorrowingGridAdapter(this, items);
	    loanGrid.setAdapter(adapter);
	    loanGrid.setOnItemClickListener(new MyBorrowingItemClickListener(this)); 	    
	    // Runs after the adapter is attached, so when the response arrives the list it fills is
	    // already the one on screen.
	    loadAmounts();
	}
	/**
	 * Requests the full list of borrowing types (limit "all", status "1") for the current user and
	 * hands the response to BorrowingListHandler. TreeMap keeps the parameter keys in alphabetical
	 * order.
	 */
	final void loadLoanTypes() {
	    TreeMap params = new TreeMap();  
	    params.put("method", "get");
	   
	    params.put("q", "mobile_get_type_list");
	    params.put("module", "borrow");
	    params.put("limit", "all");
	    params.put("status", "1");
	    params.put("user_id", UserSession.getInstance().getUserId(activity));
	    HttpClient.send(SignedRequest.buildRequestUrl(params),  //根据 封装好的网址获得借款列表
	      new BorrowingListHandler(this));
	    // The map is emptied once buildRequestUrl has already been given it.
	    params.clear();
	  }
	/**
	 * Maps a server code to a LoanType, and several codes share one type: "vouchers" and "second"
	 * both give Second_the, and "carloan" and "pawn" both give Mortgage_the. An unknown code
	 * returns null, which buildItem accepts. A null code throws NullPointerException at
	 * code.equals.
	 */
	protected LoanType parseLoanType(String code) {
		LoanType type = null;
		if (code.equals("credit")) {
			type = LoanType.Credit_the;
		} else if (code.equals("worth")) {
			type = LoanType.Standard_the;
		} else if (code.equals("day")) {
			type = LoanType.Day_the;
		} else if (code.equals("vouch")) {
			type = LoanType.Guarantee_the;
		} else if (code.equals("pawn")) {
			type = LoanType.Mortgage_the;
		} else if (code.equals("second")) {
			type = LoanType.Second_the;
		} else if (code.equals("roam")) {
			type = LoanType.Transfer_the;
		} else if (code.equals("vouchers")) {
			type = LoanType.Second_the;
		} else if (code.equals("carloan")) {
			type = LoanType.Mortgage_the;
		} else if (code.equals("houseloan")) {
			type = LoanType.Guarantee_the;
		} else if (code.equals("workloan")) {
			type = LoanType.Day_the;
		} else if (code.equals("credits")) {
			type = LoanType.Standard_the;
		}
		return type;
	}

	/**
	 * Empties the shared item list, or creates it if setupGrid has not run yet, then asks for the
	 * user's amounts with BorrowingInfoHandler as the callback.
	 */
	protected void loadAmounts() {
		if (items == null) {
			items = new ArrayList();
		} else {
			items.clear();
		}
		TreeMap params = new TreeMap();
		params.put("module", "borrow");
		params.put("method", "get");
		params.put("q", "mobile_get_amount_user");
		params.put("user_id", UserSession.getInstance().getUserId(activity));// 当前用户id号
		HttpClient.send(SignedRequest.buildRequestUrl(params),
				new BorrowingInfoHandler(this));
		params.clear();
	}
	@Override
	public void onAttach(Activity activity) {
		// Only logs; all setup happens in onCreateView.
		Log.e("onAttach", "onAttach");
		super.onAttach(activity);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myborrowing_fragment_img_menu:
			// getSlidingMenu belongs to MainActivity, which is why activity is stored with that
			// type.
			activity.getSlidingMenu().toggle();
			break;

		default:
			break;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cast throws ClassCastException if the host is not MainActivity.
		activity = (MainActivity) getActivity();
		layoutInflater=inflater;
		// With a null root, the layout params from the layout's top element are not applied.
		ViewGroup viewGroup = (ViewGroup) inflater.inflate(
				R.layout.myborrowing_fragment, null);
		bindViews(viewGroup);
		setupGrid();
		return viewGroup;
	}
	@Override
	public void onHiddenChanged(boolean hidden) {
		// Only logs the new hidden state; amounts are not reloaded when the fragment is shown
		// again.
		Log.e("onHiddenChanged", hidden+"");
		super.onHiddenChanged(hidden);
	}
	@Override
	public void onResume() {
		Log.e("onResume()", "onResume()");
		super.onResume();
	}
	
	
}
