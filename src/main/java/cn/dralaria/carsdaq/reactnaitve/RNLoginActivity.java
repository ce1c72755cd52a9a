/*
 * Plain ReactActivity that shows the JS component registered as "RNLogin".
 */
package cn.dralaria.carsdaq.reactnaitve;

import com.facebook.react.ReactActivity;

public class RNLoginActivity extends ReactActivity {

    @Override
    protected String getMainComponentName() {
        return "RNLogin";
    }

}
