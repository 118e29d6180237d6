/*
 * Parses a response string into a model through ModelParser and wraps the outcome in a ResultData.
 * It returns the shared EMPTY_RESULT when the text is blank, parsing throws, or no model comes
 * back.
 */
package com.sohu.sohuipc.player.util;

import com.android.sohu.sdk.common.toolbox.StringUtils;
import com.sohu.sohuipc.control.d.ModelParser;
import com.sohu.sohuipc.model.ResultData;
import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;
import com.sohu.sohuvideo.sdk.android.models.RemoteException;

import org.json.JSONException;

public class ModelResultLoader {

	/**
	 * Shared failure value with a false flag and no model; every failure path returns this same
	 * instance.
	 */
	public static final ResultData EMPTY_RESULT = new ResultData(false, null);

	public static <E extends AbstractBaseModel> ResultData loadModel(Class<E> tClass, String data) {

		if (StringUtils.isBlank(data)) {
			return EMPTY_RESULT;
		}

		AbstractBaseModel model;

		try {
			model = ModelParser.parseModel(tClass, data);
		} catch (RemoteException e) {
			model = null;
		} catch (JSONException e) {
			model = null;
		}

		return model != null ? new ResultData(true, model) : EMPTY_RESULT;
	}

}
