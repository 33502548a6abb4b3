/*
 * Supplies the main screen's three tabs to a ViewPager: an album fragment, a cameras fragment and
 * a settings fragment. Each fragment is created once and stored in the activity's fragments array,
 * where the listeners reach it by index. Titles come from string resources at construction. Tab
 * icons are picked by the same positions, and tab 2's icon switches with the activity's
 * hasFavorites flag.
 */
package com.bririrex.app.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.bririrex.app.R;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.AlbumFragment;
import com.bririrex.app.ui.fragment.CamerasFragment;
import com.bririrex.app.ui.fragment.SettingAppFramgent;
import com.bririrex.app.ui.widget.PagerAdapterSupport;

public class MainPagerAdapter extends FragmentPagerAdapter implements PagerAdapterSupport {
	final MainActivity activity;
	/**
	 * Titles are indexed 0 to 2, so getPageTitle with any other index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private final String[] titles;

	public MainPagerAdapter(MainActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
		this.titles = new String[]{activity.getString(R.string.tab_photos),
		activity.getString(R.string.tab_cameras),
		activity.getString(R.string.tab_settings)};
	}

	@Override
	public int getCount() {
		return 3;
	}

	@Override
	public Fragment getItem(int position) {
		AbsFragment fragment;
		// The activity's array acts as the cache, so repeated calls for the same position return
		// the same instance. The array needs at least three slots.
		if(this.activity.fragments[position] != null) {
			fragment = this.activity.fragments[position];
		} else {
			switch(position){
			case 0:
				fragment = new AlbumFragment();
				break;
			case 1:
				fragment = new CamerasFragment();
				break;
			case 2:
				fragment = new SettingAppFramgent();
				break;
			default:
				return null;
			}
			this.activity.fragments[position] = fragment;
		}
		return fragment;
	}

	@Override
	public CharSequence getPageTitle(int i) {
		return this.titles[i];
	}

	@Override
	public int getSelectedIcon(int position) {
		switch(position) {
		case 0:
			return R.drawable.tab_news_selected;
		case 1:
			return R.drawable.tab_location_selected;
		case 2:
			// Example: with hasFavorites true, position 2 gives ic_view_hearted_selected.
			// Otherwise it gives ic_view_favorite_selected, which is also the fallback for any
			// unknown position.
			return this.activity.hasFavorites ? R.drawable.ic_view_hearted_selected : R.drawable.ic_view_favorite_selected;
		default:
			return R.drawable.ic_view_favorite_selected;
		}
	}

	@Override
	public int getUnselectedIcon(int position) {
		switch(position) {
		case 0:
			return R.drawable.tab_news_unselected;
		case 1:
			return R.drawable.tab_location_unselected;
		case 2:
			// Mirrors getSelectedIcon, so the selected and unselected icons for tab 2 change
			// together when hasFavorites flips.
			return this.activity.hasFavorites ? R.drawable.ic_view_hearted_unselected : R.drawable.ic_view_favorite_unselected;
		default:
			return R.drawable.ic_view_favorite_unselected;
		}
	}
}
