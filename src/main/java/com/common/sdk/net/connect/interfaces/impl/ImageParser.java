/*
 * Produces a Bitmap from a network response. It prefers a Bitmap the response has already parsed
 * and otherwise decodes the raw response bytes. When the ImageRequest given at construction has a
 * positive width and height, copeBitmap scales the bitmap to that size, and a null scaling result
 * keeps the unscaled bitmap. The method returns null when the response is null or nothing can be
 * decoded.
 */
package com.common.sdk.net.connect.interfaces.impl;

import android.graphics.Bitmap;

import com.android.sohu.sdk.common.toolbox.ImageUtils;
import com.common.sdk.net.connect.http.ImageRequest;
import com.common.sdk.net.connect.http.NetworkResponseEx;
import com.common.sdk.net.connect.interfaces.IResultParserEx;

public class ImageParser implements IResultParserEx{
	
	/**
	 * Supplies the target size; it must not be null, because copeBitmap reads it for every
	 * non-null bitmap.
	 */
	protected ImageRequest imageRequest;
	
	public ImageParser(ImageRequest imageRequest) {
		super();
		this.imageRequest = imageRequest;
	}

	@Override
	public Object parse(NetworkResponseEx response, String decodeData) {
		Bitmap bitmap = null;
		if(null != response){
			Object parseData = response.getParsedData();
			if(null != parseData && parseData instanceof Bitmap){
				bitmap = (Bitmap) parseData;
			}
			else {
				byte[] resData = response.data;
				if(null != resData){
					bitmap = ImageUtils.decodeBitmap(resData);
				}
			}
			if(null != bitmap){
				Bitmap resultImage = copeBitmap(bitmap);
				if(null != resultImage){
					bitmap = resultImage;
				}
			}
		}
		return bitmap;
	}
	
	/**
	 * Overridable step; for example, a width of 200 with a height of 0 skips scaling and returns
	 * the input unchanged.
	 */
	protected Bitmap copeBitmap(Bitmap picBmp) {
		if(null != picBmp && imageRequest.getWidth() > 0 && imageRequest.getHeight() > 0){
			return ImageUtils.scaleBitmap(picBmp, imageRequest.getWidth(), imageRequest.getHeight()) ;
		}
		return picBmp;
	}
}
