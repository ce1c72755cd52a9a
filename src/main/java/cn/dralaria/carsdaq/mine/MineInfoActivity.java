/*
 * Shows a user's profile, passed in through intent extras, and lets the user replace the avatar.
 * Tapping the avatar row opens the photo picker, and its result comes back through
 * onActivityResult to uploadImage. On success, uploadImage calls upDateUserInfo with the uploaded
 * file's key, and that request's success callback hands the returned URL to uploadAvatarFinishFun,
 * which updates mUserAvatarUrl, reloads the image and broadcasts a refresh. Both requests carry
 * the sVolleyTag built in onCreate, and each shows a loading view that its success and error
 * callbacks dismiss.
 */
package cn.dralaria.carsdaq.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.MineInfoUpdateBean;
import cn.dralaria.carsdaq.beans.UploadBean;
import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
import cn.dralaria.carsdaq.common.GlobalTakePhotoActivity;
import cn.dralaria.carsdaq.common.uploadlist.PreviewImageActivity;
import cn.dralaria.carsdaq.common.volley.FileProgressResponseListener;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.MultipartGsonRequest;
import cn.dralaria.carsdaq.common.volley.MultipartRequestParams;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.DateTimeUtils;
import cn.dralaria.carsdaq.utils.StrUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;
import cn.dralaria.carsdaq.widget.takephoto.model.TImage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 个人信息
 */
@Instrumented
public class MineInfoActivity extends BaseActivity {

    /**
     * Extra keys a caller uses when starting this screen; all five are read as strings in
     * onCreate, and any absent one leaves its field null.
     */
    public static final String INTENT_KEY_USER_ID = "user_id";
    public static final String INTENT_KEY_USER_AVATAR_URL = "user_avatar_url";
    public static final String INTENT_KEY_USER_NAME = "user_name";
    public static final String INTENT_KEY_USER_PHONE = "user_phone";
    public static final String INTENT_KEY_USER_RANKS = "user_ranks";

    /**
     * Profile values copied from the launching intent; only mUserAvatarUrl changes later, when
     * uploadAvatarFinishFun replaces it with the URL the update request returns.
     */
    private String mUserId;
    private String mUserAvatarUrl;
    private String mUserName;
    private String mUserPhone;
    private String mUserRanks;

    private LinearLayout mRootLL;
    private View mAvatarRL;

    private ImageView mAvatarIV;
    private TextView mUserNameTV;
    private TextView mUserPhoneTV;
    private TextView mUserRanksTV;

    /**
     * Tag attached to both requests this screen queues, set in onCreate to the class name followed
     * by DateTimeUtils.getCurTimeLong().
     */
    private String sVolleyTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tracing start and end calls bracket the whole setup, from super.onCreate through
        // initView.
        ActivityInfo.startTraceActivity(this.getClass().getName());
        super.onCreate(savedInstanceState);

        // 初始化volley请求Tag
        sVolleyTag = this.getClass().getName() + DateTimeUtils.getCurTimeLong();

        // The layout has to be set before initView, because initView looks up every view by id and
        // would get null without it.
        setContentView(R.layout.activity_mine_info_layout);

        mUserId = getIntent().getStringExtra(INTENT_KEY_USER_ID);
        mUserAvatarUrl = getIntent().getStringExtra(INTENT_KEY_USER_AVATAR_URL);
        mUserName = getIntent().getStringExtra(INTENT_KEY_USER_NAME);
        mUserPhone = getIntent().getStringExtra(INTENT_KEY_USER_PHONE);
        mUserRanks = getIntent().getStringExtra(INTENT_KEY_USER_RANKS);

        initView();

        ActivityInfo.endTraceActivity(this.getClass().getName());
    }

    /**
     * Request code shared by the avatar row's startActivityForResult call and the check in
     * onActivityResult; the two must match or the picked photo is ignored.
     */
    private static final int REQUEST_CODE_TAKE_PHOTO = 2000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only a successful result for the photo request with a non-null intent is handled, so a
        // cancelled picker or any other request code does nothing. The images extra is cast
        // unchecked to a TImage list, and uploadImage returns early when it is null or empty.
        if(REQUEST_CODE_TAKE_PHOTO == requestCode && RESULT_OK == resultCode && intent != null) {
            ArrayList<TImage> images = (ArrayList<TImage>) intent.getSerializableExtra("images");
            uploadImage(images);
        }
    }

    private void initView() {

        setActionbar("个人信息");

        mAvatarRL = findViewById(R.id.avatar_rl);
        mAvatarIV = (ImageView) findViewById(R.id.avatar_iv);
        mUserNameTV = (TextView) findViewById(R.id.user_name_tv);
        mUserPhoneTV = (TextView) findViewById(R.id.user_phone_tv);
        mUserRanksTV = (TextView) findViewById(R.id.user_ranks_tv);

        // A blank name or rank shows as an empty string rather than the text null; the phone is
        // passed to StrUtils.formatPhone as it is.
        mUserNameTV.setText(StringUtils.isNotBlank(mUserName) ? mUserName: "");
        mUserPhoneTV.setText(StrUtils.formatPhone(mUserPhone));
        mUserRanksTV.setText(StringUtils.isNotBlank(mUserRanks) ? mUserRanks: "");

        // With no avatar URL the default drawable is loaded directly; with one, the same drawable
        // is the placeholder while the URL loads.
        if(StringUtils.isNotBlank(mUserAvatarUrl)) {
            Glide.with(this).load(mUserAvatarUrl)
                    .asBitmap().placeholder(R.drawable.img_default_avatar).dontAnimate().into(mAvatarIV);
        }
        else {
            Glide.with(this).load(R.drawable.img_default_avatar)
                    .asBitmap().placeholder(R.drawable.img_default_avatar).dontAnimate().into(mAvatarIV);
        }

        // Tapping the avatar row starts the photo picker with cropping requested through the
        // is_crop extra; the result arrives in onActivityResult under REQUEST_CODE_TAKE_PHOTO.
        mAvatarRL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, MineInfoActivity.class);
                Intent intent = new Intent(MineInfoActivity.this, GlobalTakePhotoActivity.class);
                intent.putExtra("is_crop", true);
                startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
                MethodInfo.onClickEventEnd();
            }
        });
        mAvatarIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, MineInfoActivity.class);
                // Tapping the image previews the current avatar only when a URL is known; after an
                // upload this is the new URL, since uploadAvatarFinishFun overwrote the field.
                if(StringUtils.isNotBlank(mUserAvatarUrl)) {
                    Intent intent = new Intent(MineInfoActivity.this, PreviewImageActivity.class);
                    intent.putExtra("image_path", mUserAvatarUrl);
                    startActivity(intent);
                }
                MethodInfo.onClickEventEnd();
            }
        });
    }

    /**
     * Sends only the first picked image as a multipart upload under the part name file, and any
     * further images in the list are dropped.
     */
    private void uploadImage(ArrayList<TImage> images) {
        if(images == null || images.isEmpty() || images.size() <= 0) return;

        showLoadingView(false);

        List<File> files = new ArrayList<File>();
        File file = null;
        // Prefers the compressed copy when the picker made one, so a compressed image uploads the
        // file at getCompressPath, and otherwise the original path is used.
        if(images.get(0).isCompressed()) {
            file = new File(images.get(0).getCompressPath());
        }
        else {
            file = new File(images.get(0).getOriginalPath());
        }
        files.add(file);

        MultipartRequestParams params = new MultipartRequestParams();
        // Besides the file part, the form carries a field named key with the value file.
        params.put("key", "file");

        MultipartGsonRequest<UploadBean> gsonRequest =
                new MultipartGsonRequest<UploadBean>(this, 1,
                        "/api/upload",
                        UploadBean.class,
                        new Response.Listener<UploadBean>() {

                            @Override
                            public void onResponse(UploadBean response) {
                                dismissLoadingView();
                                // The chain continues only when the response data has a non-blank
                                // URL, and the value passed on is the data's key, later sent as
                                // header_pic; otherwise the loading view just closes.
                                if(response.getData() != null && StringUtils.isNotBlank(response.getData().getUrl())) {
                                    upDateUserInfo(response.getData().getKey());
                                }
                            }
                        },new GsonErrorListener(this) {

                    // This override only closes the loading view, so the avatar on screen stays as
                    // it was.
                    @Override
                    public void onGsonErrorRespinse(VolleyError error) {
                        dismissLoadingView();
                    }
                },new FileProgressResponseListener(this) {

                    @Override
                    public void onProgressRespinse(long progress) {
                    }
                },"file",files,params);

        VolleyRequestQueueManager.getInstance().addRequest(this,gsonRequest, sVolleyTag);
    }

    /**
     * Saves the uploaded file's key as header_pic at /api/auth/information/ followed by the user
     * id. With a blank id nothing is sent and no loading view appears, and with a blank key the
     * request is sent without header_pic.
     */
    private void upDateUserInfo(String headerPic) {
        if(StringUtils.isNotBlank(mUserId)) {
            showLoadingView(false);
            Map<String, String> params = new HashMap<String, String>();
            if (StringUtils.isNotBlank(headerPic)) {
                params.put("header_pic", headerPic);
            }
            GsonRequest<MineInfoUpdateBean> gsonRequest =
                    new GsonRequest<MineInfoUpdateBean>(this, 2,
                            "/api/auth/information/" + mUserId,
                            MineInfoUpdateBean.class,
                            new Response.Listener<MineInfoUpdateBean>() {

                                @Override
                                public void onResponse(MineInfoUpdateBean response) {
                                    dismissLoadingView();
                                    if(response.getData() != null) {
                                        // The returned header picture URL, not the key that was
                                        // sent, becomes the new avatar; a response without data
                                        // leaves the screen unchanged.
                                        uploadAvatarFinishFun(response.getData().getHeaderPicUrl());
                                    }
                                }
                            }, new GsonErrorListener(this) {

                        @Override
                        public void onGsonErrorRespinse(VolleyError error) {
                            dismissLoadingView();
                        }
                    }, params, null);

            VolleyRequestQueueManager.getInstance().addRequest(this, gsonRequest, sVolleyTag);
        }
    }

    /**
     * Stores the URL so a later avatar tap previews it, and reloads the image the same way
     * initView does. A blank URL falls back to the default drawable, and the mine-page refresh
     * broadcast is sent in either case.
     */
    private void uploadAvatarFinishFun(String url) {
        mUserAvatarUrl = url;

        if (StringUtils.isNotBlank(mUserAvatarUrl)) {
            Glide.with(this).load(mUserAvatarUrl)
                    .asBitmap().placeholder(R.drawable.img_default_avatar).dontAnimate().into(mAvatarIV);
        } else {
            Glide.with(this).load(R.drawable.img_default_avatar)
                    .asBitmap().placeholder(R.drawable.img_default_avatar).dontAnimate().into(mAvatarIV);
        }

        // 更新我的页面
        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastMineRefreshFun();
    }

    /**
     * Wires the back arrow to finish and sets the title text, showing a blank title as empty.
     */
    private void setActionbar(String title) {


        findViewById(R.id.homeAsUpView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, MineInfoActivity.class);
                finish();
                MethodInfo.onClickEventEnd();
            }
        });
        if (StringUtils.isNotBlank(title)) {
            ((TextView) findViewById(R.id.titleView)).setText(title);
        } else {
            ((TextView) findViewById(R.id.titleView)).setText("");
        }
    }

    /**
     * Every finish call, including the back arrow's, is followed by the tracing finish record.
     */
    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(this.getClass().getName());
    }

    /**
     * Each lifecycle override below wraps its super call between matching tracing start and end
     * calls, while onStop records the stop once, after super.
     */
    @Override
        public void onPause() {
            ActivityInfo.pauseActivity(this.getClass().getName());
            super.onPause();
            ActivityInfo.endPauseActivity(this.getClass().getName());
        }

        @Override
        public void onRestart() {
            ActivityInfo.onReStartTrace(this.getClass().getName());
            super.onRestart();
            ActivityInfo.endReStartTrace(this.getClass().getName());
        }

        @Override
        public void onResume() {
            ActivityInfo.resumeActivity(this.getClass().getName());
            super.onResume();
            ActivityInfo.endResumeTrace(this.getClass().getName());
        }

        @Override
        public void onStart() {
            ActivityInfo.onStartTrace(this.getClass().getName());
            super.onStart();
            ActivityInfo.endStartTrace(this.getClass().getName());
        }

        @Override
        public void onStop() {
            super.onStop();
            ActivityInfo.stopActivity();
        }

}
