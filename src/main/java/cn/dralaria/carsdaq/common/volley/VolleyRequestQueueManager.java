/*
 * Keeps one process-wide Volley RequestQueue behind a lazily created singleton, so every request
 * shares it and can be cancelled by tag. The queue is built from the application context on the
 * first getVolleyRequestQueue or addRequest call, so it holds no Activity. The addRequest
 * overloads differ only in tagging: the context's class name, an optional class name, an explicit
 * tag, or an optional explicit tag. cancelAllRequest then cancels by the same tags.
 */
package cn.dralaria.carsdaq.common.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * 1.网络请求管理器：主要负责，保持RequestQueue实例为单一实例，便于请求、取消请求
 */
public class VolleyRequestQueueManager {
	
	private volatile static VolleyRequestQueueManager instance = null; //单例对象
	private RequestQueue mQueue = null;  //请求队列，单例实例
	
	//获得单例实例
	public static VolleyRequestQueueManager getInstance(){
		// Locks on every call, not only the first; the volatile field makes the finished instance
		// visible to other threads.
		synchronized (VolleyRequestQueueManager.class) {
			if(instance == null){
				instance = new VolleyRequestQueueManager();
			}
		}
		return instance;
	}
	
	/**
	 * 2.获得请求队列
	 * @param context
	 * @return
	 */
	public RequestQueue getVolleyRequestQueue(Context context){
		if(mQueue == null) 
			mQueue = Volley.newRequestQueue(context.getApplicationContext());
		return mQueue;
	}
	
	/**
	 * 3.添加请求("多次请求时，即打开Activity时有多次网络请求，只"以当前Activity为标志tag"终止所有的网络请求")
	 * @param context
	 * @param request
	 */
	public <T> void addRequest(Context context, Request<T> request){
		if(mQueue == null) {
			mQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		// The tag is the class name, so every instance of the same Activity class shares it, and
		// cancelling from one instance also cancels requests from the others.
		request.setTag(context.getClass().getName());
		mQueue.add(request);
	}

	/**
	 * 3.添加请求(该设置支持退出登录等，可直接用getApplicationContext获取Context，取消当前登录人的所有请求)
	 * @param context
	 * @param request
	 */
	public <T> void addRequest(Context context, Request<T> request,
							   boolean useClassTag) {
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		// With useClassTag false the request gets no tag, so cancelAllRequest(context) will not
		// cancel it.
		if (useClassTag) {
			request.setTag(context.getClass().getName());
		}
		mQueue.add(request);
	}

	/**
	 * 3.添加带Tag的请求("多次请求时，用Tag标记该请求所在的上下文Context")
	 * @param context
	 * @param request
	 */
	public <T> void addRequest(Context context, Request<T> request, Object tag){
		if(mQueue == null) {
			mQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		request.setTag(tag);
		mQueue.add(request);
	}

	/**
	 * 3.添加带Tag的请求("多次请求时，用Tag标记该请求所在的上下文Context")
	 * @param context
	 * @param request
	 */
	public <T> void addRequest(Context context, Request<T> request, Object tag, boolean useTag){
		if(mQueue == null) {
			mQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
		// With useTag false the request stays untagged and can't be cancelled by tag.
		if (useTag) {
			request.setTag(tag);
		}
		mQueue.add(request);
	}

	/**
	 * 4.取消那个当前上下文的所有请求
	 * @param context
	 */
	public void cancelAllRequest(Context context){
		// Before any request has been added the queue is null, and the call does nothing.
		if(mQueue != null){
			// Matches only requests tagged with this context's class name, as set by the class-tag
			// forms of addRequest.
			mQueue.cancelAll(context.getClass().getName());
		}
	}

	/**
	 * 4.取消那个当前上下文的所有请求
	 * @param tag
	 */
	public void cancelAllRequest(Object tag){
		if(mQueue != null){
			mQueue.cancelAll(tag);
		}
	}

}
