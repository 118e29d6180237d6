/*
 * Sets up Fresco's image pipeline and offers shortcuts for loading images into DraweeViews,
 * fetching them through callbacks, and querying or clearing its caches. One of the initialize
 * methods has to run before any request method, because those methods all go through Fresco's
 * static pipeline. The two-argument initialize overloads build a config with a custom network
 * fetcher on a two-thread pool, a logging request listener, a 100 MB disk cache and ARGB_8888
 * bitmaps. The instance holds no state of its own; getInstance only gives callers a shared entry
 * point. Most methods that take a String url pass it through normalizeUrl, which turns null or
 * empty input into "".
 */
package com.common.sdk.net.connect.http;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.common.sdk.net.connect.fresco.CachedPostprocessor;
import com.common.sdk.net.connect.fresco.CustomRequestLoggingListener;
import com.common.sdk.net.connect.fresco.MyDefaultBitmapMemoryCacheParamsSupplier;
import com.common.sdk.net.connect.http.center.tools.CacheUtils;
import com.common.sdk.net.connect.http.util.BlockingLimitedStackQueue;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.view.DraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.common.RotationOptions;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.listener.RequestListener;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ImageRequestManager {
	
	/**
	 * Volatile so the double-checked locking in getInstance never publishes a half-built instance.
	 */
	private static volatile ImageRequestManager instance;
	
	private ImageRequestManager() {
	}
	
	/**
	 * The ActivityManager is handed to the supplier that provides the memory-cache parameters,
	 * then setup continues in the overload below.
	 */
	public static void initialize(Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		MyDefaultBitmapMemoryCacheParamsSupplier supplier = new MyDefaultBitmapMemoryCacheParamsSupplier(activityManager);
		initialize(context, supplier);
	}
	
	public static void initialize(final Context context, Supplier<MemoryCacheParams> memoryCacheParams) {
		Set<RequestListener> requestListeners = new HashSet<>();
		requestListeners.add(new CustomRequestLoggingListener());
		
	    // Image downloads run on a pool whose core and maximum size are both 2, with a work queue
	    // limited to 50 entries.
	    BlockingLimitedStackQueue<Runnable> workQueue = new BlockingLimitedStackQueue<Runnable>(QUEUE_CAPACITY);
		ThreadPoolExecutor mExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAX_POOL_SIZE, 0L, TimeUnit.SECONDS, workQueue);
		HttpImageFetcher httpImageFetcher = new HttpImageFetcher(mExecutor);
		
		// Uses the root cache directory from CacheUtils when one is available, otherwise the
		// context's cache directory; 100L * 1024 * 1024 is 104,857,600 bytes, computed as a long.
		DiskCacheConfig diskCacheConfig = DiskCacheConfig.newBuilder(context)
		        .setBaseDirectoryName(CacheUtils.getImageCacheName())
		        .setBaseDirectoryPath(CacheUtils.getRootCacheDir() != null ? CacheUtils.getRootCacheDir() : context.getCacheDir())
		        .setMaxCacheSize(100L * 1024 * 1024)
		        .build();
		
		ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
							.setNetworkFetcher(httpImageFetcher)
							.setRequestListeners(requestListeners)
							.setBitmapsConfig(Bitmap.Config.ARGB_8888)
							.setMainDiskCacheConfig(diskCacheConfig)
							.setBitmapMemoryCacheParamsSupplier(memoryCacheParams)
							.setDownsampleEnabled(true)
							.build();	
		
		// Ends in the overload below, which is the only place Fresco.initialize is called.
		ImageRequestManager.initialize(context, config);
	}
	
	public static void initialize(Context context, ImagePipelineConfig config) {
		Fresco.initialize(context, config);
	}
	
	public static void setDebug(boolean isDebug) {
        // Levels 3 and 7 match the android.util.Log DEBUG and ASSERT levels. Debug mode shows
        // debug messages and above; otherwise only assert-level messages appear.
        if (isDebug) {
            com.facebook.common.logging.FLog.setMinimumLoggingLevel(3);
        } else {
            com.facebook.common.logging.FLog.setMinimumLoggingLevel(7);
        }
	}
	
    private final static int QUEUE_CAPACITY = 50;
    private final static int CORE_POOL_SIZE = 2;
    private final static int MAX_POOL_SIZE = 2;
    
	/**
	 * Double-checked locking: the synchronized block runs only while instance is still null.
	 */
	public static ImageRequestManager getInstance() {
		if (instance == null) {
			synchronized (ImageRequestManager.class) {
				if (instance == null) {
					instance = new ImageRequestManager();
				}
			}
		}
		return instance;
	}
	
	/*
	 * normal
	 */
	
	public void startImageRequest(DraweeView draweeView, String url) {
		// Uri.parse("") still gives a non-null Uri, so an empty url reaches the null check below
		// and is passed to the pipeline anyway.
		startImageRequest(draweeView, Uri.parse(normalizeUrl(url)));
	}
	
	
	public void startImageRequest(DraweeView draweeView, Uri uri, int width, int height) {
		// The postprocessor gets the same size and uri as the request, and rotation is turned off.
		// setOldController lets the view reuse its existing controller.
		CachedPostprocessor cachedPostprocessor = new CachedPostprocessor(width, height, uri);
		ImageRequest request = ImageRequestBuilder
											.newBuilderWithSource(uri)
											.setPostprocessor(cachedPostprocessor)
											.setRotationOptions(RotationOptions.disableRotation())
											.build();
		
		PipelineDraweeController dataSource = (PipelineDraweeController) Fresco.newDraweeControllerBuilder()
														.setImageRequest(request).setOldController(draweeView.getController())
														.build();
		draweeView.setController(dataSource);
	}
	
	public void startImageRequest(DraweeView draweeView, String url, int width, int height) {
		// Like the other String overloads, url is passed through normalizeUrl here.
		startImageRequest(draweeView, Uri.parse(normalizeUrl(url)), width, height);
	}

	public void startImageRequest(DraweeView draweeView, com.facebook.drawee.controller.AbstractDraweeController abstractDraweeController) {
		// A null controller is ignored, so the view keeps whatever it showed before.
		if (abstractDraweeController != null) {
			draweeView.setController(abstractDraweeController);
		}
	}

	public void startImageRequest(DraweeView draweeView, Uri uri) {
		// A null uri is ignored and leaves the view unchanged.
		if (uri != null) {
			startImageRequest(draweeView, Fresco.newDraweeControllerBuilder().setUri(uri).build());
		}
	}
	
	public void startProgressiveRequest(DraweeView draweeView, String url) {
		// Progressive rendering lets the view show partial frames while the image is still
		// downloading.
		ImageRequest request = ImageRequestBuilder
											.newBuilderWithSource(Uri.parse(normalizeUrl(url)))
											.setProgressiveRenderingEnabled(true)
											.setRotationOptions(RotationOptions.disableRotation())
											.build();
		
		startImageRequest(draweeView, Fresco.newDraweeControllerBuilder()
														.setImageRequest(request).setOldController(draweeView.getController())
														.build());
	}
	
	public void startProgressiveRequest(DraweeView draweeView, String url, int width, int height) {
		url = normalizeUrl(url);
		Uri uri = Uri.parse(url);
		CachedPostprocessor processor = new CachedPostprocessor(width, height, url);
		ImageRequest request = ImageRequestBuilder
											.newBuilderWithSource(uri)
											.setProgressiveRenderingEnabled(true)
											.setPostprocessor(processor)
											.setRotationOptions(RotationOptions.disableRotation())
											.build();
		
		startImageRequest(draweeView, Fresco.newDraweeControllerBuilder()
															.setImageRequest(request).setOldController(draweeView.getController())
															.build());
	}
	
	public void startGifRequest(DraweeView draweeView, String url) {
		startGifRequest(draweeView, Uri.parse(normalizeUrl(url)));
	}
	
	public void startGifRequest(DraweeView draweeView, Uri uri) {
		if (uri != null) {
			// Animated images start playing as soon as they are ready.
			PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(uri).setAutoPlayAnimations(true);
			startImageRequest(draweeView, builder.build());
		}
	}
	
	public void startImageRequestNoCache(DraweeView draweeView, String url) {
		url = normalizeUrl(url);
		// a timestamp parameter makes the url unique so cached entries are not reused
		long t = System.currentTimeMillis();
		if (url.contains("?")) {
			url = url + "&t=" + t;
		} else {
			url += "?t=" + t;
		}
		startImageRequest(draweeView, url);
	}
	
	public Bitmap startImageRequestCacheOnly(String uri) {
		ImageRequest request = ImageRequestBuilder
											.newBuilderWithSource(Uri.parse(normalizeUrl(uri)))
											.setRotationOptions(RotationOptions.disableRotation())
											.build();
		// Checks only the decoded bitmap memory cache; if the image is not there yet, getResult
		// gives null and the method returns null without fetching.
		DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
													    .fetchImageFromBitmapCache(request, null);
		CloseableReference reference = null;
		try {
			reference = dataSource.getResult();
			if (reference == null) {
				return null;
			}
			Object o = reference.get();
			// Returns null for results that are not single bitmaps.
			if (!(o instanceof com.facebook.imagepipeline.image.CloseableBitmap)) {
				return null;
			}
			com.facebook.imagepipeline.image.CloseableBitmap bitmapImage = (com.facebook.imagepipeline.image.CloseableBitmap) o;
			Bitmap bitmap = bitmapImage.getUnderlyingBitmap();
			// The bitmap is copied because the pipeline's reference is closed in the finally
			// block. The copy keeps the source config, using ARGB_8888 when that config is null,
			// and is immutable.
			return bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
		} finally {
			// Runs on every path, including the early returns, so the data source and the
			// reference are always released.
			dataSource.close();
			CloseableReference.closeSafely(reference);
		}
	}
	
	/**
	 * return true if the image present in the bitmap memory cache
	 * @param url
	 */
	public boolean isInBitmapMemoryCache(String url) {
		url = normalizeUrl(url);
		return Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(url));
	}
	
	/**
	 * Remove the image from memory cache
	 * @param uri
	 */
	public void evictMemoryCache(Uri uri) {
		// Unlike the String methods, the uri is passed through without normalizeUrl.
		Fresco.getImagePipeline().evictFromMemoryCache(uri);
	}
	
	public void clearMemoryCache() {
		Fresco.getImagePipeline().clearMemoryCaches();
	}
	
	public void prefetchToBitmapCache(String url) {
		url = normalizeUrl(url);
		ImageRequest request = ImageRequestBuilder
											.newBuilderWithSource(Uri.parse(url))
											.setRotationOptions(RotationOptions.disableRotation())
											.build();
		// Starts loading into the bitmap memory cache without a view or callback; a null caller
		// context is passed.
		Fresco.getImagePipeline().prefetchToBitmapCache(request, null);
	}

	
	/*
	 * callback
	 */


	/**
	 * @param url requested image uri
	 */
	public void startImageRequest(String url, DataSubscriber<CloseableReference<CloseableImage>> dataSubscriber) {
		Uri uri = Uri.parse(normalizeUrl(url));
		ImageRequest request = ImageRequestBuilder
											.newBuilderWithSource(uri)
											.setRotationOptions(RotationOptions.disableRotation())
											.build();
		// CallerThreadExecutor delivers the subscriber's callbacks on whatever thread produces the
		// result, so callers must switch threads themselves before touching views.
		Fresco.getImagePipeline()
		.fetchDecodedImage(request, null).subscribe(dataSubscriber, com.facebook.common.executors.CallerThreadExecutor.getInstance());
	}
	
	public File getImageCachedFile(String url) {
        // Like the other String methods, url is passed through normalizeUrl.
        ImageRequest imageRequest = ImageRequest.fromUri(Uri.parse(normalizeUrl(url)));

        // Builds the encoded cache key the way the pipeline's default factory does, with no caller
        // context, so it matches entries written for an unprocessed request with the same uri.
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(imageRequest, null);
        FileBinaryResource resource = (FileBinaryResource) ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);

        // Returns null when the image is not in the main disk cache.
        return resource == null ? null : resource.getFile();
	}
	
	private String normalizeUrl(String url) {
		// Null and empty input both become "", so callers never pass null to Uri.parse.
		if (StringUtils.isEmpty(url)) {
			url = "";
		}
		return url;
	}
}
