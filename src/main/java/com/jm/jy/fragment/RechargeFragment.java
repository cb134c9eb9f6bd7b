/*
 * Inflates the fragment_main layout with a null parent, keeps it in rootView and adds no
 * behaviour.
 */
package com.jm.jy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.packagelib.base.MyBaseFragment;
import com.jm.jy.R;

public class RechargeFragment extends MyBaseFragment {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_main, null);
		return rootView;
	}
}
