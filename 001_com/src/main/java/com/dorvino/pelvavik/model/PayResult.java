package com.dorvino.pelvavik.model;

/**
 * 支付宝支付结果：PayTask.pay 的返回 "resultStatus={9000};memo={...};result={...}"。
 * resultStatus 9000 = 支付成功，8000 = 结果确认中，其他 = 失败或取消。A missing or unreadable
 * answer gives a null status, which callers treat as not paid.
 */
public class PayResult {

    private String resultStatus;

    public PayResult(String rawResult) {
        if (rawResult == null) return;
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            }
        }
    }

    /** "key={value}" → value */
    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        if (!part.startsWith(prefix) || !part.endsWith("}")) return null;
        return part.substring(prefix.length(), part.length() - 1);
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
