/*
 * Feeds a grid of borrowing entries, where each cell shows the background, icon and title of one
 * BorrowingItem from the list the adapter was given. The list is held by reference and getCount
 * reads its size on every call, so entries added to it elsewhere appear once notifyDataSetChanged
 * is called.
 */
package com.ixsara.deayouonline.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsara.deayouonline.model.BorrowingItem;
import com.ixsara.ningchuangcaifu.R;

import java.util.ArrayList;

class BorrowingGridAdapter extends BaseAdapter {
	final MyBorrowingFragment fragment;
	/**
	 * Raw list, so every element must be a BorrowingItem: getView casts without checking, and any
	 * other type throws ClassCastException.
	 */
	ArrayList items;

	public BorrowingGridAdapter(MyBorrowingFragment borrowingFragment,ArrayList items) {
		this.fragment = borrowingFragment;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled cell when one is passed in; only new cells are inflated, and they are
		// inflated without a parent.
		if (convertView == null) {
			convertView = fragment.layoutInflater.inflate(R.layout.myborrowing_gridview_item, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.myborrowing_item_iv);
		TextView name = (TextView) convertView.findViewById(R.id.myborrowing_item_tv);
		RelativeLayout itemBackground = (RelativeLayout) convertView.findViewById(R.id.myborrowing_item_rl);
		itemBackground.setBackgroundResource(((BorrowingItem)items.get(position)).getBackgroundRes());
		image.setImageResource(((BorrowingItem)items.get(position)).getIconRes());
		name.setText(((BorrowingItem)items.get(position)).getTitle());
		return convertView;
	}

}
