/*
 * Previews local image files, lets the user delete them one at a time and returns the remaining
 * images to the caller. The base AbsImagePagerActivity supplies imageUrls, viewPager and
 * displayMetrics. onPageSelected tracks currentIndex and the "n/total" title. scheduleHideControls
 * puts the remaining list into the result under imgs_extr with RESULT_OK and finishes. It runs on
 * home, on back and when the last image is deleted.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.ui.widget.photoviewer.PhotoView;

public class ShareImagePagerActivity extends AbsImagePagerActivity {
    protected int currentIndex = 0;
    
    private void scheduleHideControls() {
        Intent result = new Intent();
        // The caller gets the whole list after deletions, even when the list is empty.
        result.putStringArrayListExtra("imgs_extr", imageUrls);
        setResult(RESULT_OK, result);
        finish();
    }

    private void cancelHideControls() {
        // Removes the image on screen. Example: with 3 images and index 1 showing, 2 images remain
        // after the delete, the adapter refreshes and the title reads "2/2".
        imageUrls.remove(currentIndex);
        if (imageUrls.size() > 0) {
            viewPager.getAdapter().notifyDataSetChanged();
            setTitleText((currentIndex+1) + "/" + imageUrls.size());
        } else {
            scheduleHideControls();
        }
    }

    @Override
    protected void onPageSelected(int position)
    {
        super.onPageSelected(position);
        currentIndex = position;
        setTitleText((currentIndex+1) + "/" + imageUrls.size());
    }


    @Override
    protected void loadImage(String url, PhotoView photoView) {
        // The path is decoded from disk through ImageUtils.decodeCroppedBitmap using the screen
        // width and height in pixels.
        photoView.setBitmap(ImageUtils.decodeCroppedBitmap(url, displayMetrics.widthPixels, displayMetrics.heightPixels, false));
    }

    @Override
    public void onBackPressed() {
    	scheduleHideControls();
    	super.onBackPressed();
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title starts at "1/total" because currentIndex is 0 until a page is selected.
        setTitleText((currentIndex+1) + "/" + imageUrls.size());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_img_cfg, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                scheduleHideControls();
                break;
            case R.id.action_delete:
                cancelHideControls();
                break;
        }

        return super.onOptionsItemSelected(item);
    }
}
