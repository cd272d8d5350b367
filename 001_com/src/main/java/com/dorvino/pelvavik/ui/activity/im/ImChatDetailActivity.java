/*
 * Shows one chat conversation, single or group as chosen by the "chatType" intent extra, for the
 * id passed as "userId". onCreate sets the title, builds a LeChatDetailBaseFragment with the same
 * two extras and places it in R.id.content under a fixed tag. It then installs a helper that
 * handles avatar taps, link bubbles and product rows. onResume calls
 * ContactsOperation.updateContactsProvider and caches the returned contacts, then updates the
 * title for single chats or refreshes the tagged fragment for group chats. Group settings open for
 * a result, and an OK result closes this screen.
 */
package com.dorvino.pelvavik.ui.activity.im;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.BaseAdapter;

import com.dorvino.pelvavik.R;
import com.dorvino.pelvavik.comm.operation.ContactsOperation;
import com.dorvino.pelvavik.ui.activity.IMBaseActivity;
import com.dorvino.pelvavik.ui.activity.WebViewActivity;
import com.dorvino.pelvavik.ui.activity.guide.GroupSettingActivity;
import com.dorvino.pelvavik.ui.activity.guide.GuideInfoActivity;
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.comm.permission.PermissionManager;
import com.dalsaza.libs.core.comm.utils.DialogBuilder;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.comm.utils.UrlUtil;
import com.pelvavik.im_library.model.response.UserContactsResponse;
import com.pelvavik.im_library.operation.IMContactsOperation;
import com.pelvavik.im_library.operation.OperationCallback;
import com.pelvavik.im_library.ui.fragment.LeChatDetailBaseFragment;
import com.pelvavik.im_library.ui.fragment.widget.ProductChatRow;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;

/**
 * 聊天详情界面
 */
public class ImChatDetailActivity extends IMBaseActivity {
    /**
     * The tag is used both to add the fragment in onCreate and to find it again in onResume, so
     * both uses must keep the same value or the group refresh silently finds nothing.
     */
    private final String CHAT_DETAIL_FRAGMENT = "CHAT_DETAIL_FRAGMENT";
    /**
     * Request code handed to GroupSettingActivity; onActivityResult finishes this screen only when
     * that request returns RESULT_OK.
     */
    public final int CODE_REQUEST_FINISH = 1000;
    // 1: single chat, 2: group chat
    int chatType;

    @Override
    protected int onLayoutInflate() {
        return R.layout.im_activity_contacts_chat_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Microphone access is requested as soon as the screen opens; the outcome arrives in
        // onRequestPermissionsResult below.
        PermissionManager.checkAndRequestPermission(this, new String[]{Manifest.permission.RECORD_AUDIO});
        final String userId = getIntent().getStringExtra("userId");
        // A missing extra defaults to 1, so the screen is treated as a single chat.
        chatType = getIntent().getIntExtra("chatType", 1);
        // The fragment does not exist yet, so the title comes only from the user, contact cache or
        // group data already held locally, and falls back to the raw userId.
        navigationController.setTitle(getChatDetailTitle(userId, chatType));
        final LeChatDetailBaseFragment fragment = new LeChatDetailBaseFragment();
        Bundle bundle = new Bundle();
        // The extras are read again here with the same default as above, so the fragment sees the
        // same type and id as the activity.
        bundle.putInt("chatType", getIntent().getIntExtra("chatType", 1));
        bundle.putString("userId", getIntent().getStringExtra("userId"));
        fragment.setArguments(bundle);
        // Passes two view ids and two drawable ids in matching order, with null as the third
        // argument.
        fragment.init(new int[]{R.id.icon_conversation_chat2, R.id.le_voice_icon2}, new int[]{R.drawable.menu_conversation_icon_k3pic, R.drawable.menu_conversation_icon_micro}, null);
        replaceFragment(R.id.content, fragment, CHAT_DETAIL_FRAGMENT, false);
        // For a single chat the button text is empty, and the listener repeats the chatType check,
        // so a tap there does nothing.
        navigationController.setRightButton(chatType == 2 ? "设置" : "", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (chatType == 2) {
                    // For a group chat, userId holds the group id; the title is recomputed so the
                    // settings screen gets the current group name.
                    GroupSettingActivity.invokeActivity(ImChatDetailActivity.this, CODE_REQUEST_FINISH, userId, getChatDetailTitle(userId, chatType));
                }
            }
        });
        fragment.setChatFragmentHelper(new EaseChatFragment.EaseChatFragmentHelper() {
            @Override
            public void onSetMessageAttributes(EMMessage message) {

            }

            @Override
            public void onEnterToChatDetails() {

            }

            @Override
            public void onAvatarClick(String username) {
                // Looks up the contact record cached under the logged-in user's id, which onResume
                // fills through saveProviderCache. If there is no record or no staff_id, the
                // avatar tap is ignored.
                UserContactsResponse.UserIndexContacts provider = IMContactsOperation.getProvider(ImChatDetailActivity.this, username, TokenOperation.getUserId(ImChatDetailActivity.this));
                if (ObjectUtils.isNotNull(provider) && ObjectUtils.isNotNull(provider.staff_id)) {
                    GuideInfoActivity.invokeActivity(getContext(), provider.staff_id);
                }
            }

            @Override
            public void onAvatarLongClick(String username) {

            }

            @Override
            public boolean onMessageBubbleClick(EMMessage message) {
                //消息框点击事件，打开文本中的链接
                if (message.getBody() instanceof EMTextMessageBody) {
                    String url = UrlUtil.getUrl(((EMTextMessageBody) message.getBody()).getMessage());
                    if (ObjectUtils.isNotNull(url) && !UrlParser.getInstance().parser(getContext(), url)) {
                        WebViewActivity.push(ImChatDetailActivity.this, url, true);
                    }
                }
                // Returns false even after opening a link, so the click is never reported as
                // consumed.
                return false;
            }

            @Override
            public void onMessageBubbleLongClick(EMMessage message) {

            }

            @Override
            public boolean onExtendMenuItemClick(int itemId, View view) {
                // Extend menu clicks are not handled here.
                return false;
            }

            @Override
            public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
                // Supplies the provider that turns product messages into ProductChatRow views.
                return new CustomChatRowProvider(ImChatDetailActivity.this);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull final String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // permissions and grantResults are parallel arrays, so index i pairs each permission with
        // its result.
        for (int i = 0; i < permissions.length; i++) {
            if (Manifest.permission.RECORD_AUDIO.equals(permissions[i])) {
                if (PermissionManager.isDenied(grantResults[i])) {
                    // When a rationale should be shown, the user may be asked again, so the dialog
                    // offers a retry. Otherwise the dialog only points the user to the app
                    // permission settings.
                    if (PermissionManager.shouldShowRequestPermissionRationale(getActivity(), permissions[i])) {
                        AlertDialog.Builder builder = DialogBuilder.buildAlertDialog(getActivity(), "提示", "启动麦克风失败，语音聊天将没法进行啦，请允许我们获得您的麦克风权限。");
                        builder.setPositiveButton("去允许", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Re-requests the same permission array, so a second denial comes
                                // back through this method again.
                                PermissionManager.requestPermission(getActivity(), permissions);
                            }
                        });
                        builder.setNegativeButton("取消", null);
                        builder.show();
                    } else {
                        AlertDialog.Builder builder = DialogBuilder.buildAlertDialog(getActivity(), "提示", "启动麦克风失败，语音聊天功能无法使用，您可前往应用权限设置中打开权限");
                        builder.setNegativeButton("我知道了", null);
                        builder.show();
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancel result, leaves the chat open.
        if (CODE_REQUEST_FINISH == requestCode && resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // userId is not kept in a field, so it is read again from the launching intent.
        final String userId = getIntent().getStringExtra("userId");
        // After caching, a single chat only retitles itself, since the cache may now hold the
        // other person's nickname. A group chat refreshes the fragment instead.
        if (1 == chatType) {
            ContactsOperation.updateContactsProvider(this, false, userId, new OperationCallback<UserContactsResponse>() {
                @Override
                public void onCallBack(boolean success, String msg, UserContactsResponse responseData) {
                    // The success flag and message are ignored; only a non-null response is cached
                    // and applied.
                    if (ObjectUtils.isNotNull(responseData)) {
                        IMContactsOperation.saveProviderCache(ImChatDetailActivity.this, responseData.contacts, TokenOperation.getUserId(ImChatDetailActivity.this));
                        navigationController.setTitle(getChatDetailTitle(userId, chatType));
                    }
                }
            });
        } else {
            ContactsOperation.updateContactsProvider(this, true, userId, new OperationCallback<UserContactsResponse>() {
                @Override
                public void onCallBack(boolean success, String msg, UserContactsResponse responseData) {
                    if (ObjectUtils.isNotNull(responseData)) {
                        IMContactsOperation.saveProviderCache(ImChatDetailActivity.this, responseData.contacts, TokenOperation.getUserId(ImChatDetailActivity.this));
                        // The fragment was a local variable in onCreate, so it is found by tag;
                        // null, when it is not attached, skips the refresh.
                        LeChatDetailBaseFragment fragment = (LeChatDetailBaseFragment) findFragmentByTag(getSupportFragmentManager(), CHAT_DETAIL_FRAGMENT);
                        if (ObjectUtils.isNotNull(fragment)) {
                            fragment.refresh();
                        }
                    }
                }
            });
        }
    }

    /**
     * For a single chat, the title comes from the EaseUser nickname, then the cached contact's
     * nick_name, then userId. For a group, it is the locally known group name, else userId. Any
     * other chatType returns userId unchanged. Example: chatType 1 with no EaseUser and no cached
     * contact gives title = userId.
     */
    public String getChatDetailTitle(String userId, int chatType) {
        String title = userId;
        if (chatType == 1) {
            if (EaseUserUtils.getUserInfo(userId) != null) {
                EaseUser user = EaseUserUtils.getUserInfo(userId);
                if (user != null) {
                    title = user.getNick();
                }
            } else {
                UserContactsResponse.UserIndexContacts provider = IMContactsOperation.getProvider(ImChatDetailActivity.this, userId, TokenOperation.getUserId(ImChatDetailActivity.this));
                if (ObjectUtils.isNotNull(provider)) {
                    title = provider.nick_name;
                }
            }
        } else {
            if (chatType == 2) {
                EMGroup group = EMClient.getInstance().groupManager().getGroup(userId);
                if (group != null) {
                    title = group.getGroupName();
                }
            }
        }
        return title;
    }

    /**
     * Maps text messages carrying a true "is_product" attribute to custom product rows; all other
     * messages get no custom row.
     */
    final class CustomChatRowProvider implements EaseCustomChatRowProvider {
        final ImChatDetailActivity activity;

        CustomChatRowProvider(ImChatDetailActivity imChatDetailActivity){
            activity = imChatDetailActivity;
        }
        @Override
        public int getCustomChatRowTypeCount() {
            LogUtils.i("huanxin_im","getCustomChatRowTypeCount:");
            //number of custom chat row types: received and sent product rows
            return 2;
        }

        @Override
        public int getCustomChatRowType(EMMessage message) {
            //decide which type the given message is
            boolean isProduct = message.getBooleanAttribute("is_product", false);

            // Example: a received TXT message with is_product true gives 1 and a sent one gives 2.
            // An image message with is_product true, or a text message without it, gives 0.
            if (message.getType() == EMMessage.Type.TXT && isProduct) {
                //product message: 1 for received, 2 for sent
                return message.direct() == EMMessage.Direct.RECEIVE ? 1 : 2;
            } else {
                return 0;
            }
        }

        @Override
        public EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter) {
            boolean isProduct = message.getBooleanAttribute("is_product", false);
            LogUtils.i("huanxin_im", "getCustomChatRow body: " + message.getBody().toString() + " message isProduct: " + isProduct);
            // decide which kind of chat row will be used for the given message
            EaseChatRow row = null;
            // Uses the same test as getCustomChatRowType, so a row is built exactly for types 1
            // and 2 and null is returned for type 0.
            if (message.getType() == EMMessage.Type.TXT && isProduct) {
                //product chat row
                LogUtils.i("huanxin_im","getCustomChatRow message sku:" + message.getStringAttribute("sku","-1") + " new custom row");

                ProductChatRow chatRow = new ProductChatRow(activity,message,position,adapter);
                chatRow.setRowItemClick(new ProductChatRow.RowItemClick() {
                    @Override
                    public void onRowItemClick(EMMessage message) {
                        // A missing sku or staff_id attribute becomes "-1", which is passed on to
                        // ProductDetailActivity as is.
                        String sku = message.getStringAttribute("sku","-1");
                        String staffId = message.getStringAttribute("staff_id","-1");
                        // Uses the outer activity instance, the same object stored in the activity
                        // field.
                        ProductDetailActivity.invokeActivity(ImChatDetailActivity.this,sku,staffId);
                    }
                });
                row = chatRow;

            }
            return row;
        }

    }
}
