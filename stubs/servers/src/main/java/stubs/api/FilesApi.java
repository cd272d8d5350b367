// Stands in for the shop's file server under the PHP base: the pictures the data names (img/NAME.png, a small
// plain PNG of one colour worked out from the name), the app update (download/app.apk: a package naming the data's
// version) and the hot-fix config (hotfix.json: the data's "hotfix" {hotFixList, bus_mapping}, sent whole).
package stubs.api;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class FilesApi {
    private FilesApi() {
    }

    static void register(ApiServer s) {
        s.route("php/img", c -> new ApiServer.Raw("image/png", png(c.path)));
        s.route("php/download/app.apk", c -> {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            try (ZipOutputStream zip = new ZipOutputStream(b)) {
                zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
                zip.write(("<manifest package=\"com.dorvino.pelvavik\" android:versionCode=\"" + c.data.obj("app").get("version_code").getAsString()
                        + "\" android:versionName=\"" + c.data.obj("app").get("version").getAsString() + "\"/>").getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return new ApiServer.Raw("application/vnd.android.package-archive", b.toByteArray());
        });
        s.route("php/hotfix.json", c -> new ApiServer.Raw("application/json; charset=utf-8", c.data.obj("hotfix").toString().getBytes(StandardCharsets.UTF_8)));
    }

    /** A 16x16 picture of one colour, the same for the same name. */
    private static byte[] png(String name) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.3f, 0.95f);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) image.setRGB(x, y, rgb);
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", b);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return b.toByteArray();
    }
}
