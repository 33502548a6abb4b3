/*
 * Backs the drag-sortable upload grid with the activity's resources.resobjs list. getView binds
 * each cell to a ResViewHolder and starts a background thumbnail decode. When one cell is dragged
 * onto another, animateMove swaps the items in resobjs and selectedPaths, rebinds both holders,
 * and slides the origin cell toward the target. FlyAnimationListener completes the move when the
 * slide ends. Holder positions and thumbnail tags must follow list order, which is why they are
 * rewritten after each swap.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.bririrex.app.R;
import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.widget.gridview.DragGridBaseAdapter;

import java.util.Collections;

/**
 * 资源列表适配器
 * 
 */
public class ResGridAdapter extends DragGridBaseAdapter {

	final UploadResActivity activity;
	
	public ResGridAdapter(UploadResActivity activity){
		super();
	    this.activity = activity;
    }
	
	/**
	 * Both lists are swapped with the same indices so resobjs and selectedPaths stay parallel. The
	 * image pager opened on click indexes selectedPaths by holder position.
	 */
	public void swapItems(int animationId, int positionToRemove) {
		Collections.swap(this.activity.resources.resobjs, animationId, positionToRemove);	
		Collections.swap(this.activity.selectedPaths, animationId, positionToRemove);	
	}
	
	@Override
	public void hideView(View view) {
		view.setAlpha(0);
	}

	@Override
	public void animateMove(View origin, View target) {
		// With either view missing there is no pair to swap, so nothing changes.
		if(origin == null || target == null) 
			return;
		
		ResViewHolder originHolder = (ResViewHolder) origin.getTag();
		ResViewHolder targetHolder = (ResViewHolder) target.getTag();
		
		// Swap first so the lookups below read each holder's new item. The holders keep their
		// positions; only their items change.
		this.swapItems(originHolder.position, targetHolder.position);
		
		originHolder.resObj = this.activity.resources.resobjs.get(originHolder.position);
		originHolder.thumbnail.setTag(originHolder.position);
		
		targetHolder.resObj = this.activity.resources.resobjs.get(targetHolder.position);			
		targetHolder.thumbnail.setTag(targetHolder.position);
		
		// Only the target's image is redrawn here. The origin's image is replaced by
		// FlyAnimationListener when the slide ends.
		Bitmap thumbnail = ImageUtils.decodeSampledBitmap(targetHolder.resObj.localPath, 200, 200);
		targetHolder.thumbnail.setImageBitmap(thumbnail);
		
		int[] originLocation = new int[2];
		int[] targetLocation = new int[2];
		
		origin.getLocationInWindow(originLocation);
		target.getLocationInWindow(targetLocation);
		
		// The offset from origin to target is in window pixels. For example, origin at (100, 300)
		// and target at (340, 300) give a move of 240 on x and 0 on y.
		TranslateAnimation animation = new TranslateAnimation(0, targetLocation[0]
				- originLocation[0], 0, targetLocation[1] - originLocation[1]);
		animation.setDuration(200L);
		origin.startAnimation(animation);
		
		animation.setAnimationListener(new FlyAnimationListener(this, origin, target, originHolder));
	}

	@Override
	public void showView(View view) {
		view.setAlpha(1);
	}
	
	@Override
	public int getCount() {
		return this.activity.resources.resobjs.size();
	}

	@Override
	public Object getItem(int position) {
		// Out-of-range positions, including negatives, return null instead of throwing.
		return position < this.activity.resources.resobjs.size() && position >= 0 ? 
				this.activity.resources.resobjs.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ResViewHolder holder = null;
		// A new cell inflates the layout, caches its image views in a holder tag and is added to
		// the inherited itemViews list. A recycled cell reuses its holder.
		if (view == null) {
			holder = new ResViewHolder(this.activity);
			view = View.inflate(activity, R.layout.resource_grid_item, null);
			holder.thumbnail = (ImageView) view.findViewById(R.id.resource_thumbnail);
			holder.checkMark = (ImageView) view.findViewById(R.id.resource_check_mark);
			holder.videoIcon = (ImageView) view.findViewById(R.id.res_video_icon);
			view.setTag(holder);
			itemViews.add(view);
		}
		else{
			holder = (ResViewHolder) view.getTag();
		}
		
		ViewGroup.LayoutParams layoutParams = holder.thumbnail.getLayoutParams();
		// The height comes from the activity's thumbnailSize and is reapplied on every bind.
		layoutParams.height = this.activity.thumbnailSize;
		holder.thumbnail.setLayoutParams(layoutParams);
		
		holder.position = position;
		
		ResObj resObj = this.activity.resources.resobjs.get(position);
		holder.resObj = resObj;
		holder.thumbnail.setTag(position);
		
		// 类型2为视频
		if(resObj.type == 2){
			holder.videoIcon.setVisibility(View.VISIBLE);
		}
		else{
			holder.videoIcon.setVisibility(View.GONE);
		}
		
		// A decode starts on every bind, including rebinds. The task keeps the item bound now and
		// shows nothing once the holder is bound to another.
		ThumbnailLoadTask2 thumbnailLoadTask = new ThumbnailLoadTask2(this, holder);
        TaskExecutor.execute(thumbnailLoadTask);
        
		// Alpha is reset to 1 because hideView may have left a recycled cell invisible during a
		// drag.
		view.setAlpha(1);
		    
	    return view;
   }
}
