/*
 * The default ID creator for DownLoadConfig; createId ignores the task passed to it.
 */
package com.dalsaza.libs.core.comm.download;

/**
 * @类描述：默认的下载任务ID创建器，不生成id，始终返回 null
 */
public class MD5DownLoadTaskIDCreator implements DownLoadTaskIDCreator {


    @Override
    public String createId(DownLoadTask task) {
        return null;
    }
}
