/*
 * Builds camera-info requests through ApiRequests and sends them through the inherited request
 * helper, with a result parser and a callback that drives the given StatusView. Failures from
 * either call go to handleError. The cached model changes only when a load succeeds.
 */
package com.sohu.sohuipc.ui.command;

import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.CameraInfoDataModel;
import com.sohu.sohuipc.model.CameraInfoModel;
import com.sohu.sohuipc.model.NoResultDataModel;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuvideo.sdk.android.net.DefaultDataResponse;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Loads one camera's info and sends edits to it. The last loaded model is kept for getData.
 */
public class CameraInfoDao extends BaseCommand implements CameraInfoSource {

	private OkhttpManager httpManager;
	/**
	 * Null until the first successful load, and set back to null when a response carries no data.
	 */
	private CameraInfoModel cameraInfo;

	public CameraInfoDao() {
		httpManager = new OkhttpManager();
	}

	@Override
	public void loadItems(StatusView statusView, Object... args) {
		// args[0] must be a String naming the camera. A missing or differently typed value fails
		// the cast before any request is built.
		Request request = ApiRequests.getCameraInfo((String) args[0]);

		DefaultResultParser parser = new DefaultResultParser(
				CameraInfoDataModel.class);
		DefaultDataResponse callback = new DefaultDataResponse() {
			@Override
			public void onSuccess(Object object, OkHttpSession session) {
				CameraInfoDataModel dataModel = (CameraInfoDataModel) object;
				// Stored even when it is null, and the normal view is still shown in that case.
				cameraInfo = dataModel.getData();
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
		// Always a one-element list. Before a successful load that element is null.
		List data = new ArrayList();
		data.add(cameraInfo);
		return data;
	}

    @Override
    public void setCameraInfo(final StatusView statusView, Object... args) {

		// Expects three Strings, passed in order to putCameraInfo. A successful save does not
		// refresh cameraInfo, so getData keeps returning the earlier load until loadItems runs
		// again.
		Request request = ApiRequests.putCameraInfo((String) args[0],(String) args[1],(String) args[2]);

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
}
