/*
 * Starts animations on views and builds a pair of vertical slide translations. Each
 * startViewAnimation overload does nothing unless the context and view are non-null, and also the
 * animation when one is passed in. It clears any running animation on the view before starting the
 * new one, and attaches a listener only when one is given. The resource-id overloads load the
 * animation through AnimationUtils with the context. The two builders return a new 200 ms
 * translation each time, measured in the view's own height, ready to pass to the Animation
 * overloads.
 */
package cn.dralaria.carsdaq.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

/**
 * APP-Animation 动画工具类
 * */
public class AppAnimationUtils {
	
	/**
	 * @description startViewAnimation
	 * 	启动View动画
	 * */
	public static void startViewAnimation(Context context, View v, Animation anim){
		// The context plays no part here beyond the null check, and a null argument makes the call
		// a silent no-op.
		if(null != context && null != v && null != anim){
			// Clearing first cancels an animation still in progress, so the new one starts from
			// the view's base state.
			v.clearAnimation();
			v.startAnimation(anim);
		}
	}
	
	/**
	 * @description startViewAnimation
	 * 	启动View动画
	 * */
	public static void startViewAnimation(Context context, View v, int anim){
		if(null != context && null != v){
			// The context resolves the resource id, and AnimationUtils.loadAnimation throws
			// Resources.NotFoundException for an id that does not exist.
			Animation viewAnim = AnimationUtils.loadAnimation(context, anim);
			if(null != viewAnim){
				v.clearAnimation();
				v.startAnimation(viewAnim);
			}
		}
	}
	
	/**
	 * @description startViewAnimation
	 * 	启动View动画
	 * */
	public static void startViewAnimation(Context context, View v, int anim, Animation.AnimationListener animl){
		if(null != context && null != v){
			Animation viewAnim = AnimationUtils.loadAnimation(context, anim);
			if(null != viewAnim){
				v.clearAnimation();
				if(null != animl){
					// The listener is set on the freshly loaded instance, so it reaches only this
					// run.
					viewAnim.setAnimationListener(animl);
				}
				v.startAnimation(viewAnim);
			}
		}
	}
	
	/**
	 * @description startViewAnimation
	 * 	启动View动画
	 * */
	public static void startViewAnimation(Context context, View v, Animation anim, Animation.AnimationListener animl){
		if(null != context && null != v && null != anim){
			v.clearAnimation();
			if(null != animl){
				// This sets the listener on the caller's own Animation object and replaces any
				// listener it already had. When animl is null, the existing listener stays in
				// place.
				anim.setAnimationListener(animl);
			}
			v.startAnimation(anim);
		}
	}
	
	/**
	 * @description getViewTopTranslateInAnimation
	 * View in
	 * */
	public static TranslateAnimation getViewTopTranslateInAnimation(){
		// Offsets are fractions of the view's own size. X stays at 0 and Y runs from -1 to 0, so a
		// 100 px tall view starts at y = -100 and slides down into place.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1,
				Animation.RELATIVE_TO_SELF, -0);
		// This matches the 200 ms of the out animation, so the two slides mirror each other.
		animation.setDuration(200);
        return animation;
	}
	
	/**
	 * @description getViewTopTranslateOutAnimation
	 * View out
	 * */
	public static TranslateAnimation getViewTopTranslateOutAnimation(){
		// The reverse of the in animation: from its resting place up to one height above,
		// over 200 ms.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1);
		animation.setDuration(200);
        return animation;
	}
	
}
