package com.bririrex.app.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.volley.toolbox.ImageLoader;

/**
 * ImageView that fetches url through the Volley ImageLoader. It loads only while
 * networkCapacityEnabled is true. setImageUrl turns that on; any direct setImageBitmap or
 * setImageDrawable turns it off.
 */
public class VNetworkImageView extends ImageView
{

    public VNetworkImageView(Context context)
    {

        this(context, null);
    }


    public VNetworkImageView(Context context, AttributeSet attrs)
    {

        this(context, attrs, 0);
    }


    public VNetworkImageView(Context context, AttributeSet attrs, int defStyle)
    {

        super(context, attrs, defStyle);
    }

    int                       defaultImageResId;

    int                       errorImageResId;

    /** The URL of the network image to load */
    private String            url;

    /**
     * Local copy of the ImageLoader.
     */
    private ImageLoader       imageLoader;

    /** Current ImageContainer. (either in-flight or finished) */
    private ImageLoader.ImageContainer imageContainer;

    /** Current mode, for determining when to load image. */
    private boolean           networkCapacityEnabled = false;

    /**
     * A resource id of 0 means no default image. The null path goes through the overridden
     * setImageBitmap, so it also switches network loading off.
     */
    private void showDefaultImage()
    {
        if (defaultImageResId != 0)
        {
            setImageResource(defaultImageResId);
        }
        else
        {
            setImageBitmap(null);
        }
    }

    private void loadImage(final boolean isInLayoutPass)
    {
        if (!networkCapacityEnabled)
        {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        boolean wrapWidth = false, wrapHeight = false;
        if (getLayoutParams() != null)
        {
            // Both flags require width and height to be wrap_content, so isFullyWrapContent holds
            // only when both are wrap_content.
            wrapWidth = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT
                    && getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
            wrapHeight = getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT
                    && getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        boolean isFullyWrapContent = wrapWidth && wrapHeight;

        // Nothing to load into while the view has no size and is not wrap_content.
        if ((width == 0 && height == 0) && !isFullyWrapContent)
        {
            return;
        }

        // URL should not be null.
        if (TextUtils.isEmpty(url))
        {
            // An empty url cancels any in-flight request and falls back to the default image.
            if (imageContainer != null)
            {
                imageContainer.cancelRequest();
                imageContainer = null;
            }
            showDefaultImage();
            return;
        }

        // The pre-existing content of this view equal to what is requested.
        if ((imageContainer != null) && (imageContainer.getRequestUrl() != null))
        {
            // If the same url is already requested or loaded, repeated layout passes do not start
            // a new request.
            if (imageContainer.getRequestUrl().equals(url))
            {
                return;
            }
            else
            {
                // URL has changed.
                imageContainer.cancelRequest();
                showDefaultImage();
                // showDefaultImage may switch loading off; the new request below still belongs to it.
                networkCapacityEnabled = true;
            }
        }

        // imageLoader must already be set by setImageUrl. The container is kept so later calls can
        // compare the url or cancel.
        imageContainer = imageLoader.get(url, new NetworkImageListener(this, isInLayoutPass));
    }

    /**
     * Sets whether the network capacity of this view is enabled, to load images
     * from network.
     * 
     * @param enable
     *            network capacity state
     */
    private void setNetworkCapacityEnable(boolean enable)
    {
        networkCapacityEnabled = enable;
        if (enable)
        {
            invalidate();
        }
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();
        if (networkCapacityEnabled)
        {
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Detaching cancels the request and clears the bitmap. Because setImageBitmap also
        // disables loading, a reattached view stays empty until setImageUrl is called again.
        if (networkCapacityEnabled)
        {
            if (imageContainer != null)
            {
                // If the view was bound to an image request, cancel it and
                // clear it out.
                imageContainer.cancelRequest();
                setImageBitmap(null);
                imageContainer = null;
            }
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Loading waits for layout because it needs the view's size.
        loadImage(true);
    }

    /**
     * Sets the default image resource ID to be used for this view until the
     * attempt to load it completes.
     */
    public void setDefaultImageResId(int defaultImage)
    {
        this.defaultImageResId = defaultImage;
    }

    /**
     * Sets the error image resource ID to be used for this view in the event
     * that the image requested fails to load.
     */
    public void setErrorImageResId(int errorImage)
    {
        this.errorImageResId = errorImage;
    }

    @Override
    public void setImageBitmap(Bitmap bm)
    {
        // A direct image must not be replaced by a later network load, so loading is switched off.
        networkCapacityEnabled = false;
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable)
    {
        networkCapacityEnabled = false;
        super.setImageDrawable(drawable);
    }

    /**
     * Sets URL of the image that should be loaded into this view. Note that
     * calling this will immediately either set the cached image (if available)
     * or the default image specified by
     * {@link VNetworkImageView#setDefaultImageResId(int)} on the view.
     * 
     * NOTE: If applicable,
     * {@link VNetworkImageView#setDefaultImageResId(int)} and
     * {@link VNetworkImageView#setErrorImageResId(int)} should be called prior
     * to calling this function.
     * 
     * @param url
     *            The URL that should be loaded into this ImageView.
     * @param imageLoader
     *            ImageLoader that will be used to make the request.
     */
    public void setImageUrl(String url, ImageLoader imageLoader)
    {
        this.url = url;
        this.imageLoader = imageLoader;
        // Must be enabled before loadImage, which returns immediately while disabled.
        networkCapacityEnabled = true;
        loadImage(false);
    }
}
