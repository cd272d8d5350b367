// Stand-in for the Udesk customer-service SDK (IM service SDK, not served here). Plain: there is no Udesk
// service here, so no chat opens and nothing is sent.
// The video player screen: plays the file named by the extra "udeskkeyVideoPath".
package cn.udesk.photoselect;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

public class PictureVideoPlayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView video = new VideoView(this);
        setContentView(video);
        String path = getIntent().getStringExtra("udeskkeyVideoPath");
        if (path != null) {
            video.setVideoPath(path);
            video.start();
        }
    }
}
