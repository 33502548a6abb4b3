/*
 * Scales the view tree of a page by one factor: the screen ratio set by apply(activity, landscape,
 * w, h) times the user's stored multiple. That ratio lives in a static field, so it is shared by
 * every later call and stays 1 until apply with a design size has run; call that first. Every
 * other public entry point passes either the given view or the activity's content root to
 * scale(View). That method computes the factor and walks the tree depth-first. Each view's fixed
 * sizes, margins, paddings and text size are multiplied by the factor.
 */
package com.bririrex.app.ui.widget.helper;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bririrex.app.sdk.pref.PrefStore;

/**
 * 界面缩放：各页面在 setContentView/inflate 之后把 view 树按比例放大。比例 = 用户设置的放大倍数
 * ("ui_scale_multiple_tagfloat"，默认 defaultScale) × apply(activity, landscape, w, h) 定下的屏幕与设计尺寸之比。
 */
public class PlayerUiHelper {
    public static float defaultScale = 1.0f;
    /** Screen size in dp over the design size; 1 until apply(activity, landscape, w, h). */
    private static float screenRatio = 1.0f;

    /**
     * Sets the screen ratio from a design size of designWidth x designHeight dp, for a landscape
     * (long side across) or portrait screen.
     */
    public static void apply(Activity activity, boolean landscape, int designWidth, int designHeight) {
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        float longSide = Math.max(dm.widthPixels, dm.heightPixels) / dm.density;
        float shortSide = Math.min(dm.widthPixels, dm.heightPixels) / dm.density;
        float width = landscape ? longSide : shortSide;
        float height = landscape ? shortSide : longSide;
        // Taking the smaller ratio makes the design fit both ways: a 1920x1080 px screen at
        // density 2 is 960x540 dp, so a landscape design of 800x360 gives min(1.2, 1.5) = 1.2.
        screenRatio = Math.min(width / designWidth, height / designHeight);
    }

    public static void apply(Activity activity) {
        // android.R.id.content is the frame that holds the views given to setContentView, so the
        // whole page is scaled.
        scale(activity.findViewById(android.R.id.content));
    }

    public static void setup(Activity activity) {
        scale(activity.findViewById(android.R.id.content));
    }

    public static void applyUiStyle(Activity activity) {
        scale(activity.findViewById(android.R.id.content));
    }

    public static void setup(View view) {
        scale(view);
    }

    public static void applyUiStyle(View view) {
        scale(view);
    }

    public static void initView(View view) {
        scale(view);
    }

    public static void applyStyle(View view) {
        scale(view);
    }

    public static void adjustView(View view) {
        scale(view);
    }

    public static void applyTextStyle(View view) {
        scale(view);
    }

    public static void adjustViewSize(View view) {
        scale(view);
    }

    public static void applyRipple(View view) {
        scale(view);
    }

    public static void applyScale(View view) {
        scale(view);
    }

    /** Scales the fixed sizes, margins, paddings and text sizes of view and its children. */
    private static void scale(View view) {
        // With a ratio of 1.5 and a stored multiple of 1.2, f is 1.8. The cast expects the stored
        // value to be a Float. A null view or f of exactly 1 leaves the tree untouched.
        float f = screenRatio * (Float) PrefStore.get("ui_scale_multiple_tagfloat", defaultScale);
        if (view != null && f != 1.0f) {
            scale(view, f);
        }
    }

    private static void scale(View view, float f) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            // Only positive sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative and stay
            // as they are. Casting truncates, so 33 px at 1.5 gives 49, not 50.
            if (lp.width > 0) lp.width = (int) (lp.width * f);
            if (lp.height > 0) lp.height = (int) (lp.height * f);
            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) lp;
                mp.setMargins((int) (mp.leftMargin * f), (int) (mp.topMargin * f),
                        (int) (mp.rightMargin * f), (int) (mp.bottomMargin * f));
            }
            // The params are set back so the changed sizes and margins take effect.
            view.setLayoutParams(lp);
        }
        view.setPadding((int) (view.getPaddingLeft() * f), (int) (view.getPaddingTop() * f),
                (int) (view.getPaddingRight() * f), (int) (view.getPaddingBottom() * f));
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // getTextSize is in pixels, so setting it back as PX keeps the sp conversion from
            // being applied twice: 14 px at 1.5 becomes 21 px.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * f);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children get the same f, not a compounded one.
                scale(group.getChildAt(i), f);
            }
        }
    }
}
