package com.dorvino.pelvavik.quanzi.model;

import com.pelvavik.library.le_library.model.BaseResponse;

/** The answer of im/register/ (the chat account); nothing reads its fields. */
public class HuanXinIDBean extends BaseResponse {
}
