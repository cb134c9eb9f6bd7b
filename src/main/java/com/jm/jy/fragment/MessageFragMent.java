/*
 * Shows the static fragment_message layout, inflated without attaching it to the container, and
 * holds no state or logic.
 */
package com.jm.jy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.packagelib.base.MyBaseFragment;
import com.jm.jy.R;

public class MessageFragMent extends MyBaseFragment {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_message, container, false);
	}
}
