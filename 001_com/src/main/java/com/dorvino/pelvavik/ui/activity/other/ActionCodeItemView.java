package com.dorvino.pelvavik.ui.activity.other;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.ui.activity.store.ActionCodeVo;
import com.pelvavik.library.le_library.comm.collection.AppTrackHelper;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.utils.DialogUtil;

import org.json.JSONObject;

/**
 * 行为码（加导购好友 / 入群的微信二维码入口）：放进给定的位置（容器里加一行标题、引导语、按钮；图片位置直接显示
 * 二维码），点开是二维码大图，并以来源信息（entryFrom ... codeType）记一次行为码点击。
 */
public class ActionCodeItemView {
    private final Context context;
    private final View anchor;

    public ActionCodeItemView(Context context, View anchor) {
        this.context = context;
        this.anchor = anchor;
    }

    public void initView(ActionCodeVo vo, JSONObject source) {
        if (anchor == null || vo == null || TextUtils.isEmpty(vo.getCode_address())) return;
        View entry = anchor;
        if (anchor instanceof ImageView) {
            ImageHelper.with(context).load(vo.getCode_address(), 0).into((ImageView) anchor);
        } else if (anchor instanceof ViewGroup) {
            entry = LayoutInflater.from(context).inflate(R.layout.view_action_code_item, (ViewGroup) anchor, false);
            ((TextView) entry.findViewById(R.id.tv_action_code_title)).setText(!TextUtils.isEmpty(vo.getCode_title()) ? vo.getCode_title() : vo.getMostly_title());
            ((TextView) entry.findViewById(R.id.tv_action_code_guide)).setText(vo.getCode_guide());
            ((TextView) entry.findViewById(R.id.tv_action_code_button)).setText(!TextUtils.isEmpty(vo.getButton_name()) ? vo.getButton_name() : "立即添加");
            ((ViewGroup) anchor).addView(entry);
        }
        anchor.setVisibility(View.VISIBLE);
        entry.setOnClickListener(v -> {
            AppTrackHelper.INSTANCE.onEvent(context, "actionCodeClick", source);
            showCode(vo);
        });
    }

    private void showCode(ActionCodeVo vo) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_action_code, null, false);
        ((TextView) view.findViewById(R.id.tv_action_code_guide)).setText(vo.getCode_guide());
        ImageHelper.with(context).load(vo.getCode_address(), 0).into((ImageView) view.findViewById(R.id.iv_action_code_image));
        AlertDialog dialog = DialogUtil.getCenterDialog(context, view, DialogUtil.DialogGravity.CENTER);
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
