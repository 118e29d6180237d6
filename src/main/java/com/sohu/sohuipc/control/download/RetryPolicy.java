package com.sohu.sohuipc.control.download;

/**
 * 下载重试策略：getPriority() 给出下次重试前的等待毫秒数，execute() 用掉一次重试机会
 */
public interface RetryPolicy extends DownloadTask {
}
