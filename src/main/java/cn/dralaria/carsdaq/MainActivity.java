/*
 * Launcher splash screen that checks for an app upgrade before handing over to the React Native
 * home screen. onCreate posts a message that sends the version request. A failed request, an
 * answer whose upgrade type is neither 2 nor 3, or closing an optional-upgrade dialog schedules
 * goNext after SPLASH_TIME. For type 2, confirming continues and starts the update; type 3 clears
 * the stored session, has no close button, and on confirm starts the update and finishes without
 * continuing. goNext records the installed version code, opens the home screen and finishes.
 * onDestroy cancels this instance's tagged requests and pending handler messages.
 */
package cn.dralaria.carsdaq;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import cn.dralaria.carsdaq.beans.VersionBean;
import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.DateTimeUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class MainActivity extends AppCompatActivity {

    private static final int HANDLER_MESSAGE_GO_NEXT = 1000;
    private static final int HANDLER_MESSAGE_VERISON = 1001;
    private Dialog mUpgradeDialog;
    /**
     * Delay in milliseconds before leaving the splash: 1000 ms, one second.
     */
    private static final int SPLASH_TIME = 1000;

    /**
     * Class name plus current time gives each instance its own request tag, so onDestroy cancels
     * only this screen's requests.
     */
    private String sVolleyTag = "";

    /**
     * A field initialiser, so the Handler is bound to the looper of the thread that builds the
     * activity, the main thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLER_MESSAGE_GO_NEXT:
                    goNext();
                    break;
                case HANDLER_MESSAGE_VERISON:
                    versionFun();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        sVolleyTag = getClass().getName() + DateTimeUtils.getCurTimeLong();

        setContentView(R.layout.activity_main_layout);

        // A second launch from the launcher icon, or one that only brought an existing task
        // forward, makes a duplicate splash; finishing it at once resumes the running task instead
        // of restarting the flow.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return;
                }
            }
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) > 0) {
                finish();
                return;
            }
        }

        // Posting the check, not calling it directly, lets the request start only after onCreate
        // has returned.
        mHandler.sendEmptyMessage(HANDLER_MESSAGE_VERISON);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling by tag and clearing the handler stop late responses or delayed goNext
        // messages from acting on a destroyed activity.
        VolleyRequestQueueManager.getInstance().cancelAllRequest(sVolleyTag);
        mHandler.removeCallbacksAndMessages(null);
        if (mUpgradeDialog != null) {
            if (mUpgradeDialog.isShowing()) mUpgradeDialog.dismiss();
            mUpgradeDialog = null;
        }
    }

    /**
     * With back disabled, neither the splash nor a forced-upgrade dialog can be skipped.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    /**
     * 升级接口
     */
    private void versionFun() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("os_type", "2");

        GsonRequest<VersionBean> request = new GsonRequest<VersionBean>(this,
                Request.Method.POST, "/api/version/first", VersionBean.class,
                new Response.Listener<VersionBean>() {
                    @Override
                    public void onResponse(VersionBean response) {
                        // getData may be null; upgradeFun then just continues after the splash
                        // delay.
                        upgradeFun(response.getData());
                    }
                }, new GsonErrorListener() {
            @Override
            public void onGsonErrorRespinse(VolleyError error) {
                // 显示启动页面并进行下一步
                mHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_GO_NEXT, SPLASH_TIME);
            }
        }, paramsMap, null);

        VolleyRequestQueueManager.getInstance().addRequest(this, request, sVolleyTag);
    }

    /**
     * 升级操作（2：建议升级，3：强制升级）
     * @param data
     */
    private void upgradeFun(VersionBean.VersionDataBean data) {
        // Only types 2 and 3 show a dialog. For example, type 1 or null data goes to goNext after
        // 1000 ms.
        if (data != null && (2 == data.getUpgradeType() ||
                3 == data.getUpgradeType()) ) {
            showUpgradeDailogFun(data);
        } else {
            // 显示启动页面并进行下一步
            mHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_GO_NEXT, SPLASH_TIME);
        }
    }

    /**
     * 弹出升级框
     *
     * @param data
     */
    private void showUpgradeDailogFun(VersionBean.VersionDataBean data) {
        // The dialog object is reused if it exists, but its content view is inflated again on each
        // call.
        if (mUpgradeDialog == null) {
            mUpgradeDialog = new Dialog(MainActivity.this, R.style.cornersDialog);
        }
        mUpgradeDialog.setCancelable(false);
        mUpgradeDialog.setCanceledOnTouchOutside(false);

        LayoutInflater inflater = LayoutInflater.from(MainActivity.this);
        View upgradeRelativeLayout = inflater.inflate(R.layout.dialog_update_app_layout, null);

        TextView versionCodeTv = upgradeRelativeLayout.findViewById(R.id.version_code_tv);
        versionCodeTv.setText(data.getVersionCode());

        // The release-notes block appears only when the info text is not blank.
        if ( StringUtils.isNotBlank(data.getUpgradeInfo())) {
            TextView versionInfoTv = upgradeRelativeLayout.findViewById(R.id.version_info_tv);
            versionInfoTv.setText(data.getUpgradeInfo());
            upgradeRelativeLayout.findViewById(R.id.version_info_ll).setVisibility(View.VISIBLE);
        } else {
            upgradeRelativeLayout.findViewById(R.id.version_info_ll).setVisibility(View.GONE);
        }

        if (2 == data.getUpgradeType()) {
            upgradeRelativeLayout.findViewById(R.id.close_iv).setVisibility(View.VISIBLE);
            // Only the optional upgrade offers a close button, and closing continues the normal
            // startup.
            upgradeRelativeLayout.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mUpgradeDialog.dismiss();

                    // 显示启动页面并进行下一步
                    mHandler.sendEmptyMessageDelayed(HANDLER_MESSAGE_GO_NEXT, SPLASH_TIME);
                }
            });
        } else if (3 == data.getUpgradeType()) {
            mUpgradeDialog.setCancelable(false);
            mUpgradeDialog.setCanceledOnTouchOutside(false);

            upgradeRelativeLayout.findViewById(R.id.close_iv).setVisibility(View.GONE);

            // 清除sp 的数据
            ((AppApplication) getApplication()).clearGlobalVariable();
        }

        upgradeRelativeLayout.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mUpgradeDialog.dismiss();

                // Optional upgrade: goNext opens the home screen and finishes this one, then the
                // update starts with this activity as context.
                if (2 == data.getUpgradeType()) {
                    // 显示启动页面并进行下一步
                    goNext();

                    AppUtils.updateApp(data.getUpgradeUrl(), MainActivity.this);
                } else if (3 == data.getUpgradeType()) {
                     // Forced upgrade: no goNext, so the home screen never opens; the update
                     // starts and the splash closes.
                     AppUtils.updateApp(data.getUpgradeUrl(), MainActivity.this);
                     finish();
                }
            }
        });

        mUpgradeDialog.setContentView(upgradeRelativeLayout);
        mUpgradeDialog.show();

        // The window is resized to wrap its content after show.
        WindowManager.LayoutParams layoutParams = mUpgradeDialog.getWindow()
                .getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mUpgradeDialog.getWindow().setAttributes(layoutParams);

    }

    /**
     * go Next
     */
    private void goNext() {
        // A negative stored version code clears the session before continuing.
        if (SharedPreferencesManager.getInstance().getShareVersionCode(MainActivity.this) < 0) {
            ((AppApplication) getApplicationContext()).clearGlobalVariable();
        }

        // The stored code follows the installed one, e.g. stored 5 and installed 6 saves 6; equal
        // values skip the write.
        if (AppUtils.getVersionCode(MainActivity.this) != SharedPreferencesManager.getInstance()
                .getShareVersionCode(MainActivity.this)) {
            SharedPreferencesManager.getInstance().setShareVersionCode(MainActivity.this,
                    AppUtils.getVersionCode(MainActivity.this));
        }

        ((AppApplication)getApplicationContext()).goLoginActinvity(false,MainActivity.this);

        // goLoginActinvity has just been called with false, so stored login data is kept, and with
        // this activity as context, so the home screen opens with CLEAR_TOP before the splash
        // finishes.
        MainActivity.this.finish();
    }

}
