package com.bririrex.app.ui.widget.switcher;

import android.content.Context;
import android.util.AttributeSet;

/**
 * On/off switch of the settings screens (the platform's Switch under the name the layouts use).
 */
public class Switch extends android.widget.Switch {

    public Switch(Context context) {
        super(context);
    }

    public Switch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
