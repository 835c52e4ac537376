/*
 * Shows the personal page by inflating the settings layout. It keeps no state and sets no
 * listeners, so everything on the page comes from the layout itself.
 */
package com.ixsara.deayouonline.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixsara.ningchuangcaifu.R;

//个人
public class GerenFragment extends Fragment {

    /**
     * Inflated against the container without attaching; the fragment manager adds the view itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_fragment, container, false);
    }

}
