/*
 * Per-cell state for the upload grid: the cell's image views plus the bound ResObj and position.
 * ResGridAdapter rewrites the item and position on each bind and swap.
 */
package com.bririrex.app.ui.activity;

import android.widget.ImageView;

import com.bririrex.app.sdk.bz.paiyouq.model.ResObj;

/**
 * 资源视图单元格保持器
 *
 */
public class ResViewHolder{
    // 资源图片
	public ImageView thumbnail;
    // 资源对象
	public ResObj resObj;
    // 资源选择标志
	public ImageView checkMark;
	// 视频图标
	public ImageView videoIcon;
	// 视图位置
	public int position;
	
	final UploadResActivity activity;
	
	public ResViewHolder(UploadResActivity ac){
		this.activity = ac;
	}
}
