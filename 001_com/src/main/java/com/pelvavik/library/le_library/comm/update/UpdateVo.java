package com.pelvavik.library.le_library.comm.update;

/**
 * 版本更新信息
 */
public class UpdateVo {

    /** NONE 无更新；UPDATE 提示更新；SILENCE 后台下载；FORCE 强制更新；FREE 可自由选择 */
    public enum UpdateStatus {NONE, UPDATE, SILENCE, FORCE, FREE}

    public String version;
    public String title;
    public String detail;
    public String downloadUrl;
    public long size;
    public UpdateStatus status;
    public int iconRes;

    public UpdateVo(String version, String title, String detail, String downloadUrl, long size, UpdateStatus status, int iconRes) {
        this.version = version;
        this.title = title;
        this.detail = detail;
        this.downloadUrl = downloadUrl;
        this.size = size;
        this.status = status == null ? UpdateStatus.NONE : status;
        this.iconRes = iconRes;
    }
}
