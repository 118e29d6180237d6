/*
 * Loads the list of tip messages from the server and caches them. loadItems ignores its extra
 * arguments, sends the getPubMsgEnvironment request through BaseCommand.request, and on success
 * replaces the cache with the payload's message list. getData returns a copy of that cache.
 */
package com.sohu.sohuipc.ui.command;

import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.common.sdk.net.connect.http.OkhttpManager;
import com.common.sdk.net.connect.http.model.HttpError;
import com.common.sdk.net.connect.http.model.OkHttpSession;
import com.sohu.sohuipc.control.api.ApiRequests;
import com.sohu.sohuipc.model.TipData;
import com.sohu.sohuipc.model.TipDataModel;
import com.sohu.sohuipc.model.TipModel;
import com.sohu.sohuipc.ui.callback.StatusView;
import com.sohu.sohuvideo.sdk.android.net.DefaultDataResponse;
import com.sohu.sohuvideo.sdk.android.tools.DefaultResultParser;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class TipCommand extends BaseCommand implements ListTask<TipModel> {
	private OkhttpManager httpManager = new OkhttpManager();
	private List<TipModel> tipModels = new ArrayList<TipModel>();

	@Override
	public List<TipModel> getData() {
		List<TipModel> tempData = new ArrayList<TipModel>();
		tempData.addAll(tipModels);
		return tempData;
	}

	@Override
	public void loadItems(final StatusView view, Object... t) {
		Request okHttpRequest = ApiRequests.getPubMsgEnvironment();
		DefaultResultParser resultParser = new DefaultResultParser(TipDataModel.class);
		DefaultDataResponse listener = new DefaultDataResponse() {

			@Override
			public void onSuccess(Object data, OkHttpSession httpSession) {
				TipDataModel tipModel = (TipDataModel) data;
				TipData tipData = tipModel.getData();

				// When data is present, the old tips are cleared first, so a response with an
				// empty message list leaves the cache empty. The normal view is shown only when
				// the new list has at least one entry.
				if (tipData != null) {
					if (CollectionUtils.isNotEmpty(tipModels)) {
                        tipModels.clear();
					}
					if (CollectionUtils.isNotEmpty(tipData.getMsg_list())) {
						tipModels.addAll(tipData.getMsg_list());
						view.showNormalView();
					}
				}
			}

			@Override
			public void onFailure(HttpError httpError, OkHttpSession httpSession) {
				handleError(view, httpError, httpSession);
			}
		};
		request(httpManager, okHttpRequest, listener, resultParser);
    }
}
