package cn.dralaria.carsdaq.workbench;

import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;
import cn.dralaria.carsdaq.BaseActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.beans.CompanyInfoBean;
import cn.dralaria.carsdaq.beans.OrderDetailBean;
import cn.dralaria.carsdaq.common.volley.GsonErrorListener;
import cn.dralaria.carsdaq.common.volley.GsonRequest;
import cn.dralaria.carsdaq.common.volley.VolleyRequestQueueManager;
import cn.dralaria.carsdaq.utils.AppAnimationUtils;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class PlanDetailActivity extends BaseActivity {
    private TextView		mTipTV;
    /**
     * 网络请求的唯一标识
     */
    private String sVolleyTag = "";

    private OrderDetailBean.OrderDetailDataBean mData;

    /**
     * 节点类型
     */
    private int mNodeType;

    /**
     * 待办的模式
     */
    private String mHandleRank;

    /**
     * 订单流水号
     */
    private String mId = "";

    /**
     * 是否正在请求网络 true 正在请求网络 false 未请求网络
     */
    private boolean isConnectingFlag = false;

    /**
     * 根据订单类型显示操作状态信息
     */
    private void showTipFun(int finStatus, int taskPoint, int taskStatus) {
		// Without a bound view there is nothing to update, so the call does nothing.
		if(this.mTipTV == null) return;
		// All three statuses at -1 means there is no status to show, so the tip is hidden. Any
		// other combination makes it visible first, and later branches may hide it again.
		if(-1 == finStatus && -1 == taskPoint && -1 == taskStatus) {
			this.mTipTV.setVisibility(View.GONE);
			return;
		}

		this.mTipTV.setVisibility(View.VISIBLE);
		// From here on mData must be non-null. Only order type 1 depends on finStatus and
		// taskPoint; types 2 and 3 show a fixed message, and any other type hides the tip.
		if(1 == this.mData.getOrderType()) {
			switch (finStatus) {
			case 1:
				if (5 == taskPoint) {
					this.mTipTV.setText("请及时确认以下信息");
				} else if (6 == taskPoint) {
					if(2 == taskStatus) {
						this.mTipTV.setText("请及时补充签约合同快递信息");
					} else {
						this.mTipTV.setText("请及时补充签约合同信息");
					}
				} else if (7 == taskPoint) {//融资收款
					if(2 == taskStatus) {
						this.mTipTV.setText("请及时补充下游收款信息");
					} else {
						this.mTipTV.setText("请及时确认下游收款到账信息");
					}
				} else if (8 == taskPoint) {//放款确认
					this.mTipTV.setText("请及时确认上游付款信息");
				}  else if (9 == taskPoint) {//物流跟踪
					this.mTipTV.setText("请及时确认发车信息");
				}  else if (10 == taskPoint) {//物流跟踪
					this.mTipTV.setText("请及时确认交车信息");
				}  else if (11 == taskPoint) {//融资回款
					this.mTipTV.setText("请及时补充回款信息");
				}  else if (12 == taskPoint) {//上游进项票
					this.mTipTV.setText("请及时补充进项票信息");
				}  else if (13 == taskPoint) {//下游销项票

					this.mTipTV.setText("请及时补充销项票信息");
					// At handle rank 3 the tip stays visible only if some lower company has a
					// checked entry at that same rank. The entries checked depend on the business
					// type. An empty lower list hides the tip.
					if (3 == mData.getOutput().getHandleRank()) {
						// hide the tip unless some lower company has a checked entry at the current handle rank
						boolean flag = false;
						for (CompanyInfoBean item : mData.getOutput().getLower()) {
							if (1 == mData.getOutput().getBusinessType()) {
								if ((null != item.getOutputInfo() && this.mData.getOutput().getHandleRank() == item.getOutputInfo().getHandleRank() && item.getOutputInfo().isHandleTypeChecked())				//粮改单
										|| (null != item.getOutputPlatformServiceInfo() && this.mData.getOutput().getHandleRank() == item.getOutputPlatformServiceInfo().getHandleRank() && item.getOutputPlatformServiceInfo().isHandleTypeChecked()) 	//平台-粮改
										|| (null != item.getInterestWkInfo() && this.mData.getOutput().getHandleRank() == item.getInterestWkInfo().getHandleRank() && item.getInterestWkInfo().isHandleTypeChecked()) 																	//有息-粮改单
										) {
									flag = true;
									break;
								}
							} else {
								if ((null != item.getOutputFwfInfo() && this.mData.getOutput().getHandleRank() == item.getOutputFwfInfo().getHandleRank() && item.getOutputFwfInfo().isHandleTypeChecked())				//服务费
										|| (null != item.getInterestFwfInfo() && this.mData.getOutput().getHandleRank() == item.getInterestFwfInfo().getHandleRank() && item.getInterestFwfInfo().isHandleTypeChecked()) 							//有息-服务费
										|| (null != item.getInterestWkInfo() && this.mData.getOutput().getHandleRank() == item.getInterestWkInfo().getHandleRank() && item.getInterestWkInfo().isHandleTypeChecked()) 								//有息-物控费
										) {
									flag = true;
									break;
								}
							}
						}
						if (!flag) {
							this.mTipTV.setText("");
							this.mTipTV.setVisibility(View.GONE);
						}
					}
				}  else if (14 == taskPoint) {//违约金
					this.mTipTV.setText("请及时补充违约金信息");
				} else {
					this.mTipTV.setText("请及时审核以下信息");
				}

				// These colours are applied after the branches above, so they apply to every
				// taskPoint in this case.
				this.mTipTV.setBackgroundColor(getColor(R.color.brown1));
				this.mTipTV.setTextColor(getColor(R.color.brown0));
				break;
			case 2:
				if (5 == taskPoint) {
					this.mTipTV.setText("合同已确认");
				} else if (6 == taskPoint) {
					this.mTipTV.setText("信息已提交");
				} else if (7 == taskPoint) {//融资收款
					if(2 == taskStatus) {
						this.mTipTV.setText("信息已补充");
					} else {
						this.mTipTV.setText("信息已确认");
					}
				} else if (8 == taskPoint) {//放款确认
					this.mTipTV.setText("信息已确认");
					// The text is still set, but at taskPoint 8 an approved status hides the tip.
					this.mTipTV.setVisibility(View.GONE);
				} else if (9 == taskPoint) {//物流跟踪
					this.mTipTV.setText("信息已确认");
				} else if (10 == taskPoint) {//物流跟踪
					this.mTipTV.setText("信息已确认");
				} else if (11 == taskPoint) {//融资回款
					this.mTipTV.setText("信息已补充");
				} else if (12 == taskPoint) {//上游进项票
					this.mTipTV.setText("信息已补充");
				} else if (13 == taskPoint) {//下游销项票
					this.mTipTV.setText("信息已补充");
				} else if (14 == taskPoint) {//违约金
					this.mTipTV.setText("信息已补充");
				} else {
					this.mTipTV.setText("审核已同意");
				}

				this.mTipTV.setBackgroundColor(getColor(R.color.green1));
				this.mTipTV.setTextColor(getColor(R.color.green0));
				break;
			case 3:
				// Red is the default for this case. TaskPoint 5 overrides it with brown, and
				// taskPoint 8 hides the tip.
				this.mTipTV.setBackgroundColor(getColor(R.color.red13));
				this.mTipTV.setTextColor(getColor(R.color.red12));

				if (5 == taskPoint) {
					this.mTipTV.setBackgroundColor(getColor(R.color.brown1));
					this.mTipTV.setTextColor(getColor(R.color.brown0));
					this.mTipTV.setText("请及时确认以下信息");
				} else if (7 == taskPoint) {//融资收款
					if(2 == taskStatus) {
						this.mTipTV.setText("请及时补充下游收款信息");
					} else {
						this.mTipTV.setText("请及时确认下游收款到账信息");
					}
				} else if (8 == taskPoint) {//放款确认
					this.mTipTV.setText("请及时确认上游付款信息");
					this.mTipTV.setVisibility(View.GONE);
				} else if (9 == taskPoint) {//物流跟踪
					this.mTipTV.setText("请及时确认发车信息");
				} else if (10 == taskPoint) {//物流跟踪
					this.mTipTV.setText("请及时确认交车信息");
				} else if (11 == taskPoint) {//融资回款
					this.mTipTV.setText("信息已补充");
				} else if (12 == taskPoint) {//上游进项票
					this.mTipTV.setText("信息已补充");
				} else if (13 == taskPoint) {//下游销项票
					this.mTipTV.setText("信息已补充");
				} else if (14 == taskPoint) {//违约金
					this.mTipTV.setText("信息已补充");
				} else {
					this.mTipTV.setText("审核被驳回");
				}
				break;

			default:
				this.mTipTV.setText("");
				this.mTipTV.setVisibility(View.GONE);
				break;
			}
		} else if (2 == this.mData.getOrderType()) {
			this.mTipTV.setBackgroundColor(getColor(R.color.green1));
			this.mTipTV.setTextColor(getColor(R.color.green0));
			this.mTipTV.setText("订单已完成");
		} else if (3 == this.mData.getOrderType()) {
			this.mTipTV.setBackgroundColor(getColor(R.color.red13));
			this.mTipTV.setTextColor(getColor(R.color.red12));
			this.mTipTV.setText("订单被终止");
		} else {
			this.mTipTV.setText("");
			this.mTipTV.setVisibility(View.GONE);
		}

		// The slide-in runs only when a branch above left the tip visible. The animation is
		// cleared when it ends.
		if(this.mTipTV.getVisibility() == View.VISIBLE) {
			AppAnimationUtils.startViewAnimation(this, this.mTipTV, R.anim.view_top_tran_in, new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation arg0) {

				}

				@Override
				public void onAnimationRepeat(Animation arg0) {

				}

				@Override
				public void onAnimationEnd(Animation arg0) {
					mTipTV.clearAnimation();
				}
			});
		}
	}

    /**
     * 获取数据
     * 
     * @param isShowSkeleton 是否显示骨架屏
     */
	private void getDataFromServer(String handleRank, boolean isShowSkeleton) {
		// Overlapping calls are dropped rather than queued. Both callbacks reset the flag, so a
		// response or an error is needed before the next fetch.
		if (this.isConnectingFlag) {
			return;
		}
		this.isConnectingFlag = true;

		if (isShowSkeleton) {
			this.setSkeletonVisibility(View.VISIBLE);
		} else {
			this.showLoadingView(true);
		}

		Map<String, String> params = new HashMap<String, String>();
		// A negative node type leaves node_type out of the request, while 0 is sent.
		if (-1 < this.mNodeType) {
			params.put("node_type", "" + this.mNodeType);
		}

		// The given rank replaces the stored one unless they match ignoring case. Passing null or
		// blank therefore drops handle_rank from this and later requests.
		if (!StringUtils.equalsIgnoreCase(this.mHandleRank, handleRank)) {
			this.mHandleRank = handleRank;
		}

		if (StringUtils.isNotBlank(this.mHandleRank)) {
			params.put("handle_rank", this.mHandleRank);
		}

		String url = "/api/order/detail" + "/" + this.mId;
		GsonRequest<OrderDetailBean> volleyRequest = new GsonRequest<OrderDetailBean>(this, Method.POST, url, OrderDetailBean.class, new Response.Listener<OrderDetailBean>() {
			@Override
			public void onResponse(OrderDetailBean response) {
				// mData is replaced before the code is checked, so it also holds the 40005
				// payload.
				mData = response.getData();
				isConnectingFlag = false;

				// Code 40005 asks the user to switch company instead of rendering the detail.
				if (40005 == response.getCode()) {
					showSwitchCompanyDialog(response.getMessage(), response.getData().getUpperCompanyName(),response.getData().getCompanyId());
					dismissLoadingView();
					return;
				}

				// Rendering of the new data is left to handler message 1001.
				mHandler.sendEmptyMessage(1001);

				if (isShowSkeleton) {
					setSkeletonVisibility(View.GONE);
				} else {
					dismissLoadingView();
				}
			}

		}, new GsonErrorListener(this) {
			@Override
			public void onGsonErrorRespinse(VolleyError error) {
				if (isShowSkeleton) {
					setSkeletonVisibility(View.GONE);
				} else {
					dismissLoadingView();
				}

				// On failure mData keeps its earlier value, and the failed view is shown.
				addFailedViewFun();
				isConnectingFlag = false;
			}
		}, params, null);

		// The tag lets requests from this screen be found as a group in the queue.
		VolleyRequestQueueManager.getInstance().addRequest(this, volleyRequest, this.sVolleyTag);
	}
}
