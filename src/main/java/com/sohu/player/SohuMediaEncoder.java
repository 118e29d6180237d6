/*
 * Base for encoders that keep one native encoder handle: startMediaRecord opens it in soft or
 * hardware mode, chosen by the type field, and passes the listener field along with it.
 * encodePicture and encodePcm then pass the handle with each video frame or audio buffer, and
 * stopMediaRecord releases it. Subclasses must set type and listener before startMediaRecord,
 * since both are read there. A handle of 0 means no encoder is open.
 */
package com.sohu.player;

import android.opengl.EGLContext;

import java.nio.ByteBuffer;

abstract class SohuMediaEncoder implements SohuEncoder {

	private static final int ENCODE_TYPE_SOFT = 0;
	private static final int ENCODE_TYPE_HW = 1;

	enum EncodeDataType {
		ENCODE_YUV420P,
		ENCODE_H264,
	}

	enum EncodeType {
		ENCODE_SOFT,
		ENCODE_HW,
	}

	protected SohuEncodeListener listener;

	protected EncodeType type;

	/**
	 * Native encoder handle; it is 0 until startMediaRecord succeeds and 0 again after
	 * stopMediaRecord.
	 */
	private long handle = 0;

	public boolean startMediaRecord(int width, int height, int bitrate,
			int audiobitrate, String path, EGLContext context) {
		// The enum is mapped to the int codes initEncoder expects: 0 for soft and 1 for hardware.
		handle = initEncoder(type == EncodeType.ENCODE_SOFT ? ENCODE_TYPE_SOFT
				: ENCODE_TYPE_HW, width, height, bitrate, audiobitrate, path,
				listener);
		// A returned handle of 0 is reported as failure.
		return handle != 0;
	}

	public void stopMediaRecord() {
		// The field is cleared before the native release, so encode calls made afterwards pass 0
		// rather than the handle being freed.
		long h = handle;
		handle = 0;
		uninitEncoder(h);
	}

	public abstract void encodeTexture(int textureId, float[] transformMatrix,
			int timeStampSec, int timeStampUsec, EGLContext context,
			long timestamp);

	public abstract void encodeYuv420p(ByteBuffer yuvBuffer,
			int timeStampSec, int timeStampUsec, long timestamp);

	@Override
	public void encodePicture(EncodeDataType type, ByteBuffer yuvBuffer,
			int width, int height, long timestamp) {
		// Soft mode accepts only YUV420P input and hardware mode only H264. The other data type
		// throws a RuntimeException before anything reaches the native encoder.
		if (this.type == EncodeType.ENCODE_SOFT) {
			if (type == EncodeDataType.ENCODE_H264) {
				throw new RuntimeException(
						"encodeTexture failed: Software encoding does not support this function!");
			}
			encodePicture(handle, ENCODE_TYPE_SOFT, yuvBuffer, width, height,
					timestamp);
		} else {
			if (type == EncodeDataType.ENCODE_YUV420P) {
				throw new RuntimeException(
						"encodeTexture failed: Hardware encoding does not support this function!");
			}
			encodePicture(handle, ENCODE_TYPE_HW, yuvBuffer, width, height,
					timestamp);
		}
	}

	@Override
	public void encodePcm(ByteBuffer pcmBuffer, long timestamp) {
		encodePcm(handle, pcmBuffer, timestamp);
	}

	private static long initEncoder(int encoderType, int width, int height, int bitrate, int audiobitrate, String path, Object listener) { return NativePlayerStandIn.initEncoder(encoderType, width, height, bitrate, audiobitrate, path, listener); }

	private static void uninitEncoder(long handle) { NativePlayerStandIn.uninitEncoder(handle); }

	private static void encodePcm(long id, ByteBuffer pcmBuffer, long timestamp) { NativePlayerStandIn.encodePcm(id, pcmBuffer, timestamp); }

	private static void encodePicture(long id, int encoderType, ByteBuffer yuvBuffer, int timeStampSec, int timeStampUsec, long timestamp) { NativePlayerStandIn.encodePicture(id, encoderType, yuvBuffer, timeStampSec, timeStampUsec, timestamp); }
}
