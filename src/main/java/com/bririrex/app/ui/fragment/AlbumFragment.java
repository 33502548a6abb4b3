/*
 * A page container whose children are AbsHandlerViews, set up by PlayerUiHelper, with showPage
 * making exactly one child visible at a time. Each resume refreshes every child and onDestroy
 * calls onDetach on each. It never calls super.onCreateView, so the base actionBar and wifiModule
 * stay null and the base title and reconnect steps do nothing.
 */
package com.bririrex.app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bririrex.app.R;
import com.bririrex.app.ui.handlerview.AbsHandlerView;
import com.bririrex.app.ui.widget.helper.PlayerUiHelper;

/** 相册*/
public class AlbumFragment extends AbsFragment{
	private FrameLayout container;
	/**
	 * Index of the page showPage last selected; starts at the first child.
	 */
	private int currentIndex = 0;
	
	/**
	 * Shows only the child at index and refreshes it; the others are set GONE. An index at or past
	 * the child count falls back to 0. Every child must be an AbsHandlerView.
	 */
	public void showPage(int index){
		currentIndex  = index;
		int count = container.getChildCount();
		if(currentIndex >= count)
			currentIndex = 0;
		
		// GONE removes the other children from layout, and only the chosen child is refreshed;
		// e.g. with 3 children showPage(3) shows child 0.
		for(int i = 0; i < count; i++){
			View v = container.getChildAt(i);
			if(currentIndex == i){
				v.setVisibility(View.VISIBLE);
				((AbsHandlerView)v).refresh();
			} else
				v.setVisibility(View.GONE);
		}
	}

	@Override
	protected boolean shouldConnect() {
		return false;
	}

	@Override
	protected String getTitle() {
		return title;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The title comes from a string resource and getTitle returns it.
		title = getActivity().getString(2131099872);
		View root = inflater.inflate(2130903075, null);
		this.container = (FrameLayout)root.findViewById(R.id.selcontent);
		PlayerUiHelper.initView(this.container);
		return root;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Relies on onCreateView having set container and on every child being an AbsHandlerView,
		// or the cast throws.
		int count = container.getChildCount();
		for(int i = 0; i < count; i++){
			View v = container.getChildAt(i);
			((AbsHandlerView)v).onDetach();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		int count = container.getChildCount();
		if(currentIndex > count)
			currentIndex = 0;
		// Refreshes all children, hidden ones included, not only the current page.
		for(int i = 0; i < count; i++){
			View v = container.getChildAt(i);
			((AbsHandlerView)v).refresh();
		}
	}
}
