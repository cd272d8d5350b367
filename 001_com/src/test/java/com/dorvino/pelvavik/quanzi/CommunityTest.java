package com.dorvino.pelvavik.quanzi;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.quanzi.model.response.AttentionDataResponse;
import com.dorvino.pelvavik.quanzi.model.response.CommentListResponse;
import com.dorvino.pelvavik.quanzi.model.response.DialogResponse;
import com.dorvino.pelvavik.quanzi.model.response.PersonalDataPostListResponse;
import com.dorvino.pelvavik.quanzi.ui.TakePhotoActivity;
import com.dorvino.pelvavik.quanzi.ui.dialog.DialogDetailActivity;
import com.dorvino.pelvavik.quanzi.ui.index.AttentionFragment;
import com.dorvino.pelvavik.quanzi.ui.index.FindFragment;
import com.dorvino.pelvavik.quanzi.ui.release.PictureDetailActivity;
import com.dorvino.pelvavik.quanzi.ui.release.PictureReleaseActivity;
import com.dorvino.pelvavik.quanzi.ui.release.PlayVideoActivity;
import com.dorvino.pelvavik.quanzi.ui.release.ReleaseSuccessActivity;
import com.dorvino.pelvavik.quanzi.ui.release.SelectTypeActivity;
import com.dorvino.pelvavik.quanzi.ui.user.UserCenterMineActivity;
import com.dorvino.pelvavik.quanzi.ui.user.UserCenterOtherActivity;
import com.dorvino.pelvavik.quanzi.utils.Util;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.homepage.LeGroupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The community from its link: the find feed shows the stand-in's topics and posts; a signed-in user publishes a
 * post of two pictures, picked at once, with a text (it tops the find feed and the user's profile, and holds both
 * pictures); liking and commenting change its counts; a video post plays its video; following a user brings that
 * user's posts into the following feed; a topic opens its posts.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    private static Activity open(Class<?> screen, String extras) {
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewActivity.pushBusUrl(start, "pelvavik://native?native=" + screen.getName() + extras);
        return StandIns.follow(10000);
    }

    /** The items of a list with headers (the headers' items are null). */
    @SuppressWarnings("unchecked")
    private static <T> List<T> items(ListView list, Class<T> type) {
        List<T> out = new ArrayList<>();
        if (list.getAdapter() == null) return out;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (type.isInstance(item)) out.add((T) item);
        }
        return out;
    }

    /** The list of the community home's find or following feed. */
    private static ListView feed(Activity home, Class<? extends Fragment> tab) {
        Fragment group = ((FragmentActivity) home).getSupportFragmentManager().findFragmentById(R.id.fragment_le_group);
        for (Fragment f : group.getChildFragmentManager().getFragments()) {
            if (tab.isInstance(f)) return f.getView().findViewById(R.id.lv_container);
        }
        throw new AssertionError("no " + tab.getSimpleName() + " in " + StandIns.describe(home));
    }

    private static boolean shows(Activity a, String text) {
        return StandIns.await(10000, () -> StandIns.texts(a.getWindow().getDecorView()).contains(text));
    }

    @Test
    public void publishLikeCommentFollowAndTopic() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        Activity home = open(LeGroupActivity.class, "");
        assertTrue(String.valueOf(home), home instanceof LeGroupActivity);
        ListView find = feed(home, FindFragment.class);
        assertTrue(StandIns.describe(home), StandIns.await(10000, () -> !items(find, DialogResponse.class).isEmpty()));
        assertTrue(shows(home, "宝宝辅食分享"));

        // publish: the home's pen, the picture post, two pictures picked at once and a text
        home.findViewById(R.id.iv_right).performClick();
        Activity select = StandIns.follow(10000);
        assertTrue(String.valueOf(select), select instanceof SelectTypeActivity);
        select.findViewById(R.id.tv_picture).performClick();
        Activity release = StandIns.follow(10000);
        assertTrue(String.valueOf(release), release instanceof PictureReleaseActivity);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        GridView grid = release.findViewById(R.id.gridView);
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.imageView).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(release).getNextStartedActivityForResult();
        Activity take = Robolectric.buildActivity(TakePhotoActivity.class, picker.intent).setup().get();
        ClipData two = null;
        for (String name : new String[]{"walk.png", "run.png"}) {
            File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(png)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (two == null) two = ClipData.newRawUri(null, Uri.fromFile(png));
            else two.addItem(new ClipData.Item(Uri.fromFile(png)));
        }
        ShadowActivity.IntentForResult pick = shadowOf(take).getNextStartedActivityForResult();
        assertTrue(pick.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent picked = new Intent();
        picked.setClipData(two);
        shadowOf(take).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        assertEquals(Activity.RESULT_OK, shadowOf(take).getResultCode());
        shadowOf(release).receiveResult(picker.intent, Activity.RESULT_OK, shadowOf(take).getResultIntent());
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ; // the picker's screens, answered above
        ((EditText) release.findViewById(R.id.et_content)).setText("宝宝今天会走路了");
        release.findViewById(R.id.button_submit).performClick();
        Activity success = StandIns.follow(15000);
        assertTrue(String.valueOf(success), success instanceof ReleaseSuccessActivity);
        String postId = success.getIntent().getStringExtra("post_id");

        // it tops the find feed and the user's profile
        Activity home2 = open(LeGroupActivity.class, "");
        ListView find2 = feed(home2, FindFragment.class);
        assertTrue(StandIns.await(10000, () -> !items(find2, DialogResponse.class).isEmpty()));
        assertEquals(postId, items(find2, DialogResponse.class).get(0).post.get(0).getPost_id());
        home2.findViewById(R.id.iv_title_right).performClick();
        Activity mine = StandIns.follow(10000);
        assertTrue(String.valueOf(mine), mine instanceof UserCenterMineActivity);
        ListView own = mine.findViewById(R.id.lv_container);
        assertTrue(StandIns.describe(mine), StandIns.await(10000, () -> !items(own, PersonalDataPostListResponse.PostDataBean.class).isEmpty()));
        assertEquals("宝宝今天会走路了", items(own, PersonalDataPostListResponse.PostDataBean.class).get(0).getMessage());
        assertEquals(2, items(own, PersonalDataPostListResponse.PostDataBean.class).get(0).getPic().size());

        // like and comment change its counts
        Activity detail = open(PictureDetailActivity.class, "&post_id=" + postId);
        assertTrue(shows(detail, "宝宝今天会走路了"));
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.linearLayout_picture)).getChildCount());
        detail.findViewById(R.id.iv_zan).performClick();
        TextView praise = detail.findViewById(R.id.tv_praise_num);
        assertTrue(praise.getText().toString(), StandIns.await(10000, () -> "1".equals(praise.getText().toString())));
        ((EditText) detail.findViewById(R.id.et_content)).setText("真棒");
        detail.findViewById(R.id.button_submit).performClick();
        assertTrue(shows(detail, "评论（1条）"));

        // a video post's play plays its video
        Activity video = open(PictureDetailActivity.class, "&post_id=3");
        assertTrue(shows(video, "乐乐第一次自己走路"));
        ((ViewGroup) video.findViewById(R.id.linearLayout_picture)).getChildAt(0).findViewById(R.id.iv_play).performClick();
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        String videoUrl = play.getStringExtra("videoFile");
        assertTrue(videoUrl, videoUrl.endsWith("/img/quanzi/v3.mp4"));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), new ShadowMediaPlayer.MediaInfo(10000, 0));
        ActivityController<PlayVideoActivity> player = Robolectric.buildActivity(PlayVideoActivity.class, play).setup();
        SurfaceView surface = player.get().findViewById(R.id.surfaceView);
        assertTrue(StandIns.await(5000, () -> surface.getLayoutParams() instanceof RelativeLayout.LayoutParams && !surface.isLayoutRequested()));
        player.pause().stop().destroy();

        // following a user brings the user's posts into the following feed
        Activity other = open(UserCenterOtherActivity.class, "&user_id=20002");
        assertTrue(shows(other, "乐乐爸"));
        other.findViewById(R.id.tv_attention1).performClick();
        StandIns.settle(5000);
        Activity home3 = open(LeGroupActivity.class, "");
        ListView following = feed(home3, AttentionFragment.class);
        assertTrue(StandIns.await(10000, () -> items(following, AttentionDataResponse.class).stream().anyMatch(p -> "20002".equals(p.getUid()))));

        // a topic opens its posts
        Activity topic = open(DialogDetailActivity.class, "&topic_id=t1");
        ListView posts = topic.findViewById(R.id.lv_container);
        assertTrue(StandIns.describe(topic), StandIns.await(10000, () -> items(posts, AttentionDataResponse.class).stream()
                .anyMatch(p -> "蒸蛋羹的小技巧：温水打蛋，盖保鲜膜".equals(p.getMessage()))));
        session.api.stop();
    }

    @Test
    public void aVideoWhoseSurfaceGoesNoLongerReadsItsPlayer() throws Exception {
        String videoUrl = "http://127.0.0.1/img/quanzi/v3.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), new ShadowMediaPlayer.MediaInfo(10000, 0));
        // a released player throws on use, as on a device
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        List<Throwable> thrown = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        try {
            ActivityController<PlayVideoActivity> player = Robolectric.buildActivity(PlayVideoActivity.class,
                    new Intent().putExtra("videoFile", videoUrl)).setup();
            SurfaceView surface = player.get().findViewById(R.id.surfaceView);
            assertTrue(StandIns.await(5000, () -> surface.getLayoutParams() instanceof RelativeLayout.LayoutParams));
            // the screen goes off while it plays: its surface is destroyed
            ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
            for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceDestroyed(holder);
            StandIns.await(500, () -> false);
            assertTrue(thrown.toString(), thrown.isEmpty());
            player.pause().stop().destroy();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
    }

    @Test
    public void aVideoPlaysAgainWhenItsSurfaceComesBack() throws Exception {
        List<MediaPlayer> made = new CopyOnWriteArrayList<>();
        ActivityController<PlayVideoActivity> player = playingVideo(made);
        // the screen goes off and on again: the surface is destroyed and created again
        SurfaceView surface = player.get().findViewById(R.id.surfaceView);
        ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(surface)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceDestroyed(holder);
        for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceCreated(holder);
        assertTrue(String.valueOf(made), StandIns.await(5000, () -> made.size() == 2 && made.get(1).isPlaying()));
        player.pause().stop().destroy();
    }

    @Test
    public void aVideoLeftByHomePlaysAgainOnPlay() throws Exception {
        List<MediaPlayer> made = new CopyOnWriteArrayList<>();
        ActivityController<PlayVideoActivity> player = playingVideo(made);
        // home, back to the video, and play
        player.userLeaving().pause().stop().restart().start().resume();
        player.get().findViewById(R.id.iv_play).performClick();
        assertTrue(String.valueOf(made), StandIns.await(5000, () -> made.size() == 2 && made.get(1).isPlaying()));
        player.pause().stop().destroy();
    }

    /** Opens the video screen on a 10 s video and waits till it plays; each player the screen makes is added to made. */
    private static ActivityController<PlayVideoActivity> playingVideo(List<MediaPlayer> made) {
        String videoUrl = "http://127.0.0.1/img/quanzi/v3.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(videoUrl), new ShadowMediaPlayer.MediaInfo(10000, 0));
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
            made.add(mp);
        });
        ActivityController<PlayVideoActivity> player = Robolectric.buildActivity(PlayVideoActivity.class,
                new Intent().putExtra("videoFile", videoUrl)).setup();
        assertTrue(StandIns.await(5000, () -> made.size() == 1 && made.get(0).isPlaying()));
        return player;
    }

    @Test
    public void aTopicsPostOpensAtTheFirstTap() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        Activity topic = open(DialogDetailActivity.class, "&topic_id=t1");
        ListView posts = topic.findViewById(R.id.lv_container);
        assertTrue(StandIns.describe(topic), StandIns.await(10000, () -> !items(posts, AttentionDataResponse.class).isEmpty()));
        // the first post's row, below the topic's header
        int row = posts.getHeaderViewsCount();
        AttentionDataResponse first = (AttentionDataResponse) posts.getAdapter().getItem(row);
        posts.performItemClick(posts.getAdapter().getView(row, null, posts), row, row);
        Activity detail = StandIns.follow(5000);
        assertTrue(String.valueOf(detail), detail instanceof PictureDetailActivity);
        assertEquals(first.getPost_id(), detail.getIntent().getStringExtra("post_id"));
        session.api.stop();
    }

    @Test
    public void followTodayStarShowsFollowed() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        Activity home = open(LeGroupActivity.class, "");
        ListView find = feed(home, FindFragment.class);
        View header = ((HeaderViewListAdapter) find.getAdapter()).getView(0, null, find);
        assertTrue(StandIns.describe(home), StandIns.await(10000, () -> header.findViewById(R.id.il_find_star).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, header.findViewById(R.id.tv_attention_left2).getVisibility());
        header.findViewById(R.id.ll_attention_left).performClick();
        assertTrue(StandIns.await(10000, () -> header.findViewById(R.id.tv_attention_left2).getVisibility() == View.VISIBLE));
        assertEquals(View.GONE, header.findViewById(R.id.tv_attention_left).getVisibility());
        session.api.stop();
    }

    @Test
    public void repliesToAReplyShowOnce() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        Activity detail = open(PictureDetailActivity.class, "&post_id=2");
        ListView comments = detail.findViewById(R.id.lv_comment);
        assertTrue(StandIns.describe(detail), StandIns.await(10000, () -> items(comments, CommentListResponse.class).size() == 2));
        for (String text : new String[]{"收藏了", "明天就做"}) {
            comments.performItemClick(null, 2, 0); // the reply under the first comment
            ((EditText) detail.findViewById(R.id.et_content)).setText(text);
            detail.findViewById(R.id.button_submit).performClick();
            assertTrue(StandIns.await(10000, () -> items(comments, CommentListResponse.class).stream().anyMatch(k -> k.getContent().endsWith(text))));
        }
        List<CommentListResponse> shown = items(comments, CommentListResponse.class);
        assertEquals(4, shown.size());
        assertTrue(shown.get(2).getContent(), shown.get(2).getContent().matches("回复[^:]*:收藏了"));
        assertTrue(shown.get(3).getContent(), shown.get(3).getContent().matches("回复[^:]*:明天就做"));
        session.api.stop();
    }

    @Test
    public void aCommentWrittenAsAReplyIsNoLink() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        Activity detail = open(PictureDetailActivity.class, "&post_id=2");
        ListView comments = detail.findViewById(R.id.lv_comment);
        assertTrue(StandIns.describe(detail), StandIns.await(10000, () -> items(comments, CommentListResponse.class).size() == 2));
        // a comment of the post itself whose words begin as a reply's do
        ((EditText) detail.findViewById(R.id.et_content)).setText("回复楼上:说得对");
        detail.findViewById(R.id.button_submit).performClick();
        assertTrue(StandIns.await(10000, () -> items(comments, CommentListResponse.class).size() == 3));
        for (int i = 0; i < comments.getAdapter().getCount(); i++) {
            Object item = comments.getAdapter().getItem(i);
            if (!(item instanceof CommentListResponse) || !"回复楼上:说得对".equals(((CommentListResponse) item).getContent())) continue;
            TextView text = comments.getAdapter().getView(i, null, comments).findViewById(R.id.tv_comment);
            Spanned shown = (Spanned) text.getText();
            for (ClickableSpan name : shown.getSpans(0, shown.length(), ClickableSpan.class)) name.onClick(text);
            assertEquals("回复楼上:说得对", shown.toString());
            session.api.stop();
            return;
        }
        throw new AssertionError("the comment is not listed");
    }

    @Test
    public void theSignInLinkForMyCentreOpensMyCentre() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        // as the community home's "mine" asks before its user is known; signed in, the centre opens at once
        Util.login(start, UserCenterMineActivity.class.getCanonicalName());
        Activity mine = StandIns.follow(10000);
        assertTrue(String.valueOf(mine), mine instanceof UserCenterMineActivity);
        session.api.stop();
    }
}
