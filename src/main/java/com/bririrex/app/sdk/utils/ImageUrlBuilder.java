package com.bririrex.app.sdk.utils;

/**
 * Builds the URL of a stored image at the size it is shown (width x height, in pixels). A size of
 * 0 leaves the URL as it is.
 */
public class ImageUrlBuilder {

    public static String build(String url, int width, int height) {
        if (StringUtils.isEmpty(url) || width <= 0 || height <= 0) {
            return url;
        }
        return url + (url.indexOf('?') < 0 ? "?" : "&") + "w=" + width + "&h=" + height;
    }
}
