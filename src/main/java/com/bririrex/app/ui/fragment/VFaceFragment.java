/*
 * Emoji picker panel. onCreate gathers four hex-string arrays, and onCreateView turns each into
 * one page: a BanSlipGridView backed by its own FaceGridAdapter. It then adds a row of page dots
 * and gives the pages to a ViewPager through FacePagerAdapter, with FacePageChangeListener
 * reacting to page changes. The first dot starts in the focus color, matching currentPage 0.
 * onCreate runs before onCreateView in Android's lifecycle; without that order no pages would be
 * built.
 */
package com.bririrex.app.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bririrex.app.R;
import com.bririrex.app.ui.widget.emojicon.BanSlipGridView;

import java.util.ArrayList;

public class VFaceFragment extends AbsFragment {
	private ViewPager viewPager;
	private ViewGroup dotsLayout;

	/**
	 * One array per pager page, added in onCreate in page order.
	 */
	private ArrayList<String[]> emojiGroups = new ArrayList<String[]>(4);
	ArrayList<View> pageViews;
	private ArrayList<FaceGridAdapter> gridAdapters;

	/**
	 * Null until onCreateView, then one dot per page, indexed like pageViews.
	 */
	ImageView[] dotViews = null;

	float scrollOffset;

	FaceSelectListener selectListener;

	String packageName;

	/**
	 * The first three arrays hold 28 strings each, and the fourth holds 10.
	 */
	String[] firstPageEmojis = { "263a", "1f603", "1f60a", "1f609",
			"1f60d", "1f618", "1f61a", "1f633", "1f614", "1f601", "1f61c",
			"1f61d", "1f612", "1f60f", "1f613", "1f60c", "1f61e", "1f616",
			"1f625", "1f630", "1f628", "1f623", "1f622", "1f62d",
			"1f602", "1f632", "1f631", "1f620" };
	String[] secondPageEmojis = { "1f621", "1f62a", "1f637", "1f47f",
			"1f47d", "2764", "1f494", "1f498", "1f4a2", "1f4a4", "1f4a8",
			"1f4a6", "1f525", "274c", "2b55", "1f44c", "1f44d", "1f44e",
			"270c", "1f44f", "1f64f", "1f48f", "1f491", "1f487", "1f486",
			"1f485", "1f484", "1f444" };
	String[] thirdPageEmojis = { "1f463", "26a1", "1f436", "1f42d",
			"1f437", "1f480", "1f47b", "1f385", "1f384", "1f4b0", "1f460",
			"1f6bd", "1f695", "1f3a7", "1f37b", "1f6ac", "1f48a", "1f339",
			"1f366", "1f48d", "1f382", "1f3c0", "1f3b1", "1f374", "2702",
			"1f302", "1f6be", "1f4a3" };
	String[] fourthPageEmojis = { "1f389", "1f457", "1f459", "1f3ca",
			"1f381", "1f52b", "1f35e", "1f35a", "1f35c", "1f349" };

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	protected boolean shouldConnect() {
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		emojiGroups.add(firstPageEmojis);
		emojiGroups.add(secondPageEmojis);
		emojiGroups.add(thirdPageEmojis);
		emojiGroups.add(fourthPageEmojis);
		// The package name comes from the host activity, so it is available only after attach.
		packageName = getActivity().getPackageName();
	}

	@Override
	protected String getTitle() {
		return null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.face_view, container, false);
		viewPager = (ViewPager) v.findViewById(R.id.viewpager);

		dotsLayout = (ViewGroup) v.findViewById(R.id.gridview_dots);
		LayoutInflater inflater2 = LayoutInflater.from(getActivity());
		pageViews = new ArrayList<View>();
		gridAdapters = new ArrayList<FaceGridAdapter>();
		// Each page gets its own inflated grid and adapter, so pageViews and gridAdapters share
		// their index with emojiGroups.
		for (int i = 0; i < emojiGroups.size(); i++) {
			View view = inflater2.inflate(R.layout.gridview, null);
			BanSlipGridView gridView = (BanSlipGridView) view
					.findViewById(R.id.gridview);
			FaceGridAdapter gridAdapter = new FaceGridAdapter(this,
					emojiGroups.get(i));
			gridAdapters.add(gridAdapter);
			gridView.setAdapter(gridAdapter);
			pageViews.add(view);
		}

		// One dot per page (four here), sized and spaced from dimension resources. Dot 0 starts
		// focused and the rest blurred.
		dotViews = new ImageView[pageViews.size()];
		for (int i = 0; i < dotViews.length; i++) {
			ImageView imageView = new ImageView(getActivity());
			int dimension = getResources().getDimensionPixelOffset(
					R.dimen.gridview_emoji_selector_size);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					dimension, dimension);
			int margin = getResources().getDimensionPixelOffset(
					R.dimen.gridview_emoji_selector_margin);
			layoutParams.setMargins(margin, 0, margin, 0);
			imageView.setLayoutParams(layoutParams);
			dotViews[i] = imageView;
			if (i == 0) {
				dotViews[i].setBackgroundResource(R.color.banner_dian_focus);
			} else {
				dotViews[i]
						.setBackgroundResource(R.color.banner_dian_blur);
			}
			dotsLayout.addView(imageView);
		}

		// pagerAdapter is a field initializer, so it already exists here even though it is
		// declared at the end of the class.
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(new FacePageChangeListener(this));

		return v;
	}


	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Shared item click handler, created once when the fragment is constructed.
	 */
	final View.OnClickListener itemClickListener = new FaceItemClickListener(this);

	int currentPage = 0;

	PagerAdapter pagerAdapter = new FacePagerAdapter(this);
}
