package com.sohu.sohuvideo.sdk.android.models;

/**
 * Base of the server's JSON models. It carries no status, so its parser checks none.
 */
public abstract class AbstractModel {
}
