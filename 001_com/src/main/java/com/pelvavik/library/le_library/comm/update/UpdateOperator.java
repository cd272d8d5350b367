package com.pelvavik.library.le_library.comm.update;

/**
 * 更新适配器：给出检查更新的 URL，并把服务器的回答解析为 UpdateVo（null 表示不更新）
 */
public abstract class UpdateOperator {

    public abstract String onUpdateRequest();

    public abstract UpdateVo parserUpdateJson(String updateJson);
}
