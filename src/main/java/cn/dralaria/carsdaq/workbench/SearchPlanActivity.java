/*
 * Runs a keyword search over orders and shows the matches as a paged list that opens each order's
 * detail screen. Intent extras read in onCreate fix the filters and pick one of three list
 * endpoints; keyboard search and scroll-to-bottom both post a message to mHandler, which calls
 * getDataFromServer. That method fills mListData and the paging fields mPage and mTotle, and
 * PlanListAdapter renders mListData with the keyword highlighted. A single in-flight request is
 * enforced through isConnectingFlag, and every request carries sVolleyTag so that a new search or
 * onDestroy can cancel it.
 */
package cn.dralaria.carsdaq.workbench;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.OrderListBean;
import cn.dralaria.carsdaq.beans.OrderListBean.OrderListDataBean;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.common.WebViewActivity;
import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.AppAnimationUtils;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.DateTimeUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class SearchPlanActivity extends BaseActivity {
	/**
	 * Message codes for mHandler; GET_DATA carries a Boolean in msg.obj that says whether to load
	 * the next page (true) or restart at page 1 (false).
	 */
	private static final int HANDLER_MESSAGE_GET_DATA = 1000;
	/**
	 * Derived from GET_DATA, so it is 1001 and can never collide with it.
	 */
	private static final int HANDLER_MESSAGE_SHOW_IN_ANIMATION = HANDLER_MESSAGE_GET_DATA + 1;

	/**
	 * Intent extra names read in onCreate; each has its own default when absent, which decides
	 * whether the matching request parameter is sent at all.
	 */
	public static final String INTENT_KEY_NODE_TYPE = "node_type";
	public static final String INTENT_KEY_ORDER_TYPE = "order_type";
	public static final String INTENT_KEY_ORDER_MODEL = "order_model";
	/** 第三方归档 */
	public static final String INTENT_KEY_THIRD_ARCHIVED = "third_archived";
	public static final String INTENT_KEY_FROM_ORDER_TYPE = "from_order_type";
	public static final String INTENT_KEY_FROM_TYPE = "from_type";

	/**
	 * Tag attached to every request of this activity so they can be cancelled as a group; onCreate
	 * makes it the class name plus the current time, giving each instance its own tag.
	 */
	private String sVolleyTag = "";

	private int mNodeType;
	private int mOrderType;
	private int mOrderModel;
	private boolean isFromOrderType = false;
	private int mFromType = -1;
	/** 第三方归档 */
	private boolean mThirdArchived = false;

	private EditText mInputET;
	private View mDelIV;
	private View mCancelTV;
	private ListView mListView;
	private View mHeaderView;
	private View mFooterView;
	private View mNoDataLL;

	private ArrayList<OrderListDataBean> mListData = new ArrayList<>();
	private PlanListAdapter mAdapter = new PlanListAdapter();

	/**
	 * True while a request is outstanding; getDataFromServer returns early while it is set, and
	 * every response path clears it.
	 */
	private boolean isConnectingFlag = false;
	/**
	 * Trimmed text of the last submitted search; sent as the keyword parameter and also used by
	 * the adapter to highlight matches.
	 */
	private String mKeyWord = "";
	/**
	 * Page size sent as the limit parameter.
	 */
	private int mPageLimit = 20;
	//当前页
	private int mPage = 1;
	/**
	 * Total match count from the server; scrolling loads more only while mListData holds fewer
	 * items than this.
	 */
	private int mTotle = 0;
	
	
	/**
	 * Runs on the thread that creates the activity, so requests and the entry animation are
	 * started from the main thread.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case HANDLER_MESSAGE_GET_DATA :
				// Unboxing assumes every GET_DATA sender sets obj to a Boolean, as both senders in
				// this class do.
				boolean isNextPage = (Boolean) msg.obj;
				getDataFromServer(isNextPage);
				break;
			case HANDLER_MESSAGE_SHOW_IN_ANIMATION :
				showInAnimation();
				break;
			default :
				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passing 0 for both animations turns off the window transition, so the custom entry
		// animation posted from initView is the only visible one.
		this.overridePendingTransition(0, 0);
		
		// Appending the time keeps two instances from sharing a tag, so cancelling one does not
		// cancel the other's requests.
		sVolleyTag = this.getClass().getName() + DateTimeUtils.getCurTimeLong();
		
		// Defaults matter: node type -1, order type 0, order model 1 and from type -1 each keep
		// their parameter out of the request in getDataFromServer.
		mNodeType = getIntent().getIntExtra(INTENT_KEY_NODE_TYPE, -1);
		mOrderType = getIntent().getIntExtra(INTENT_KEY_ORDER_TYPE, 0);
		mOrderModel = getIntent().getIntExtra(INTENT_KEY_ORDER_MODEL, 1);
		isFromOrderType = getIntent().getBooleanExtra(INTENT_KEY_FROM_ORDER_TYPE, false);
		mFromType = getIntent().getIntExtra(INTENT_KEY_FROM_TYPE, -1);
		mThirdArchived = getIntent().getBooleanExtra(INTENT_KEY_THIRD_ARCHIVED, false);
		
		setContentView(R.layout.activity_search_plan_layout);
		
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.overridePendingTransition(0, 0);
	}

	@Override
	public void finish() {
		super.finish();
	}
	
	@Override
	protected void onDestroy() {
		// Cancels pending network callbacks and queued messages before super.onDestroy, so no
		// response or animation touches views after the activity is gone.
		VolleyRequestQueueManager.getInstance().cancelAllRequest(sVolleyTag);
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}
		super.onDestroy();
	}

	private void initView() {
		setActionbar("\u5de5\u4f5c\u53f0");

		mInputET = (EditText) findViewById(R.id.input_et);
		mDelIV = findViewById(R.id.del_iv);
		mCancelTV = findViewById(R.id.cancel_tv);
		mNoDataLL = findViewById(R.id.no_data_ll);
		
		// Shows the clear icon only while the field holds non-blank text; INVISIBLE rather than
		// GONE keeps the layout from shifting.
		mInputET.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (StringUtils.isNotBlank(mInputET.getText().toString())) {
					mDelIV.setVisibility(View.VISIBLE);
				} else {
					mDelIV.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		mInputET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				InputMethodManager imm =
						(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null && v != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				
				switch (actionId) {
				case EditorInfo.IME_ACTION_SEARCH:
					// A blank keyword does nothing, but the search action is still consumed by
					// returning true.
					mKeyWord = mInputET.getText().toString().trim();
					if (StringUtils.isNotBlank(mKeyWord)) {
						// A new search cancels any request still in flight and clears the flag;
						// otherwise getDataFromServer would see the flag set and drop the new
						// search.
						if (isConnectingFlag) {
							VolleyRequestQueueManager.getInstance().cancelAllRequest(sVolleyTag);
							dismissLoadingView();
							isConnectingFlag = false;
						}
						
						Message msg = new Message();
						msg.what = HANDLER_MESSAGE_GET_DATA;
						// false means start again at page 1 and replace the current list.
						msg.obj = false;
						mHandler.sendMessage(msg);
					}
					return true;
				default:
					break;
				}
				return false;
			}
		});
		
		mDelIV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clearing the text fires the TextWatcher, which hides this icon again.
				mInputET.setText("");
			}
		});
		
		mCancelTV.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mListView = (ListView) findViewById(R.id.list_view);
		mHeaderView = LayoutInflater.from(this).inflate(R.layout.view_list_header_layout, null);
		mFooterView = LayoutInflater.from(this).inflate(R.layout.view_list_footer_layout, null);
		
		// Passing false makes the header and footer non-selectable; they also shift the adapter
		// positions seen by the scroll and click listeners.
		mListView.addHeaderView(mHeaderView, null, false);
		mListView.addFooterView(mFooterView, null, false);
		
		if (mAdapter == null) {
			mAdapter = new PlanListAdapter();
		}
		
		mListView.setAdapter(mAdapter);
		mListView.setOnScrollListener(new OnScrollListener() {
			
			// Last visible position plus one, and the row count including header and footer, as
			// reported by the most recent onScroll.
			int lastItemCount = 0;
			int totalItemCount = 0;
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page when scrolling stops with the last row visible and more
				// results remain; e.g. 20 loaded of 45 gives 22 rows with header and footer, and
				// once the footer shows, lastItemCount is 22, so page mPage + 1 is requested.
				if (scrollState == OnScrollListener.SCROLL_STATE_IDLE 
						&& mListData != null && mListData.size() < mTotle && lastItemCount == totalItemCount) {
					Message msg = new Message();
					msg.what = HANDLER_MESSAGE_GET_DATA;
					msg.obj = true;
					mHandler.sendMessage(msg);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				lastItemCount = firstVisibleItem + visibleItemCount;
				this.totalItemCount = totalItemCount;
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The list wraps the adapter with header and footer, whose ids come back as -1, so
				// taps on them are ignored; position - 1 removes the single header to index
				// mListData.
				if (-1 != id) {
					OrderListDataBean itemData = mListData.get(position - 1);
					// Order type 5 opens a web detail page: the third-party page when the activity
					// was started with the third-archived flag, otherwise a non-standard or
					// regular filing page chosen by archiveTypeIsNon; every other type opens
					// PlanDetailActivity.
					if (5 == itemData.getOrderType()) {
						if (mThirdArchived) {
							//第三方
							Intent intent = new Intent(SearchPlanActivity.this, WebViewActivity.class);
							intent.putExtra("url", ApiAddressUtils.getInstance().getWebAddress(SearchPlanActivity.this) + "/tripartiteDetails?id=" + itemData.getId());
							intent.putExtra("title", "订单详情");
							intent.putExtra("show_actionbar", true);
							intent.putExtra("disable_long_click", true);
							intent.putExtra("show_watermark", false);
							startActivity(intent);
						} else {
							//归档详情
							Intent intent = new Intent(SearchPlanActivity.this, WebViewActivity.class);
							if (itemData.archiveTypeIsNon()) {
								//非标备档
								intent.putExtra("url", ApiAddressUtils.getInstance().getWebAddress(SearchPlanActivity.this) + "/nonstandardDetails?order_id=" + itemData.getId());
							} else {
								intent.putExtra("url", ApiAddressUtils.getInstance().getWebAddress(SearchPlanActivity.this) + "/filingDetails?order_id=" + itemData.getId());
							}
							intent.putExtra("title", "订单详情");
							intent.putExtra("show_actionbar", true);
							intent.putExtra("disable_long_click", true);
							intent.putExtra("show_watermark", false);
							startActivity(intent);
						}
					} else {
						//其他页面
						Intent intent = new Intent(SearchPlanActivity.this, PlanDetailActivity.class);
						intent.putExtra("order_id", itemData.getId());
						intent.putExtra("order_node_type", itemData.getNodeType());
						intent.putExtra("order_type", itemData.getOrderType());
						startActivity(intent);
					}
				}
			}
		});
		
		// Opens the keyboard on entry, then posts the entry animation rather than running it
		// inside onCreate.
		AppUtils.showSoftInput(getApplicationContext(), mInputET);
		mHandler.sendEmptyMessage(HANDLER_MESSAGE_SHOW_IN_ANIMATION);
	}
	
	private void getDataFromServer(final boolean isNextPage) {
		if (isConnectingFlag) {
			return;
		}
		isConnectingFlag = true;
		
		// The full-screen loading view is shown only for a fresh search; paging loads quietly.
		if (!isNextPage) {
			showLoadingView(false);
		}

		Map<String, String> paramsMap = new HashMap<>();

		// A fresh search always asks for page 1; paging asks for the page after the last one
		// returned, e.g. mPage 2 requests page 3.
		if (!isNextPage) {
			paramsMap.put("page", "1");
		} else {
			paramsMap.put("page", "" + (mPage + 1));
		}
		
		paramsMap.put("limit", "" + mPageLimit);
		paramsMap.put("keyword", mKeyWord);
		
		// Filters are added only when set: node type must be 0 or more, order type above 0, order
		// model exactly 2, and from type anything but -1.
		if (-1 < mNodeType) {
			paramsMap.put("node_type", mNodeType + "");
		}

		if (mOrderType > 0) {
			paramsMap.put("order_type", mOrderType + "");
		}
		
		if (2 == mOrderModel) {
			paramsMap.put("order_model", mOrderModel + "");
		}
		
		if (-1 != mFromType) {
			paramsMap.put("type", "" + mFromType);
		}
		
		GsonRequest<OrderListBean> request = null;
		// Order type 5 selects the tripartite archived list or the order history list according to
		// the third-archived flag; any other order type uses the general order list.
		request = new GsonRequest<>(this, Request.Method.POST,
				5 == mOrderType ? (mThirdArchived ? "/api/cars_source/tripartite/archived/list" : "/api/order/order_history/list") : "/api/order/list",
				OrderListBean.class, new Response.Listener<OrderListBean>() {

					@Override
					public void onResponse(OrderListBean response) {
						// A missing body or data block leaves the current list unchanged and only
						// resets the loading state.
						if (null == response || null == response.getData()) {
							dismissLoadingView();
							isConnectingFlag = false;
							return;
						}
						if(null != response) {
							// A fresh search replaces the list with the response list; a next page
							// appends to the existing one.
							if(!isNextPage) {
								mListData = response.getData().getData();
							} else {
								mListData.addAll(response.getData().getData());
							}
						}
						
						// Paging state follows the server's reply, not the page number that was
						// requested.
						mPage = response.getData().getPage();
						mTotle = response.getData().getTotal();
						
						// Shows the total match count, not the number of rows loaded so far.
						findViewById(R.id.search_count_ll).setVisibility(View.VISIBLE);
						((TextView)findViewById(R.id.search_count_tv)).setText("" + mTotle);
						
						mAdapter.notifyDataSetChanged();
						
						if (!isNextPage) {
							// After a fresh search the list scrolls back to the top; paging keeps
							// the scroll position.
							mListView.setSelection(0);
						}
						
						if (null == mListData || mListData.isEmpty()) {
							mNoDataLL.setVisibility(View.VISIBLE);
						} else {
							mNoDataLL.setVisibility(View.GONE);
						}
						
						dismissLoadingView();
						isConnectingFlag = false;
					}
				}, new GsonErrorListener(this) {

					// On a network or parse error the loaded list stays as it was; only the
					// loading state is cleared so a later search or scroll can try again.
					@Override
					public void onGsonErrorRespinse(VolleyError error) {
						dismissLoadingView();
						isConnectingFlag = false;
					}
				}, paramsMap, null);
		// Queued under sVolleyTag so a new search or onDestroy can cancel it.
		VolleyRequestQueueManager.getInstance().addRequest(this, request, sVolleyTag);
	}
	
	/**
	 * Swaps the placeholder search bar for the real input: the search bar slides out and the
	 * action bar is then hidden, while the placeholder scales. When the scale ends, the real input
	 * row appears, the placeholder is removed, and the cancel button animates in; it stays
	 * invisible until that last animation starts.
	 */
	private void showInAnimation() {
		findViewById(R.id.cancel_tv).setVisibility(View.INVISIBLE);
		AppAnimationUtils.startViewAnimation(this, findViewById(R.id.search_view_ll),
				R.anim.search_plan_search_view_top_tran_out, new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						findViewById(R.id.actionbarView).setVisibility(View.GONE);
						// Clearing the animation after hiding the action bar keeps the finished
						// transform from staying applied to the search bar.
						findViewById(R.id.search_view_ll).clearAnimation();
					}
				});
		
		AppAnimationUtils.startViewAnimation(this, findViewById(R.id.input_dump_bg_view), 
				R.anim.search_plan_search_view_scale, new AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						findViewById(R.id.input_dump_bg_view).clearAnimation();
						findViewById(R.id.input_rl).setVisibility(View.VISIBLE);
						findViewById(R.id.input_dump_bg_view).setVisibility(View.GONE);
						findViewById(R.id.input_dump_tv).setVisibility(View.GONE);
						
						AppAnimationUtils.startViewAnimation(SearchPlanActivity.this, findViewById(R.id.cancel_tv), 
								R.anim.search_plan_search_view_button_in, new AnimationListener() {
									
									@Override
									public void onAnimationStart(Animation animation) {
										findViewById(R.id.cancel_tv).setVisibility(View.VISIBLE);
									}
									
									@Override
									public void onAnimationRepeat(Animation animation) {
									}
									
									@Override
									public void onAnimationEnd(Animation animation) {
										findViewById(R.id.cancel_tv).clearAnimation();
									}
								});
					}
				});
	}

	/**
	 * Hides the back control and moves the title left by the dimension meant for that case, sets
	 * the title or blanks it when the text is blank, and adds an inflated option view to the
	 * action bar's option area.
	 */
	private void setActionbar(String title) {
		findViewById(R.id.homeAsUpView).setVisibility(View.GONE);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) findViewById(R.id.titleView).getLayoutParams();
		params.setMargins(getResources().getDimensionPixelSize(R.dimen.actionbar_home_as_up_view_gone_title_view_margin), 0, 0, 0);
		if(StringUtils.isNotBlank(title)) {
			((TextView)findViewById(R.id.titleView)).setText(title);
		} else {
			((TextView)findViewById(R.id.titleView)).setText("");
		}

		View optionView = LayoutInflater.from(this).inflate(R.layout.view_action_bar_qrcode_login_layout, null);

        LinearLayout optionLL = (LinearLayout) findViewById(R.id.option_ll);
        optionLL.addView(optionView);
	}
	
	/**
	 * Binds mListData directly, so mListData must be updated before notifyDataSetChanged is
	 * called; positions here exclude the list header.
	 */
	private class PlanListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (null != mListData) {
				return mListData.size();
			}
			return 0;
		}

		@Override
		public OrderListDataBean getItem(int position) {
			return mListData.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id; only the header and footer get -1 from the wrapping
			// list adapter.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated only when none is recycled; the ViewHolder stored in the tag
			// saves repeated findViewById calls.
			if (null == convertView) {
				convertView = LayoutInflater.from(SearchPlanActivity.this).inflate(R.layout.view_plan_list_item_111_layout, null);
				holder = new ViewHolder();
				holder.titleTV = (TextView) convertView.findViewById(R.id.title_tv);
				holder.createTimeTV = (TextView) convertView.findViewById(R.id.create_time_tv);
				holder.upstreamNameTV = (TextView) convertView.findViewById(R.id.upstream_name_tv);
				holder.priceTV = (TextView) convertView.findViewById(R.id.price_tv);
				holder.carsLL = (LinearLayout) convertView.findViewById(R.id.cars_ll);
				holder.nodeTV = (TextView) convertView.findViewById(R.id.node_tv);
				holder.strandedTimeTV = (TextView) convertView.findViewById(R.id.stranded_time_tv);
				holder.nodeInfoLL = (LinearLayout) convertView.findViewById(R.id.node_info_ll);
				holder.imprintIV = (ImageView) convertView.findViewById(R.id.imprint_iv);
				holder.isreadIV = (ImageView) convertView.findViewById(R.id.isread_iv);
				holder.steamIV = (ImageView) convertView.findViewById(R.id.steam_iv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// Every field is reset first because a recycled row still shows the previous order's
			// text, stamp and red dot.
			holder.titleTV.setText("");
			holder.createTimeTV.setText("");
			holder.upstreamNameTV.setText("");
			holder.priceTV.setText("");
			
			holder.nodeTV.setText("");
			holder.strandedTimeTV.setText("");
			
			holder.imprintIV.setImageDrawable(null);
			holder.imprintIV.setVisibility(View.GONE);
			holder.isreadIV.setVisibility(View.GONE);
			
			OrderListDataBean itemData = getItem(position);
			
			//交易方名称 - 业务类型（车数量）
			String title = (StringUtils.isNotBlank(itemData.getTraderName()) ? (itemData.getTraderName() + " - ") : "") + (StringUtils.isNotBlank(itemData.getBusinessTypeName()) ? itemData.getBusinessTypeName() : "") + "(" + (StringUtils.isNotBlank(itemData.getTotalCar()) ? itemData.getTotalCar() : "") + "台)";
			
			if (StringUtils.isNotBlank(title)) {
				// Matching ignores case by upper-casing both strings; the colour span covers the
				// first match, e.g. keyword "ab" in "xAB" colours positions 1 to 3.
				if (StringUtils.isNotBlank(mKeyWord) && StringUtils.contains(title.toUpperCase(), mKeyWord.toUpperCase())) {
					SpannableStringBuilder style = new SpannableStringBuilder(title);
					style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red6)), title.toUpperCase().indexOf(mKeyWord.toUpperCase()), title.toUpperCase().indexOf(mKeyWord.toUpperCase()) + mKeyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					holder.titleTV.setText(style);
				} else {
					holder.titleTV.setText(title);
				}
			} else {
				holder.titleTV.setText("");
			}
			
			//创建时间
			holder.createTimeTV.setText(StringUtils.isNotBlank(itemData.getCreatedAtFormat()) ? ("\u521b\u5efa\uff1a" + itemData.getCreatedAtFormat()) : "");
			
			//上游或下游公司名称
			String companyName = "";
			// A third-party archive list shows the first downstream company with the downstream
			// icon; other lists show the upstream company with the upstream icon.
			if (5 == mOrderType && mThirdArchived) {
				//第三方归档
				holder.steamIV.setImageResource(R.drawable.ic_lowerstream);
				// Each link of the chain is null-checked so a row with no downstream data shows an
				// empty name rather than failing.
				if (null != itemData.getLower() && !itemData.getLower().isEmpty() && null != itemData.getLower().get(0) && null != itemData.getLower().get(0).getLowerCompany()) {
					companyName = StringUtils.isNotBlank(itemData.getLower().get(0).getLowerCompany().getCompanyName()) ? itemData.getLower().get(0).getLowerCompany().getCompanyName() : "";
				}
			} else {
				holder.steamIV.setImageResource(R.drawable.ic_upstream);
				companyName = itemData.getUpperCompanyName();
			}
			
			if (StringUtils.isNotBlank(companyName)) {
				if (StringUtils.isNotBlank(mKeyWord) && StringUtils.contains(companyName.toUpperCase(), mKeyWord.toUpperCase())) {
					SpannableStringBuilder style = new SpannableStringBuilder(companyName);
					style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red6)), companyName.toUpperCase().indexOf(mKeyWord.toUpperCase()), companyName.toUpperCase().indexOf(mKeyWord.toUpperCase()) + mKeyWord.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					
					holder.upstreamNameTV.setText(style);
				} else {
					holder.upstreamNameTV.setText(companyName);
				}
			} else {
				holder.upstreamNameTV.setText("");
			}
			
			//总金额
			holder.priceTV.setText(StringUtils.isNotBlank(itemData.getSellTotalFormat()) ? (itemData.getSellTotalFormat() + "元") : "");
			
			//当前节点状态
			holder.nodeTV.setText(StringUtils.isNotBlank(itemData.getNodeTypeName()) ? (("\u8282\u70b9\uff1a") + itemData.getNodeTypeName()) : "");
			holder.strandedTimeTV.setText(StringUtils.isNotBlank(itemData.getIntervalTime()) ? itemData.getIntervalTime() : "");
			
			//车辆信息 - 车数量、车系、指导价，每行两辆
			holder.carsLL.removeAllViews();
			if (null != itemData.getCars()) {
				
				// Two cars per row: with 3 cars, xx = 0 fills car0 and car1, then xx = 2 fills
				// only car0 and leaves car1 empty.
				for (int xx = 0; xx < itemData.getCars().size(); xx += 2) {
					View carItemView = LayoutInflater.from(SearchPlanActivity.this).inflate(R.layout.view_plan_list_item_cars_item_111_layout, null);
					if (xx < itemData.getCars().size()) {
						((TextView) carItemView.findViewById(R.id.car0_tv)).setText((StringUtils.isNotBlank(itemData.getCars().get(xx).getPurchaseAmount()) ? itemData.getCars().get(xx).getPurchaseAmount() : "")
																			+ "台-" + (StringUtils.isNotBlank(itemData.getCars().get(xx).getSeriesName()) ? itemData.getCars().get(xx).getSeriesName() : "") + " "
																			+ (StringUtils.isNotBlank(itemData.getCars().get(xx).getGuidedPriceFormat()) ? itemData.getCars().get(xx).getGuidedPriceFormat() : ""));
					}
					
					if (xx + 1 < itemData.getCars().size()) {
						((TextView) carItemView.findViewById(R.id.car1_tv)).setText((StringUtils.isNotBlank(itemData.getCars().get(xx + 1).getPurchaseAmount()) ? itemData.getCars().get(xx + 1).getPurchaseAmount() : "")
																			+ "台-" + (StringUtils.isNotBlank(itemData.getCars().get(xx + 1).getSeriesName()) ? itemData.getCars().get(xx + 1).getSeriesName() : "") + " "
																			+ (StringUtils.isNotBlank(itemData.getCars().get(xx + 1).getGuidedPriceFormat()) ? itemData.getCars().get(xx + 1).getGuidedPriceFormat() : ""));
					}
					
					holder.carsLL.addView(carItemView);
				}
				
			}
			
			holder.nodeInfoLL.setVisibility(View.VISIBLE);
			// Order types 4, 2 and 5 hide the node status and stranded-time block; all others show
			// it.
			if (4 == itemData.getOrderType() || 2 == itemData.getOrderType() || 5 == itemData.getOrderType()) {
				//这些订单类型不显示节点信息
				holder.nodeInfoLL.setVisibility(View.GONE);
			}
			
			//被拒
			if (3 == itemData.getNodeStatus()) {
				holder.imprintIV.setImageResource(R.drawable.img_rejected);
				holder.imprintIV.setVisibility(View.VISIBLE);
			}
			
			//已终止或已取消
			if (3 == itemData.getOrderType()) {
				if (2 == SharedPreferencesManager.getInstance().getCurrentCompanyType(getApplicationContext())) {
					//已取消
					holder.imprintIV.setImageResource(R.drawable.img_cancelled);
					holder.imprintIV.setVisibility(View.VISIBLE);
				} else {
					//已终止
					holder.imprintIV.setImageResource(R.drawable.img_terminated);
					holder.imprintIV.setVisibility(View.VISIBLE);
				}
			}
			
			//小红点
			if(itemData.isRedIcon()) {
				holder.isreadIV.setVisibility(View.VISIBLE);
			} else {
				holder.isreadIV.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		
		/**
		 * Cached child views of one list row, kept in the row's tag.
		 */
		private class ViewHolder {
			/** 标题 - 描述 */
			private TextView titleTV;
			/** 创建时间 */
			private TextView createTimeTV;
			/** 上游或下游公司名称 */
			private TextView upstreamNameTV;
			/** 总金额 */
			private TextView priceTV;
			/** 车辆信息LL */
			private LinearLayout carsLL;
			/** 当前节点信息 - 节点状态 */
			private TextView nodeTV;
			/** 当前节点信息 - 滞留时长 */
			private TextView strandedTimeTV;
			
			/**
			 * Holds the node status and stranded-time views so they can be hidden together.
			 */
			private LinearLayout nodeInfoLL;
			
			private ImageView imprintIV;//印记
			private View isreadIV;//是否已读
			/**
			 * Shows the upstream or downstream icon next to the company name.
			 */
			private ImageView steamIV;
		}
	}
}
