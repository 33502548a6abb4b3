/*
 * Screen for sharing up to 12 chosen images with a title, description and optional location.
 * Selected URIs from the launching intent become a list of resource objects shown in a four-column
 * grid. The upload menu action opens a progress dialog and starts FetchTokenTask in the
 * background. Items are then uploaded one at a time: uploadNext sends the item at uploadIndex, and
 * advanceUpload moves the index on and, after the last item, either submits the post through
 * SubmitResTask or resets. Location updates are requested in onResume and removed in onStop.
 */
package com.bririrex.app.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.upload.ResUploadService;
import com.bririrex.app.sdk.bz.usermgr.listener.UploadListener;
import com.bririrex.app.sdk.utils.FileUtils;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.dialog.ProgressDialog;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.app.ui.widget.gridview.VGridView;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class UploadResActivity extends AbsActionbarActivity implements View.OnClickListener {

    private VGridView gridView;
    private ResGridAdapter adapter;
    /**
     * Pixel width of one grid cell, computed in onCreate for four columns.
     */
    public int thumbnailSize = 0;
    private EmojiconEditText descriptionInput;
    private EmojiconEditText titleInput;
    /**
     * Resources being shared; its resobjs list is what the grid shows and what the upload walks
     * through.
     */
    Resfrag resources;
	ProgressDialog progressDialog = null;
	final public int typeOne = 1;
	final public int typeTwo = 2;
	final public int typeThree = 3;
	final public int typeFour = 4;
	/**
	 * Position in resources.resobjs of the item being uploaded, used in the progress text as
	 * uploadIndex + 1.
	 */
	int uploadIndex = 0;
	/**
	 * Compared with the resource count once the last item is passed, to choose between submitting
	 * the post and resetting.
	 */
	List<ResObj> finishedUploads = new ArrayList<ResObj>();

	ImageView toggleIcon;
	ImageView locationIcon;
	TextView locationText;
	Location lastLocation;
	LocationManager locationManager = null;
	String locationProvider = null;
	ResUploadService uploader;
	ArrayList<String> selectedPaths;

	/**
	 * These helper objects are created with this activity when it is constructed, before onCreate
	 * runs.
	 */
	private LocationListener locationListener = new LocationUpdateListener(this);
	UploadListener uploadListener = new UploadCallback(this);
	private AdapterView.OnItemClickListener itemClickListener = new UploadResItemClickListener(this);

	@Override
    protected boolean isSdkResumable() {
        return false;
    }

	/**
	 * Does nothing until startUpload has created the dialog. The percentage multiplies current by
	 * 100 before dividing by total: current 50 of total 200 gives 25, shown as (1/3) 25% for the
	 * first of three items. A zero total shows 0% rather than dividing by zero.
	 */
	void showUploadProgress(ResObj rObj) {
		if (progressDialog == null) {
			return;
		}
		if (0 != rObj.total) {
			progressDialog.setMessage(String.format(getString(R.string.uploading),
					"(" + (uploadIndex + 1) + "/" + resources.resobjs.size() + ") " + rObj.current * 100 / rObj.total + "%")+ "\n"+ FileUtils.getFileName(rObj.localPath));
		} else {
			progressDialog.setMessage(String.format(getString(R.string.uploading),
					"(" + (uploadIndex + 1) + "/" + resources.resobjs.size() + ") 0%")+ "\n"+ FileUtils.getFileName(rObj.localPath));
		}
	}

	/**
	 * Keeps at most 12 items. On reaching index 12 it shows the limit toast and stops, so 15 URIs
	 * give 12 items and one toast, while 12 or fewer give no toast. Each item is stored with type
	 * typeOne and an empty location, and its path is also kept in selectedPaths.
	 */
	private void loadSelectedUris(ArrayList<Parcelable> uris) {

		resources = new Resfrag();
		resources.resobjs = new ArrayList<ResObj>(uris.size());
		selectedPaths = new ArrayList<String>(uris.size());

		for (int i = 0; i < uris.size(); ++i) {
			if (i == 12) {
				ToastUtils.showShort(MessageFormat.format(getString(R.string.photo_up_limit), 12));
				break;
			}
			ResObj rObj = new ResObj();
			rObj.localPath = ((Uri) uris.get(i)).getPath();
			rObj.type = typeOne;
			rObj.location = "";
			rObj.name = FileUtils.getFileName(rObj.localPath);
			resources.resobjs.add(rObj);
			selectedPaths.add(rObj.localPath);
		}
	}

	/**
	 * The dialog is created before the token task starts so that showUploadProgress has a dialog
	 * to update.
	 */
	public void startUpload(Resfrag reObj) {
		progressDialog = ProgressDialog.create(this, String.format(getString(R.string.uploading), ""));
		progressDialog.setMax(300);
		TaskExecutor.execute(new FetchTokenTask(this, reObj));
	}

	/**
	 * Sends the item at uploadIndex with the shared upload listener and refreshes the progress
	 * text. Once the index reaches the list size it does nothing.
	 */
	final void uploadNext(ResObj current) {
		if (uploadIndex < resources.resobjs.size()) {
			
			ResObj rObj = resources.resobjs.get(uploadIndex);
			uploader.uploadResObj(rObj, uploadListener);
			
			showUploadProgress(rObj);
		}
	}

	/**
	 * Returns true only once the index has moved past the last item: with three items, the call
	 * after the third upload takes the index to 3. If finishedUploads does not match the item
	 * count, the title, description, current time and location text are stored on the resources
	 * and SubmitResTask runs. Otherwise the dialog is closed, the index and finished list are
	 * reset, and an uploaded toast is shown.
	 */
	final boolean advanceUpload() {

		++uploadIndex;
		if (uploadIndex >= resources.resobjs.size()) {
			
			if(finishedUploads.size() != resources.resobjs.size()){
				resources.des = descriptionInput.getString();
				resources.title = titleInput.getString();
				resources.commitDate = System.currentTimeMillis();
				resources.location = locationText.getText().toString();
				// 提交动态
				TaskExecutor.execute(new SubmitResTask(this));
			}else{
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				uploadIndex = 0;
				finishedUploads.clear();
				Toast.makeText(this, R.string.uploaded, Toast.LENGTH_LONG).show();
			}

			return true;
		}

		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getSupportActionBar().setTitle(R.string.tab_share);
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// Asks for a fine-accuracy, low-power provider that needs no altitude, bearing or cost.
		// getBestProvider with true considers only enabled providers and returns null when none
		// fits.
		Criteria c = new Criteria();
		c.setAccuracy(Criteria.ACCURACY_FINE);
		c.setAltitudeRequired(false);
		c.setBearingRequired(false);
		c.setCostAllowed(false);
		c.setPowerRequirement(Criteria.POWER_LOW);
		// String 会提供一个获取键最优字符串,true - 有效
		locationProvider = locationManager.getBestProvider(c, true);
		// Without a provider, lastLocation stays null and onResume requests no updates.
		if (locationProvider != null) {
			lastLocation = locationManager.getLastKnownLocation(locationProvider);
		}

		setContentView(R.layout.activity_upload_res);
		uploader = SdkContext.getInstance().userManager.paiyouqManager;

		descriptionInput = (EmojiconEditText) findViewById(R.id.input_des);
		titleInput = (EmojiconEditText) findViewById(R.id.input_title);

		Intent intent = getIntent();
		loadSelectedUris(intent.getParcelableArrayListExtra("extra"));
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Four cells share the screen width minus three paddings: a 1080-pixel screen with a
		// 24-pixel padding gives (1080 - 72) / 4 = 252.
		int atmp = getResources().getDimensionPixelSize(R.dimen.hsv_left_padding);
		thumbnailSize = (dm.widthPixels - atmp * 3) / 4;

		gridView = (VGridView) findViewById(R.id.ulres_gridView);
		gridView.setNumColumns(4);
		adapter = new ResGridAdapter(this);
		this.gridView.setAdapter(this.adapter, true);
        //去除滚动条
        gridView.setVerticalScrollBarEnabled(false);
		gridView.setOnItemClickListener(itemClickListener);

		toggleIcon = (ImageView) findViewById(R.id.ulres_footer_toggle);
		toggleIcon.setImageResource(R.drawable.res_mode_all);
		toggleIcon.setTag(Boolean.valueOf(true));
		toggleIcon.setOnClickListener(this);
		locationIcon = (ImageView) findViewById(R.id.ulres_footer_location_icon);
		locationIcon.setOnClickListener(this);
		locationText = (TextView) findViewById(R.id.ulres_footer_location);
		locationText.setText("");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ulres_footer_toggle: {
			// The icon's tag holds the current mode as a Boolean, starting at true in onCreate;
			// each click flips both the tag and the image.
			if ((Boolean) toggleIcon.getTag()) {
				toggleIcon.setImageResource(R.drawable.res_mode_no);
				toggleIcon.setTag(Boolean.valueOf(false));
			} else {
				toggleIcon.setImageResource(R.drawable.res_mode_all);
				toggleIcon.setTag(Boolean.valueOf(true));
			}
		}
			break;
		case R.id.ulres_footer_location_icon: {
			// When a location is shown, a click clears it and switches the icon off, and the break
			// leaves the switch. When the text is empty, LocationAddressTask runs to fetch an
			// address.
			if (!StringUtils.isEmpty(locationText.getText().toString())) {
				locationText.setText("");
				locationIcon.setImageResource(R.drawable.res_location_off);
				break;
			}
			TaskExecutor.execute(new LocationAddressTask(this));
		}
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.upload_res, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean result = true;
		switch (item.getItemId()) {
        	case R.id.action_upload_resource: {
        		startUpload(resources);
                break;
        	}
		
        	case android.R.id.home: {
        		finish();
                break;
        	}
        
        	default: {
                result = super.onOptionsItemSelected(item);
                break;
        	}
		}
		
		return result;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Acts only when the returned path list differs in size from the current one. Items whose
		// paths are no longer listed are removed: five items with three paths returned leave
		// three. If none remain, the activity finishes.
		if (resultCode == RESULT_OK && null != intent) {

			ArrayList<String> uris = intent.getExtras().getStringArrayList("imgs_extr");
			if (uris.size() != selectedPaths.size()) {
				selectedPaths = uris;
				adapter.notifyDataSetInvalidated();
				Iterator<ResObj> it = resources.resobjs.iterator();
				while (it.hasNext()) {
					ResObj obj = it.next();
					if (!selectedPaths.contains(obj.localPath)) {
						it.remove();
					}
				}
				if (resources.resobjs.isEmpty()) {
					finish();
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Updates are still requested when both providers are off, if a best provider was found;
		// the user only gets a toast.
		if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)&& !locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			ToastUtils.makeText(getBaseContext(), "location is disable", Toast.LENGTH_SHORT);
		}
		// Asks for updates at most every 5000 ms and only after a move of 50 metres; onStop
		// removes the same listener.
		if (locationProvider != null) {
			locationManager.requestLocationUpdates(locationProvider, 5 * 1000, 50, locationListener);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		locationManager.removeUpdates(locationListener);
	}
}
