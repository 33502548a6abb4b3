/*
 * Draws through three matrices. baseMatrix fits the photo into the view, centred, at the smaller
 * of the two view/photo ratios, capped by maxInitialScale. zoomMatrix gathers pinch and drag
 * steps. drawMatrix is base followed by zoom and is what the ImageView draws with. Every change
 * ends in applyMatrix, which recomputes drawMatrix and shifts both it and zoomMatrix so the photo
 * cannot be dragged out of place. Touches reach the detectors only when zooming is on and a photo
 * is set; the edge checks read the photo's drawn rectangle.
 */
package com.bririrex.app.ui.widget.photoviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for one photo: fits the photo into the view, zooms with a pinch, pans a zoomed photo
 * with a drag, and reports when the photo's left or right edge is reached.
 */
public class PhotoView extends ImageView {

	private Bitmap photo;
	private boolean zoomable = true;
	/**
	 * MAX_VALUE means no cap, so a small photo is enlarged to fill the view.
	 */
	private float maxInitialScale = Float.MAX_VALUE;
	private final Matrix baseMatrix = new Matrix();
	private final Matrix zoomMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// MATRIX scale type makes the ImageView draw with whatever setImageMatrix receives.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The zoom is relative to the fitted size. At zoom 3.5 with a factor of 1.2, 4.2
				// is past 4, so the whole step is dropped rather than cut to 4.
				float scale = getZoom() * detector.getScaleFactor();
				if (scale >= 1f && scale <= 4f) {
					zoomMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(),
							detector.getFocusY());
					applyMatrix();
				}
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Scroll distances are the previous point minus the current one, so they are
				// negated to move the photo with the finger.
				zoomMatrix.postTranslate(-distanceX, -distanceY);
				applyMatrix();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// Detectors take every touch, so a confirmed single tap is turned into a click to
				// keep click listeners working.
				return performClick();
			}
		});
	}

	public Bitmap getPhoto() {
		return photo;
	}

	/** Shows the photo fitted into the view, unzoomed. */
	public void setBitmap(Bitmap bitmap) {
		photo = bitmap;
		setImageBitmap(bitmap);
		// A new bitmap drops the old zoom and is fitted afresh.
		deactivate();
	}

	/** Drops the photo (after it was recycled). */
	public void reset() {
		photo = null;
		setImageDrawable(null);
	}

	public void setZoomable(boolean zoomable) {
		this.zoomable = zoomable;
	}

	/** The fitted photo is never shown larger than this scale. */
	public void setMaxInitialScale(float scale) {
		maxInitialScale = scale;
		deactivate();
	}

	/** Zooms back to the fitted photo. */
	public void deactivate() {
		zoomMatrix.reset();
		updateBaseMatrix();
	}

	public boolean isLeftEdge(float x, float y) {
		RectF rect = getDisplayRect();
		// One pixel of slack absorbs float rounding. Without a photo the edge counts as reached,
		// so the pager can still swipe.
		return rect == null || rect.left >= -1f;
	}

	public boolean isRightEdge(float x, float y) {
		RectF rect = getDisplayRect();
		return rect == null || rect.right <= getWidth() + 1f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!zoomable || photo == null) {
			return super.onTouchEvent(event);
		}
		// Both detectors see every event; returning true keeps the rest of the gesture coming
		// here.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The fit depends on the view size, so it is redone when the size changes.
		updateBaseMatrix();
	}

	private float getZoom() {
		float[] values = new float[9];
		zoomMatrix.getValues(values);
		// The x scale stands for the zoom because zoomMatrix only ever scales evenly on both axes
		// and translates.
		return values[Matrix.MSCALE_X];
	}

	private RectF getDisplayRect() {
		if (photo == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, photo.getWidth(), photo.getHeight());
		drawMatrix.mapRect(rect);
		return rect;
	}

	private void updateBaseMatrix() {
		baseMatrix.reset();
		// Before layout (size 0) or without a photo the base stays identity.
		if (photo != null && getWidth() > 0 && getHeight() > 0) {
			// A 2000x1000 photo in a 1080x1920 view gives min(0.54, 1.92) = 0.54. It is drawn
			// 1080x540 and moved down (1920 - 540) / 2 = 690.
			float scale = Math.min(Math.min((float) getWidth() / photo.getWidth(),
					(float) getHeight() / photo.getHeight()), maxInitialScale);
			baseMatrix.postScale(scale, scale);
			baseMatrix.postTranslate((getWidth() - photo.getWidth() * scale) / 2,
					(getHeight() - photo.getHeight() * scale) / 2);
		}
		applyMatrix();
	}

	/** Keeps a zoomed photo covering the view where it is larger than the view, centred where smaller. */
	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(zoomMatrix);
		RectF rect = getDisplayRect();
		if (rect != null) {
			float dx = 0;
			float dy = 0;
			if (rect.width() <= getWidth()) {
				// A side not wider than the view is centred; a wider one has any gap closed. With
				// a view width of 1080 and the rect spanning 100 to 1500, left is above 0, so dx =
				// -100.
				dx = (getWidth() - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < getWidth()) {
				dx = getWidth() - rect.right;
			}
			if (rect.height() <= getHeight()) {
				dy = (getHeight() - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < getHeight()) {
				dy = getHeight() - rect.bottom;
			}
			// The shift is also stored in zoomMatrix so the next gesture starts from the corrected
			// place, and it is added to drawMatrix so that matrix need not be rebuilt.
			zoomMatrix.postTranslate(dx, dy);
			drawMatrix.postTranslate(dx, dy);
		}
		setImageMatrix(drawMatrix);
	}
}
