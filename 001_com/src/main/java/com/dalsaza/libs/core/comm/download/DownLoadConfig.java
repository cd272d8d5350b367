/*
 * Holds the download settings: save path, how many downloads may run at once, retry count, the
 * task data provider and the task ID creator. Instances come only from getDefaultDownloadConfig,
 * which fills in the SQLite provider at once, or from the Builder, which changes one shared
 * instance step by step. When the Builder sets no provider, getProvider creates the SQLite one on
 * its first call.
 */
package com.dalsaza.libs.core.comm.download;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * @类描述：下载配置，设置下载路径/下载线程数/重试次数/数据提供器
 */
public class DownLoadConfig {
    //默认的根路径
    public static String ROOT_DIR = Environment.getExternalStorageDirectory()
            .getPath() + File.separator;
    //下载存储的路径,
    private String DLSavePath = ROOT_DIR + File.separator + "download";
    //最大允许下载的数量
    private int maxDLThread = 2;
    //下载失败的最大重试次数
    private int retryTimes = 2;
    //数据提供器，负责下载数据的CURD
    private DownLoadProvider mDownLoadProvider;
    /**
     * The default creator's createId returns null for every task, so tasks get no generated ID
     * unless another creator is set.
     */
    private DownLoadTaskIDCreator mCreator = new MD5DownLoadTaskIDCreator();

    public String getSavePath() {
        return DLSavePath;
    }

    public int getMaxDLThread() {
        return maxDLThread;
    }

    public int getRetryTimes() {
        return retryTimes;
    }




    public DownLoadTaskIDCreator getCreator() {
        return mCreator;
    }

    /**
     * The constructor is private, so a config is only made through the static factory or the
     * Builder.
     */
    private DownLoadConfig() {
    }

    public DownLoadProvider getProvider(DownLoadManager downLoadManager) {
        // The provider is created lazily and cached, so later calls return the same instance
        // whatever manager they pass.
        if (mDownLoadProvider == null) {
            mDownLoadProvider = SqlLiteDownLoadProvider.getInstance(downLoadManager);
        }
        return mDownLoadProvider;
    }


    /**
     * 默认的下载配置
     *
     * @return 返回默认的配置
     */
    public static DownLoadConfig getDefaultDownloadConfig(DownLoadManager downLoadManager) {
        DownLoadConfig downLoadConfig = new DownLoadConfig();

        // Only the provider is set here; the path, 2 threads and 2 retries keep the field
        // defaults.
        downLoadConfig.mDownLoadProvider = SqlLiteDownLoadProvider.getInstance(downLoadManager);
        return downLoadConfig;
    }

    public static class Builder {
        private DownLoadConfig config;

        public Builder(Context context) {
            config = new DownLoadConfig();
        }

        /**
         * The same instance the setters changed is returned, so setter calls made after build
         * still change that config.
         */
        public DownLoadConfig build() {
            return config;
        }

        /**
         * 设置下载文件的保存路径
         *
         * @param savePath 文件被保存在
         */
        public Builder setSavePath(String savePath) {
            config.DLSavePath = savePath;
            return this;
        }

        /**
         * 设置最大允许同时下载的任务数量
         *
         * @param maxThread 最大数量
         */
        public Builder setMaxThread(int maxThread) {
            config.maxDLThread = maxThread;
            return this;
        }

        /**
         * 设置最大重试次数
         *
         * @param retryTimes 重试的次数
         */
        public Builder setReTryTimes(int retryTimes) {
            config.retryTimes = retryTimes;
            return this;
        }

        /**
         * 数据提供器
         *
         * @param dlProvider 数据提供器
         */
        public Builder setDLProvider(DownLoadProvider dlProvider) {
            config.mDownLoadProvider = dlProvider;
            return this;
        }

        /**
         * 设置id生成器
         *
         * @param idcreator id生成器
         */
        public Builder setDLTaskIDCreator(DownLoadTaskIDCreator idcreator) {
            config.mCreator = idcreator;
            return this;
        }
    }
}
