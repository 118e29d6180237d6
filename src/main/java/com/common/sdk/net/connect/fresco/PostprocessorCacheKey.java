/*
 * Identifies a Fresco cache entry by source Uri together with target width and height, so one
 * image resized to different sizes gets separate entries. hashCode and equals both use all three
 * values.
 */
package com.common.sdk.net.connect.fresco;

import android.net.Uri;

import com.facebook.cache.common.CacheKey;
import com.facebook.common.util.HashCodeUtil;

public class PostprocessorCacheKey implements CacheKey {
	
	private int width;
	private int height;
	private Uri uri;
	
	public PostprocessorCacheKey(int width, int height, Uri uri) {
		this.width = width;
		this.height = height;
		this.uri = uri;
	}

	@Override
	public boolean containsUri(Uri uri) {
		// A null argument never matches, even when the stored uri is also null.
		if (uri != null && uri.equals(this.uri)) {
			return true;
		}
		return false;
	}

	@Override
	public String getUriString() {
		return uri.toString();
	}
	
	@Override
	public int hashCode() {
	    return HashCodeUtil.hashCode(uri, width, height);
	}

	@Override
	public boolean equals(Object obj) {
		PostprocessorCacheKey postprocessorCacheKey;
		if (obj == null || !(obj instanceof PostprocessorCacheKey)) {
			return super.equals(obj);
		}
		postprocessorCacheKey = (PostprocessorCacheKey) obj;
		if (postprocessorCacheKey.uri == null) {
			return false;
		}
		// Two keys match when uri, width and height all agree; otherwise it falls back to the
		// inherited identity check.
		return (postprocessorCacheKey.uri.equals(this.uri) && (postprocessorCacheKey.width == this.width) && (postprocessorCacheKey.height == this.height))
				|| super.equals(obj);
	}

}
