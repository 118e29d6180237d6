/*
 * Runs as a background thread that takes download requests one at a time from a shared blocking
 * queue and streams each to its destination file over HttpURLConnection. Each download resumes
 * from the local file's length through a Range header. Before connecting, it checks pause, cancel,
 * free storage and network, and fetches a preview image. Encrypted models with no URL first get an
 * offline URL from the player. downloadFromUrl calls itself again for redirects, a one-time 403
 * reset of encrypted downloads, and timeout retries. Outcomes go to ThinDownloadManager and the
 * listener. Per-download fields such as byte counts, speed samples and redirect flags live on the
 * thread, so one dispatcher handles one download at a time.
 */
package com.sohu.sohuipc.control.download;

import android.net.Uri;
import android.os.Process;

import com.android.sohu.sdk.common.toolbox.FileUtils;
import com.android.sohu.sdk.common.toolbox.FormatUtils;
import com.android.sohu.sdk.common.toolbox.LogUtils;
import com.android.sohu.sdk.common.toolbox.NetworkUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.sohu.player.SohuMediaPlayer;
import com.sohu.sohuipc.control.d.ModelParser;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.player.control.DrmHelper;
import com.sohu.sohuipc.system.SohuIPCApplication;
import com.sohu.sohuvideo.sdk.android.download.LiteDownloadEngine;
import com.sohu.sohuvideo.sdk.android.download.listener.ILiteDownloadListener;
import com.sohu.sohuvideo.sdk.android.download.model.LiteDownloadError;
import com.sohu.sohuvideo.sdk.android.download.model.LiteDownloadRequest;
import com.sohu.sohuvideo.sdk.android.models.RemoteException;
import com.sohu.sohuvideo.sdk.android.storage.SohuStorageManager;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.concurrent.BlockingQueue;

import okhttp3.Request;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;

/**
 * @Description 定义下载规则
 */
class DownloadDispatcher extends Thread {
	private final String tag = "DownloadDispatcher";
	/**
	 * Shared with whoever enqueues requests; take() blocks this thread until one arrives.
	 */
	private final BlockingQueue<DownloadRequest> downloadQueue;
	private DownloadRequestQueue.DownloadListener listener;
	/**
	 * Volatile so that a cancel() from another thread is seen by the run loop after the interrupt.
	 */
	private volatile boolean cancelled = false;
	/**
	 * The buffer size used to stream the data
	 */
	private final int bufferSize = 4096;
	/**
	 * This is the number of times that the current download was redirected
	 */
	private int redirectCount = 0;
	/**
	 * The maximum number of redirects.
	 */
	private final int maxRedirects = 5;
	/**
	 * HTTP 响应码：请求的范围无法满足
	 */
	private final int rangeNotSatisfiedCode = 416;
	/**
	 * 临时改变请求的URL
	 */
	private final int temporaryRedirectCode = 307;

	/**
	 * Cleared by a 2xx answer or by any notifyError, which stops the redirect loops of enclosing
	 * downloadFromUrl calls.
	 */
	private boolean redirectPending = true;

	/**
	 * Set by parseContentLength, -1 when unknown, and read by transferStream and readChunk.
	 */
	private long contentLength;
	private long currentBytes;
	/**
	 * Bytes already on disk plus contentLength, the expected size of the finished file.
	 */
	private long totalBytes;
	private OkhttpManager httpManager;

	/**
	 * Speed sample state used by calculateSpeed and reset by resetSpeedCounter.
	 */
	private long lastSpeedSampleTime = 0;

	private long speed;

	private long lastDownloadedBytes;

	/**
	 * Limits the 403 restart of an encrypted download to once per request.
	 */
	private boolean drmResetDone = false;

	DownloadDispatcher(BlockingQueue<DownloadRequest> downloadQueue, DownloadRequestQueue.DownloadListener listener) {
		this.downloadQueue = downloadQueue;
		this.listener = listener;
		httpManager = new OkhttpManager(); 
	}

	/**
	 * 这里开始定义下载策略
	 */
	@Override  
	public void run() {
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		while (true) {
			DownloadRequest request = null;
			try {
				// 判断下载队列中，是否有下载进程，没有就阻塞这个进线程
				request = downloadQueue.take();
				// checkDownloadingState has already reported cancel, pause or the storage or
				// network problem, so the request is just skipped.
				if (!checkDownloadingState(request)) {
                    continue;
                }
				// Per-request redirect and DRM state must start fresh, because the fields outlive
				// the previous request.
				redirectCount = 0;
				redirectPending = true;
				drmResetDone = false;
				LogUtils.d(tag, " 11111 Download initiated for " + request.getFormattedStartTime() + " path " + request.getUri());
				updateStatus(request, 2);
				// 重置速度
				resetSpeedCounter();
				//	下载预览图
				downloadPreviewImage(request);

				//USE DRM TO ENCRYPT DOWNLOAD VIDEO
				if(request.getModel().getEncrypt() == 1 && StringUtils.isBlank(request.getModel().getUrl())){
                    //drm first download
					if (DrmHelper.getInstance().isDrmSupported()) {
						LogUtils.d(tag, "drm first download");
						// The offline URL is stored on both the model and the request, so retries
						// and later resumes, which read getUri(), reuse it.
						String url = SohuMediaPlayer.getOfflineVideoUrl(request.getModel().getPackageArgs());
						request.getModel().setUrl(url);
						request.setUri(Uri.parse(url));
                        downloadFromUrl(request, url);
                    } else {
                        LogUtils.d(tag, "drm init failed");
                    }
				}else{
					LogUtils.d(tag, "normal video or resume drm download");
					// A resumed encrypted download already has a stored URL and goes down this
					// plain path.
					downloadFromUrl(request, request.getUri().toString());
				}

			} catch (InterruptedException e) {
				// Interrupts without cancel are ignored and the loop takes the next request.
				if (cancelled) {
					// request is null when the interrupt arrived while blocked in take().
					if (request != null) {
						request.notifyDispatcher();
						// A request that completeDownload already finished is not reported as
						// cancelled.
						if (request.getState() != 16) {
							notifyError(request, 1008, "Download cancelled");
						}
					}
					return;
				}
			}
		}
	}

	/**
	 * The interrupt wakes a blocked take() or retry sleep, and the flag tells the run loop to exit
	 * instead of ignoring it.
	 */
	void cancel() {
		cancelled = true;
		interrupt();
	}


	// 数据是否能访问
	private void downloadFromUrl(final DownloadRequest request, String url) {
		HttpURLConnection connection = null;
		URL downloadUrl = null;
		try {
			downloadUrl = new URL(url);
		} catch (MalformedURLException e1) {
			notifyError(request, 1007, "MalformedURLException: URI passed is malformed.");
			return;
		}

		// Called again from inside itself for redirects, the DRM reset and retries, so several
		// connections for one request can be open at once.
		try {
			connection = (HttpURLConnection) downloadUrl.openConnection();

			// 是否入重定向
			connection.setInstanceFollowRedirects(true);

			// 访问数据失败时间
			connection.setConnectTimeout(7 * 1000);
			// 获取数据失败时间
			connection.setReadTimeout(30 * 1000);

			// 接续上次下载进度
			long localFileLength = getLocalFileLength(request);
			// Resumes after the bytes on disk: with 1000 bytes stored the header is "bytes=1000-",
			// and a missing or empty file gives "bytes=0-".
			String range = "bytes=" + localFileLength + "-";
            connection.setRequestProperty("RANGE", range);
            LogUtils.d(tag, " range " + range);

            connection.setRequestProperty("Connection", "Keep-Alive");

			// addRequestProperty adds values rather than replacing them, so custom headers sit
			// alongside the ones set above.
			HashMap<String, String> customHeaders = request.getHeaders();
			if (customHeaders != null) {
				for (String headerName : customHeaders.keySet()) {
					connection.addRequestProperty(headerName, customHeaders.get(headerName));
				}
			}

			// 这里是一个访问数据的关键点
			if (!checkDownloadingState(request)) {
			    return;
			}
			updateStatus(request, 4);

			// 开始请求数据了，要开始建立连接了
			connection.connect();

			int responseCode = connection.getResponseCode();
			LogUtils.d(tag, "Response code obtained for downloaded url " + request.getUri().toString() + " : httpResponse Code " + responseCode);
			switch (responseCode) {
			case HttpURLConnection.HTTP_OK:
			case HttpURLConnection.HTTP_PARTIAL:
                // Ends any outer redirect loop once this nested call has reached the real content.
                redirectPending = false;
                // A result of 1 means the size is known or the body is chunked.
                if (parseContentLength(request, connection) == 1) {
					// 下载
                    writeResponseToFile(request, connection);
				} else {
					notifyError(request, 1006,
							"Transfer-Encoding not found as well as can't know size of download, giving up");
				}
				break;
			case HttpURLConnection.HTTP_MOVED_PERM:
			case HttpURLConnection.HTTP_MOVED_TEMP:
			case HttpURLConnection.HTTP_SEE_OTHER:
			case temporaryRedirectCode:
				// Reached for redirects the connection did not follow itself. redirectCount is
				// shared across nested calls, so the total hop count is capped at maxRedirects.
				// Each nested call either clears redirectPending or returns with it still set and
				// the count raised.
				while (redirectCount < maxRedirects && redirectPending) {
					redirectCount++;
					LogUtils.d(tag, "Redirect for downloaded Id " + request.getUri());
					String location = connection.getHeaderField("Location");
					downloadFromUrl(request, location);
				}

				// Only the innermost level reports this, because its notifyError clears
				// redirectPending for the enclosing levels.
				if (redirectCount >= maxRedirects && redirectPending) {
					notifyError(request, 1005, "Too many redirects, giving up");
				}
				break;
			// USE DRM TO ENCRYPT DOWNLOAD VIDEO
			case 403:
				// Encrypted downloads answering 403 are restarted once from byte 0 with a freshly
				// fetched offline URL.
				if(request.getModel().getEncrypt() == 1 && !drmResetDone){
					// Set before the reset so a second 403 in the nested call is reported instead
					// of looping.
					drmResetDone = true;
					resetDrmDownload(request);
				} else {
					notifyError(request, 403, connection.getResponseMessage());
				}
				break;
				case rangeNotSatisfiedCode:
					// getHeaderFieldInt falls back to localFileLength when the header is not a
					// plain integer. For example, with 5000 bytes on disk and a header that won't
					// parse, total is 5000 and the download counts as complete.
					int total = connection.getHeaderFieldInt("Content-Range", (int) localFileLength);
					if (total > 0 && localFileLength >= total) {
						completeDownload(request);
					} else {
						notifyError(request, 416, connection.getResponseMessage());
					}
					break;
				case HttpURLConnection.HTTP_INTERNAL_ERROR:
					notifyError(request, 500, connection.getResponseMessage());
					break;
				case HttpURLConnection.HTTP_UNAVAILABLE:
					notifyError(request, 503, connection.getResponseMessage());
					break;
				default:
					notifyError(request, 1002, "Unhandled HTTP response:" + responseCode + " message:"
							+ connection.getResponseMessage());
					break;
				}
		} catch (SocketTimeoutException e) {
			// The timeout catches come before the IOException one, which would otherwise take
			// them, so only timeouts are retried.
			e.printStackTrace();
			scheduleRetry(request);
		} catch (ConnectTimeoutException e) {
			e.printStackTrace();
			scheduleRetry(request);
		} catch (IOException e) {
			e.printStackTrace();
			notifyError(request, 1004, "Trouble with low-level sockets");
		} finally {
			if (connection != null) {
                // Nested calls return first, so inner connections are closed before the outer one.
                connection.disconnect();
            }
		}
	}

	private void resetDrmDownload(DownloadRequest request){
		LogUtils.d(tag,"resetDrmDownload");
		// 重头开始第一次下载
		FileUtils.deleteFile(request.getModel().getLocalPath());
		if (DrmHelper.getInstance().isDrmSupported()) {
			resetSpeedCounter();
			String url = SohuMediaPlayer.getOfflineVideoUrl(request.getModel().getPackageArgs());
			request.getModel().setUrl(url);
			request.setUri(Uri.parse(url));
			request.getModel().setCurrentBytes(0);
			// Persists the new URL and zeroed byte count on the model.
			VideoDownloadDbManager.getInstance().insertAndGetId(request.getModel());
			LogUtils.d(tag, " reset drm first download " + url);
			downloadFromUrl(request, url);
		} else {
			LogUtils.d(tag, "drm init failed");
		}
	}

	/**
	 * 数据写入进文件下载
	 */
	private void writeResponseToFile(DownloadRequest request, HttpURLConnection connection) {
		InputStream is = null;
		boolean error = false;

		// A failure here leaves is null, and that is reported only after the destination file is
		// set up.
		try {
			is = connection.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
		}

		OutputStream os = null;
		FileOutputStream fos = null;
		FileDescriptor fd = null;
		try {
			File destinationFile = new File(request.getDestination().getPath());
			if (!destinationFile.exists()) {
				try {
					File parent = destinationFile.getParentFile();
					if (parent != null && (!parent.exists())){
						parent.mkdirs();
					}
					// createNewFile returning false is treated like a creation failure.
					if (!destinationFile.createNewFile()) {
						error = true;
						notifyError(request, 1001, "Error in creating destination file");
					}
				} catch (IOException e) {
					error = true;
					e.printStackTrace();
					notifyError(request, 1001, "Error in creating destination file");
				}
			}
			if (!error) {
				try {
					// Append mode keeps the bytes already on disk, so a ranged response continues
					// right after them. A full 200 body replaces them.
					fos = new FileOutputStream(destinationFile, connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL);
					os = fos;
					// The descriptor is kept so the data can be synced to storage in the finally
					// block.
					fd = fos.getFD();
				} catch (IOException e) {
					e.printStackTrace();
				}

				if (is == null) {
					notifyError(request, 1001, "Error in creating input stream");
				} else if (os == null) {
					notifyError(request, 1001, "Error in writing download contents to the destination file");
				} else {
					transferStream(request, is, os);
				}
			}
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}

			try {
				if (os != null) {
					// Flush and sync before closing, so the file length read on the next resume
					// matches the bytes written.
					os.flush();
				}

				if (fd != null) {
					fd.sync();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	// 下载状态检查
	private boolean checkDownloadingState(DownloadRequest request){
		// Reports each failure itself, through notifyError or pauseDownload, so callers just stop
		// on false. It runs before every chunk and inside updateStatus.
		boolean isLegalState = false;

		if (request.isCancelled()) {
            LogUtils.d(tag, " checkDownloadingState Download Request is cancelled for Downloaded Id " + request.getFormattedStartTime());
			request.notifyDispatcher();
			notifyError(request, 1008, "Download cancelled");

		} else if (request.isPaused()) {
            LogUtils.d(tag, "checkDownloadingState Download Request is paused for Downloaded Id " + request.getFormattedStartTime());
			pauseDownload(request);
			request.notifyDispatcher();
		} else {
			// 检查SD卡存储空间
			long size = SohuStorageManager.getInstance(SohuIPCApplication.getInstance().getApplicationContext()).getVideoDownloadFreeSpaceSize(SohuIPCApplication.getInstance().getApplicationContext()).longValue();
			// 209715200 bytes is 200 × 1024 × 1024. Less free space than that fails the download.
			if (size < 209715200l) {
				notifyError(request, 1012, " sdcard space not available ");
			}else if (!NetworkUtils.isOnline(SohuIPCApplication.getInstance().getApplicationContext())) {
				notifyError(request, 1004, " network not available ");
			}else {
				isLegalState = true;
			}
		}
		return isLegalState;
	}

	// 流传输
	private void transferStream(DownloadRequest request, InputStream is, OutputStream os) {
		byte data[] = new byte[bufferSize];
		int bytesRead = -1;
		// For a 200 response the file was truncated when opened, so this is 0. For a ranged one it
		// is the resume point.
		currentBytes = getLocalFileLength(request);
		// For example, 1000 bytes on disk and a Content-Length of 4000 for the remaining range
		// give a totalBytes of 5000.
		totalBytes = currentBytes + contentLength;
		resetSpeedCounter();
		// Setting the speed baseline to the resume point keeps bytes from earlier sessions out of
		// the first speed sample.
		lastDownloadedBytes = currentBytes;
		updateStatus(request, 8);

		LogUtils.d(tag, "Content Length: " + contentLength + " for Download Id " + request.getUri());

		// Re-checking before each chunk lets a pause, cancel, storage drop or network loss stop
		// the transfer mid-stream.
		while (checkDownloadingState(request)) {

			bytesRead = readChunk(request, data, is);
			// 上报进度
			if (contentLength != -1 && contentLength > 0) {
				int progress = (int) (currentBytes * 100 / totalBytes);
				notifyProgress(request, progress, currentBytes);
			}

			// 下载完成
			if (bytesRead == -1) {
				completeDownload(request);
				break;
			}

			// 读取出错
			if (bytesRead == Integer.MIN_VALUE) {
				break;
			}

			long fileSize = getLocalFileLength(request);
			LogUtils.d(tag, "filelength " + fileSize + " mCurrentBytes " + currentBytes);
			if (!writeChunk(request, data, bytesRead, os)) {
				request.notifyDispatcher();
				notifyError(request, 1001, "Failed writing file");
				break;
			}

			// Counted only after a successful write, so currentBytes matches the bytes handed to
			// the stream.
			currentBytes += bytesRead;
		}

	}

	private int readChunk(DownloadRequest request, byte[] data, InputStream is) {
		int bytesRead = -1;
		try {
			bytesRead = is.read(data);
		} catch (IOException e) {
			// This message is treated as a normal end of data only once the expected length is read.
			if ("unexpected end of stream".equals(e.getMessage()) && contentLength > 0 && currentBytes >= totalBytes) {
				bytesRead = -1;
			} else {
				LogUtils.d(tag, " error code http error msg " + e.getMessage());
				notifyError(request, 1004, "IOException: Failed reading response");
				// Integer.MIN_VALUE cannot be a byte count or -1, so transferStream can tell a
				// failed read from end of stream.
				bytesRead = Integer.MIN_VALUE;
			}
		}
		return bytesRead;
	}

    private long getLocalFileLength(DownloadRequest request) {
        // File.length() gives 0 for a file that does not exist.
        return new File(request.getDestination().getPath()).length();
    }

	private boolean writeChunk(DownloadRequest request, byte data[], int bytesRead, OutputStream os) {
		boolean success = true;
		try {
			os.write(data, 0, bytesRead);
		} catch (IOException e) {
			notifyError(request, 1001, "IOException when writing download contents to the destination file");
			success = false;
		} catch (Exception e) {
			notifyError(request, 1001, "Exception when writing download contents to the destination file");
			success = false;
		}
		return success;
	}

	/**
	 * Returns 1 when the length is known or the body is chunked, and -1 when neither holds.
	 * contentLength is reset to -1 first, so a value from an earlier request never carries over.
	 */
	private int parseContentLength(DownloadRequest request, HttpURLConnection connection) {
		int returnCode = 1;
		String tranEncoding = connection.getHeaderField("Transfer-Encoding");
		contentLength = -1;

		if (tranEncoding == null) {
            contentLength = getHeaderLong(connection, "Content-Length", -1);
        } else {
            LogUtils.d(tag, "Ignoring Content-Length since Transfer-Encoding is also defined for Downloaded Id " + request.getUri());
        }

		if (contentLength == -1 && (tranEncoding == null || !tranEncoding.equalsIgnoreCase("chunked"))) {
			returnCode = -1;
		}
		return returnCode;

	}

	private long getHeaderLong(URLConnection connection, String name, long dflt) {
		try {
			// A missing header makes parseLong see null and throw NumberFormatException, which
			// yields the default.
			return Long.parseLong(connection.getHeaderField(name));
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private void scheduleRetry(final DownloadRequest request) {
		// updateStatus changes the state only when checkDownloadingState passes.
		updateStatus(request, 128);
        // execute throws RetryError once attempts run out. Otherwise the retry runs after
        // getPriority() milliseconds on this dispatcher thread.
        final DownloadTask retryTask = request.getRetryPolicy();
        try {
            retryTask.execute();
            try {
                Thread.sleep(retryTask.getPriority());
            } catch (InterruptedException e) {
                // Restoring the flag makes the run loop's next take() throw at once, so a cancel()
                // during the wait still ends the thread.
                Thread.currentThread().interrupt();
                return;
            }
            // Retries the request's current URI, which holds any offline URL set earlier.
            downloadFromUrl(request, request.getUri().toString());
		} catch (RetryError e) {
			notifyError(request, 1009, "Connection time out after maximum retires attempted");
		}
	}

	/**
	 * When the check fails, the request's state is left to whatever the check itself reported.
	 */
	private void updateStatus(DownloadRequest request, int status) {
		if (checkDownloadingState(request)) {
            request.setState(status);
        }
	}

	private void completeDownload(DownloadRequest request) {
		// Set before the callbacks; run's interrupt handler relies on this state to skip a cancel
		// error.
		request.setState(16);
		ThinDownloadManager.getInstance().onDownloadSuccess(request);
		listener.onFinished(request);
	}

	private void pauseDownload(DownloadRequest request) {
		request.setState(256);
		ThinDownloadManager.getInstance().onDownloadPaused(request);
		// Pausing is delivered through the listener's error callback with its own code.
		listener.onError(request, 1011, "暂停");
	}

	// 上报下载错误
	private void notifyError(DownloadRequest request, int errorCode, String errorMsg) {
		// Clearing this ends any enclosing redirect loop after an error.
		redirectPending = false;
		request.setState(32);

		LogUtils.d(tag, " error code "+errorCode+" errorMsg "+errorMsg);
        // A cancelled request only wakes whoever waits on it, with no failure callbacks.
        if (request.isCancelled()) {
            request.notifyDispatcher();
        } else {
            ThinDownloadManager.getInstance().onDownloadFailed(request);
            listener.onError(request, errorCode, errorMsg);
        }
	}

	private void notifyProgress(DownloadRequest request, int progress, long downloadedBytes) {
		// The speed label goes on the request, and the model's byte counts are updated before the
		// listener is told.
		String strPerSecondSpeedValue = formatSpeed(downloadedBytes);
		request.setLabel(strPerSecondSpeedValue);

		if (request.getModel() != null) {
            request.getModel().setCurrentBytes(downloadedBytes);
            request.getModel().setTotalBytes(totalBytes);
		}

        listener.onProgress(request, totalBytes, downloadedBytes, progress);
        LogUtils.d(tag, "download btyes " + downloadedBytes + " total " + totalBytes + " speed " +strPerSecondSpeedValue);
    }

	/// reset下载速度的计算数据
	private void resetSpeedCounter() {
		lastSpeedSampleTime = 0;
		speed = 0;
		lastDownloadedBytes = 0;
		// Sampling from now means a calculateSpeed call within 200 ms returns the zero speed.
		lastSpeedSampleTime = System.currentTimeMillis();
	}

	/**
	 * 计算下载的速率
	 * @param downloadedSize 已下载的字节数
	 * @return 每秒字节数
	 */
	private long calculateSpeed(long downloadedSize) {
		long now = System.currentTimeMillis();

		// Within 200 ms of the last sample, either way, the cached speed is returned unchanged.
		if (lastSpeedSampleTime > 0 && now <= (lastSpeedSampleTime + 200) && now >= (lastSpeedSampleTime - 200)) {
			return speed;
		}

		long downloadSize = downloadedSize - lastDownloadedBytes;
		// A negative difference, as after a counter reset, is clamped to zero.
		if (downloadSize <= 0) {
            downloadSize = 0;
        }

		long refCostMillis = now - lastSpeedSampleTime;
		// Integer division comes before the multiply. For example, 60000 bytes in 300 ms gives 200
		// × 1000 = 200000 bytes/s, while 150 bytes in 300 ms gives 0.
		speed = (downloadSize / (refCostMillis < 1 ? 1 : refCostMillis)) * 1000;
		lastDownloadedBytes = downloadedSize;
		lastSpeedSampleTime = now;
			LogUtils.d(tag, " getDownloadSpeedValue use new name : downloadSize : " + downloadedSize + " downloadedSize : " + downloadSize);
		return speed;
	}

	/**
	 * 格式化下载速率
	 * @param downloadedSize 已下载的字节数
	 * @return 速率文本
	 */
	public String formatSpeed(long downloadedSize) {
		long downloadSpeed = calculateSpeed(downloadedSize);
		return FormatUtils.formatSize(downloadSpeed) + "／s";
	}


	/**
	 * 直接获取预览图
	 * @param downloadRequest 下载请求
	 */
	private void downloadPreviewImage(final DownloadRequest downloadRequest) {
		String imageUrl = downloadRequest.getModel().getImageUrl();
		// Only http(s) image URLs are fetched. Once the download succeeds the model holds a local
		// path, which skips this on later runs.
		if(!StringUtils.isBlank(imageUrl) && imageUrl.startsWith("http")){
			// A synchronous request on the dispatcher thread, made before the video download
			// starts.
			final String previewImageUrl = fetchPreviewImageUrl(downloadRequest);
			if(!StringUtils.isBlank(previewImageUrl)){
				imageUrl = previewImageUrl;
			}

			// The file name and extension come from the model's image URL, not from
			// previewImageUrl.
			final File imageFile = getPreviewImageFile(downloadRequest);
			if(!imageFile.exists()){
				LiteDownloadEngine.downloadFile(new LiteDownloadRequest(imageUrl), imageFile, new ILiteDownloadListener() {
					@Override
					public void onDownloadProgress(LiteDownloadRequest request, long total, long current) {

					}

					@Override
					public void onDownloadComplete(LiteDownloadRequest request, long totalCost) {
						// 下载完图片后，替换 imageurl 为 path
						if (downloadRequest.getModel() != null) {
							// Replaces the remote address with the local file path once the image
							// is saved.
							downloadRequest.getModel().setImageUrl(imageFile.getPath());
						}
					}

					@Override
					public void onDownloadFailed(LiteDownloadRequest request, LiteDownloadError error) {

					}
				});
			}
		}

	}

	/**
	 * 获取预览图文件，文件路径为下载目录下与MP4同名、扩展名为后缀名的图片文件
	 * @param downloadRequest 下载请求
	 * @return 预览图文件
	 */
	private File getPreviewImageFile(DownloadRequest downloadRequest) {
		File destinationFile = null;
		String mp4Dest = downloadRequest.getDestination().toString();	// 文件路径
		String imageUrl = downloadRequest.getModel().getImageUrl();		// 图片网址
		if (!StringUtils.isBlank(mp4Dest) && !StringUtils.isBlank(imageUrl)) {
			// A "?" query part, if any, is cut off. For example, ".../a.mp4" with ".../p.jpg?x=1"
			// gives ".../a.jpg".
			int queryStart = imageUrl.indexOf("?");
			String fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1, queryStart < 0 ? imageUrl.length() : queryStart);
			// The extension starts at the first dot, so "p.tar.jpg" gives ".tar.jpg". A name
			// without a dot gives an empty extension.
			String ext = fileName.indexOf(".") < 0 ? "" : fileName.substring(fileName.indexOf("."));
			String imageDest = mp4Dest.substring(0, mp4Dest.lastIndexOf(".")) + ext; //把mp4名字中的mp4换成图片的后缀ext
			destinationFile = new File(imageDest);
		}
		return destinationFile;
	}

	/**
	 * 获取预览图在线Url
	 * @param downloadRequest 下载请求
	 * @return 在线Url
	 */
	private String fetchPreviewImageUrl(DownloadRequest downloadRequest) {
		String imageUrl = null;
		String videoId = downloadRequest.getModel().getVideoId();
		if (!StringUtils.isBlank(videoId)) {
			String cridValue = null;
			String tridValue = null;
			String crid = "crid_";
			String trid = "trid_";
			// Only the matching prefix's value is set, and an ID with neither prefix passes both
			// as null.
			if (videoId.startsWith(crid)) {
				cridValue = videoId.substring(crid.length());
			}else if (videoId.startsWith(trid)) {
				tridValue = videoId.substring(trid.length());
			}

			Request request = ApiRequests.getCrecordImage(cridValue, tridValue);
			// A blocking call made on the dispatcher thread.
			String response =  httpManager.execute(request);
			VideoInfoResponse videoInfoResponse;
			try {
				// Parse failures give null, so the caller keeps the model's own image URL.
				videoInfoResponse = ModelParser.parseModel(VideoInfoResponse.class, response);
			} catch (RemoteException e) {
				videoInfoResponse = null;
			} catch (JSONException e) {
				videoInfoResponse = null;
			}
			if (videoInfoResponse != null && videoInfoResponse.getInfo() != null) {
				imageUrl = videoInfoResponse.getInfo().getPreviewImage();
			}
		}
		return imageUrl;
	}

}
