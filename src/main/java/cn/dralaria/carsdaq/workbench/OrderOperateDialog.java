/*
 * Shows a bottom-anchored, full-width action sheet for one order, offering transfer to a member,
 * draft deletion and order copying. The constructor only stores the flags, order id and member
 * list. onCreate inflates the layout and initView uses the stored values to show or hide each
 * action and to build one clickable row per member. Each action shows the shared progress dialog
 * and queues a Volley request. On success it toasts, sends three local refresh broadcasts and
 * closes the sheet. On failure only the progress dialog is closed, so the sheet stays open.
 */
package cn.dralaria.carsdaq.workbench;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.BaseJsonBean;
import cn.dralaria.carsdaq.beans.MemberListBean;
import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.ScreenExtUtils;
import cn.dralaria.carsdaq.widget.CustomProgressDialog;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 订单列表：订单操作对话框
 */
public class OrderOperateDialog extends Dialog {

    /**
     * Must be an Activity, because onCreate casts it to read the screen width; any other Context
     * throws ClassCastException there.
     */
    private Context mContext;
    private View mTransferLL;
    private View mDeleteDraftLL;
    private View mOrderCopyLL;
    private View mCancelTV;
    private LinearLayout mPersonsRootLL;

    /**
     * The constructor overwrites these three defaults, and initView reads them once to set each
     * action row's visibility.
     */
    private boolean isShowTransfer = true;// 是否显示转移操作
    private boolean isShowDeleteDraft = true;// 是否显示删除草稿
    private boolean isShowOrderCopy = true;// 是否显示复制订单
    private String mOrderId;// 订单ID
    /**
     * The caller's list object itself is kept, not copied, so changes made to it before the dialog
     * is first shown change the rows that initView builds.
     */
    private ArrayList<MemberListBean.MemberDataBean> mMembers;// 会员转移列表

    /**
     * Created in initView and set to null in onStop; each action method builds a new one if it
     * finds null.
     */
    private CustomProgressDialog mProgressDialog = null;// 载入进度条

    /**
     * Only stores its arguments; no view exists until onCreate runs on the first show.
     */
    public OrderOperateDialog(Context context, boolean showTransfer, boolean showDeleteDraft, boolean showOrderCopy, String orderId, ArrayList<MemberListBean.MemberDataBean> members){
        super(context, R.style.bottomDialog);

        mContext = context;
        isShowTransfer = showTransfer;
        isShowDeleteDraft = showDeleteDraft;
        isShowOrderCopy = showOrderCopy;
        mOrderId = orderId;
        mMembers = members;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initView, whose findViewById calls look up ids in this layout and would
        // return null without it.
        setContentView(R.layout.dialog_order_operate_layout);

        // 初始化视图
        initView();

        // 弹出框显示在底部
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM);
        // Makes the sheet span the full screen width in pixels, with gravity pinning it to the
        // bottom edge.
        lp.width = ScreenExtUtils.getScreenWidthPx((Activity) mContext);
        // Edits to lp only take effect once they are written back to the window here.
        dialogWindow.setAttributes(lp);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Hides a progress dialog that is still showing so it cannot outlive this sheet. Setting
        // the field to null makes the action methods create a fresh one, because onCreate and
        // initView do not run again if the same dialog is shown again.
        if (mProgressDialog != null) {
            if (mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
            mProgressDialog = null;
        }
    }

    /**
     * 初始化View
     */
    private void initView() {
        // 载入进度条初始化
        mProgressDialog = new CustomProgressDialog(mContext);
        mProgressDialog.setTouchAble(false);

        // Each id must exist in dialog_order_operate_layout, and persons_root_ll must be a
        // LinearLayout for the cast.
        mTransferLL = findViewById(R.id.transfer_ll);
        mDeleteDraftLL = findViewById(R.id.delete_draft_ll);
        mOrderCopyLL = findViewById(R.id.order_copy_ll);
        mPersonsRootLL = (LinearLayout) findViewById(R.id.persons_root_ll);
        mCancelTV = findViewById(R.id.cancel_tv);

        // 转移，删除草稿，复制的按钮显示
        if (isShowTransfer) {
            mTransferLL.setVisibility(View.VISIBLE);
        } else {
            mTransferLL.setVisibility(View.GONE);
        }

        if (isShowDeleteDraft) {
            mDeleteDraftLL.setVisibility(View.VISIBLE);
        } else {
            mDeleteDraftLL.setVisibility(View.GONE);
        }

        if (isShowOrderCopy) {
            mOrderCopyLL.setVisibility(View.VISIBLE);
        } else {
            mOrderCopyLL.setVisibility(View.GONE);
        }

        // 取消
        mCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // 转移对话框
        if (isShowTransfer) {
            // Rows are built only when transfer is shown and the list has at least one member;
            // otherwise the container keeps whatever children the layout gives it.
            if(mMembers != null && !mMembers.isEmpty()) {
                // 动态创建人员列表
                mPersonsRootLL.removeAllViews();

                for (MemberListBean.MemberDataBean member : mMembers) {
                    // 创建单个人员视图
                    View memberView = LayoutInflater.from(mContext).inflate(R.layout.dialog_order_operate_person_layout, null);

                    // 设置人员名称
                    TextView nameTV = (TextView) memberView.findViewById(R.id.person_name_tv);
                    // Sets the member's name as it stands, without formatting; the avatar below
                    // shows the default image until its URL loads.
                    nameTV.setText(member.getName());

                    // 设置人员头像
                    Glide.with(getContext())
                            .load(member.getHeaderPicUrl())
                            .asBitmap()
                            .placeholder(R.drawable.img_default_avatar)
                            .dontAnimate() // 防止Glide自己加载动画
                            .into((ImageView) memberView.findViewById(R.id.person_avatar_iv));

                    // The row was inflated without a parent, so its root layout attributes are
                    // ignored and addView gives it LinearLayout's default wrap_content params.
                    mPersonsRootLL.addView(memberView);
                    // The listener reads the member back from the clicked view's tag. For example,
                    // tapping the second row uses mMembers.get(1).
                    memberView.setTag(member);
                    memberView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MemberListBean.MemberDataBean dataBean = (MemberListBean.MemberDataBean) v.getTag();
                            // The member's id becomes the agent_id of the transfer request. The
                            // sheet stays open until that request succeeds.
                            orderTransferFun(dataBean.getId());
                        }
                    });
                }
            }
        }

        // 删除草稿
        mDeleteDraftLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Attached even when the row is hidden, since a GONE row cannot be clicked.
                orderDelFun();
            }
        });

        // 订单复制
        mOrderCopyLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderCopyFun();
            }
        });
    }

    /**
     * 接口名称：删除订单
     */
    private void orderDelFun() {
        // Rebuilds the progress dialog if onStop cleared it, using the same setup as initView.
        if (mProgressDialog == null) {
            mProgressDialog = new CustomProgressDialog(mContext);
            mProgressDialog.setTouchAble(false);
        }
        mProgressDialog.show();

        // The order id is appended to the path, so order "A1" gives "/api/order/del/A1", sent as
        // DELETE with an empty params map.
        String url = "/api/order/del/" + mOrderId;
        Map<String, String> params = new HashMap<>();
        // The reply is parsed into a BaseJsonBean. A success goes to the listener below, and a
        // failure goes to onGsonErrorRespinse.
        GsonRequest request = new GsonRequest<>(mContext, Request.Method.DELETE, url, BaseJsonBean.class,
                new Response.Listener<BaseJsonBean>() {
                    // Toasts the server message when it is non-blank; a null, "" or "  " message
                    // shows "操作成功" instead. The application context is used because the sheet is
                    // dismissed right after.
                    @Override
                    public void onResponse(BaseJsonBean baseJsonBean) {
                        // 操作成功，提示信息
                        AppUtils.showToast(mContext.getApplicationContext(),
                                StringUtils.isNotBlank(baseJsonBean.getMessage()) ? baseJsonBean.getMessage() : "操作成功");

                        // 发送广播刷新计划列表
                        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastPlanListRefreshFun();
                        // 发送广播刷新当前消息列表
                        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastMessagesListRefreshFun();
                        // 发送广播刷新工作台红点
                        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastWorkbenchRedDotRefreshFun();

                        // The broadcasts have already gone out by this point. The dismiss() that
                        // follows also runs onStop, which hides the progress dialog again and sets
                        // the field to null.
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                        dismiss();
                    }
                },
                new GsonErrorListener(mContext) {
                    // Only the spinner is closed, so the sheet stays open and the user can retry
                    // or pick another action.
                    @Override
                    public void onGsonErrorRespinse(VolleyError error) {
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                    }
                },
                params, null);
        // Queues the request and returns at once; the outcome arrives later through the listeners
        // above.
        VolleyRequestQueueManager.getInstance().addRequest(mContext, request);
    }

    /**
     * 接口名称：复制订单
     */
    private void orderCopyFun() {
        if (mProgressDialog == null) {
            mProgressDialog = new CustomProgressDialog(mContext);
            mProgressDialog.setTouchAble(false);
        }
        mProgressDialog.show();

        // Copying uses PUT on "/api/order/copy/" plus the id, with the same success and failure
        // handling as deletion.
        String url = "/api/order/copy/" + mOrderId;
        Map<String, String> params = new HashMap<>();
        GsonRequest request = new GsonRequest<>(mContext, Request.Method.PUT, url, BaseJsonBean.class,
                new Response.Listener<BaseJsonBean>() {
                    @Override
                    public void onResponse(BaseJsonBean baseJsonBean) {
                        // 操作成功，提示信息
                        AppUtils.showToast(mContext.getApplicationContext(),
                                StringUtils.isNotBlank(baseJsonBean.getMessage()) ? baseJsonBean.getMessage() : "操作成功");

                        // 发送广播刷新计划列表
                        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastPlanListRefreshFun();
                        // 发送广播刷新当前消息列表
                        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastMessagesListRefreshFun();
                        // 发送广播刷新工作台红点
                        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastWorkbenchRedDotRefreshFun();

                        // Closes the spinner before the sheet, in the same order as the deletion
                        // handler.
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }

                        dismiss();
                    }
                },
                new GsonErrorListener(mContext) {
                    @Override
                    public void onGsonErrorRespinse(VolleyError error) {
                        // On failure the sheet stays open, as it does for deletion.
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                    }
                },
                params, null);
        VolleyRequestQueueManager.getInstance().addRequest(mContext, request);
    }

    /**
     * 接口名称：订单转交操作
     */
    private void orderTransferFun(String agent_id) {
        if (mProgressDialog == null) {
            mProgressDialog = new CustomProgressDialog(mContext);
            mProgressDialog.setTouchAble(false);
        }
        mProgressDialog.show();

        // For order "A1" and agent "7", this sends a PUT to "/api/order/u/A1" with agent_id=7 in
        // the params map.
        String url = "/api/order/u/" + mOrderId;
        Map<String, String> params = new HashMap<>();
        params.put("agent_id", agent_id);
        GsonRequest request = new GsonRequest<>(mContext, Request.Method.PUT, url, BaseJsonBean.class,
                new Response.Listener<BaseJsonBean>() {
                    @Override
                    public void onResponse(BaseJsonBean baseJsonBean) {
                        // 转交订单成功
                        AppUtils.showToast(mContext.getApplicationContext(),
                                StringUtils.isNotBlank(baseJsonBean.getMessage()) ? baseJsonBean.getMessage() : "操作成功");

                        // 发送广播刷新计划列表
                        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastPlanListRefreshFun();
                        // 发送广播刷新当前消息列表
                        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastMessagesListRefreshFun();
                        // 发送广播刷新工作台红点
                        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastWorkbenchRedDotRefreshFun();

                        // A successful transfer ends the same way as the other two actions:
                        // spinner closed, then the sheet.
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }

                        dismiss();
                    }
                },
                new GsonErrorListener(mContext) {
                    @Override
                    public void onGsonErrorRespinse(VolleyError error) {
                        // A failed transfer keeps the sheet open, so the user can tap another
                        // member row.
                        if (mProgressDialog != null) {
                            mProgressDialog.dismiss();
                        }
                    }
                },
                params, null);
        VolleyRequestQueueManager.getInstance().addRequest(mContext, request);
    }

}
