/*
 * Shows a workbench screen of tiles that open list, search, supply and web pages, each tile
 * passing fixed extras that pick which records the target screen shows. After onActivityCreated
 * binds the views, getRedDot shows or hides the self-support and third-party sections and the
 * create-plan and shelf-manage tiles from saved preferences, then requests red-dot counts from the
 * server. A successful reply is stored on the application object, and refreshBadgeFun copies it
 * onto fourteen tile badges and the host activity's workbench badge. The refresh also runs when
 * the fragment is reported visible and when a local broadcast arrives; the receiver and tagged
 * requests are released in onDestroyView. A toolbar button scans a QR code and hands the result to
 * a QR login screen.
 */
package cn.dralaria.carsdaq.workbench;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dralaria.carsdaq.AppApplication;
import cn.dralaria.carsdaq.HomeActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.BadgeBean;
import cn.dralaria.carsdaq.beans.BadgeDataBean;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
import cn.dralaria.carsdaq.common.QrCodeScannerActivity;
import cn.dralaria.carsdaq.common.WebViewActivity;
import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.login.QrCodeLoginActivity;
import cn.dralaria.carsdaq.tradingfloor.SupplyListActivity;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.DateTimeUtils;
import cn.dralaria.carsdaq.utils.PermissionUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * ActivityInfo and MethodInfo calls bracket each lifecycle callback and click handler, with the
 * fragment's own work between each start and end call, so new code in these methods belongs inside
 * that bracket too.
 */
@Instrumented
public class WorkbenchFragment extends Fragment {
    private final static int HANDLER_MESSAGE_GET_DATA = 1000;
    /**
     * Tag for every Volley request this fragment queues; set in onActivityCreated to the class
     * name followed by DateTimeUtils.getCurTimeLong(), and passed to cancelAllRequest in
     * onDestroyView so requests still pending under it are cancelled with the view.
     */
    private String sVolleyTag = "";
    /**
     * Root inflated in onCreateView; initView and setActionbar find every child through it, so
     * neither may run before onCreateView has returned.
     */
    private View mView;
    /**
     * Any messages or callbacks still queued on it are removed in onDestroyView, so none run
     * against a destroyed view.
     */
    private Handler mHandler = null;
    private boolean isConnectingFlag = false;
    private View mProgressRl = null;
    /**
     * One badge per workflow tile, bound to that tile's view in initView; refreshBadgeFun sets
     * each count from the stored BadgeDataBean.
     */
    private Badge mPlanBadge;
    private Badge mRiskControlBadge;
    private Badge mMeasureBadge;
    private Badge mProjectBadge;
    private Badge mContractAmendmentBadge;
    private Badge mContractSignBadge;
    private Badge mCollectionBadge;
    private Badge mPaymentBadge;
    private Badge mShipmentBadge;
    private Badge mDeliveryBadge;
    private Badge mReceivableBadge;
    private Badge mEntryInvoiceBadge;
    private Badge mSalesInvoiceBadge;
    private Badge mInterestBadge;

    /**
     * Outer containers of the two order sections; getRedDot makes exactly one of them visible,
     * depending on the saved company type.
     */
    private View mSelfSupportLL;
    private View mThirdPartyLL;
    private View mPlanLL;
    private View mRiskControlLL;

    private View mMeasureLL;
    private View mProjectLL;
    private View mContractAmendmentLL;
    private View mContractSignLL;

    private View mCollectionLL;
    private View mPaymentLL;
    private View mShipmentLL;
    private View mDeliveryLL;

    private View mReceivableLL;
    private View mEntryInvoiceLL;
    private View mSalesInvoiceLL;
    private View mInterestLL;

    private View mOnDraftLL;
    private View mOnGoingLL;
    private View mTerminatedLL;
    private View mArchivedLL;
    private View mSearchLL;

    /**
     * 自营
     */
    private View mCreatePlanLL;
    private View mShelfManageLL;
    private View mShelveLL;
    private View mShelvingLL;
    private View mShelfOffLL;
    private View mSoldOutLL;

    /**
     * 第三方
     */
    private View mThirdPartyOnGoingLL;
    private View mThirdPartyCompletedLL;
    private View mThirdPartyCancelledLL;

    /**
     * Request code for the scanner started by goQrCodeScannerFun; onActivityResult matches it to
     * route the scan result to goQrCodeLogin.
     */
    private final static int REQUEST_CODE_QRCODE_LOGIN = 2000;
    /**
     * Scan button that setActionbar inflates and appends to the toolbar's option_ll container.
     */
    private View mQrCodeLoginView = null;

    //动态权限
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        // Left empty, so granting the permission does not open the scanner by itself; the user
        // taps the scan button again, and then checkAndrequestPermission lets the scan start.
        @Override
        public void onPermissionGranted(int requestCode) {
        }

        // A refusal is likewise not acted on here; the scan simply does not start.
        @Override
        public void onUserRefUsed() {
        }
    };

    //工作台刷新广播接收器
    private RedDotBroadcastReceiver mRedDotBroadcastReceiver = new RedDotBroadcastReceiver();

    /**
     * Plain factory with no arguments Bundle; all state is built later, when the view and host
     * activity exist.
     */
    public static WorkbenchFragment newInstance() {
        WorkbenchFragment fragment = new WorkbenchFragment();
        return fragment;
    }

    /**
     * Only inflates and keeps the root view; binding the tiles and the first count refresh happen
     * in onActivityCreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ActivityInfo.startTraceFragment(getClass().getName());
        // Inflate the layout for this fragment
        this.mView = inflater.inflate(R.layout.fragment_workbench_layout, container, false);
        ActivityInfo.endTraceFragment(getClass().getName());
        return this.mView;
    }

    /**
     * Order matters here: the request tag must exist before getRedDot queues a request under it,
     * and initView must bind the section and tile views that getRedDot toggles. The receiver is
     * registered before the first fetch, so a refresh broadcast sent meanwhile still triggers
     * another fetch.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        ActivityInfo.startOnActivityCreated(getActivity(), getClass().getName());
        super.onActivityCreated(savedInstanceState);

        sVolleyTag = this.getClass().getName() + DateTimeUtils.getCurTimeLong();

        initView();
        // Registered on the app's local broadcast manager under the same action string that
        // RedDotBroadcastReceiver checks again in onReceive.
        AppLocalBroadcastManager.getInstance().registerReceiver(mRedDotBroadcastReceiver, "app_broadcast_message_workbench_red_dot_refresh");
        getRedDot();
        ActivityInfo.endOnActivityCreated(getActivity(), getClass().getName());
    }

    /**
     * Undoes what onActivityCreated set up: refresh broadcasts stop arriving, pending red-dot
     * requests under sVolleyTag are cancelled so their callbacks do not reach the torn-down views,
     * and queued handler work is dropped.
     */
    @Override
    public void onDestroyView() {
        ActivityInfo.startOnDestroyView(getActivity(), getClass().getName());
        AppLocalBroadcastManager.getInstance().unregisterReceiver(mRedDotBroadcastReceiver);
        VolleyRequestQueueManager.getInstance().cancelAllRequest(sVolleyTag);
        if(null != mHandler) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        super.onDestroyView();
        ActivityInfo.endOnDestroyView(getActivity(), getClass().getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.startOnResumeFragment(getActivity(), this);
        super.onResume();
        ActivityInfo.endOnResumeFragment(getActivity(), this);
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseFragment(getActivity(), this);
        super.onPause();
    }

    /**
     * Refreshes layout and counts each time the fragment is reported visible, as when a pager
     * shows it. getRedDot returns at once when there is no context or activity, so calls made
     * before the fragment is attached do nothing.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        ActivityInfo.startUserVisibleHint(getActivity(), this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            getRedDot();
        }
        ActivityInfo.endUserVisibleHint(getActivity(), this, isVisibleToUser);
    }

    /**
     * Only an OK result for the scanner request is consumed here; cancelled scans and every other
     * request code go to the superclass. For an OK scan the data Intent is read in goQrCodeLogin,
     * so the scanner must return one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(REQUEST_CODE_QRCODE_LOGIN == requestCode && resultCode == Activity.RESULT_OK) {
            goQrCodeLogin(data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Passes the outcome to PermissionUtils with the same mPermissionGrant used when asking, so
     * both the request and its answer report through the same empty callbacks.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionUtils.requestPermissionsResult(getActivity(), requestCode, permissions, grantResults, mPermissionGrant);
    }

    /**
     * Binds every tile in the layout and attaches its click handler; the fourteen workflow tiles
     * also get a badge of identical style. All list tiles open PlanListActivity: workflow tiles
     * send node_type 1 to 14, mostly with order_type 1 and order_model 1, while status tiles send
     * from_order_type true with an order_type, using order_model 1 in the self-support block and 2
     * in the third-party block.
     */
    private void initView() {
        setActionbar("工作台");

        mPlanLL = mView.findViewById(R.id.plan_ll);
        // Badge style shared by all fourteen tiles: white 9dp text at the top end corner, offset
        // 10dp horizontally, 3dp padding and a red drawable background; exact mode is off, so the
        // badge library abbreviates large counts instead of printing them in full.
        mPlanBadge = new QBadgeView(getContext()).bindTarget(mPlanLL).setBadgeTextColor(getContext().getColor(R.color.white)).setBadgeTextSize(9, true).
                setBadgeGravity(Gravity.END | Gravity.TOP).setBadgeBackground(getContext().getDrawable(R.drawable.bg_view_badge_red6)).setGravityOffset(10, 0, true).setBadgePadding(3, true).setExactMode(false);
        mPlanLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                Intent intent = new Intent(getActivity(), PlanListActivity.class);
                intent.putExtra("title", "计划");
                // node_type selects the workflow step PlanListActivity lists; it is 1 here and
                // counts up by one per tile, ending with 14 for interest.
                intent.putExtra("node_type", 1);
                intent.putExtra("order_type", 1);
                intent.putExtra("order_model", 1);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });

        mRiskControlLL = mView.findViewById(R.id.risk_control_ll);
        mRiskControlBadge = new QBadgeView(getContext()).bindTarget(mRiskControlLL).setBadgeTextColor(getContext().getColor(R.color.white)).setBadgeTextSize(9, true).
                setBadgeGravity(Gravity.END | Gravity.TOP).setBadgeBackground(getContext().getDrawable(R.drawable.bg_view_badge_red6)).setGravityOffset(10, 0, true).setBadgePadding(3, true).setExactMode(false);
        mRiskControlLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                Intent intent = new Intent(getActivity(), PlanListActivity.class);
                intent.putExtra("title", "风控");
                intent.putExtra("node_type", 2);
                intent.putExtra("order_type", 1);
                intent.putExtra("order_model", 1);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });

        mMeasureLL = mView.findViewById(R.id.measure_ll);
        mMeasureBadge = new QBadgeView(getContext()).bindTarget(mMeasureLL).setBadgeTextColor(getContext().getColor(R.color.white)).setBadgeTextSize(9, true).
                setBadgeGravity(Gravity.END | Gravity.TOP).setBadgeBackground(getContext().getDrawable(R.drawable.bg_view_badge_red6)).setGravityOffset(10, 0, true).setBadgePadding(3, true).setExactMode(false);
        mMeasureLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                Intent intent = new Intent(getActivity(), PlanListActivity.class);
                intent.putExtra("title", "测算");
                intent.putExtra("node_type", 3);
                intent.putExtra("order_type", 1);
                intent.putExtra("order_model", 1);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });

        mProjectLL = mView.findViewById(R.id.project_ll);
        mProjectBadge = new QBadgeView(getContext()).bindTarget(mProjectLL).setBadgeTextColor(getContext().getColor(R.color.white)).setBadgeTextSize(9, true).
                setBadgeGravity(Gravity.END | Gravity.TOP).setBadgeBackground(getContext().getDrawable(R.drawable.bg_view_badge_red6)).setGravityOffset(10, 0, true).setBadgePadding(3, true).setExactMode(false);
        mProjectLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                Intent intent = new Intent(getActivity(), PlanListActivity.class);
                intent.putExtra("title", "立项");
                intent.putExtra("node_type", 4);
                intent.putExtra("order_type", 1);
                intent.putExtra("order_model", 1);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });

        mContractAmendmentLL = mView.findViewById(R.id.contract_amendment_ll);
        mContractAmendmentBadge = new QBadgeView(getContext()).bindTarget(mContractAmendmentLL).setBadgeTextColor(getContext().getColor(R.color.white)).setBadgeTextSize(9, true).
                setBadgeGravity(Gravity.END | Gravity.TOP).setBadgeBackground(getContext().getDrawable(R.drawable.bg_view_badge_red6)).setGravityOffset(10, 0, true).setBadgePadding(3, true).setExactMode(false);
        mContractAmendmentLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                Intent intent = new Intent(getActivity(), PlanListActivity.class);
                intent.putExtra("title", "合同修订");
                intent.putExtra("node_type", 5);
                intent.putExtra("order_type", 1);
                intent.putExtra("order_model", 1);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });

        mContractSignLL = mView.findViewById(R.id.contract_sign_ll);
        mContractSignBadge = new QBadgeView(getContext()).bindTarget(mContractSignLL).setBadgeTextColor(getContext().getColor(R.color.white)).setBadgeTextSize(9, true).
                setBadgeGravity(Gravity.END | Gravity.TOP).setBadgeBackground(getContext().getDrawable(R.drawable.bg_view_badge_red6)).setGravityOffset(10, 0, true).setBadgePadding(3, true).setExactMode(false);
        mContractSignLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                Intent intent = new Intent(getActivity(), PlanListActivity.class);
                intent.putExtra("title", "合同签约");
                intent.putExtra("node_type", 6);
                intent.putExtra("order_type", 1);
                intent.putExtra("order_model", 1);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });

        //collection_ll
        mCollectionLL = mView.findViewById(R.id.collection_ll);
        mCollectionBadge = new QBadgeView(getContext()).bindTarget(mCollectionLL).setBadgeTextColor(getContext().getColor(R.color.white)).setBadgeTextSize(9, true).
                setBadgeGravity(Gravity.END | Gravity.TOP).setBadgeBackground(getContext().getDrawable(R.drawable.bg_view_badge_red6)).setGravityOffset(10, 0, true).setBadgePadding(3, true).setExactMode(false);
        mCollectionLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                Intent intent = new Intent(getActivity(), PlanListActivity.class);
                intent.putExtra("title", "收款");
                intent.putExtra("node_type", 7);
                intent.putExtra("order_type", 1);
                intent.putExtra("order_model", 1);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });
        //payment_ll
        mPaymentLL = mView.findViewById(R.id.payment_ll);
        mPaymentBadge = new QBadgeView(getContext()).bindTarget(mPaymentLL).setBadgeTextColor(getContext().getColor(R.color.white)).setBadgeTextSize(9, true).
                setBadgeGravity(Gravity.END | Gravity.TOP).setBadgeBackground(getContext().getDrawable(R.drawable.bg_view_badge_red6)).setGravityOffset(10, 0, true).setBadgePadding(3, true).setExactMode(false);
        mPaymentLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                Intent intent = new Intent(getActivity(), PlanListActivity.class);
                intent.putExtra("title", "付款");
                intent.putExtra("node_type", 8);
                intent.putExtra("order_type", 1);
                intent.putExtra("order_model", 1);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });

        //shipment_ll    @id/shipment_ll
        mShipmentLL = mView.findViewById(R.id.shipment_ll);
        mShipmentBadge = new QBadgeView(getContext()).bindTarget(mShipmentLL).setBadgeTextColor(getContext().getColor(R.color.white)).setBadgeTextSize(9, true).
                setBadgeGravity(Gravity.END | Gravity.TOP).setBadgeBackground(getContext().getDrawable(R.drawable.bg_view_badge_red6)).setGravityOffset(10, 0, true).setBadgePadding(3, true).setExactMode(false);
        mShipmentLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                Intent intent = new Intent(getActivity(), PlanListActivity.class);
                intent.putExtra("title", "发车");
                intent.putExtra("node_type", 9);
                intent.putExtra("order_type", 1);
                intent.putExtra("order_model", 1);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });
        //delivery_ll @id/delivery_ll
        mDeliveryLL = mView.findViewById(R.id.delivery_ll);
        mDeliveryBadge = new QBadgeView(getContext()).bindTarget(mDeliveryLL).setBadgeTextColor(getContext().getColor(R.color.white)).setBadgeTextSize(9, true).
                setBadgeGravity(Gravity.END | Gravity.TOP).setBadgeBackground(getContext().getDrawable(R.drawable.bg_view_badge_red6)).setGravityOffset(10, 0, true).setBadgePadding(3, true).setExactMode(false);
        mDeliveryLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                Intent intent = new Intent(getActivity(), PlanListActivity.class);
                intent.putExtra("title", "交车");
                intent.putExtra("node_type", 10);
                intent.putExtra("order_type", 1);
                intent.putExtra("order_model", 1);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });


        //回款 receivable_ll
        mReceivableLL = mView.findViewById(R.id.receivable_ll);
        mReceivableBadge = new QBadgeView(getContext()).bindTarget(mReceivableLL).setBadgeTextColor(getContext().getColor(R.color.white)).setBadgeTextSize(9, true).
                setBadgeGravity(Gravity.END | Gravity.TOP).setBadgeBackground(getContext().getDrawable(R.drawable.bg_view_badge_red6)).setGravityOffset(10, 0, true).setBadgePadding(3, true).setExactMode(false);
        mReceivableLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                Intent intent = new Intent(getActivity(), PlanListActivity.class);
                intent.putExtra("title", "回款");
                intent.putExtra("node_type", 11);
                intent.putExtra("order_type", 1);
                intent.putExtra("order_model", 1);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });

        //entry_invoice_ll @id/entry_invoice_ll
        mEntryInvoiceLL = mView.findViewById(R.id.entry_invoice_ll);
        mEntryInvoiceBadge = new QBadgeView(getContext()).bindTarget(mEntryInvoiceLL).setBadgeTextColor(getContext().getColor(R.color.white)).setBadgeTextSize(9, true).
                setBadgeGravity(Gravity.END | Gravity.TOP).setBadgeBackground(getContext().getDrawable(R.drawable.bg_view_badge_red6)).setGravityOffset(10, 0, true).setBadgePadding(3, true).setExactMode(false);
        mEntryInvoiceLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                // Unlike the thirteen other workflow tiles, this one puts no order_type extra,
                // only node_type 12 and order_model 1.
                Intent intent = new Intent(getActivity(), PlanListActivity.class);
                intent.putExtra("title", "进项收票");
                intent.putExtra("node_type", 12);
                intent.putExtra("order_model", 1);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });


        //sales_invoice_ll @id/sales_invoice_ll
        mSalesInvoiceLL = mView.findViewById(R.id.sales_invoice_ll);
        mSalesInvoiceBadge = new QBadgeView(getContext()).bindTarget(mSalesInvoiceLL).setBadgeTextColor(getContext().getColor(R.color.white)).setBadgeTextSize(9, true).
                setBadgeGravity(Gravity.END | Gravity.TOP).setBadgeBackground(getContext().getDrawable(R.drawable.bg_view_badge_red6)).setGravityOffset(10, 0, true).setBadgePadding(3, true).setExactMode(false);
        mSalesInvoiceLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                Intent intent = new Intent(getActivity(), PlanListActivity.class);
                intent.putExtra("title", "销项开票");
                intent.putExtra("node_type", 13);
                intent.putExtra("order_type", 1);
                intent.putExtra("order_model", 1);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });


        //interest_ll @id/interest_ll
        mInterestLL = mView.findViewById(R.id.interest_ll);
        mInterestBadge = new QBadgeView(getContext()).bindTarget(mInterestLL).setBadgeTextColor(getContext().getColor(R.color.white)).setBadgeTextSize(9, true).
                setBadgeGravity(Gravity.END | Gravity.TOP).setBadgeBackground(getContext().getDrawable(R.drawable.bg_view_badge_red6)).setGravityOffset(10, 0, true).setBadgePadding(3, true).setExactMode(false);
        mInterestLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                Intent intent = new Intent(getActivity(), PlanListActivity.class);
                intent.putExtra("title", "利息");
                intent.putExtra("node_type", 14);
                intent.putExtra("order_type", 1);
                intent.putExtra("order_model", 1);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });

        mOnDraftLL = mView.findViewById(R.id.on_draft_ll);
        mOnDraftLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                Intent intent = new Intent(getActivity(), PlanListActivity.class);
                intent.putExtra("title", "草稿箱");
                // Drafts are the only status tile that also sends node_type 0; the other
                // self-support status tiles send only order_type, which is 1 for ongoing, 3 for
                // terminated and 2 for the archived tile.
                intent.putExtra("order_type", 4);
                intent.putExtra("node_type", 0);
                intent.putExtra("from_order_type", true);
                intent.putExtra("order_model", 1);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });

        mOnGoingLL = mView.findViewById(R.id.on_going_ll);
        mOnGoingLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                Intent intent = new Intent(getActivity(), PlanListActivity.class);
                intent.putExtra("title", "进行中");
                intent.putExtra("order_type", 1);
                intent.putExtra("from_order_type", true);
                intent.putExtra("order_model", 1);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });

        mTerminatedLL = mView.findViewById(R.id.terminated_ll);
        mTerminatedLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                Intent intent = new Intent(getActivity(), PlanListActivity.class);
                intent.putExtra("title", "已终止");
                intent.putExtra("order_type", 3);
                intent.putExtra("from_order_type", true);
                intent.putExtra("order_model", 1);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });

        mArchivedLL = mView.findViewById(R.id.archived_ll);
        mArchivedLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                Intent intent = new Intent(getActivity(), PlanListActivity.class);
                intent.putExtra("title", "已完成");
                intent.putExtra("order_type", 2);
                intent.putExtra("from_order_type", true);
                intent.putExtra("order_model", 1);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });

        // Search opens SearchPlanActivity with no extras at all.
        mSearchLL = mView.findViewById(R.id.search_ll);
        mSearchLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                startActivity(new Intent(getActivity(), SearchPlanActivity.class));
                MethodInfo.onClickEventEnd();
            }
        });


        /****************自营-start*****************/
        //create_plan_ll
        mCreatePlanLL = mView.findViewById(R.id.create_plan_ll);
        mCreatePlanLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // The page URL is the web address from ApiAddressUtils plus a path; the web view
                // opens without its own action bar or watermark, with back_mode 2.
                intent.putExtra("url", ApiAddressUtils.getInstance().getWebAddress(getContext()) + "/plan");
                intent.putExtra("show_actionbar", false);
                intent.putExtra("show_watermark", false);
                intent.putExtra("back_mode", 2);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });

        //shelve_ll   shelve_ll
        mShelveLL = mView.findViewById(R.id.shelve_ll);
        mShelveLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                Intent intent = new Intent(getContext(), WebViewActivity.class);
                // Same web view setup as create plan, pointed at the vehicle page with
                // type=trading in the query.
                intent.putExtra("url", ApiAddressUtils.getInstance().getWebAddress(getContext()) + "/vehicle?type=trading");
                intent.putExtra("show_actionbar", false);
                intent.putExtra("show_watermark", false);
                intent.putExtra("back_mode", 2);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });


        // No click listener is attached; the view is looked up only so getRedDot can show or hide
        // it by the isShelfManage preference.
        mShelfManageLL = mView.findViewById(R.id.shelf_manage_ll);


        //shelving_ll      @id/shelving_ll
        mShelvingLL = mView.findViewById(R.id.shelving_ll);
        mShelvingLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                Intent intent = new Intent(getContext(), SupplyListActivity.class);
                intent.putExtra("title", "上架中");
                // SupplyListActivity takes the shelf state as status: 1 here, 2 for the shelf-off
                // tile and 3 for the sold-out tile.
                intent.putExtra("status", 1);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });

        //shelf_off_ll   shelf_off_ll
        mShelfOffLL = mView.findViewById(R.id.shelf_off_ll);
        mShelfOffLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                Intent intent = new Intent(getContext(), SupplyListActivity.class);
                intent.putExtra("title", "已下架");
                intent.putExtra("status", 2);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });

        //sold_out_ll  sold_out_ll
        mSoldOutLL = mView.findViewById(R.id.sold_out_ll);
        mSoldOutLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                Intent intent = new Intent(getContext(), SupplyListActivity.class);
                intent.putExtra("title", "已售罄");
                intent.putExtra("status", 3);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });

        /****************自营-end*****************/

        /****************第三方代采-start*****************/
        //third_party_on_going_ll
        mThirdPartyOnGoingLL = mView.findViewById(R.id.third_party_on_going_ll);
        mThirdPartyOnGoingLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                Intent intent = new Intent(getActivity(), PlanListActivity.class);
                intent.putExtra("title", "进行中");
                intent.putExtra("order_type", 1);
                intent.putExtra("from_order_type", true);
                // Same order_type values as the self-support status tiles, but every tile in this
                // third-party block sends order_model 2.
                intent.putExtra("order_model", 2);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });

        //third_party_completed_ll
        mThirdPartyCompletedLL = mView.findViewById(R.id.third_party_completed_ll);
        mThirdPartyCompletedLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                Intent intent = new Intent(getActivity(), PlanListActivity.class);
                intent.putExtra("title", "已完成");
                intent.putExtra("order_type", 2);
                intent.putExtra("from_order_type", true);
                intent.putExtra("order_model", 2);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });

        //third_party_cancelled_ll
        mThirdPartyCancelledLL = mView.findViewById(R.id.third_party_cancelled_ll);
        mThirdPartyCancelledLL.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                Intent intent = new Intent(getActivity(), PlanListActivity.class);
                intent.putExtra("title", "已取消");
                intent.putExtra("order_type", 3);
                intent.putExtra("from_order_type", true);
                intent.putExtra("order_model", 2);
                startActivity(intent);
                MethodInfo.onClickEventEnd();
            }
        });

        /****************第三方代采-end*****************/

        mSelfSupportLL = mView.findViewById(R.id.self_support_ll);
        // Bound last in initView, yet getRedDot, which runs right after initView, sets the
        // visibility of both containers.
        mThirdPartyLL = mView.findViewById(R.id.third_party_ll);
    }

    private void getDataFromServer(int number) {
    }

    private void getDataFromServer(String text) {
    }

    /**
     * Asks PermissionUtils for permission request 4 first; when that reports the permission is not
     * yet held, the method returns and the user has to tap again after answering the prompt.
     * Otherwise it starts the scanner for a result under REQUEST_CODE_QRCODE_LOGIN, with a prompt
     * text taken from string resources.
     */
    private void goQrCodeScannerFun() {
        if(!PermissionUtils.checkAndrequestPermission(this, 4, mPermissionGrant)) {
            return;
        }
        Intent intent = new Intent(getContext(), QrCodeScannerActivity.class);
        intent.putExtra("scanner_tip_text", getString(R.string.qr_code_url));
        startActivityForResult(intent, REQUEST_CODE_QRCODE_LOGIN);
    }

    /**
     * 扫码 扫取url
     * @param data
     */
    private void goQrCodeLogin(Intent data) {
        // A result without scanner_result is dropped without notice; otherwise the scanned text is
        // forwarded unchanged as the url extra of QrCodeLoginActivity.
        if(data.hasExtra("scanner_result")) {
            Intent intent = new Intent(getContext(), QrCodeLoginActivity.class);
            intent.putExtra("url", data.getStringExtra("scanner_result"));
            startActivity(intent);
        }
    }

    /**
     * Builds the fragment's own toolbar: the status bar spacer is sized to the device status bar
     * height, the home-as-up view is hidden and the title gets a fixed left margin in its place. A
     * blank or null title shows as an empty string. Each call inflates and appends another scan
     * button to option_ll, so it runs once per view, from initView.
     */
    private void setActionbar(String title) {
        View statusBarView = mView.findViewById(R.id.statusBarView);
        ViewGroup.LayoutParams statusBarViewParams = statusBarView.getLayoutParams();
        statusBarViewParams.height = AppUtils.getStatusBarHeight(getContext());
        statusBarView.setLayoutParams(statusBarViewParams);
        statusBarView.setVisibility(View.VISIBLE);

        View homeAsUpView = mView.findViewById(R.id.homeAsUpView);
        homeAsUpView.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mView.findViewById(R.id.titleView).getLayoutParams();
        params.setMargins(getContext().getResources().getDimensionPixelSize(R.dimen.actionbar_home_as_up_view_gone_title_view_margin), 0, 0, 0);


        if(StringUtils.isNotBlank(title)) {
            ((TextView) mView.findViewById(R.id.titleView)).setText(title);
        } else {
            ((TextView)mView.findViewById(R.id.titleView)).setText("");
        }


        // Inflated without a parent, so the option_ll LinearLayout supplies its layout params when
        // the view is added.
        mQrCodeLoginView = LayoutInflater.from(getContext()).inflate(R.layout.view_action_bar_qrcode_login_layout, null);
        ((LinearLayout) mView.findViewById(R.id.option_ll)).addView(mQrCodeLoginView);
        mQrCodeLoginView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MethodInfo.onClickEventEnter(v, WorkbenchFragment.class);
                goQrCodeScannerFun();
                MethodInfo.onClickEventEnd();
            }
        });
    }

    private void shareFun() {

    }

    private void showProgressDialog() {
        if(null != mProgressRl) {
            mProgressRl.setVisibility(View.VISIBLE);
        }
    }

    private void dismissProgressDialog() {
        if(null != mProgressRl) {
            mProgressRl.setVisibility(View.GONE);
        }
    }

    /**
     * Receives the workbench refresh broadcast registered in onActivityCreated; the action is
     * compared again so any other action delivered to it is ignored.
     */
    private class RedDotBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("app_broadcast_message_workbench_red_dot_refresh")) {
                getRedDot();
            }
        }
    }


    /**
     * Refreshes both layout and counts, and does nothing while the fragment has no context or
     * activity. Visibility is re-read from saved preferences on each call: company type 2 shows
     * only the third-party section and any other value only the self-support section, while
     * isCreatePlan and isShelfManage toggle their tiles. The views it touches are the ones bound
     * in initView.
     */
    private void getRedDot() {
        if(null != getContext() && null != getActivity()) {
            //第三方代采企业
            if(2 == SharedPreferencesManager.getInstance().getCurrentCompanyType(getContext())) {
                mSelfSupportLL.setVisibility(View.GONE);
                mThirdPartyLL.setVisibility(View.VISIBLE);
            } else {
                mSelfSupportLL.setVisibility(View.VISIBLE);
                mThirdPartyLL.setVisibility(View.GONE);
            }

            //创建计划
            if(SharedPreferencesManager.getInstance().isCreatePlan(getContext())) {
                mCreatePlanLL.setVisibility(View.VISIBLE);
            } else {
                mCreatePlanLL.setVisibility(View.GONE);
            }

            //车辆操作
            if(SharedPreferencesManager.getInstance().isShelfManage(getContext())) {
                mShelfManageLL.setVisibility(View.VISIBLE);
            } else {
                mShelfManageLL.setVisibility(View.GONE);
            }

            Map<String, String> mapStr = new HashMap<>();
            // Queues a request to the red-dot endpoint with an empty parameter map. On success the
            // response data is stored on AppApplication and refreshBadgeFun then draws it; a
            // failure is ignored, so the badges keep their last counts.
            GsonRequest<BadgeBean> gsonRequest = new GsonRequest<BadgeBean>(getContext(), 1, "/api/order/workbench/red_dot", BadgeBean.class,
                    new Response.Listener<BadgeBean>() {
                        @Override
                        public void onResponse(BadgeBean response) {
                            ((AppApplication)getContext().getApplicationContext()).setBadgeData(response.getData());
                            refreshBadgeFun();
                        }
                    }, new GsonErrorListener(){
                //请求失败
                @Override
                public void onGsonErrorRespinse(VolleyError error) {
                }
            }, mapStr, null);

            VolleyRequestQueueManager.getInstance().addRequest(getContext(), gsonRequest, sVolleyTag);
        }
    }

    /**
     * Reads the counts back from AppApplication rather than from the response, and maps server
     * fields to tiles: afd to risk control, calculate to measure, revision to contract amendment,
     * receipts to collection, depart to shipment, payback to receivable, input to entry invoice
     * and output to sales invoice; the rest match by name. The host is cast to HomeActivity, whose
     * workbench badge, when it returns one, gets the total from getBadgeCount.
     */
    private void refreshBadgeFun() {
        BadgeDataBean badgeDataBean = ((AppApplication)getContext().getApplicationContext()).getBadgeData();
        mPlanBadge.setBadgeNumber(badgeDataBean.getPlan());
        mRiskControlBadge.setBadgeNumber(badgeDataBean.getAfd());
        mMeasureBadge.setBadgeNumber(badgeDataBean.getCalculate());
        mProjectBadge.setBadgeNumber(badgeDataBean.getProject());
        mContractAmendmentBadge.setBadgeNumber(badgeDataBean.getRevision());
        mContractSignBadge.setBadgeNumber(badgeDataBean.getSign());
        mCollectionBadge.setBadgeNumber(badgeDataBean.getReceipts());
        mPaymentBadge.setBadgeNumber(badgeDataBean.getPayment());
        mShipmentBadge.setBadgeNumber(badgeDataBean.getDepart());
        mDeliveryBadge.setBadgeNumber(badgeDataBean.getDelivery());
        mReceivableBadge.setBadgeNumber(badgeDataBean.getPayback());
        mEntryInvoiceBadge.setBadgeNumber(badgeDataBean.getInput());
        mSalesInvoiceBadge.setBadgeNumber(badgeDataBean.getOutput());
        mInterestBadge.setBadgeNumber(badgeDataBean.getInterest());

        if(null != ((HomeActivity)getActivity()).getWorkbenchCountBadge()) {
            ((HomeActivity) getActivity()).getWorkbenchCountBadge().setBadgeNumber(badgeDataBean.getBadgeCount(getContext()));
        }
    }

    /**
     * Like the other lifecycle overrides below, this only forwards to super between tracing calls;
     * the fragment's setup lives in onCreateView and onActivityCreated.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startCreateFragment(getActivity(), this);
        super.onCreate(savedInstanceState);
        ActivityInfo.endCreateFragment(getActivity(), this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        ActivityInfo.startOnHiddenChanged(getActivity(), this, hidden);
        super.onHiddenChanged(hidden);
        ActivityInfo.endOnHiddenChanged(getActivity(), this, hidden);
    }

    @Override
    public void onStart() {
        ActivityInfo.startOnStartFragment(getActivity(), this);
        super.onStart();
        ActivityInfo.endOnStartFragment(getActivity(), this);
    }

    /**
     * Here the tracing call runs after super.onStop(), not around it as in the other callbacks.
     */
    @Override
    public void onStop() {
        super.onStop();
        ActivityInfo.stopActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ActivityInfo.startOnViewCreated(getActivity(), getClass().getName());
        super.onViewCreated(view, savedInstanceState);
        ActivityInfo.endOnViewCreated(getActivity(), getClass().getName());
    }
}
