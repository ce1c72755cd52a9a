/*
 * Covers the login screen against the test backend: the agreement dialog shown on start, sending
 * the SMS code, and logging in with it. Declining the agreement finishes the activity and leaves
 * the flag unset, while confirming sets it. A correct code stores token, user and company data
 * through SharedPreferencesManager and opens HomeActivity. A wrong code, an empty phone number or
 * an unregistered one keeps the user on the screen. Sent codes are read back from the backend's
 * sms array rather than guessed.
 */
package cn.dralaria.carsdaq.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.TextView;

import cn.dralaria.carsdaq.HomeActivity;
import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.TestApp;
import cn.dralaria.carsdaq.common.WebViewActivity;
import cn.dralaria.carsdaq.common.sharedpreferences.SharedPreferencesManager;

import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Preferences are read through the singleton with the application context, and the assertions
     * check what the activity wrote there.
     */
    private final SharedPreferencesManager prefs = SharedPreferencesManager.getInstance();
    private final Context ctx = TestApp.context();
    private LoginActivity login;

    @Before
    public void setUp() throws Exception {
        TestApp.startBackend();
        // Setup shows the agreement dialog, which each test first picks up as the latest dialog.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @Test
    public void agreementLinkOpensConfiguredPageAndDecliningClosesLogin() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView content = dialog.findViewById(R.id.contentTV);
        ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class)[0].onClick(content);
        // The first clickable span in the dialog text opens WebViewActivity with the agreement URL
        // served by the backend.
        Intent page = shadowOf(login).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(TestApp.backend.url() + "/agreement", page.getStringExtra("url"));

        // Declining finishes login and leaves the agreement flag false.
        dialog.findViewById(R.id.cancelTV).performClick();
        assertTrue(login.isFinishing());
        assertFalse(prefs.isHomeAgreementDialogShowed(ctx));
    }

    @Test
    public void smsCodeLoginRefusesWrongCodeThenStoresSessionAndOpensHome() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmTV).performClick();
        assertTrue(prefs.isHomeAgreementDialogShowed(ctx));

        ((EditText) login.findViewById(R.id.phone_et)).setText("13800000001");
        Chronometer send = login.findViewById(R.id.code_chronometer);
        send.performClick();
        // The chronometer disables itself once a code has gone out, which marks the request as
        // finished.
        TestApp.idleUntil(() -> !send.isEnabled());
        JsonArray sms = TestApp.backend.data().getAsJsonArray("sms");
        // The last sms record holds the code just sent.
        String code = sms.get(sms.size() - 1).getAsJsonObject().get("code").getAsString();

        EditText codeField = login.findViewById(R.id.code_et);
        // The wrong code is any other six-digit string: 000000, unless the real code is 000000, in
        // which case 111111.
        codeField.setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.login_tv).performClick();
        TestApp.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // A refused code must start no activity.
        assertNull(shadowOf(login).getNextStartedActivity());

        codeField.setText(code);
        login.findViewById(R.id.login_tv).performClick();
        Intent[] home = new Intent[1];
        // The one-element array lets the lambda keep the started intent for the assertions that
        // follow.
        TestApp.idleUntil(() -> (home[0] = shadowOf(login).getNextStartedActivity()) != null);
        assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The stored token is 36 characters long and its type is bearer. The user and company
        // fields come from the signed-in user's backend record.
        assertEquals(36, prefs.getApiToken(ctx).length());
        assertEquals("bearer", prefs.getTokenType(ctx));
        assertEquals("张三", prefs.getUserName(ctx));
        assertEquals("1", prefs.getCurrentCompanyId(ctx));
        assertEquals("示例汽车贸易有限公司", prefs.getCurrentCompanyName(ctx));
        assertEquals(1, prefs.getCurrentCompanyType(ctx));
        assertTrue(prefs.isThreadVipStatusStatistics(ctx));
    }

    @Test
    public void emptyOrUnknownPhoneGetsNoCode() {
        ((EditText) login.findViewById(R.id.code_et)).setText("123456");
        // With no phone number, the login button stays disabled even though a code has been
        // entered.
        assertFalse(login.findViewById(R.id.login_tv).isEnabled());
        Chronometer send = login.findViewById(R.id.code_chronometer);
        send.performClick();
        // An empty number is rejected locally: a toast appears and the backend records no sms.
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, TestApp.backend.data().getAsJsonArray("sms").size());

        ((EditText) login.findViewById(R.id.phone_et)).setText("13900000000");
        send.performClick();
        // An unregistered number gets the backend's error toast, and the send control stays
        // enabled.
        TestApp.idleUntil(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(send.isEnabled());
    }
}
