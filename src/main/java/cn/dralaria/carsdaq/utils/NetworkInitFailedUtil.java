/*
 * Inflates a full-size network-failure view, attaches it over a container, and removes it later.
 * The overloads without a parent use the first child of android.R.id.content as the container. A
 * view added that way must be removed with delFailedView(Activity, View), which looks up the same
 * container. The returned view is the handle the caller keeps for removal, and it is null when
 * arguments are missing.
 */
package cn.dralaria.carsdaq.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import cn.dralaria.carsdaq.R;

/**
 * 
 * @description 网络初始失败页面工具类
 */
public class NetworkInitFailedUtil {
	
	public static View addFailedView(Activity act){
		View failedView = null;
		if(null != act){
			// Precondition: the content view must have at least one child, and that child must be
			// a ViewGroup, or this lookup fails.
			ViewGroup contentView = (ViewGroup)act.findViewById(android.R.id.content);
			ViewGroup decorView = (ViewGroup)contentView.getChildAt(0);
			// Inflating with a null root drops the layout root's own params, which is why
			// MATCH_PARENT params are supplied when adding.
			failedView = act
					.getLayoutInflater()
					.inflate(R.layout.view_network_init_failed_layout, null);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			decorView.addView(failedView, params);
		}
		return failedView;
	}
	
	public static View addFailedView(Activity act , ViewGroup parent){
		View failedView = null;
		if(null != act && null != parent){
			failedView = act
					.getLayoutInflater()
					.inflate(R.layout.view_network_init_failed_layout, null);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			parent.addView(failedView, params);
		}
		return failedView;
	}
	
	/**
	 * This adds a view the caller already inflated. It must have no parent, because
	 * ViewGroup.addView throws IllegalStateException for a view that is already attached.
	 */
	public static View addFailedView(Activity act , ViewGroup parent , View failedView){
		if(null != act && null != parent && null != failedView){
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			parent.addView(failedView, params);
		}
		return failedView;
	}
	
	/**
	 * This repeats the container lookup from addFailedView(Activity) so that it removes the view
	 * from the same parent.
	 */
	public static void delFailedView(Activity act , View view){
		if(null != act && null != view){
			ViewGroup contentView = (ViewGroup)act.findViewById(android.R.id.content);
			ViewGroup decorView = (ViewGroup)contentView.getChildAt(0);
			decorView.removeView(view);
		}
	}
	
	public static void delFailedView(ViewGroup parent , View failedView){
		if(null != parent && null != failedView){
			parent.removeView(failedView);
		}
	}
	
}
