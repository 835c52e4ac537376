/*
 * Inflates the myborrowing_fragment layout and does nothing else; it sets up no data, requests or
 * listeners.
 */
package com.ixsara.deayouonline.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsara.ningchuangcaifu.R;

/**
 * 我的借款页面
 * 
 */
public class JiekuanFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		return inflater.inflate(R.layout.myborrowing_fragment, container, false);
	}
}
