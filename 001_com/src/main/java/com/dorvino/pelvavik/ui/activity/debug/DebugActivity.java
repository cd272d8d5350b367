package com.dorvino.pelvavik.ui.activity.debug;

import android.app.Activity;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.comm.utils.ViewUtil;
import com.pelvavik.library.le_library.LeApplicationBuilder;
import com.pelvavik.library.le_library.comm.helper.DebugHelper;

/**
 * 开发者调试页（开发包中连点首页第三个 tab 8 次打开）：切换构建环境（下次启动时由 LeAppBuildController 生效），
 * 开关测试入口。
 */
public class DebugActivity extends Activity {
    private static final String[] MODES = {LeApplicationBuilder.BuildType.BUILD_MODE_RELEASE, LeApplicationBuilder.BuildType.BUILD_MODE_RELEASE_LOG,
            LeApplicationBuilder.BuildType.BUILD_MODE_BETA, LeApplicationBuilder.BuildType.BUILD_MODE_ALPHA,
            LeApplicationBuilder.BuildType.BUILD_MODE_RC, LeApplicationBuilder.BuildType.BUILD_MODE_RC_BAIDU, "RC_INNER"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final DebugHelper debug = DebugHelper.Companion.getInstance();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = ViewUtil.dip2px(this, 16);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(this);
        title.setText("构建环境（重启后生效）");
        root.addView(title);
        RadioGroup modes = new RadioGroup(this);
        for (int i = 0; i < MODES.length; i++) {
            RadioButton button = new RadioButton(this);
            button.setId(i + 1);
            button.setText(MODES[i]);
            button.setChecked(MODES[i].equals(debug.getBuildModel()));
            modes.addView(button);
        }
        modes.setOnCheckedChangeListener((group, checkedId) -> {
            debug.setBuildModel(MODES[checkedId - 1]);
            ToastUtils.showMessage(this, "构建环境已切换为 " + MODES[checkedId - 1] + "，重启后生效");
        });
        root.addView(modes);

        CheckBox testIn = new CheckBox(this);
        testIn.setText("测试入口");
        testIn.setChecked(debug.isOpenTestIn(this));
        testIn.setOnCheckedChangeListener((view, checked) -> debug.setOpenTestIn(this, checked));
        root.addView(testIn);
        setContentView(root);
    }
}
