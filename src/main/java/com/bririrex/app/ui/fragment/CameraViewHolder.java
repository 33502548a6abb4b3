/*
 * Caches the views of one camera list row together with the device bound to it. The adapter fills
 * the view fields once per inflated row and reassigns device on each bind, and click listeners
 * reach the holder through view tags.
 */
package com.bririrex.app.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bririrex.app.sdk.bz.device.model.Device;

class CameraViewHolder {

    public ImageView actionIcon;
    public TextView badgeText;
    public RelativeLayout container;
    public View footerView;
    public View headerView;
    public ImageView secondaryIcon;
    public ImageView selectIcon;
    public ImageView editIcon;
    public ImageView extraIcon;
    public ImageView moreIcon;
    public ImageView shareIcon;
    public ImageView statusIcon;
    public Device device;
    TextView nameText;

}
