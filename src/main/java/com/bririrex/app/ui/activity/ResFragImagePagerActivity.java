/*
 * Pages through images given by URL and loads each over the network with Volley's ImageLoader,
 * backed by the BitmapCache singleton. The base AbsImagePagerActivity supplies imageUrls,
 * viewPager and the page callbacks. onPageSelected records the page in currentPosition2 and
 * updates the "n/total" title. loadImage shows the waiting view and hands the PhotoView to
 * ResFragImageLoadListener. Once loading has finished, the save menu item fetches the current URL
 * again for ResFragSaveImageListener.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.ui.share.cache.BitmapCache;
import com.bririrex.app.ui.widget.photoviewer.PhotoView;

/**
 * 浏览资源缩略图
 */
public class ResFragImagePagerActivity extends AbsImagePagerActivity {
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    /**
     * Zero-based index of the page shown, which the save action also reads.
     */
    protected int currentPosition2 = 0;

    private void scheduleHideControls() {
        // only once the current image has finished loading
        if(findViewById(R.id.waitingview).getVisibility()!=View.VISIBLE){
            // The bounds check keeps a stale or negative index from reaching imageUrls.get.
            if(currentPosition2>=0 && currentPosition2 < imageUrls.size()){
                String url = imageUrls.get(currentPosition2);
                imageLoader.get(url, new ResFragSaveImageListener(this, url));
            }
        }
    }

    @Override
    protected void onPageSelected(int position)
    {
        super.onPageSelected(position);
        currentPosition2 = position;
        // The title is one-based: page 0 of 5 images reads "1/5".
        setTitleText((currentPosition2+1) + "/" + imageUrls.size());
    }

    @Override
    protected void loadImage(String url, final PhotoView photoView) {
        if(!StringUtils.isEmpty(url)){
            // The waiting view is shown before the request. ResFragImageLoadListener receives this
            // activity, and scheduleHideControls does nothing while the waiting view is visible.
            findViewById(R.id.waitingview).setVisibility(View.VISIBLE);
            imageLoader.get(url, new ResFragImageLoadListener(this, photoView));
        }
    }

    @Override
    protected boolean shouldRecycleBitmaps() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText((currentPosition2+1) + "/" + imageUrls.size());
        // Keeps one page on each side of the current page alive in the pager.
        viewPager.setOffscreenPageLimit(1);
        // 网络图片支持
        requestQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(requestQueue, BitmapCache.getInstance());
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // Stops Volley's dispatcher threads for this queue before the activity goes away.
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.perfe_cfg, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Both handled items still fall through to the superclass call below.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_save:
                scheduleHideControls();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
