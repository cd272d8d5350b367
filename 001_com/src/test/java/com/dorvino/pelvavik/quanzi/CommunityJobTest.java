package com.dorvino.pelvavik.quanzi;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dorvino.pelvavik.CheckoutSession;
import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.StandIns;
import com.dorvino.pelvavik.quanzi.dao.ServerDaoImpl;
import com.dorvino.pelvavik.quanzi.model.response.AttentionDataResponse;
import com.dorvino.pelvavik.quanzi.model.response.DialogResponse;
import com.dorvino.pelvavik.quanzi.model.response.FabulousResponse;
import com.dorvino.pelvavik.quanzi.model.response.PersonalDataPostListResponse;
import com.dorvino.pelvavik.quanzi.ui.TakePhotoActivity;
import com.dorvino.pelvavik.quanzi.ui.dialog.DialogDetailActivity;
import com.dorvino.pelvavik.quanzi.ui.index.AttentionFragment;
import com.dorvino.pelvavik.quanzi.ui.index.FindFragment;
import com.dorvino.pelvavik.quanzi.ui.release.PictureDetailActivity;
import com.dorvino.pelvavik.quanzi.ui.release.PictureReleaseActivity;
import com.dorvino.pelvavik.quanzi.ui.release.ReleaseSuccessActivity;
import com.dorvino.pelvavik.quanzi.ui.release.SelectTypeActivity;
import com.dorvino.pelvavik.quanzi.ui.user.UserCenterMineActivity;
import com.dorvino.pelvavik.quanzi.ui.user.UserCenterOtherActivity;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.homepage.LeGroupActivity;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The community from its link: the find feed shows the stand-in's topics and posts; a signed-in user publishes a
 * picture post with a text (it tops the find feed and the user's profile); liking and commenting change its counts;
 * following a user brings that user's posts into the following feed; a topic opens its posts. Rules: a like toggles;
 * another user's post can't be deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobTest {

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

        // publish: the home's pen, the picture post, a picked picture and a text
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
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ShadowActivity.IntentForResult pick = shadowOf(take).getNextStartedActivityForResult();
        shadowOf(take).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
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

        // like and comment change its counts
        Activity detail = open(PictureDetailActivity.class, "&post_id=" + postId);
        assertTrue(shows(detail, "宝宝今天会走路了"));
        detail.findViewById(R.id.iv_zan).performClick();
        TextView praise = detail.findViewById(R.id.tv_praise_num);
        assertTrue(praise.getText().toString(), StandIns.await(10000, () -> "1".equals(praise.getText().toString())));
        ((EditText) detail.findViewById(R.id.et_content)).setText("真棒");
        detail.findViewById(R.id.button_submit).performClick();
        assertTrue(shows(detail, "评论（1条）"));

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

    /** Answers of the app's community calls, in order. */
    private static List<HttpContext> call(Consumer<RequestListener> request) {
        List<HttpContext> answers = new ArrayList<>();
        request.accept(new RequestListener() {
            @Override
            public void onHttpRequestComplete(String url, HttpContext context) {
                answers.add(context);
            }
        });
        assertTrue("no answer", StandIns.await(10000, () -> answers.size() == 1));
        return answers;
    }

    @Test
    public void aLikeTogglesAndAnotherUsersPostIsNotDeleted() throws Exception {
        CheckoutSession session = CheckoutSession.start();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ServerDaoImpl dao = new ServerDaoImpl(host);
        FabulousResponse on = (FabulousResponse) call(l -> dao.getFabulous("10001", "1", l)).get(0).getResponseObject();
        FabulousResponse off = (FabulousResponse) call(l -> dao.getFabulous("10001", "1", l)).get(0).getResponseObject();
        assertEquals(1, on.getIsPraise());
        assertEquals(0, off.getIsPraise());
        assertEquals(Integer.parseInt(off.getPraise_num()) + 1, Integer.parseInt(on.getPraise_num()));

        HttpContext delete = call(l -> dao.getDeletePosts("10001", "2", l)).get(0);
        assertNotEquals(0, delete.code);
        session.api.stop();
    }
}
