/*
 * Holds only a string tag constant equal to the class's simple name.
 */
package cn.dralaria.carsdaq.common.push;

public class MiPushRedirectActivity {
	public static final String TAG = "MiPushRedirectActivity";
}
