/*
 * Converts a list of strings to JSON array text for storage and back, using fastjson. A null or
 * empty list is stored as an empty string. Blank stored text comes back as a new empty list, never
 * null.
 */
package com.sohu.sohuipc.model.convert;

import com.alibaba.fastjson.JSON;
import com.android.sohu.sdk.common.toolbox.CollectionUtils;
import com.android.sohu.sdk.common.toolbox.StringUtils;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class StringListConvert {

	// Object overloads cast and delegate; a value of another type throws ClassCastException.
	public Object convertToDatabaseValue(Object entityProperty) {
		return convertToDatabaseValue((List) entityProperty);
	}

	public Object convertToEntityProperty(Object databaseValue) {
		return convertToEntityProperty((String) databaseValue);
	}

	public List<String> convertToEntityProperty(String databaseValue) {
		List<String> list = new ArrayList<String>();
		if (StringUtils.isNotBlank(databaseValue)) {
			// The parsed items are copied into a fresh ArrayList, so the caller always gets a
			// mutable list.
			list.addAll(JSON.parseArray(databaseValue, String.class));
		}
		return list;
	}

	public String convertToDatabaseValue(List<String> entityProperty) {
		return CollectionUtils.isNotEmpty(entityProperty) ? JSON.toJSONString(entityProperty) : "";
	}

}
