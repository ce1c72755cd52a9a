/*
 * Shows the signed-in user's profile screen: avatar, name, phone, ranks, company, two notification
 * switches, app version and a logout entry. Every load goes through one Handler message that calls
 * getDataFromServer. That message is sent on view setup, swipe refresh, visibility, the local
 * refresh broadcast and after a successful settings update. getDataFromServer stores the reply in
 * mData and redraws through initViewWithData, while isConnectingFlag stops a second load from
 * starting during a pending one. All requests carry sVolleyTag, so onDestroyView can cancel them
 * along with the receiver, queued messages and dialogs.
 */
package cn.dralaria.carsdaq.mine;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import cn.dralaria.carsdaq.AppApplication;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.BaseJsonBean;
import cn.dralaria.carsdaq.beans.MineBean;
import cn.dralaria.carsdaq.beans.MineInfoUpdateBean;
import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.login.LoginActivity;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.DateTimeUtils;
import cn.dralaria.carsdaq.utils.PermissionUtils;
import cn.dralaria.carsdaq.utils.StrUtils;
import cn.dralaria.carsdaq.widget.CustomProgressDialog;
import cn.dralaria.carsdaq.widget.MySwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

@Instrumented
public class MineFragment extends Fragment {
	/**
	 * The only what-code mHandler acts on; any other message is ignored.
	 */
	private static final int HANDLER_MESSAGE_GET_DATA = 1000;

	private View mView = null;
	/**
	 * Tag put on every request this fragment queues. onActivityCreated builds it from the class
	 * name plus the current time, so cancelAllRequest in onDestroyView targets this instance's
	 * requests.
	 */
	private String sVolleyTag = "";

	//个人信息
	private ImageView mAvatarIV;
	private View mAvatarRL;
	private TextView mUserNameTV;
	private TextView mUserPhoneTV;
	private TextView mUserRanksTV;
	private View mCompanyInfoLL;
	private View mAccountInfoLL;
	private View mInvoiceInfoLL;

	private View mOperationRemindRL;
	private View mKnowRemindRL;
	private Switch mOperationRemindSwitch;
	private Switch mKnowRemindSwitch;

	private TextView mCompanyTV;
	private View mLogoutTV;

	private View mVersionInfoRL;
	private TextView mVersionTV;

	private MySwipeRefreshLayout mPullToRefreshLayout = null;
	private View mQrCodeLoginView = null;
	/**
	 * Set at the start of getDataFromServer and cleared by its response or error listener. While
	 * it is set, further loads return at once, so overlapping triggers such as initView plus
	 * visibility or refresh plus broadcast merge into one request.
	 */
	private boolean isConnectingFlag = false;

	/**
	 * Last profile the server returned; null until the first successful load. A reply without data
	 * keeps the previous value. Click handlers and upDateUserInfo do nothing while it is null.
	 */
	private MineBean.MineDataBean mData = null;
	/**
	 * Bound to the looper of the thread that constructs the fragment. Loads are queued here
	 * instead of being called directly, so every trigger passes the same isConnectingFlag check.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case HANDLER_MESSAGE_GET_DATA://获取数据
					getDataFromServer();
					break;
				default:
					break;
			}
		};
	};

	//进度框
	private CustomProgressDialog mProgressDialog = null;

	//退出登录Dialog
	private Dialog mLogoutDialog;

	/**
	 * Takes no arguments; the fragment reads nothing from an arguments bundle.
	 */
	public static MineFragment newInstance() {
		MineFragment fragment = new MineFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ActivityInfo.startTraceFragment(MineFragment.this.getClass().getName());

		// attachToRoot is false because the container attaches the returned view itself. mView is
		// kept for every lookup in initView and setActionbar.
		mView = inflater.inflate(R.layout.fragment_mine_layout, container, false);

		ActivityInfo.endTraceFragment(MineFragment.this.getClass().getName());
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		ActivityInfo.startOnActivityCreated(getActivity(), MineFragment.this.getClass().getName());
		super.onActivityCreated(savedInstanceState);

		sVolleyTag = MineFragment.this.getClass().getName() + DateTimeUtils.getCurTimeLong();

		// Must come before registering the receiver: a broadcast queues a load, and
		// getDataFromServer uses mPullToRefreshLayout, which initView assigns.
		initView();

		AppLocalBroadcastManager.getInstance().registerReceiver(mMineBroadcastReceiver, "app_broadcast_mine_refresh");

		ActivityInfo.endOnActivityCreated(getActivity(), MineFragment.this.getClass().getName());
	}

	@Override
	public void onDestroyView() {
		ActivityInfo.startOnDestroyView(getActivity(), MineFragment.this.getClass().getName());

		//注销广播
		AppLocalBroadcastManager.getInstance().unregisterReceiver(mMineBroadcastReceiver);

		//volley请求取消
		VolleyRequestQueueManager.getInstance().cancelAllRequest(sVolleyTag);
		// Volley does not deliver listeners for cancelled requests, so the flag is reset here.
		// Otherwise it would stay true and a recreated view could never load again.
		isConnectingFlag = false;

		//去除handler
		if (mHandler != null) {
			// Pending messages are dropped here. The handler itself is kept so that a recreated
			// view can send to it again.
			mHandler.removeCallbacksAndMessages(null);
		}

		if (mLogoutDialog != null) {
			if (mLogoutDialog.isShowing()) {
				mLogoutDialog.dismiss();
			}
			// Nulled so that showLogoutDailog builds a new dialog from the next view's context.
			mLogoutDialog = null;
		}
		// A PUT from upDateUserInfo may still have its progress dialog showing, and its cancelled
		// listener will not close it.
		dismissProgressDialog();

		super.onDestroyView();

		ActivityInfo.endOnDestroyView(getActivity(), MineFragment.this.getClass().getName());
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

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		ActivityInfo.startUserVisibleHint(getActivity(), this, isVisibleToUser);

		super.setUserVisibleHint(isVisibleToUser);
		// Each time the fragment is marked visible a load is queued; isConnectingFlag merges it
		// with any load already running.
		if (getUserVisibleHint() && null != mHandler) {
			mHandler.sendEmptyMessage(HANDLER_MESSAGE_GET_DATA);
		}

		ActivityInfo.endUserVisibleHint(getActivity(), this, isVisibleToUser);
	}

	/**
	 * Looks up the views once and wires the handlers that need no data. It forces both switches
	 * off when notifications are disabled, shows the version and queues the first load. Handlers
	 * that read the switch state from mData are attached later in initViewWithData.
	 */
	private void initView() {
		setActionbar("个人中心");
		//下拉刷新
		mPullToRefreshLayout = mView.findViewById(R.id.swipeRefreshLayout);
		mPullToRefreshLayout.setColorSchemeResources(R.color.blue0);
		mPullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Goes through the handler so the gesture shares the isConnectingFlag check. If a
				// load is already running, that load's listener clears the spinner.
				mHandler.sendEmptyMessage(HANDLER_MESSAGE_GET_DATA);
			}
		});

		//个人信息
		mAvatarRL = mView.findViewById(R.id.avatar_rl);
		mAvatarRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, MineFragment.class);

				// Nothing opens until a load has filled mData.
				if (null != mData) {
					Intent intent = new Intent(getActivity(), MineInfoActivity.class);
					intent.putExtra("user_id", mData.getId());
					intent.putExtra("user_avatar_url", mData.getHeaderPicUrl());
					intent.putExtra("user_name", mData.getName());
					intent.putExtra("user_phone", mData.getPhone());
					// Blank rank names are skipped and the rest joined with "/": ranks "A", " ",
					// "B" give "A/B". If none remain, the extra is left out.
					if(null != mData.getRanks() && !mData.getRanks().isEmpty()) {
						List<String> list = new ArrayList<>();
						for(MineBean.RankBean rankData : mData.getRanks()) {
							if (StringUtils.isNotBlank(rankData.getName())) {
								list.add(rankData.getName());
							}
						}
						if(!list.isEmpty()) {
							intent.putExtra("user_ranks", StringUtils.join(list.toArray(), "/"));
						}
					}
					startActivity(intent);
				}

				MethodInfo.onClickEventEnd();
			}
		});
		mAvatarIV = mView.findViewById(R.id.avatar_iv);
		mUserNameTV = mView.findViewById(R.id.user_name_tv);
		mUserPhoneTV = mView.findViewById(R.id.user_phone_tv);
		mUserRanksTV = mView.findViewById(R.id.user_ranks_tv);
		mCompanyInfoLL = mView.findViewById(R.id.company_info_ll);
		mCompanyInfoLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, MineFragment.class);

				// The company and invoice screens both receive the same company object under
				// "data"; neither opens while it is null.
				if (null != mData && null != mData.getCompany()) {
					Intent intent = new Intent(getActivity(), MineCompanyInfoActivity.class);
					intent.putExtra("data", mData.getCompany());
					startActivity(intent);
				}

				MethodInfo.onClickEventEnd();
			}
		});
		mInvoiceInfoLL = mView.findViewById(R.id.invoice_info_ll);
		mInvoiceInfoLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, MineFragment.class);

				if (null != mData && null != mData.getCompany()) {
					Intent intent = new Intent(getActivity(), MineInvoiceInfoActivity.class);
					intent.putExtra("data", mData.getCompany());
					startActivity(intent);
				}

				MethodInfo.onClickEventEnd();
			}
		});
		mAccountInfoLL = mView.findViewById(R.id.account_info_ll);
		mAccountInfoLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, MineFragment.class);

				if (null != mData && null != mData.getCompanyVats()) {
					Intent intent = new Intent(getActivity(), MineAccountActivity.class);
					// The account screen reads one CompanyVatBean: the first account, or none.
					intent.putExtra("data", mData.getCompanyVats().isEmpty() ? null : mData.getCompanyVats().get(0));
					startActivity(intent);
				}

				MethodInfo.onClickEventEnd();
			}
		});

		//提醒设置
		mOperationRemindRL = mView.findViewById(R.id.operation_remind_rl);
		mKnowRemindRL = mView.findViewById(R.id.know_remind_rl);
		mOperationRemindSwitch = mView.findViewById(R.id.operation_remind_switch);
		mKnowRemindSwitch = mView.findViewById(R.id.know_remind_switch);
		//通知无权限情况下都关闭
		if(!PermissionUtils.isNotificationEnable(getActivity().getApplicationContext())) {
			mOperationRemindSwitch.setChecked(false);
			mKnowRemindSwitch.setChecked(false);
		}

		//公司名表示
		mCompanyTV = mView.findViewById(R.id.company_tv);
		//退出登录
		mLogoutTV = mView.findViewById(R.id.logout_tv);
		mLogoutTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, MineFragment.class);

				// Logout runs only from the dialog's confirm button, not from this tap.
				showLogoutDailog();

				MethodInfo.onClickEventEnd();
			}
		});

		//版本号信息
		mVersionInfoRL = mView.findViewById(R.id.version_info_rl);
		mVersionTV = mView.findViewById(R.id.version_tv);
		// The version text is set once here, not on each reload.
		mVersionTV.setText("版本号 v" + AppUtils.getVersion(getContext().getApplicationContext()));
		mVersionInfoRL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, MineFragment.class);

				Intent intent = new Intent(getActivity(), VersionInfoActivity.class);
				startActivity(intent);

				MethodInfo.onClickEventEnd();
			}
		});

		// The first load runs after initView returns, once the looper reaches the message.
		mHandler.sendEmptyMessage(HANDLER_MESSAGE_GET_DATA);
	}

	/**
	 * Redraws every data-bound view from mData and does nothing while it is null. It runs after
	 * each successful response, even one without data, and then redraws the previous mData.
	 */
	private void initViewWithData() {
		if (null != mData) {
			//设置头像URL
			if (StringUtils.isNotBlank(mData.getHeaderPicUrl())) {
				// dontAnimate shows the bitmap without a transition. A blank URL loads the
				// placeholder drawable itself, so an earlier avatar does not stay in the view.
				Glide.with(getContext()).load(mData.getHeaderPicUrl()).asBitmap().placeholder(R.drawable.img_default_avatar).dontAnimate().into(mAvatarIV);
			} else  {
				Glide.with(getContext()).load(R.drawable.img_default_avatar).asBitmap().placeholder(R.drawable.img_default_avatar).dontAnimate().into(mAvatarIV);
			}

			mUserNameTV.setText(StringUtils.isNotBlank(mData.getName()) ? mData.getName() : "");
			mUserPhoneTV.setText(StrUtils.formatPhone(mData.getPhone()));
			// Uses the same filter and "/" join as the avatar click. When nothing is left, the
			// text is cleared so ranks from an earlier load are replaced.
			if (null != mData.getRanks() && !mData.getRanks().isEmpty()) {
				List<String> list = new ArrayList<>();
				for(MineBean.RankBean rankData : mData.getRanks()) {
					if (StringUtils.isNotBlank(rankData.getName())) {
						list.add(rankData.getName());
					}
				}
				if (!list.isEmpty()) {
					mUserRanksTV.setText(StringUtils.join(list.toArray(), "/"));
				} else {
					mUserRanksTV.setText("");
				}
			} else {
				mUserRanksTV.setText("");
			}

			if (null != mData.getCompany() && StringUtils.isNotBlank(mData.getCompany().getCompanyName())) {
				mCompanyTV.setText(mData.getCompany().getCompanyName());
			} else {
				mCompanyTV.setText("");
			}

			// Server values are shown only when notifications are allowed; otherwise both switches
			// read off whatever mData says. A value of 1 means on, and any other value, such as 2,
			// shows off.
			if (!PermissionUtils.isNotificationEnable(getActivity().getApplicationContext()) ) {
				mOperationRemindSwitch.setChecked(false);
				mKnowRemindSwitch.setChecked(false);
			} else {
				//处理状态提醒开关
				if (1 == mData.getHandleNotice()) {
					mOperationRemindSwitch.setChecked(true);
				} else {
					mOperationRemindSwitch.setChecked(false);
				}

				//流程提醒开关
				if (1 == mData.getInformNotice()) {
					mKnowRemindSwitch.setChecked(true);
				} else {
					mKnowRemindSwitch.setChecked(false);
				}
			}

			//处理状态提醒操作
			mOperationRemindRL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MethodInfo.onClickEventEnter(v, MineFragment.class);

					if (!PermissionUtils.isNotificationEnable(getActivity().getApplicationContext())) {
						// Without notification permission, a settings prompt opens and nothing is
						// sent.
						PermissionUtils.openSettingActivity(getActivity(), "只有在开启系统推送以后，才允许对当前开关进行操作。", null);
					} else {
						upDateUserInfo(null, !mOperationRemindSwitch.isChecked(), mKnowRemindSwitch.isChecked());
					}
					MethodInfo.onClickEventEnd();
				}
			});

			//流程提醒操作
			mKnowRemindRL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MethodInfo.onClickEventEnter(v, MineFragment.class);

					if (!PermissionUtils.isNotificationEnable(getActivity().getApplicationContext())) {
						PermissionUtils.openSettingActivity(getActivity(), "只有在开启系统推送以后，才允许对当前开关进行操作。", null);
					} else {
						upDateUserInfo(null, mOperationRemindSwitch.isChecked(),!mKnowRemindSwitch.isChecked());
					}
					MethodInfo.onClickEventEnd();
				}
			});
		}
	}

	/**
	 * Returns early when detached (no context or activity) or when a load is pending. Otherwise it
	 * shows the spinner unless the swipe gesture already did, then posts with empty params.
	 */
	private void getDataFromServer() {
		if (null == getContext() || null == getActivity()) {
			return;
		}

		if(isConnectingFlag) {
			return;
		}
		isConnectingFlag = true;

		if (!mPullToRefreshLayout.isRefreshing()) {
			mPullToRefreshLayout.setRefreshing(true);
		}

		String requestURL = "/api/auth/information";
		final Map<String, String> params = new HashMap<>();

		GsonRequest<MineBean> gsonRequest = new GsonRequest<>(getContext(), Request.Method.POST, requestURL, MineBean.class,
				new Response.Listener<MineBean>() {
					@Override
					public void onResponse(MineBean response) {
						// A null response or null data leaves mData unchanged, but the view is
						// still redrawn and the spinner and flag are cleared.
						if (null != response && null != response.getData()) {
							mData = response.getData();
						}

						initViewWithData();
						mPullToRefreshLayout.setRefreshing(false);
						isConnectingFlag = false;
					}
				}, new GsonErrorListener(getContext()) {
			@Override
			public void onGsonErrorRespinse(VolleyError volleyError) {
				// On error only the spinner and flag are reset; mData and the views keep their
				// last values.
				mPullToRefreshLayout.setRefreshing(false);
				isConnectingFlag = false;
			}
		}, params, null);

		VolleyRequestQueueManager.getInstance().addRequest(getContext(), gsonRequest, sVolleyTag);
	}

	/**
	 * Casts the host to BaseActivity to show its loading view, then posts the logout. Global data
	 * is cleared only on success, after which the login screen opens and the host activity
	 * finishes. On error only the loading view is hidden and the user stays signed in.
	 */
	private void logoutFun() {
		((BaseActivity)getActivity()).showLoadingView(false);

		String requestURL = "/api/auth/logout";
		final Map<String, String> params = new HashMap<>();

		GsonRequest<BaseJsonBean> gsonRequest = new GsonRequest<>(getContext(), Request.Method.POST, requestURL, BaseJsonBean.class,
				new Response.Listener<BaseJsonBean>() {
					@Override
					public void onResponse(BaseJsonBean response) {
						//清除全局保存数据
						((AppApplication)getContext().getApplicationContext()).clearGlobalVariable();
						((BaseActivity)getActivity()).dismissLoadingView();

						startActivity(new Intent(getActivity(), LoginActivity.class));
						getActivity().finish();
					}
				}, new GsonErrorListener(getContext()) {
			@Override
			public void onGsonErrorRespinse(VolleyError volleyError) {
				((BaseActivity)getActivity()).dismissLoadingView();
			}
		}, params, null);

		VolleyRequestQueueManager.getInstance().addRequest(getContext(), gsonRequest, sVolleyTag);
	}

	//修改个人信息 avatar：头像 handleNotice：处理状态提醒开关 informNotice：流程提醒开关
	private void upDateUserInfo(final String avatar, boolean handleNotice, boolean informNotice) {
		// Nothing is sent before the first load, because the id and the current flags come from
		// mData.
		if (null == mData) {
			return;
		}

		// The dialog shows before the code checks whether anything changed; the final else hides
		// it again.
		showProgressDialog();

		String requestURL = "/api/auth/information/" + mData.getId();
		final Map<String, String> params = new HashMap<>();
		//头像
		if (StringUtils.isNotBlank(avatar)) {
			params.put("header_pic", avatar);
		}
		//处理状态提醒开关 1 开 2 关
		int handleNoticeFlag = handleNotice ? 1 : 2;
		// Only fields that differ from mData are sent. For example, with a stored handle notice of
		// 1 and handleNotice false, the flag 2 differs, so handle_notice=2 goes in, while an
		// unchanged inform notice stays out.
		if (handleNoticeFlag != mData.getHandleNotice()) {
			params.put("handle_notice", handleNoticeFlag + "");
		}
		//流程提醒开关 1 开 2 关
		int informNoticeFlag = informNotice ? 1 : 2;
		if (informNoticeFlag != mData.getInformNotice()) {
			params.put("inform_notice", informNoticeFlag + "");
		}

		//实际修改了数据才上传
		if (params.size() > 0) {
			// On success the handler reloads, so mData and both switches show what the server
			// stored.
			GsonRequest<MineInfoUpdateBean> gsonRequest = new GsonRequest<>(getContext(), Request.Method.PUT, requestURL, MineInfoUpdateBean.class,
					new Response.Listener<MineInfoUpdateBean>() {
						@Override
						public void onResponse(MineInfoUpdateBean response) {
							// The dialog closes first, then the reload shows its own refresh
							// spinner.
							dismissProgressDialog();

							//重新获取一次个人信息并刷新
							mHandler.sendEmptyMessage(HANDLER_MESSAGE_GET_DATA);
						}
					}, new GsonErrorListener(getContext()) {
				@Override
				public void onGsonErrorRespinse(VolleyError volleyError) {
					dismissProgressDialog();
				}
			}, params, null);

			VolleyRequestQueueManager.getInstance().addRequest(getContext(), gsonRequest, sVolleyTag);
		} else {
			dismissProgressDialog();
		}

	}

	/**
	 * description 初始化UI界面-->设置actionbar
	 *
	 */
	private void setActionbar(String title) {
		//statusBarView
		View statusBar = mView.findViewById(R.id.statusBarView);
		// The spacer is sized to the system status bar height, so the action bar sits below it.
		ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
		layoutParams.height = AppUtils.getStatusBarHeight(getContext());
		statusBar.setLayoutParams(layoutParams);
		statusBar.setVisibility(View.VISIBLE);

		//返回键
		View homeAsUpView = mView.findViewById(R.id.homeAsUpView);
		// This screen has no back arrow; the title's left margin comes from a dimension for that
		// case.
		homeAsUpView.setVisibility(View.GONE);

		//标题栏
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mView.findViewById(R.id.titleView).getLayoutParams();
		lp.setMargins(getContext().getResources().getDimensionPixelSize(R.dimen.actionbar_home_as_up_view_gone_title_view_margin), 0, 0, 0);
		if(StringUtils.isNotBlank(title)) {
			((TextView)mView.findViewById(R.id.titleView)).setText(title);
		} else {
			((TextView)mView.findViewById(R.id.titleView)).setText("");
		}
	}
	//显示加载进度条
	private void showProgressDialog() {
		// One dialog instance is reused: if it is already showing, it is dismissed and shown
		// again. Touch blocking is set once, at creation.
		if (null != mProgressDialog) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} else {
			mProgressDialog = new CustomProgressDialog(getContext());
			mProgressDialog.setTouchAble(false);
		}
		mProgressDialog.show();
	}
	//隐藏加载进度条
	private void dismissProgressDialog() {
		// Does nothing when no dialog exists or it is hidden, so onDestroyView and each listener
		// can call it without checks.
		if (null != mProgressDialog && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}

	private void showLogoutDailog() {
		// Built lazily and reused until onDestroyView nulls it. Confirm closes the dialog and
		// starts the logout; cancel, back and an outside touch only close it.
		if (null == mLogoutDialog) {
			mLogoutDialog = new Dialog(getContext(), R.style.cornersDialog);
			mLogoutDialog.setCancelable(true);
			mLogoutDialog.setCanceledOnTouchOutside(true);
			final View layout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_default_layout, null);
			((TextView)layout.findViewById(R.id.content_tv)).setText("确定要退出当前登录吗？");
			layout.findViewById(R.id.confirm_tv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MethodInfo.onClickEventEnter(v, MineFragment.class);

					mLogoutDialog.dismiss();
					logoutFun();

					MethodInfo.onClickEventEnd();
				}
			});
			layout.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MethodInfo.onClickEventEnter(v, MineFragment.class);

					mLogoutDialog.dismiss();

					MethodInfo.onClickEventEnd();
				}
			});
			mLogoutDialog.setContentView(layout);
		}
		mLogoutDialog.show();

		// The window is resized to wrap its layout on every call, after show().
		WindowManager.LayoutParams layoutParma = mLogoutDialog.getWindow().getAttributes();
		layoutParma.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		layoutParma.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		mLogoutDialog.getWindow().setAttributes(layoutParma);
	}

	/**
	 * description 接收广播
	 *
	 */
	private MineBroadcastReceiver mMineBroadcastReceiver = new MineBroadcastReceiver();
	/**
	 * Reloads when the local "app_broadcast_mine_refresh" action arrives and ignores other
	 * actions. The load goes through the handler, so it shares the isConnectingFlag check.
	 */
	private class MineBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("app_broadcast_mine_refresh")) {
				if (null != mHandler) {
					mHandler.sendEmptyMessage(HANDLER_MESSAGE_GET_DATA);
				}
			}
		}
	}
}
