/*
 * Shows a paged list of car listings loaded from the server inside a pull-to-refresh list, and
 * opens a web page for a listing when its row is tapped. Every load goes through one Handler
 * message, HANDLER_MESSAGE_GET_DATA, whose Boolean payload picks between reloading page 1 and
 * appending the next page. Loads are triggered by view setup, becoming visible to the user, a
 * swipe refresh, a local broadcast, and scrolling to the bottom while fewer rows are held than the
 * server's total. isConnectingFlag allows one request at a time. Requests carry sVolleyTag, so
 * onDestroyView can cancel them while it also drops queued messages and unregisters the receiver.
 */
package cn.dralaria.carsdaq.tradingfloor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.CarsSourceListBean;
import cn.dralaria.carsdaq.beans.CarsSourceListBean.CarsSourceDataBean;
import cn.dralaria.carsdaq.common.ApiAddressUtils;
import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
import cn.dralaria.carsdaq.common.WebViewActivity;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.AppUtils;
import cn.dralaria.carsdaq.utils.DateTimeUtils;
import cn.dralaria.carsdaq.utils.ScreenExtUtils;
import cn.dralaria.carsdaq.widget.CenterSpaceImageSpan;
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
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * 交易大厅
 * <p>
 * Use the {@link TradingFloorFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
@Instrumented
public class TradingFloorFragment extends Fragment {
	/**
	 * Message code for a load; msg.obj must be a Boolean, where true appends the next page and
	 * false reloads page 1.
	 */
	private final static int HANDLER_MESSAGE_GET_DATA = 1000;
	private View mView = null;
	/**
	 * Set in onActivityCreated to the class name plus the current time, so cancelAllRequest in
	 * onDestroyView drops only the requests of this view instance.
	 */
	private String sVolleyTag = "";
	/**
	 * Nulled in onDestroyView and recreated in initView, which is why setUserVisibleHint and the
	 * broadcast receiver check it for null before posting.
	 */
	private Handler mHandler = createDataHandler();

	/**
	 * Builds the handler that unboxes msg.obj and passes it to getDataFromServer. Posting a
	 * message instead of calling directly defers the load until the current callback has returned.
	 */
	private Handler createDataHandler() {
		return new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case HANDLER_MESSAGE_GET_DATA:
					getDataFromServer((Boolean)msg.obj);
					break;

				default:
					break;
				}
			}
		};
	}
	private ListView mListView = null;
	private TradingFloorListAdapter mAdapter = null;
	private View mNoDataLL = null;
	/**
	 * Replaced wholesale on a reload and appended to on a next page; the adapter reads this field
	 * directly on every call, so it sees each replacement.
	 */
	private ArrayList<CarsSourceDataBean> mListData = new ArrayList<>();
	private MySwipeRefreshLayout mPullToRefreshLayout = null;
	/**
	 * True while a request is in flight; cleared by the success callback, the error callback and
	 * onDestroyView.
	 */
	private boolean isConnectingFlag = false;
	/**
	 * Page size sent as "limit" with every request.
	 */
	private int mPageLimit = 20;
	/**
	 * Last page number reported by the server. The next-page request asks for mPage + 1.
	 */
	private int mPage = 1;
	/**
	 * Total row count reported by the server. With a limit of 20 and a total of 45, after two
	 * pages the size is 40, which is below 45, so reaching the bottom requests page 3.
	 */
	private int mTotle = 0;
	private TradingFloorBroadcastReceiver mTradingFloorBroadcastReceiver = new TradingFloorBroadcastReceiver();

	public TradingFloorFragment() {
	}

	public static TradingFloorFragment newInstance() {
		TradingFloorFragment fragment = new TradingFloorFragment();
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ActivityInfo.startTraceFragment(getClass().getName());
		// Inflate the layout for this fragment
		mView = inflater
				.inflate(R.layout.fragment_trading_floor_layout, container, false);
		ActivityInfo.endTraceFragment(getClass().getName());
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		ActivityInfo.startOnActivityCreated(getActivity(), getClass().getName());
		super.onActivityCreated(savedInstanceState);
		// The timestamp makes the tag differ each time the view is created again.
		sVolleyTag = getClass().getName() + DateTimeUtils.getCurTimeLong();
		initView();
		// Paired with the unregister in onDestroyView, so the receiver lives only as long as the
		// view.
		AppLocalBroadcastManager.getInstance().registerReceiver(mTradingFloorBroadcastReceiver, "app_broadcast_trading_floor_refresh");
		ActivityInfo.endOnActivityCreated(getActivity(), getClass().getName());
	}

	@Override
	public void onStart() {
		ActivityInfo.startOnStartFragment(getActivity(), this);
		super.onStart();
		ActivityInfo.endOnStartFragment(getActivity(), this);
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
	public void onDestroyView() {
		ActivityInfo.startOnDestroyView(getActivity(), getClass().getName());
		// The steps run in this order: stop broadcasts, cancel tagged requests, reset the flag so
		// the next view can load, then clear queued messages. Without the last step, a queued load
		// could touch views that have been released.
		AppLocalBroadcastManager.getInstance().unregisterReceiver(mTradingFloorBroadcastReceiver);
		VolleyRequestQueueManager.getInstance().cancelAllRequest(sVolleyTag);
		isConnectingFlag = false;
		if(mHandler != null){
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}

		super.onDestroyView();
		ActivityInfo.endOnDestroyView(getActivity(), getClass().getName());
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ActivityInfo.startCreateFragment(getActivity(), this);
		super.onCreate(savedInstanceState);
		ActivityInfo.endCreateFragment(getActivity(), this);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		ActivityInfo.startUserVisibleHint(getActivity(), this, isVisibleToUser);
		super.setUserVisibleHint(isVisibleToUser);
		//判断是否可见
		if (getUserVisibleHint() && mHandler != null ) {
			Message msg = new Message();
			msg.what = HANDLER_MESSAGE_GET_DATA;
			msg.obj = false;
			mHandler.sendMessage(msg);
		}
		ActivityInfo.endUserVisibleHint(getActivity(), this, isVisibleToUser);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		ActivityInfo.startOnHiddenChanged(getActivity(), this, hidden);
		super.onHiddenChanged(hidden);
		ActivityInfo.endOnHiddenChanged(getActivity(), this, hidden);
	}

	/**
	 * Wires the list, refresh and click listeners to the inflated view and starts the first load.
	 * A handler cleared by an earlier onDestroyView is recreated first.
	 */
	private void initView(){
		if (mHandler == null) {
			mHandler = createDataHandler();
		}
		setActionbar("交易大厅");
		mPullToRefreshLayout = (MySwipeRefreshLayout)mView.findViewById(R.id.swipeRefreshLayout);
		mPullToRefreshLayout.setColorSchemeResources(R.color.blue0);
		// A swipe reloads page 1. The spinner is already showing, so getDataFromServer leaves it
		// alone.
		mPullToRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Message msg = new Message();
				msg.what = HANDLER_MESSAGE_GET_DATA;
				msg.obj = false;
				mHandler.sendMessage(msg);
			}
		});
		mNoDataLL = mView.findViewById(R.id.no_data_ll);
		mListView = (ListView)mView.findViewById(R.id.list_view);
		// The adapter survives view recreation because it holds no data of its own and reads
		// mListData.
		if(mAdapter == null){
			mAdapter = new TradingFloorListAdapter();
		}
		mListView.setAdapter(mAdapter);
		// onScroll records how far the visible rows reach. When scrolling settles, the next page
		// is requested if the server holds more rows and the last row is on screen. For example,
		// with 20 items, first visible 14 and 6 visible, lastItemCount is 20, which equals 20, so
		// a load is sent.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			int totalItemCount = 0;
			int lastItemCount = 0;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					if (mListData != null && mListData.size() < mTotle) {
						if (lastItemCount == totalItemCount) {
							Message msg = new Message();
							msg.what = HANDLER_MESSAGE_GET_DATA;
							msg.obj = true;
							mHandler.sendMessage(msg);
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int tTotalItemCount) {
				lastItemCount = firstVisibleItem + visibleItemCount;
				totalItemCount = tTotalItemCount;
			}
		});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				MethodInfo.onItemClickEnter(view, i, TradingFloorFragment.class);
				// The list has no header rows, so the clicked position is used directly as an
				// index into mListData.
				goCarSourceDetailFun(i);
				MethodInfo.onItemClickEnd();
			}
		});

		// First load for a newly created view always reloads page 1.
		Message msg = new Message();
		msg.what = HANDLER_MESSAGE_GET_DATA;
		msg.obj = false;
		mHandler.sendMessage(msg);
	}

	/**
	 * Sends the list request unless one is already running. A trigger that arrives during a
	 * request is dropped, not queued, so a refresh made while a next page is loading does nothing.
	 */
	private void getDataFromServer(boolean isNextPage) {
		if (!isConnectingFlag) {
			isConnectingFlag = true;
			// The spinner is shown only for reloads, and only if the swipe gesture has not already
			// shown it.
			if (!isNextPage && !mPullToRefreshLayout.isRefreshing()) {
				mPullToRefreshLayout.setRefreshing(true);
			}
			Map<String, String> params = new HashMap<>();
			params.put("status", "1");
			if (!isNextPage) {
				params.put("page", "1");
			} else {
				// Java evaluates this left to right, adding the numbers before joining the string,
				// so mPage 2 gives "3", not "21".
				params.put("page", mPage + 1 + "");
			}
			params.put("limit", mPageLimit + "");
			params.put("type", "1");
			// POST with the parameters above. The response is parsed into CarsSourceListBean, and
			// the request is queued with this fragment's tag.
			GsonRequest<CarsSourceListBean> gsonRequest = new GsonRequest<>(getContext(), Request.Method.POST,
					"/api/cars_source/index", CarsSourceListBean.class,
					new Response.Listener<CarsSourceListBean>() {
						@Override
						public void onResponse(CarsSourceListBean arg0) {
							if (arg0 != null) {
								// A reload replaces the list, so stale rows vanish; a next page
								// appends to it.
								if (!isNextPage) {
									mListData = arg0.getData().getData();
								} else {
									mListData.addAll(arg0.getData().getData());
								}
							}

							// Page and total are overwritten from every successful response; they
							// feed the next-page number and the scroll check.
							mPage = arg0.getData().getPage();
							mTotle = arg0.getData().getTotal();
							mAdapter.notifyDataSetChanged();
							if (!isNextPage) {
								// After a reload the list jumps back to the first row.
								mListView.setSelection(0);
							}
							// The empty-state view is shown when there are no rows and hidden
							// otherwise.
							if (mListData == null || mListData.isEmpty()) {
								mNoDataLL.setVisibility(View.VISIBLE);
							} else {
								mNoDataLL.setVisibility(View.GONE);
							}
							// Only a reload started the spinner, so only a reload stops it.
							if (!isNextPage) {
								mPullToRefreshLayout.setRefreshing(false);
							}
							isConnectingFlag = false;
						}
					}, new GsonErrorListener(getContext()) {
						@Override
						public void onGsonErrorRespinse(VolleyError arg0) {
							// Mirrors the success path without touching the list. Clearing the
							// flag lets a later trigger retry.
							if (!isNextPage) {
								mPullToRefreshLayout.setRefreshing(false);
							}
							isConnectingFlag = false;
						}
					}, params, null);
			VolleyRequestQueueManager.getInstance().addRequest(getContext(), gsonRequest, sVolleyTag);
		}
	}

	/**
	 * Opens WebViewActivity on the listing's detail page. For id 123 the URL is the web base
	 * address followed by "/sourceDetail?type=order&csid=123". The extras hide the action bar and
	 * watermark and set back mode 1.
	 */
	private void goCarSourceDetailFun(int position) {
		if (mListData != null && !mListData.isEmpty()) {
			Intent intent = new Intent(getContext(), WebViewActivity.class);
			intent.putExtra("url", ApiAddressUtils.getInstance().getWebAddress(getContext()) + "/sourceDetail" + "?type=order&csid=" + mListData.get(position).getId());
			intent.putExtra("show_actionbar", false);
			intent.putExtra("show_watermark", false);
			intent.putExtra("back_mode", 1);
			startActivity(intent);
		}
		CarsSourceDataBean carsSourceDataBean = mListData.get(position);
	}

	/**
	 * Renders each row from mListData; getDataFromServer calls notifyDataSetChanged after each
	 * change.
	 */
	private class TradingFloorListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return mListData != null ? mListData.size() : 0;
		}

		@Override
		public CarsSourceDataBean getItem(int i) {
			return mListData.get(i);
		}

		@Override
		public long getItemId(int i) {
			// The row id is just the position.
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder holder;
			// A row view is inflated once, its child views are cached in a ViewHolder stored as
			// the tag, and recycled views reuse them.
			if(convertView == null) {
				convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_supply_list_item_layout, null);
				holder = new ViewHolder();
				holder.carIV = (ImageView) convertView.findViewById(R.id.car_iv);
				holder.carNameTV = (TextView) convertView.findViewById(R.id.car_name_tv);
				holder.carPriceTV = (TextView) convertView.findViewById(R.id.car_price_tv);
				holder.carPriceRangeTV = (TextView) convertView.findViewById(R.id.car_price_range_tv);
				holder.carGuidePriceTV = (TextView) convertView.findViewById(R.id.car_guide_price_tv);
				holder.soldTV = (TextView) convertView.findViewById(R.id.sold_tv);
				holder.stockTV = (TextView) convertView.findViewById(R.id.stock_tv);
				holder.dividerView = convertView.findViewById(R.id.divider_view);
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			CarsSourceDataBean carsSourceDataBean = getItem(position);
			// Loads the listing picture as a bitmap with a default car image as placeholder and
			// animation turned off.
			Glide.with(getContext())
					.load(carsSourceDataBean.getPic())
					.asBitmap()
					.placeholder(R.drawable.img_car_def)
					.dontAnimate()
					.into(holder.carIV);

			// The leading space is the character at index 0 that the span replaces with the tag
			// image. Series and model names are joined with no separator.
			SpannableString modelName = new SpannableString(" " + carsSourceDataBean.getSeriesName() + carsSourceDataBean.getModelName());
			Drawable drawable = getContext().getDrawable(R.drawable.img_supply_tag1);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			CenterSpaceImageSpan imageSpan = new CenterSpaceImageSpan(drawable, ImageSpan.ALIGN_BOTTOM, ScreenExtUtils.dpToPxInt(getContext(), 2f));
			modelName.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.carNameTV.setText(modelName);

			holder.carPriceTV.setText(carsSourceDataBean.getSellPriceFormat());
			SpannableString priceRange = new SpannableString(" " + carsSourceDataBean.getReducedPriceFormat() + "元");
			Drawable priceRangeDraw;
			// The sign of the price change picks the icon and colour: below zero shows a red up
			// arrow, while zero or above shows a green down arrow.
			if(carsSourceDataBean.getReducedPrice() < 0) {
				priceRangeDraw = getContext().getDrawable(R.drawable.ic_arrow_red_up);
				holder.carPriceRangeTV.setTextColor(getContext().getColor(R.color.red23));
			}else {
				priceRangeDraw = getContext().getDrawable(R.drawable.ic_arrow_green_down);
				holder.carPriceRangeTV.setTextColor(getContext().getColor(R.color.green10));
			}
			priceRangeDraw.setBounds(0, 0, priceRangeDraw.getIntrinsicWidth(), priceRangeDraw.getIntrinsicHeight());
			imageSpan = new CenterSpaceImageSpan(priceRangeDraw, ImageSpan.ALIGN_BOTTOM, ScreenExtUtils.dpToPxInt(getContext(), 2f));
			priceRange.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			holder.carPriceRangeTV.setText(priceRange);

			// The guide-price line is empty when no formatted guide price is given.
			String sGuidePrice = StringUtils.isNotBlank(carsSourceDataBean.getGuidedPriceFormat()) ?
					"指导价:" + carsSourceDataBean.getGuidedPriceFormat() + "元" : "";
			holder.carGuidePriceTV.setText(sGuidePrice);

			holder.soldTV.setText("已售:"+carsSourceDataBean.getSoldNum() + "辆");
			holder.stockTV.setText("库存:"+carsSourceDataBean.getStoreNum() + "辆");
			// The divider is hidden on the last row only; with 5 rows, position 4 hides it.
			if(position < getCount()-1) {
				holder.dividerView.setVisibility(View.VISIBLE);
			}else {
				holder.dividerView.setVisibility(View.GONE);
			}

			return convertView;
		}

		private class ViewHolder{
			private ImageView carIV;
			private TextView carNameTV;
			private TextView carPriceTV;
			private TextView carPriceRangeTV;
			private TextView carGuidePriceTV;
			private TextView soldTV;
			private TextView stockTV;
			private View dividerView;
		}
	}

	/**
	 * Reloads page 1 when the trading-floor refresh broadcast arrives, unless the view has been
	 * destroyed and the handler cleared.
	 */
	private class TradingFloorBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("app_broadcast_trading_floor_refresh")) {
				if(mHandler != null) {
					Message msg = new Message();
					msg.what = HANDLER_MESSAGE_GET_DATA;
					msg.obj = false;
					mHandler.sendMessage(msg);
				}
			}
		}
	}

	/**
	 * 设置标题栏
	 */
	private void setActionbar(String title) {
		// Sizes the spacer to the status-bar height, hides the up arrow and sets the title margin
		// used when there is no up arrow.
		View statusBarView = mView.findViewById(R.id.statusBarView);
		ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
		layoutParams.height = AppUtils.getStatusBarHeight(getContext());
		statusBarView.setLayoutParams(layoutParams);
		statusBarView.setVisibility(View.VISIBLE);
		mView.findViewById(R.id.homeAsUpView).setVisibility(View.GONE);

		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)mView.findViewById(R.id.titleView).getLayoutParams();
		lp.setMargins(getContext().getResources().getDimensionPixelSize(R.dimen.actionbar_home_as_up_view_gone_title_view_margin), 0, 0, 0);
		// A blank or null title shows an empty title.
		if (StringUtils.isNotBlank(title)) {
			((TextView) mView.findViewById(R.id.titleView)).setText(title);
		} else {
			((TextView) mView.findViewById(R.id.titleView)).setText("");
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Stop is reported to the tracing calls after the framework's onStop.
		ActivityInfo.stopActivity();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ActivityInfo.startOnViewCreated(getActivity(), getClass().getName());
		super.onViewCreated(view, savedInstanceState);
		ActivityInfo.endOnViewCreated(getActivity(), getClass().getName());
	}
}
