// Stand-in for the Udesk customer-service SDK (IM service SDK, not served here). Plain: there is no Udesk
// service here, so no chat opens and nothing is sent.
// The chat screen's look and options; no chat screen opens here, so they are not kept.
package cn.udesk.config;

import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.Map;

import cn.udesk.aac.UdeskViewMode;
import cn.udesk.model.FunctionMode;
import cn.udesk.model.NavigationMode;
import cn.udesk.model.UdeskCommodityItem;

public class UdeskConfig {
    /** A tap on a navigation entry of the chat screen. */
    public interface NavigationItemClickCallBack {
        void callBack(Context context, View view, NavigationMode mode, String url);
    }

    /** A tap on an extra function of the chat screen; position is the function's id. */
    public interface ExtreFunctionItemClickCallBack {
        void callBack(Context context, UdeskViewMode viewMode, int position, String url);
    }

    UdeskConfig() {
    }

    public static class Builder {
        public Builder setNavigations(boolean use, List<NavigationMode> modes, NavigationItemClickCallBack callBack) {
            return this;
        }

        public Builder setRobotNavigations(boolean use, List<NavigationMode> modes, NavigationItemClickCallBack callBack) {
            return this;
        }

        public Builder setExtreFunctions(List<FunctionMode> modes, ExtreFunctionItemClickCallBack callBack) {
            return this;
        }

        public Builder setCommodity(UdeskCommodityItem item) {
            return this;
        }

        public Builder setDefaultUserInfo(Map<String, String> info) {
            return this;
        }

        public Builder setGroupId(String groupId, boolean force) {
            return this;
        }

        public Builder setUdeskTitlebarBgResId(int resId) { return this; }

        public Builder setUdeskTitlebarMiddleTextResId(int resId) { return this; }

        public Builder setUdeskTitlebarRightTextResId(int resId) { return this; }

        public Builder setUdeskIMLeftTextColorResId(int resId) { return this; }

        public Builder setUdeskIMRightTextColorResId(int resId) { return this; }

        public Builder setUdeskIMAgentNickNameColorResId(int resId) { return this; }

        public Builder setUdeskIMCustomerNickNameColorResId(int resId) { return this; }

        public Builder setUdeskIMTimeTextColorResId(int resId) { return this; }

        public Builder setUdeskIMTipTextColorResId(int resId) { return this; }

        public Builder setUdeskbackArrowIconResId(int resId) { return this; }

        public Builder setUdeskCommityBgResId(int resId) { return this; }

        public Builder setUdeskCommityTitleColorResId(int resId) { return this; }

        public Builder setUdeskCommitysubtitleColorResId(int resId) { return this; }

        public Builder setUdeskCommityLinkColorResId(int resId) { return this; }

        public Builder setUdeskProductRightNameLinkColorResId(int resId) { return this; }

        public Builder setUdeskProductMaxLines(int lines) { return this; }

        public Builder setUseVoice(boolean use) { return this; }

        public Builder setUserSDkPush(boolean use) { return this; }

        public Builder setUsefile(boolean use) { return this; }

        public Builder setUseMap(boolean use) { return this; }

        public Builder setUseSmallVideo(boolean use) { return this; }

        public Builder setScaleMax(int max) { return this; }

        public Builder setUserForm(boolean use) { return this; }

        public Builder setChannel(String channel) { return this; }

        public Builder setUseNavigationSurvy(boolean use) { return this; }

        public Builder isShowCustomerNickname(boolean show) { return this; }

        public Builder isShowCustomerHead(boolean show) { return this; }

        public Builder setCustomerUrl(String url) { return this; }

        public UdeskConfig build() {
            return new UdeskConfig();
        }
    }
}
