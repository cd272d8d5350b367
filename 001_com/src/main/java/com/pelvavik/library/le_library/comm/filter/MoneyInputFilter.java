package com.pelvavik.library.le_library.comm.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import java.math.BigDecimal;

/**
 * 金额输入：限制小数位数与最大值（超过最大值时改为最大值）
 */
public class MoneyInputFilter implements InputFilter {
    private final EditText editText;
    private int decimalLength = 2;
    private Double maxValue;

    public MoneyInputFilter(EditText editText) {
        this.editText = editText;
    }

    public void setDecimalLength(int decimalLength) {
        this.decimalLength = decimalLength;
    }

    public void setMaxValue(Double maxValue) {
        this.maxValue = maxValue;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String result = dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length());
        if (result.isEmpty()) return null;
        if (result.startsWith(".")) return "";
        int dot = result.indexOf('.');
        if (dot >= 0 && (result.indexOf('.', dot + 1) >= 0 || result.length() - dot - 1 > decimalLength)) return "";
        if (maxValue != null) {
            try {
                if (new BigDecimal(result).compareTo(BigDecimal.valueOf(maxValue)) > 0) {
                    final String max = BigDecimal.valueOf(maxValue).setScale(decimalLength, BigDecimal.ROUND_DOWN)
                            .stripTrailingZeros().toPlainString();
                    editText.post(new Runnable() {
                        @Override
                        public void run() {
                            editText.setText(max);
                            editText.setSelection(editText.getText().length());
                        }
                    });
                    return "";
                }
            } catch (NumberFormatException e) {
                return "";
            }
        }
        return null;
    }
}
