/*
 * Finishes the drag-swap animation that ResGridAdapter.animateMove starts. When the origin cell's
 * slide ends, it hides the source view and shows the target. It then reloads the moved item's
 * thumbnail and plays the adapter's enter animation on the target.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;

import com.bririrex.app.sdk.utils.ImageUtils;

class FlyAnimationListener implements Animation.AnimationListener{

	final ResViewHolder holder;
	final View fromView;
	final View toView;
	final ResGridAdapter adapter;
	
	FlyAnimationListener(ResGridAdapter adapter, View fromView, View toView, ResViewHolder holder){
		this.adapter = adapter;
	    this.fromView = fromView;
	    this.toView = toView;
	    this.holder = holder;
    }
	
	@Override
	public void onAnimationEnd(Animation animation) {
		fromView.setAlpha(0);
		toView.setAlpha(1);
		// holder is the origin holder, whose resObj animateMove already set to the swapped item,
		// so this thumbnail matches the new order.
		Bitmap thumbnail = ImageUtils.decodeSampledBitmap(
				holder.resObj.localPath, 200, 200);
		holder.thumbnail.setImageBitmap(thumbnail);
		toView.clearAnimation();
		toView.startAnimation(adapter.getEnterAnimation());
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}
}
