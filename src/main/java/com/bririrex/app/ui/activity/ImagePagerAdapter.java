/*
 * Supplies ViewPager pages for the image pager activity, one per entry in activity.imageUrls, each
 * a PhotoView showing the decoded file. Every page layout carries its PhotoView as its tag, which
 * destroyItem and setPrimaryItem use to recycle or deactivate it. Because getItemPosition returns
 * POSITION_NONE, a notifyDataSetChanged after imageUrls changes makes the pager rebuild its pages.
 * No page state is saved or restored.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bririrex.app.R;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.photoviewer.PhotoView;

class ImagePagerAdapter extends PagerAdapter {

    final ImagePagerActivity activity;
    private LayoutInflater inflater;
    
    ImagePagerAdapter(ImagePagerActivity imagePagerActivity) {
        activity = imagePagerActivity;
        inflater = activity.getLayoutInflater();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // When a page is removed, its bitmap is recycled unless already recycled, and its
        // PhotoView is reset before the layout leaves the pager.
        Object tag = ((View) object).getTag();
        if (tag != null && tag instanceof PhotoView) {
            if (((PhotoView) tag).getPhoto() != null 
                    && !((PhotoView) tag).getPhoto().isRecycled()) {
                ((PhotoView) tag).getPhoto().recycle();
            }
            ((PhotoView) tag).reset();
        }
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public int getCount() {
        return activity.imageUrls.length;
    }

    /**
     * 每次刷新都重新创建页面
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
        PhotoView previewImg = (PhotoView) imageLayout.findViewById(R.id.iv_preview);
        previewImg.setMaxInitialScale(1.0f);
        previewImg.setZoomable(true);
        // A tap on the picture reaches the activity's shared click listener, which toggles the
        // controls.
        previewImg.setOnClickListener(activity.clickListener);
        Bitmap bitmap = null;
        try {
            // The screen's width and height are the decode target; a null result leaves the page
            // blank and shows a load-failure toast.
            bitmap = ImageUtils.decodeCroppedBitmap(activity.imageUrls[position], activity.displayMetrics.widthPixels,
                    activity.displayMetrics.heightPixels, false);
            if (bitmap == null) {
                ToastUtils.makeText(activity, R.string.ui_vidbox_image_load_failed, 0).show();
            } else {
                previewImg.setBitmap(bitmap);
            }
        } catch (OutOfMemoryError e) {// 如果出现内存溢出
            if (bitmap != null) {
                bitmap.recycle();
            }
            // After an out-of-memory error, one more decode runs at half the screen size, for
            // example 540x960 on a 1080x1920 screen.
            System.gc();
            previewImg.setBitmap(ImageUtils.decodeCroppedBitmap(activity.imageUrls[position],
                    activity.displayMetrics.widthPixels / 2, activity.displayMetrics.heightPixels / 2, false));
        }
        // This tag is how destroyItem and setPrimaryItem later find this page's PhotoView.
        imageLayout.setTag(previewImg);

        ((ViewPager) view).addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the layout view itself, which instantiateItem returns.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {

    }

    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void setPrimaryItem(View container, int position, Object object) {
        // The previous primary page's PhotoView is deactivated before the new page is recorded.
        if (activity.currentView != null) {
            if (activity.currentView.getTag() != null && activity.currentView.getTag() instanceof PhotoView) {
                ((PhotoView) activity.currentView.getTag()).deactivate();
            }
        }
        activity.currentView = (View) object;

    }

    @Override
    public void startUpdate(View container) {
    }
}
