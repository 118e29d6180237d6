package com.sohu.sohuvideo.sdk.android.models;

/**
 * Reply whose content is not read: only that it parses counts.
 */
public class CommonResponseStatusMessage extends AbstractModel {
}
