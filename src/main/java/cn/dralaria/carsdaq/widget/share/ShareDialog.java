/*
 * Shows a bottom-anchored, screen-wide dialog that shares a web page link to a WeChat chat or to
 * the WeChat timeline. Callers set content with setShareContent, which stores the URL, text and
 * title and starts an asynchronous Glide load of the picture into mBitmap. The two share rows go
 * through shareForWX or shareForWxFriend to initShareWeChat, which creates and registers the API,
 * checks the client and hands the stored fields to sendReq. setShareItemVisibility must run before
 * the dialog is first created, because onCreate applies the mask only once. On detach the stored
 * content, bitmap and API handle are cleared, so content must be set again before a later show.
 */
package cn.dralaria.carsdaq.widget.share;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;

import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.utils.BitmapUtils;
import cn.dralaria.carsdaq.utils.ScreenExtUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;

import org.apache.commons.lang.StringUtils;

/**
 * 描述：分享Dialog（目前分享到微信好友和朋友圈）
 */

public class ShareDialog extends Dialog {
    /**
     * Keeps the Activity because later steps need it for toasts, resources, the Glide load and
     * creating the WeChat API; the dialog uses the bottomDialog style.
     */
    public ShareDialog(@NonNull Activity context) {
        super(context, R.style.bottomDialog);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, since initView looks up the share rows by id and
        // would get null without it.
        setContentView(R.layout.dialog_share_layout);

        // 初始化页面
        initView();

        // 底部显示，并且满屏左右边距
        Window dialogWin = getWindow();
        // The window is anchored to the bottom and its width is forced to the full screen width in
        // pixels; the attributes must be written back with setAttributes for the width to apply.
        WindowManager.LayoutParams lp = dialogWin.getAttributes();
        dialogWin.setGravity(Gravity.BOTTOM);
        lp.width = ScreenExtUtils.getScreenWidthPx(mContext);
        dialogWin.setAttributes(lp);
    }

    //【1】Context
    private Activity mContext;

    //【2】分享参数
    private String mShareUrl = null;
    private String mSharePicUrl = null;
    private String mShareText = null;
    private String mShareTitle = "车达客";
    /**
     * Name of the client being launched, filled in before a share and used in the "already
     * launching" toast.
     */
    private String tips = null;
    /**
     * Guards against starting a second share while one is in progress; the share methods set it
     * before initShareWeChat and clear it after.
     */
    private boolean isSharing = false;

    //【3】图片大小
    public static final int SHARE_PIC_SIZE = 200;

    //【4】微信接口
    private IWXAPI mWxApi = null;
    /**
     * Minimum value of getWXAppSupportAPI that initShareWeChat requires for the timeline scene;
     * below it the timeline share is refused with a toast.
     */
    private static final int WEICHAT_FRIEND_TIMELINE_SUPPORTED_VERSION = 553779201;

    //【5】分享可见性参数
    // 分享视图控制参数
    public static final int VISIBILITY_WEICHAT = 0x01;
    /**
     * Bit flags for setShareItemVisibility: the chat row is bit 1 and the timeline row is bit 2,
     * so ALL is 3 and shows both rows.
     */
    public static final int VISIBILITY_WEICHAT_FRIEND = 0x02;
    public static final int VISIBILITY_ALL = VISIBILITY_WEICHAT | VISIBILITY_WEICHAT_FRIEND;

    /**
     * These higher flags (4 to 64) are not read by visibilityItem; a mask holding only them leaves
     * both WeChat rows as the layout defines them.
     */
    public static final int VISIBILITY_QQ = 4;
    public static final int VISIBILITY_WEIBO = 8;
    public static final int VISIBILITY_COPY_LINK = 16;
    public static final int VISIBILITY_SNAPSHOT = 32;
    public static final int VISIBILITY_MORE = 64;

    /**
     * The default mask shows both WeChat rows unless setShareItemVisibility changes it before
     * onCreate.
     */
    private int mShareVisibility = VISIBILITY_ALL;
    private ArrayList<Integer> mVisibilityList;

    // 分享视图的视图资源
    private LinearLayout mShareLL;
    private View mShareWxLL, mShareWxFriendLL, mCancelTV;

    //【6】分享txt，图，URL操作
    // 图片（压缩之后）
    private Bitmap mBitmap = null;
    // 图片（文件）
    private Uri mUri = null;

    // 初始化分享界面UI
    private void initView() {
        mShareLL = (LinearLayout) findViewById(R.id.share_ll);
        // Each row's click runs the matching share method directly, while the cancel view only
        // dismisses.
        mShareWxLL = findViewById(R.id.share_wx_ll);
        mShareWxLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareForWX();
            }
        });

        mShareWxFriendLL = findViewById(R.id.share_wx_friend_ll);
        mShareWxFriendLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareForWxFriend();
            }
        });

        mCancelTV = findViewById(R.id.cancel_tv);
        mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.this.dismiss();
            }
        });

        // Runs last, once all three views have been found, because visibilityItem changes their
        // visibility.
        visibilityItem();
    }

    /**
     * Set control of share item view visibility
     *
     * @param visibility: 分享可见性
     **/

    public void setShareItemVisibility(int visibility) {
        // Only stores the mask; it takes effect when onCreate calls visibilityItem, so calling
        // this after the dialog has been created changes nothing on screen.
        mShareVisibility = visibility;
    }

    /**
     * @Title: visibilityItem
     * @Description: 根据可见性参数显示或隐藏对应的分享项，并设置布局权重
     * @Param:
     * @return: void
     * @Throws:
     */

    private void visibilityItem() {
        int weightSum = 0;
        // Enters only when at least one WeChat bit is set. For mask 2, 2 >= 1 and (2 & 3) = 2 >=
        // 1, so it proceeds; for mask 4, (4 & 3) = 0, so both rows keep their layout visibility
        // and the weight sum is not touched.
        if (VISIBILITY_WEICHAT <= mShareVisibility && VISIBILITY_WEICHAT <= (mShareVisibility & VISIBILITY_ALL)) {

            // Each visible row adds one to the weight sum. With mask 2 the chat row is GONE, the
            // timeline row is VISIBLE and weightSum ends at 1.
            if (VISIBILITY_WEICHAT == (mShareVisibility & VISIBILITY_WEICHAT)) {
                weightSum++;
                mShareWxLL.setVisibility(View.VISIBLE);
            } else {
                mShareWxLL.setVisibility(View.GONE);
            }
            if (VISIBILITY_WEICHAT_FRIEND == (mShareVisibility & VISIBILITY_WEICHAT_FRIEND)) {
                weightSum++;
                mShareWxFriendLL.setVisibility(View.VISIBLE);
            } else {
                mShareWxFriendLL.setVisibility(View.GONE);
            }

            // 使用线性布局layout_weight对可见项进行排列
            mShareLL.setWeightSum(weightSum);
        }
    }

    /**
     * 设置分享的内容
     *
     * @param url
     * @param picUrl
     * @param content
     */
    public void setShareContent(@NonNull String url, String picUrl, String content) {
        // The picture load starts here and finishes later, so a share tapped before Glide delivers
        // goes out with whatever mBitmap holds at that moment; if that is null, sendReq uses the
        // launcher icon.
        mShareUrl = url;
        mSharePicUrl = picUrl;
        mShareText = content;

        // 【重要】利用Glide获取图片bitmap
        getSharePicBitmap(mSharePicUrl);
    }

    /**
     * 设置分享的内容
     *
     * @param url
     * @param picUrl
     * @param content
     * @param title
     */
    public void setShareContent(@NonNull String url, String picUrl, String content, String title) {
        mShareUrl = url;
        mSharePicUrl = picUrl;
        mShareText = content;
        // The title replaces the current one only when it is non-blank; a null or blank title
        // keeps whatever mShareTitle already holds.
        if (StringUtils.isNotBlank(title)) {
            mShareTitle = title;
        }
        // 【重要】利用Glide获取图片bitmap
        getSharePicBitmap(mSharePicUrl);
    }

    @Override
    public void onDetachedFromWindow() {
        // After this a dialog shown again has no URL or text until setShareContent runs again, and
        // the next share builds a new API object in initShareWeChat.
        super.onDetachedFromWindow();

        // 释放分享相关的资源
        mShareUrl = null;
        mSharePicUrl = null;
        mShareText = null;
        mBitmap = null;
        mUri = null;
        mWxApi = null;
    }

    /*微信实现*/

    private void sendReq(String url, Bitmap bitmap, String content, int scene, boolean isTimeLine) {
        if (isTimeLine) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            // The timeline title is the share title followed by the content, with newlines removed;
            // the session branch uses the share title alone.
            String realTitle = content;
            // Example: with title 车达客 and content "A\nB" the joined title is "车达客\nA\nB", and
            // removing the newlines gives "车达客AB".
            if (StringUtils.isNotBlank(mShareTitle)) {
                realTitle = mShareTitle + "\n" + content;
            }
            realTitle = StringUtils.replace(realTitle, "\n", "");
            msg.title = realTitle;
            // The description keeps only the first 128 characters, so 200-character content keeps
            // characters 0 to 127. Here blank content, including whitespace-only, becomes empty,
            // while the chat branch empties only null.
            msg.description = StringUtils.isBlank(content) ? "" : content.length() > 128 ? content.substring(0, 128) : content;
            if (bitmap != null) {
                // Thumbnails over 40000 pixels, such as 300x300 = 90000, are passed to
                // BitmapUtils.compressBitmap with 200x200; a 200x200 bitmap is exactly 40000 and
                // is sent unchanged.
                int bitmapSize = bitmap.getWidth() * bitmap.getHeight();
                msg.setThumbImage((bitmapSize > 40000) ? BitmapUtils.compressBitmap(bitmap, SHARE_PIC_SIZE,
                        SHARE_PIC_SIZE) : bitmap);
            } else {
                msg.setThumbImage(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher));
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The transaction id is "webpage" followed by the current millisecond count.
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = scene;

            // mWxApi has been created and registered by initShareWeChat, which is the only caller
            // of sendReq.
            mWxApi.sendReq(req);
        } else {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);

            // The chat branch uses the share title alone, and it changes content only by cutting
            // it to 128 characters.
            msg.title = mShareTitle;
            msg.description = (null == content) ? "" : content.length() > 128 ? content.substring(0, 128) : content;
            if (bitmap != null) {
                int bitmapSize = bitmap.getWidth() * bitmap.getHeight();
                msg.setThumbImage((bitmapSize > 40000) ? BitmapUtils.compressBitmap(bitmap, SHARE_PIC_SIZE,
                        SHARE_PIC_SIZE) : bitmap);
            } else {
                msg.setThumbImage(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher));
            }
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = scene;

            mWxApi.sendReq(req);
        }
    }

    private void initShareWeChat(int wxScene, boolean isTimeLine) {
        // A new API object is created and registered on every share tap rather than kept between
        // taps.
        mWxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID");

        //将应用的appId注册到微信
        mWxApi.registerApp("YOUR_WECHAT_APP_ID");

        //可以通过isWXAppInstalled接口进行安装判定
        if (mWxApi.isWXAppInstalled()) {
            // Only the timeline scene is gated on the client's support level; a chat share goes
            // ahead whenever the client is installed.
            if (wxScene == SendMessageToWX.Req.WXSceneTimeline) {
                if (mWxApi.getWXAppSupportAPI() < WEICHAT_FRIEND_TIMELINE_SUPPORTED_VERSION) {
                    Toast.makeText(mContext, "微信版本过低，不能分享到朋友圈", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
            // Sends the fields as they are stored at this moment, including mBitmap as far as the
            // Glide load has delivered it.
            sendReq(mShareUrl, mBitmap, mShareText, wxScene, isTimeLine);
        } else {
            // When the client is missing the registration is undone and nothing is sent; the
            // calling share method still dismisses the dialog.
            mWxApi.unregisterApp();
            Toast.makeText(mContext, "未安装微信客户端，请下载安装", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取分享图片的Bitmap
     *
     * @param url
     */
    private void getSharePicBitmap(String url) {
        // Glide is asked for a 200x200 center-cropped bitmap. Success stores it, and failure
        // stores the launcher icon so a later share still has a thumbnail; a blank URL skips
        // loading and uses the icon straight away.
        if (StringUtils.isNotBlank(url)) {
            // 加载Bitmap
            Glide.with(mContext).load(url).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>(SHARE_PIC_SIZE, SHARE_PIC_SIZE) {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            mBitmap = bitmap;
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            super.onLoadFailed(e, errorDrawable);
                            mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
                        }
                    });
        } else {
            mBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.ic_launcher);
        }
    }

    /**
     * @param type
     * @return : java.lang.String
     * @Title: buildTransaction
     * @Description: 微信分享工具方法
     * @Throws:
     */

    private String buildTransaction(String type) {
        // A null type yields only the millisecond count; otherwise the type is put in front of it,
        // as in "webpage" followed by the millis.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * @Title: shareForWX
     * @Description: 对外提供分享的方法
     */

    public void shareForWX() {
        // While isSharing is true, a toast naming tips is shown instead of starting another share.
        if (isSharing) {
            Toast.makeText(mContext, "正在启动" + tips + "客户端", Toast.LENGTH_SHORT).show();
        } else {
            // The flag is set before initShareWeChat and cleared after it, and the dialog is
            // dismissed whether or not a message was sent.
            isSharing = true;
            tips = "微信";
            int wxScene = SendMessageToWX.Req.WXSceneSession;
            boolean isTimeLine = false;
            initShareWeChat(wxScene, isTimeLine);
            isSharing = false;
            dismiss();  // 关闭Dialog
        }
    }

    public void shareForWxFriend() {
        if (isSharing) {
            Toast.makeText(mContext, "正在启动" + tips + "客户端", Toast.LENGTH_SHORT).show();
        } else {
            isSharing = true;
            tips = "微信";
            // The timeline scene together with isTimeLine true selects the joined-title branch in
            // sendReq and the version check in initShareWeChat.
            int wxScene = SendMessageToWX.Req.WXSceneTimeline;
            boolean isTimeLine = true;
            initShareWeChat(wxScene, isTimeLine);
            isSharing = false;
            dismiss();  // 关闭Dialog
        }
    }
}
