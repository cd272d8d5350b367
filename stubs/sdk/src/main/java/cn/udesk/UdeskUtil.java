// Stand-in for the Udesk customer-service SDK (IM service SDK, not served here). Plain: there is no Udesk
// service here, so no chat opens and nothing is sent.
package cn.udesk;

public final class UdeskUtil {
    private UdeskUtil() {
    }

    /** For a MIME type: 1 an image, 2 a video, 0 anything else (or null). */
    public static int isPictureType(String mimeType) {
        if (mimeType == null) {
            return 0;
        }
        return mimeType.startsWith("image/") ? 1 : mimeType.startsWith("video/") ? 2 : 0;
    }
}
