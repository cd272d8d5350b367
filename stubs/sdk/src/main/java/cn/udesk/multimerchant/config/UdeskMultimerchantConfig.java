// Stand-in for the Udesk multi-merchant customer-service SDK (IM service SDK, not served here). Plain: there
// is no Udesk service here, so initialising fails, no chat opens and nothing is sent.
// The chat screen's options, set by the app.
package cn.udesk.multimerchant.config;

public final class UdeskMultimerchantConfig {
    public static String customerUrl;
    public static boolean isUseNavigationView;
    public static int udeskTitlebarBgResId;
    public static int udeskTitlebarTextLeftRightResId;
    public static int udeskIMLeftTextColorResId;
    public static int udeskIMRightTextColorResId;
    public static int udeskIMAgentNickNameColorResId;
    public static int udeskProductNameLinkColorResId;
    public static int udeskIMTimeTextColorResId;
    public static int udeskIMTipTextColorResId;
    public static int udeskbackArrowIconResId;
    public static int udeskCommityBgResId;
    public static int udeskCommityTitleColorResId;
    public static int udeskCommitysubtitleColorResId;
    public static int udeskCommityLinkColorResId;

    private UdeskMultimerchantConfig() {
    }
}
