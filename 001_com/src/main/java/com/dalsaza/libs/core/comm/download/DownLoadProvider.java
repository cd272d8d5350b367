package com.dalsaza.libs.core.comm.download;

import java.util.List;

/**
 * @类描述：下载任务的提供者，提供任务的查询、保存、更新、删除接口
 */
public interface DownLoadProvider {

    /**
     * 保存下载任务
     *
     * @param downloadTask 下载任务
     */
    void saveDownLoadTask(DownLoadTask downloadTask);

    /**
     * 更新下载任务
     *
     * @param downloadTask 下载任务
     */
    void updateDownLoadTask(DownLoadTask downloadTask);

    /**
     * 删除下载任务
     *
     * @param downloadTask 下载任务
     */
    void deleteDownLoadTask(DownLoadTask downloadTask);

    /**
     * 查询下载任务
     *
     * @param projection    想要返回的字段
     * @param selection     筛选条件
     * @param selectionArgs 条件值
     * @param groupBy       分组
     * @param having        having条件
     * @param sortOrder     排序条件
     * @return 返回相应的任务
     */
    DownLoadTask findDownloadTask(String[] projection, String selection,
                                  String[] selectionArgs, String groupBy, String having, String sortOrder);

    /**
     * 根据id查询下载任务
     *
     * @param id 下载任务的id
     * @return downloadTask 对应的任务
     */
    DownLoadTask findDownloadTaskById(String id);

    /**
     * 获取所有下载任务
     *
     * @return 任务列表
     */
    List<DownLoadTask> getAllDownloadTask();

    /**
     * 通知下载状态发生改变
     * @param task 状态改变的下载任务
     */
    void notifyDownloadStatusChanged(DownLoadTask task);
}
