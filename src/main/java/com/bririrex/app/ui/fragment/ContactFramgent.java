/*
 * Placeholder page that, without calling super.onCreateView, builds a full-size frame holding a
 * centered "CARD 2" label with 8 dp margins. Its title field is filled from a string resource, but
 * getTitle returns null, so the base title logic never uses it.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** 通讯录*/
public class ContactFramgent extends AbsFragment{

	@Override
	protected boolean shouldConnect() {
		return false;
	}

	@Override
	protected String getTitle() {
		// Null here means the base updateTitle would turn title display off.
		return null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		title = getActivity().getString(2131099874);
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		FrameLayout frame = new FrameLayout(getActivity());
		frame.setLayoutParams(layoutParams);
		int padding = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
		TextView textView = new TextView(getActivity());
		layoutParams.setMargins(padding, padding, padding, padding);
		textView.setLayoutParams(layoutParams);
		textView.setLayoutParams(layoutParams);
		textView.setGravity(Gravity.CENTER);
		textView.setText("CARD 2");
		frame.addView(textView);
		return frame;
	}
}
