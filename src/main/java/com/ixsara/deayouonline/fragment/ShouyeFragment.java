/*
 * Home tab screen that only inflates the homepage layout and adds no behavior.
 */
package com.ixsara.deayouonline.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsara.ningchuangcaifu.R;

//首页
public class ShouyeFragment extends Fragment{

	/**
	 * attachToRoot is false because the fragment manager adds the returned view itself.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//实例化
		return inflater.inflate(R.layout.homepage_fragment, container, false);
	}

}
