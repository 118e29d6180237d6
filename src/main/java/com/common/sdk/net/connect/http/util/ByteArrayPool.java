package com.common.sdk.net.connect.http.util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

/**
 * Each pooled buffer is held in both lists: lruBuffers in return order, sizedBuffers sorted by
 * ascending length. currentSize is the sum of their lengths.
 */
public class ByteArrayPool {
	/** The buffer pool, arranged both by last use and by buffer size */
	private List<byte[]> lruBuffers = null;
	private List<byte[]> sizedBuffers = null;

	/** The total size of the buffers in the pool */
	private int currentSize = 0;

	/**
	 * The maximum aggregate size of the buffers in the pool. Old buffers are
	 * discarded to stay under this limit.
	 */
	private final int sizeLimit;

	/** Compares buffers by size */
	protected static final Comparator<byte[]> SIZE_COMPARATOR = new Comparator<byte[]>() {
		public int compare(byte[] lhs, byte[] rhs) {
			return compareBySize2(lhs, rhs);
		}

		public int compareBySize2(byte[] lhs, byte[] rhs) {
			return lhs.length - rhs.length;
		}
	};

	/**
	 * @param sizeLimit the maximum size of the pool, in bytes
	 */
	public ByteArrayPool(int sizeLimit) {
		lruBuffers = new LinkedList<byte[]>();
		sizedBuffers = new ArrayList<byte[]>(64);
		this.sizeLimit = sizeLimit;
	}

	/**
	 * @param len the size of the buffer requested
	 * @return a buffer of the requested size, or a new one of the requested
	 *         size if there is no such buffer
	 */
	public synchronized byte[] getBuf(int len) {
		// Scans from the smallest, so the smallest buffer of at least len bytes is handed out. It
		// may be longer than len; for example, with 512 and 2048 pooled, a request for 1000 gets
		// the 2048 buffer.
		for (int i = 0; i < sizedBuffers.size(); i++) {
			byte[] buf = sizedBuffers.get(i);
			if (buf.length >= len) {
				currentSize -= buf.length;
				sizedBuffers.remove(i);
				lruBuffers.remove(buf);
				return buf;
			}
		}

		return new byte[len];
	}

	/**
	 * @param buf the buffer to release
	 */
	public synchronized void returnBuf(byte[] buf) {
		// A buffer longer than the whole limit could never fit, so it is not pooled.
		if (buf == null || buf.length > sizeLimit) {
			return;
		}

		lruBuffers.add(buf);
		// The insertion point keeps sizedBuffers sorted. An equal length simply lands next to the
		// existing one.
		int pos = Collections.binarySearch(sizedBuffers, buf, SIZE_COMPARATOR);
		if (pos < 0) {
			pos = -(pos + 1);
		}

		sizedBuffers.add(pos, buf);
		currentSize += buf.length;
		trimToSize();
	}

	/**
	 * Trims the pool to size by releasing the oldest buffers.
	 */
	private synchronized void trimToSize() {
		// Evicts in return order, oldest first, until the total fits. The buffer just returned
		// goes only after all older ones.
		while (currentSize > sizeLimit) {
			byte[] buf = lruBuffers.remove(0);
			sizedBuffers.remove(buf);
			this.currentSize -= buf.length;
		}
	}

}
