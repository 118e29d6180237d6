/*
 * Fits a decoded Fresco bitmap to a target width and height by shrinking it and then cropping a
 * centered window; it never enlarges the image. Each constructor stores the size and a URL string
 * and builds a cache key from the width, height and URI, which the pipeline reads through
 * getPostprocessorCacheKey. process picks one of three paths: hand the bitmap to the base class
 * unchanged, scale it down, or scale and then crop it. Bad input or an OutOfMemoryError yields
 * null.
 */
package com.common.sdk.net.connect.fresco;

import android.graphics.Bitmap;
import android.net.Uri;

import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;

public class CachedPostprocessor extends com.facebook.imagepipeline.request.BasePostprocessor
{
	private static final String TAG = "CachedPostprocessor";

	/**
	 * Target size; process returns null when either value is zero or negative.
	 */
	private int width;
	private int height;
	private CacheKey cacheKey;
	private String url;
	
	public CachedPostprocessor(int width, int height, String postprocessorName) {
		this.width = width;
		this.height = height;
		this.url = postprocessorName;
		// The string is parsed only to build the cache key, while url keeps the raw text for log
		// messages.
		cacheKey = new PostprocessorCacheKey(width, height, Uri.parse(postprocessorName));
	}
	
	public CachedPostprocessor(int width, int height, Uri imageUri) {
		this.width = width;
		this.height = height;
		this.url = imageUri.toString();
		cacheKey = new PostprocessorCacheKey(width, height, imageUri);
	}

	@Override
	public com.facebook.common.references.CloseableReference<Bitmap> process(Bitmap sourceBitmap,
																					  PlatformBitmapFactory bitmapFactory) {
		int goalW = width;
		int goalH = height;

		if (sourceBitmap != null && goalW > 0 && goalH > 0) {
			com.facebook.common.references.CloseableReference<Bitmap> intermediateRef = null;
			try {
				Bitmap shouldCropBitmap = null;
				int sourceW = sourceBitmap.getWidth();
				int sourceH = sourceBitmap.getHeight();
				//双方长宽一致
				if (sourceW == goalW && sourceH == goalH) {
					LogUtils.d(TAG, "request of url " + url + " 's width and height equals goal's width and height, no need to crop");
					return super.process(sourceBitmap, bitmapFactory);
				}//双方长宽比例一致
				else if (goalW * sourceH == goalH * sourceW) {
					if (goalW < sourceW) {
						com.facebook.common.references.CloseableReference<Bitmap> scaledRef = bitmapFactory.createScaledBitmap(sourceBitmap, goalW, goalH, false);
						LogUtils.d(TAG, "request of url " + url + " was crop to " + goalW + "*" + goalH);
						return scaledRef;
					} else {
						LogUtils.d(TAG, "request of url " + url + " 's width and height is same scale with goal's width and height and goal's width and height is larger, no need to crop");
						return super.process(sourceBitmap, bitmapFactory);
					}
				} else {
					// Scales so the side that will not be cropped fits exactly: for a 400x300
					// source and a 200x200 goal, 200*300 < 200*400, so the height becomes 200 and
					// the width 400*200/300 = 266.
					int scaleW = 0;
					int scaleH = 0;
					if (goalW * sourceH > goalH * sourceW)//高缩放
					{
						if (goalW < sourceW) {
							scaleW = goalW;
							scaleH = sourceH * goalW / sourceW;
						}
					} else {
						if (goalH < sourceH) {
							scaleW = sourceW * goalH / sourceH;
							scaleH = goalH;
						}
					}

					// Both values stay zero when the goal is not smaller on the fitted side, so
					// the source is cropped at its own size.
					if (scaleW != 0 && scaleH != 0) {
						intermediateRef = bitmapFactory.createScaledBitmap(sourceBitmap, scaleW, scaleH, false);
						shouldCropBitmap = intermediateRef != null ? intermediateRef.get() : sourceBitmap;
					} else {
						shouldCropBitmap = sourceBitmap;
					}

					if (shouldCropBitmap == null) {
						return null;
					} else {
						int cutW = shouldCropBitmap.getWidth();
						int cutH = shouldCropBitmap.getHeight();
						int x = 0;
						int y = 0;
						int w;
						int h;

						//需要横着减
						if (cutW * goalH < cutH * goalW) {
							y = (cutH - goalH * cutW / goalW) / 2;
							w = cutW;
							h = goalH * cutW / goalW;
						} else {
							x = (cutW - goalW * cutH / goalH) / 2;
							w = goalW * cutH / goalH;
							h = cutH;
						}

						// Zero offsets after integer division pass the bitmap to be cropped to the
						// base class.
						if (x == 0 && y == 0) {
							return super.process(shouldCropBitmap, bitmapFactory);
						} else {
							com.facebook.common.references.CloseableReference<Bitmap> croppedRef = bitmapFactory.createBitmap(shouldCropBitmap, x, y, w, h);
							LogUtils.d(TAG, "request of url " + url + " was crop to " + w + "*" + h);
							return croppedRef;
						}
					}
				}
			} catch (OutOfMemoryError e) {
				// The error is caught and logged, so a failed resize returns null instead of
				// propagating.
				LogUtils.e(TAG, "getCenterInBitmap OutOfMemoryError :", e);
			} finally {
				// Runs on every exit path, including the error path, and accepts a null reference
				// when no intermediate bitmap was made.
				com.facebook.common.references.CloseableReference.closeSafely(intermediateRef);
			}

			return null;
		} else {
			return null;
		}
	}
	
	@Override
    public CacheKey getPostprocessorCacheKey() {
        return cacheKey;
    }

}
