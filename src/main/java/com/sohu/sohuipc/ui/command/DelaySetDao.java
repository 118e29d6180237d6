/*
 * Follows the same request, parse and StatusView flow as the other commands. A load reads the tlp
 * configuration for args[0] into delaySet, and a save sends values back with a no-result parser.
 * Errors from both calls go through handleError.
 */
package com.sohu.sohuipc.ui.command;

import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.DelaySetDataModel;
import com.sohu.sohuipc.model.DelaySetModel;
import com.sohu.sohuipc.model.NoResultDataModel;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuvideo.sdk.android.net.DefaultDataResponse;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Reads and saves the delay settings for one device. The last loaded settings are kept for
 * getData.
 */
public class DelaySetDao extends BaseCommand implements DelaySetSource {
	
	private OkhttpManager httpManager;
	/**
	 * Null until a load returns data. A later load whose response has no data sets it back to
	 * null.
	 */
	private DelaySetModel delaySet;

	public DelaySetDao() {
		httpManager = new OkhttpManager();
	}

	@Override
	public void loadItems(StatusView statusView, Object... args) {
		Request request = ApiRequests.getTlpConf((String) args[0]);

		DefaultResultParser parser = new DefaultResultParser(
				DelaySetDataModel.class);
		DefaultDataResponse callback = new DefaultDataResponse() {
			@Override
			public void onSuccess(Object object, OkHttpSession session) {
				DelaySetDataModel dataModel = (DelaySetDataModel) object;
				delaySet = dataModel.getData();
				// A null payload calls no view method, so for that response the view gets neither
				// the normal state nor an error state.
				if (delaySet != null) {
					statusView.showNormalView();
				}
			}

			@Override
			public void onFailure(HttpError error, OkHttpSession session) {
				handleError(statusView, error, session);
			}
		};
		request(httpManager, request, callback, parser);
		
	}

	@Override
	public void saveDelaySet(final StatusView statusView, Object... args) {
		// args must be two Strings and a boxed Long, since an Integer in the third slot fails the
		// cast. The save leaves delaySet unchanged.
		Request request = ApiRequests.putTlpConf((String) args[0], (String) args[1], (Long) args[2]);
		
		DefaultResultParser parser = new DefaultResultParser(
				NoResultDataModel.class);
		DefaultDataResponse callback = new DefaultDataResponse() {
			@Override
			public void onSuccess(Object object, OkHttpSession session) {
				statusView.showNormalView();
			}

			@Override
			public void onFailure(HttpError error, OkHttpSession session) {
				handleError(statusView, error, session);
			}
		};
		request(httpManager, request, callback, parser);
	}

	@Override
	public List getData() {
		// A one-element list holding the cached settings, or holding null before any data has
		// arrived.
		List data = new ArrayList();
		data.add(delaySet);
		return data;
	}

	
}
