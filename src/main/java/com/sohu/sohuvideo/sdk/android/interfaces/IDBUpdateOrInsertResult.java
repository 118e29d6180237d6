/*
 * Reports a finished database write, passing FLAG_UPDATE or FLAG_INSERT and the row's id.
 */
package com.sohu.sohuvideo.sdk.android.interfaces;

public interface IDBUpdateOrInsertResult extends IDBExecuteResult{
  public static int FLAG_UPDATE = 0;  //数据库执行的是更新操作
  public static int FLAG_INSERT = 1;  //数据库执行的是插入操作

  public void onSuccess(int flag, long dataId);
}
