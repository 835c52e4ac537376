/*
 * Investment tab screen that only inflates the investment layout and adds no behavior.
 */
package com.ixsara.deayouonline.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsara.ningchuangcaifu.R;

//投资
public class TouziFragment extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// attachToRoot is false because the fragment manager adds the returned view itself.
		return inflater.inflate(R.layout.investment_fragment, container, false);
	}
	
}
