/*
 * Shows a list of notice records handed in through the launching Intent and lets the user open,
 * delete or clear them. Opening a record starts a detail screen, deletes the record on the server
 * and closes this screen. A swipe menu offers view and delete for one row, and a clear button
 * removes every notice of the received tag. Each delete is a Volley POST tagged with this
 * instance's tag; on success an animation runs, then the list changes and a Handler message
 * refreshes the adapter. The back key, close views and clear-all path leave through finishFun,
 * which returns the current list and tag to the caller.
 */
package cn.dralaria.carsdaq.message;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.BaseJsonBean;
import cn.dralaria.carsdaq.beans.NoticeNemberDataBean;
import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.DateTimeUtils;
import cn.dralaria.carsdaq.utils.ScreenExtUtils;
import cn.dralaria.carsdaq.widget.swipemenulistview.SwipeMenu;
import cn.dralaria.carsdaq.widget.swipemenulistview.SwipeMenuCreator;
import cn.dralaria.carsdaq.widget.swipemenulistview.SwipeMenuItem;
import cn.dralaria.carsdaq.widget.swipemenulistview.SwipeMenuListView;
import cn.dralaria.carsdaq.workbench.PlanDetailActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bonree.agent.android.engine.external.ActivityInfo;
import com.bonree.agent.android.engine.external.Instrumented;
import com.bonree.agent.android.engine.external.MethodInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 消息列表
 */
@Instrumented
public class MessageKnowListActivity extends BaseActivity {

	/**
	 * Set in onCreate to the class name plus the current time, so onDestroy can cancel only this
	 * instance's queued requests.
	 */
	private String sVolleyTag = "";
	
	/**
	 * Used both to read the incoming list and, in finishFun, to return the list after any
	 * deletions.
	 */
	public static final String INTENT_KEY_DATA  = "data"; //从上一个界面传过来的
	/**
	 * Read with a default of -1 when the extra is missing; sent as notice_tag by the clear-all
	 * request and returned with the result.
	 */
	public static final String INTENT_KEY_NOTICE_TAG = "notice_tag";
	/**
	 * Replaced in onCreate by the deserialized extra, which is null if the caller sent none, so
	 * readers check for null or empty before use.
	 */
	private ArrayList<NoticeNemberDataBean> mListData = new ArrayList<NoticeNemberDataBean>();
	private SwipeMenuListView mListView;
	private KnowListAdapter mAdapter = new KnowListAdapter();
	
	private View mCloseIV;
	private View mClearTV;
	private boolean isConnectingFlag = false; //是否正在联网
	
	private int mNoticeTag;
	
	private static final int HANDLER_MESSAGE_GET_DATA = 1000;            //获取数据成功后
	/**
	 * The only code handleMessage acts on; posted after initView and after each delete or clear
	 * animation ends, so the adapter refresh runs on a later pass of the main loop.
	 */
	private static final int HANDLER_MESSAGE_INIT_VIEW_FROM_DATA = 1001; //获取数据后，初始化界面的数据
	
	/**
	 * 消息处理
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			
			// Any other message code is ignored.
			switch (msg.what) {
			case HANDLER_MESSAGE_INIT_VIEW_FROM_DATA:
				initViewFormData();
				break;

			default:
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startTraceActivity(getClass().getName());
		super.onCreate(savedInstanceState);
		// Passing 0 for both resources turns off the window transition animation; onPause does the
		// same for the exit.
		overridePendingTransition(0, 0);
		
		sVolleyTag = getClass().getName() + DateTimeUtils.getCurTimeLong();
		
		setContentView(R.layout.activity_messages_know_list_layout);
		
		// Unchecked cast of the serialized extra; the result is null when the key is absent.
		mListData = (ArrayList<NoticeNemberDataBean>) getIntent().getSerializableExtra(INTENT_KEY_DATA);
		mNoticeTag = getIntent().getIntExtra(INTENT_KEY_NOTICE_TAG, -1);
		
		// Both calls use findViewById, so they must follow setContentView.
		setActionbar();
		initView();

		ActivityInfo.endTraceActivity(getClass().getName());
	}
	
	@Override
	protected void onStart() {
		ActivityInfo.onStartTrace(getClass().getName());
		super.onStart();
		ActivityInfo.endStartTrace(getClass().getName());
	}

	@Override
	protected void onStop() {
		ActivityInfo.stopActivity();
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		ActivityInfo.pauseActivity(getClass().getName());
		super.onPause();
		overridePendingTransition(0, 0);
		ActivityInfo.endPauseActivity(getClass().getName());
	};
	@Override
	protected void onDestroy() {
		//防止窗口泄露
		dismissLoadingView();
		
		// Cancels the pending update requests so their listeners do not run against a destroyed
		// activity.
		VolleyRequestQueueManager.getInstance().cancelAllRequest(sVolleyTag);
		
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			// Nulling the Handler lets the animation listeners, which check for null, skip posting
			// a refresh after destruction.
			mHandler = null;
		}
		super.onDestroy();
	}
	
	/**
	 * back键
	 */
	@Override
    public void onBackPressed() {
		// Replaces the default back behaviour so the edited list is returned as the result.
		finishFun();
    }
	
	/**
	 * 初始化View
	 */
	private void initView() {
		mListView = (SwipeMenuListView) findViewById(R.id.list_view);
		
		//添加尾
		mListView.addFooterView(LayoutInflater.from(this).inflate(R.layout.view_messages_list_footer_layout, null),null,false);
		
		//设置数据适配器
		if(mAdapter == null) {
			mAdapter = new KnowListAdapter();
		}
		// The footer was added with isSelectable false, so it takes no clicks, and data rows keep
		// positions 0 to size-1.
		mListView.setAdapter(mAdapter);
		
		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			// Builds four items in this order: view (74dp), a 1dp divider, clear (74dp) and a 16dp
			// end divider; the click listener relies on view being index 0 and clear index 2.
			@Override
			public void create(SwipeMenu menu) {

				// create "查看" item
				SwipeMenuItem openItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				openItem.setBackground(R.drawable.bg_btn_swipemenuitem_left_selector);
				// set item width
				openItem.setWidth(ScreenExtUtils.dpToPxInt(getApplicationContext(),74f));
				// set item title
				openItem.setTitle("查看");
				// set item title fontsize
				openItem.setTitleSize(14);
				// set item title font color
				openItem.setTitleColor(getColor(R.color.black));
				// add to menu
				menu.addMenuItem(openItem);
				
				// create 分类线 item
				SwipeMenuItem cutting_line = new SwipeMenuItem(getApplicationContext());
				// set item background
				cutting_line.setBackground(R.drawable.divider_swipemenuitem);
				// set item width
				cutting_line.setWidth(ScreenExtUtils.dpToPxInt(getApplicationContext(),1f));
				// set item title
				cutting_line.setTitle("");
				// set item title fontsize
				cutting_line.setTitleSize(1);
				// set item title font color
				cutting_line.setTitleColor(getColor(R.color.transparent));
				// add to menu
				menu.addMenuItem(cutting_line);

				// create "清除" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(R.drawable.bg_btn_swipemenuitem_right_selector);
				// set item width
				deleteItem.setWidth(ScreenExtUtils.dpToPxInt(getApplicationContext(),74f));
				// set item title
				deleteItem.setTitle("清除");
				// set item title fontsize
				deleteItem.setTitleSize(14);
				// set item title font color
				deleteItem.setTitleColor(getColor(R.color.black));
				// add to menu
				menu.addMenuItem(deleteItem);

				// create 分类线 item
				SwipeMenuItem cutting_line_end = new SwipeMenuItem(getApplicationContext());
				// set item background
				cutting_line_end.setBackground(R.drawable.divider_swipemenuitem_end);
				// set item width
				cutting_line_end.setWidth(ScreenExtUtils.dpToPxInt(getApplicationContext(),16f));
				// set item title
				cutting_line_end.setTitle("");
				// set item title fontsize
				cutting_line_end.setTitleSize(1);
				// set item title font color
				cutting_line_end.setTitleColor(getColor(R.color.transparent));
				// add to menu
				menu.addMenuItem(cutting_line_end);
			}
		};
		// set creator
		mListView.setMenuCreator(creator);
		
		// step 2. listener item click event
		mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				
				// Indexes follow the order of items in the creator; 1 and 3 are dividers and do
				// nothing.
				switch (index) {
				case 0: // "查看"
					goOrderDetailFun(position);
					break;
				case 2: // "清除"
					delListItemFun(position);
					break;
				}
				// false : close the menu; true : not close the menu
				return false;
			}
		});
		
		//item点击
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MethodInfo.onItemClickEnter(view, position, MessageKnowListActivity.class);
				// A plain row tap behaves the same as the view menu item.
				goOrderDetailFun(position);
				MethodInfo.onItemClickEnd();
			}
		});
		
		//全部清除
		mClearTV = findViewById(R.id.clear_tv);
		mClearTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, MessageKnowListActivity.class);
				clearFun();
				MethodInfo.onClickEventEnd();
			}
		});
		
		//关闭窗口
		mCloseIV = findViewById(R.id.close_iv);
		mCloseIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, MessageKnowListActivity.class);
				finishFun();
				MethodInfo.onClickEventEnd();
			}
		});
		
		//关闭窗口
		findViewById(R.id.list_root_view_ll).setOnClickListener(new View.OnClickListener() {
			
			// The root layout also closes the screen, so a tap outside the list acts like the
			// close button.
			@Override
			public void onClick(View v) {
				MethodInfo.onClickEventEnter(v, MessageKnowListActivity.class);
				finishFun();
				MethodInfo.onClickEventEnd();
			}
		});
		
		// Posted instead of calling initViewFormData directly, so the refresh runs after onCreate
		// has returned.
		mHandler.sendEmptyMessage(HANDLER_MESSAGE_INIT_VIEW_FROM_DATA);
	}
	
	/**
	 * 初始化界面内容
	 */
	private void initViewFormData() {
		mAdapter.notifyDataSetChanged();
	}
	
	/**
	 * 全部清除
	 */
	private void clearFun() {
		// With nothing to clear no request is sent and the screen stays open.
		if(mListData == null || mListData.isEmpty()) {
			return;
		}
		
		showLoadingView(false);
		
		//封装参数
		String url = "/api/order/notice_member/update";
		Map<String, String> params = new HashMap<String, String>();
		params.put("notice_status", "2");//"2"代表已删除
		// The id is empty and the notice tag is set, so the records are named by tag; the
		// single-item delete does the reverse.
		params.put("id", "");
		params.put("notice_tag", ""+mNoticeTag);
		GsonRequest<BaseJsonBean> gsonRequest = new GsonRequest<BaseJsonBean>(
				this,
				Request.Method.POST,
				url,
				BaseJsonBean.class,
				new Response.Listener<BaseJsonBean>() {

					@Override
					public void onResponse(BaseJsonBean response) {
						dismissLoadingView();
						// Only success plays the clear animation and finishes; the error listener
						// just hides the loading view and keeps the list unchanged.
						clearAllFun();
					}
				},
				new GsonErrorListener() {
					@Override
					public void onGsonErrorRespinse(VolleyError error) {
						dismissLoadingView();
						
					}
				}, params, null);
		VolleyRequestQueueManager.getInstance().addRequest(this, gsonRequest, sVolleyTag);
	}
	
	/**
	 * 删除某一项
	 */
	private void delListItemFun(final int position) {
		// Rejects a null or empty list and any position outside 0 to size-1, so a position that no
		// longer matches a data row sends nothing.
		if(mListData == null || mListData.isEmpty() || -1 >= position || mListData.size() <= position) {
			return;
		}
		
		showLoadingView(false);
		
		final int delPosition = position;
		//封装参数
		String url = "/api/order/notice_member/update";
		Map<String, String> params = new HashMap<String, String>();
		params.put("notice_status", "2");//"2"代表已删除
		// The record id is read now, before the request is queued, so later list changes cannot
		// alter which record is named.
		params.put("id", mListData.get(position).getId());
		params.put("notice_tag", "");
		GsonRequest<BaseJsonBean> gsonRequest = new GsonRequest<BaseJsonBean>(
				this,
				Request.Method.POST,
				url,
				BaseJsonBean.class,
				new Response.Listener<BaseJsonBean>() {

					@Override
					public void onResponse(BaseJsonBean response) {
						// The animation starts before the loading view is dismissed; the list
						// itself changes only when the animation ends.
						delListItemTwoFun(delPosition);
						dismissLoadingView();
					}
				},
				new GsonErrorListener() {
					@Override
					public void onGsonErrorRespinse(VolleyError error) {
						dismissLoadingView();
						
					}
				}, params, null);
		VolleyRequestQueueManager.getInstance().addRequest(this, gsonRequest, sVolleyTag);
	}
	
	/**
	 * 删除某一项   删除成功后
	 */
	private void delListItemTwoFun(final int position) {
		// 删除动画 渐隐消失，下方项上移
		AnimatorSet animatorSet = getDeleteAnimation(position);
		animatorSet.start();
		// Adding the listener after start still works because onAnimationEnd is delivered later on
		// the main thread, not during start.
		animatorSet.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// The list entry is removed only after the row has faded, so the adapter does not
				// rebind rows while they are animating.
				mListData.remove(position);
				if (mHandler != null) {
					mHandler.sendEmptyMessage(HANDLER_MESSAGE_INIT_VIEW_FROM_DATA);
				}
				// Visible children are recycled by the adapter, so their alpha and translations
				// are reset here; otherwise rebound rows would stay faded or shifted.
				for (int i = 0; i < mListView.getChildCount(); i++) {
					View v = mListView.getChildAt(i);
					v.setAlpha(1);
					v.setTranslationY(0);
					v.setTranslationX(0);
				}
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}
	
	/**
	 * Expects the row at position to be among the visible children, since it is found by its
	 * offset from the first visible position. Example: first visible 3 and position 5 gives child
	 * 2, which fades over 300 ms while children 3, 4, 5 slide up one row height starting at 300,
	 * 400 and 500 ms.
	 */
	private AnimatorSet getDeleteAnimation(int position) {
		ArrayList<Animator> animators = new ArrayList<Animator>();
		// 获取第一个可见项的位置（position）
		int firstVisiblePosition = mListView.getFirstVisiblePosition();
		// 根据firstVisiblePosition 获取到对应的View
		View deleteView = mListView.getChildAt(position - firstVisiblePosition);
		// 获取当前view的高度
		int viewHeight = deleteView.getHeight();
		// 获取当前view的宽度
		@SuppressWarnings("unused")
		int viewWidth = deleteView.getWidth();

		// 第一个view alpha减为0
		ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(deleteView, "alpha", 1, 0);
		alphaAnimator.setDuration(300);
		animators.add(alphaAnimator);
		// The slide-up starts only once the 300 ms fade has finished.
		int delay = 300;
		
		// 比删除项的position大的需要往上移动
		// 需要改变y坐标的view
		for (int i = position - firstVisiblePosition + 1 ; i < mListView.getChildCount(); i++) {
			// 获取需要移动的view
			View v = mListView.getChildAt(i);
			// 移动到删除Item 的位置
			ObjectAnimator tran = ObjectAnimator.ofFloat(v, "translationY", 0, -viewHeight);
			tran.setInterpolator(new AccelerateDecelerateInterpolator());
			tran.setStartDelay(delay);
			// Each lower row starts 100 ms after the one above it, giving a staggered upward
			// ripple.
			delay += 100;
			animators.add(tran);
		}

		AnimatorSet animationSet = new AnimatorSet();
		// All animators run together; the stagger comes only from their start delays.
		animationSet.playTogether(animators);
		return animationSet;
	}
	
	/**
	 * 清空所有
	 */
	private void clearAllFun() {
		// Called only from the clear-all success listener, after clearFun has checked that the
		// list is not empty.
		AnimatorSet animatorSet = getClearAnimation();
		animatorSet.start();
		animatorSet.addListener(new Animator.AnimatorListener() {
			
			@Override
			public void onAnimationStart(Animator animation) {}
			
			@Override
			public void onAnimationRepeat(Animator animation) {}
			
			@Override
			public void onAnimationEnd(Animator animation) {
				// Clearing after the slide-out means the rows stay bound to data while they move
				// off screen.
				mListData.clear();
				if (mHandler != null) {
					mHandler.sendEmptyMessage(HANDLER_MESSAGE_INIT_VIEW_FROM_DATA);
				}
				
				// Once all are cleared the screen closes and returns the empty list to the caller.
				finishFun();
			}
			
			@Override
			public void onAnimationCancel(Animator animation) {
			}
		});
	}
	
	/**
	 * 获取清空数据的动画
	 */
	private AnimatorSet getClearAnimation() {

		ArrayList<Animator> animators = new ArrayList<Animator>();
		int delay = 0;
		// 获取需要移动的view
		for (int i = mListView.getChildCount() - 1 ; i > -1; i--) {
			// 获取需要移动的view
			View v = mListView.getChildAt(i);
			// 向左移出屏幕
			ObjectAnimator tran = ObjectAnimator.ofFloat(v, "translationX", 0, -v.getWidth());
			tran.setInterpolator(new AccelerateDecelerateInterpolator());
			tran.setStartDelay(delay);
			delay += 100;
			animators.add(tran);
		}

		AnimatorSet animationSet = new AnimatorSet();
		animationSet.playTogether(animators);
		return animationSet;
	}
	
	/**
	 * 进入订单详情界面
	 */
	private void goOrderDetailFun(final int position) {
		// Same bounds check as delListItemFun, so an invalid position neither opens the detail
		// screen nor deletes.
		if(mListData == null || mListData.isEmpty() || -1 >= position || mListData.size() <= position) {
			return;
		}
		
		NoticeNemberDataBean bean = mListData.get(position);
		
		//进入详情
		Intent intent = new Intent(this,
				PlanDetailActivity.class);
		intent.putExtra("order_id", bean.getOrderId());
		// The order id and a node type of -1 are the extras handed to the detail screen.
		intent.putExtra("order_node_type", -1);
		// After starting the detail screen the item's delete request is queued and this screen
		// finishes at once, so the list returned by finishFun still holds the item.
		startActivity(intent);
		
		//删除该项
		delListItemFun(position);
		//离开该界面
		finishFun();
	}
	
	/**
	 * 结束该界面
	 */
	private void finishFun() {
		Intent data = new Intent();
		try {
			// Packs the current list and tag as the result; an exception while packing is caught
			// so finish still runs.
			data.putExtra(INTENT_KEY_DATA, mListData);
			data.putExtra(INTENT_KEY_NOTICE_TAG, mNoticeTag);
			setResult(RESULT_OK, data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.finish();
	}
	
	/**
	 * 设置状态栏高度
	 */
	private void setActionbar() {
		View statusBarView = findViewById(R.id.statusBarView);
		ViewGroup.LayoutParams statusBarViewLayoutParams = statusBarView.getLayoutParams();
		// Sizes the placeholder view to the system status bar height so content starts below it.
		statusBarViewLayoutParams.height = AppUtils.getStatusBarHeight(getApplicationContext());
		statusBarView.setLayoutParams(statusBarViewLayoutParams);
		statusBarView.setVisibility(View.VISIBLE);
	}
	
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the trace records the finish once the activity has begun
		// closing.
		ActivityInfo.finishActivity(getClass().getName());
	}
	
	@Override
	public void onRestart() {
		ActivityInfo.onReStartTrace(getClass().getName());
		super.onRestart();
		ActivityInfo.endReStartTrace(getClass().getName());
	}

	@Override
	public void onResume() {
		ActivityInfo.resumeActivity(getClass().getName());
		super.onResume();
		ActivityInfo.endResumeTrace(getClass().getName());
	}
	
	/**
	 * 消息列表适配器
	 *
	 */
	private class KnowListAdapter extends BaseAdapter {
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				// Inflated with a null parent; the holder is stored as the view's tag so recycled
				// rows skip the findViewById lookups.
				convertView = LayoutInflater.from(MessageKnowListActivity.this).inflate(R.layout.view_messages_know_list_item_layout, null);
				viewHolder = new ViewHolder();
				viewHolder.nodeIV = (ImageView) convertView.findViewById(R.id.node_iv);
				viewHolder.nodeNameTV = (TextView) convertView.findViewById(R.id.node_name_tv);
				viewHolder.timeTV = (TextView) convertView.findViewById(R.id.time_tv);
				viewHolder.msgContentTV = (TextView) convertView.findViewById(R.id.msg_content_tv);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			NoticeNemberDataBean bean = getItem(position);
			
			//节点类型
			viewHolder.nodeIV.setVisibility(View.VISIBLE);
			viewHolder.nodeNameTV.setText(StringUtils.isNotBlank(bean.getNotice().getNoticeTagName()) ? bean.getNotice().getNoticeTagName() : "");
			// Company type 1 from shared preferences selects the first icon and colour mapping;
			// any other value selects the third mapping.
			if (1 == SharedPreferencesManager.getInstance().getCurrentCompanyType(getApplication())) {
				setFirstCompanyNodeContent(viewHolder, bean);
			} else {
				setThirdCompanyNodeContent(viewHolder, bean);
			}
			
			//节点时间
			viewHolder.timeTV.setText(StringUtils.isNotBlank(bean.getIntervalTime()) ? bean.getIntervalTime() : "");
			
			//节点内容
			viewHolder.msgContentTV.setText(StringUtils.isNotBlank(bean.getNotice().getNoticeContent()) ? Html.fromHtml(bean.getNotice().getNoticeContent()) : "");
			
			// The notice content is rendered as HTML through Html.fromHtml; blank content gives
			// empty text.
			return convertView;
		}
		
		private class ViewHolder {
			private ImageView nodeIV;
			private TextView nodeNameTV;
			private TextView timeTV;
			private TextView msgContentTV;
		}

		@Override
		public int getCount() {
			// A null or empty list reports zero rows, so getItem is never called on a null list.
			return (mListData != null && !mListData.isEmpty()) ? mListData.size() : 0;
		}

		@Override
		public NoticeNemberDataBean getItem(int position) {
			return mListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the row id, so ids shift after each removal.
			return position;
		}
		
		/**
		 * 第一公司节点内容
		 */
		private void setFirstCompanyNodeContent(ViewHolder viewHolder, NoticeNemberDataBean bean) {
			// Tags 1 to 11 each set their own icon and name colour; any other tag hides the icon
			// and leaves the name colour unchanged.
			switch (bean.getNotice().getNoticeTag()) {
			case 1://进展
				viewHolder.nodeIV.setImageResource(R.drawable.ic_msg_jinzhan);
				viewHolder.nodeNameTV.setTextColor(getColor(R.color.msg_tag_jinzhan_text_color));
				break;
			case 2://开票
				viewHolder.nodeIV.setImageResource(R.drawable.ic_msg_kaipiao);
				viewHolder.nodeNameTV.setTextColor(getColor(R.color.msg_tag_kaipiao_text_color));
				break;
			case 3://立项
				viewHolder.nodeIV.setImageResource(R.drawable.ic_msg_lixiang);
				viewHolder.nodeNameTV.setTextColor(getColor(R.color.msg_tag_lixiang_text_color));
				break;
			case 4://合同
				viewHolder.nodeIV.setImageResource(R.drawable.ic_msg_hetong);
				viewHolder.nodeNameTV.setTextColor(getColor(R.color.msg_tag_hetong_text_color));
				break;
			case 5://财务
				viewHolder.nodeIV.setImageResource(R.drawable.ic_msg_caiwu);
				viewHolder.nodeNameTV.setTextColor(getColor(R.color.msg_tag_caiwu_text_color));
				break;
			case 6://物流
				viewHolder.nodeIV.setImageResource(R.drawable.ic_msg_wuliu);
				viewHolder.nodeNameTV.setTextColor(getColor(R.color.msg_tag_wuliu_text_color));
				break;
			case 7://驳回
				viewHolder.nodeIV.setImageResource(R.drawable.ic_msg_bohui);
				viewHolder.nodeNameTV.setTextColor(getColor(R.color.msg_tag_bohui_text_color));
				break;
			case 8://终止
				viewHolder.nodeIV.setImageResource(R.drawable.ic_msg_zhongzhi);
				viewHolder.nodeNameTV.setTextColor(getColor(R.color.msg_tag_zhongzhi_text_color));
				break;
			case 9://归档
				viewHolder.nodeIV.setImageResource(R.drawable.ic_msg_guidang);
				viewHolder.nodeNameTV.setTextColor(getColor(R.color.msg_tag_guidang_text_color));
				break;
			case 10://转交
				viewHolder.nodeIV.setImageResource(R.drawable.ic_msg_zhuanjiao);
				viewHolder.nodeNameTV.setTextColor(getColor(R.color.msg_tag_zhuanjiao_text_color));
				break;
			case 11://系统
				viewHolder.nodeIV.setImageResource(R.drawable.ic_msg_xitong);
				viewHolder.nodeNameTV.setTextColor(getColor(R.color.msg_tag_xitong_text_color));
				break;
			default:
				viewHolder.nodeIV.setVisibility(View.INVISIBLE);
				break;
			}
		}
		
		/**
		 * 第三公司节点内容
		 */
		private void setThirdCompanyNodeContent(ViewHolder viewHolder, NoticeNemberDataBean bean) {
			// Only tags 4, 9, 12, 13 and 14 have icons here; any other tag hides the icon.
			switch (bean.getNotice().getNoticeTag()) {
			case 4:
				viewHolder.nodeIV.setImageResource(R.drawable.ic_msg_third_hetong);
				viewHolder.nodeNameTV.setTextColor(getColor(R.color.msg_tag_third_hetong_text_color));
				break;
			case 9://完成
				viewHolder.nodeIV.setImageResource(R.drawable.ic_msg_third_wancheng);
				viewHolder.nodeNameTV.setTextColor(getColor(R.color.msg_tag_third_wancheng_text_color));
				break;
			case 12://取消
				viewHolder.nodeIV.setImageResource(R.drawable.ic_msg_third_quxiao);
				viewHolder.nodeNameTV.setTextColor(getColor(R.color.msg_tag_third_quxiao_text_color));
				break;
			case 13://定金
				viewHolder.nodeIV.setImageResource(R.drawable.ic_msg_third_dingjin);
				viewHolder.nodeNameTV.setTextColor(getColor(R.color.msg_tag_third_dingjin_text_color));
				break;
			case 14://尾款
				viewHolder.nodeIV.setImageResource(R.drawable.ic_msg_third_weikuan);
				viewHolder.nodeNameTV.setTextColor(getColor(R.color.msg_tag_third_weikuan_text_color));
				break;
			default:
				viewHolder.nodeIV.setVisibility(View.INVISIBLE);
				break;
			}
		}
	}
}
