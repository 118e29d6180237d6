package com.sohu.sohuipc.control.download;

/**
 * 下载任务
 */
public interface DownloadTask {
    
    /**
     * 任务优先级
     */
    public int getPriority();
    
    /**
     * 执行任务
     * @throws RetryError 需要重试时抛出
     */
    public void execute() throws RetryError;
    
}
