package com.dalsaza.libs.core.comm.download;

/**
 * @类描述：文件下载的ID创建
 */
public interface DownLoadTaskIDCreator {

    /**
     * 生成下载任务的ID
     *
     * @return id
     */
    String createId(DownLoadTask task);
}
