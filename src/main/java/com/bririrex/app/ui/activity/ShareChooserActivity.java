package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bririrex.app.R;
import com.bririrex.app.ui.util.AppInfo;
import com.bririrex.app.ui.util.ShareAppAdapter;
import com.bririrex.app.ui.util.ShareHelper;

/**
 * 分享选择: the apps that ShareHelper ranked for the shared intent (extra EXTRA_INTENT); a pick
 * starts that app, or the upload entry, and closes the list.
 */
public class ShareChooserActivity extends Activity implements AdapterView.OnItemClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = (ListView) View.inflate(this, R.layout.widget_listview_menu, null);
		list.setAdapter(new ShareAppAdapter(this, ShareHelper.getInstance().chooserApps));
		list.setOnItemClickListener(this);
		setContentView(list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShareHelper.getInstance().startApp(this, (AppInfo) parent.getItemAtPosition(position),
				(Intent) getIntent().getParcelableExtra(Intent.EXTRA_INTENT), view);
		finish();
	}
}
