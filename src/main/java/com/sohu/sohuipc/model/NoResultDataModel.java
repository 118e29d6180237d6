package com.sohu.sohuipc.model;

import com.sohu.sohuvideo.sdk.android.models.AbstractBaseModel;

/**
 * 不用return数据的接口
 */
public class NoResultDataModel extends AbstractBaseModel {
}
