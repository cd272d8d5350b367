// Stand-in for the XiaoNeng (Ntalker) customer-service SDK (IM service SDK, not served here). Plain: there is
// no XiaoNeng service here, so the chat stays empty and nothing is sent.
package cn.xiaoneng.uiapi;

public class Ntalker {
    private static final Ntalker INSTANCE = new Ntalker();
    private final ExtensionArea extensionArea = new ExtensionArea();
    private final Message message = new Message();

    public static Ntalker getExtendInstance() {
        return INSTANCE;
    }

    public ExtensionArea extensionArea() {
        return extensionArea;
    }

    public Message message() {
        return message;
    }

    /** The chat's plus menu; the chat stays empty here, so the entries are not kept. */
    public static class ExtensionArea {
        public void removeAll() {
        }

        public void addPlusFunction(EPlusFunctionType type) {
        }

        public void addPlusFunction(EPlusFunctionType type, String name, int iconRes) {
        }

        public void setOnPlusFunctionClickListener(OnPlusFunctionClickListener listener) {
        }
    }

    /** Custom messages; none is sent here. */
    public static class Message {
        public void setOnCustomMsgListener(int type, int layoutRes, OnCustomMsgListener listener) {
        }

        public void sendCustomMsg(int type, String[] values) {
        }
    }
}
