package cn.dralaria.carsdaq.workbench;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.TestApp;
import cn.dralaria.carsdaq.beans.OrderUploadDataBean;
import cn.dralaria.carsdaq.common.WebViewActivity;
import cn.dralaria.carsdaq.common.uploadlist.OrderUploadListActivity;
import cn.dralaria.carsdaq.reactnaitve.original.ReactNativeActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The order-detail screen's node actions against the stand-in backend (orders of company 7). */
@RunWith(RobolectricTestRunner.class)
public class PlanDetailActivityTest {

    @Before
    public void signIn() throws Exception {
        TestApp.startBackend();
        TestApp.signIn("13800000004");
    }

    private static final List<ActivityController<PlanDetailActivity>> OPENED = new ArrayList<>();

    /** Destroying the screens cancels their requests, so no late answer reaches the next test. */
    @After
    public void stop() {
        for (ActivityController<PlanDetailActivity> c : OPENED) c.pause().stop().destroy();
        OPENED.clear();
        TestApp.backend.stop();
    }

    static PlanDetailActivity open(String id, int nodeType, int orderType) {
        Intent i = new Intent(TestApp.context(), PlanDetailActivity.class)
                .putExtra("order_id", id).putExtra("order_node_type", nodeType).putExtra("order_type", orderType);
        ActivityController<PlanDetailActivity> c = Robolectric.buildActivity(PlanDetailActivity.class, i).setup();
        OPENED.add(c);
        return c.get();
    }

    /** Opens a running order at its node and waits for the node section. */
    static PlanDetailActivity open(String id, int nodeType) {
        PlanDetailActivity a = open(id, nodeType, 1);
        TestApp.idleUntil(() -> ((ViewGroup) a.findViewById(R.id.node_area_rl)).getChildCount() > 0);
        return a;
    }

    static JsonObject order(String id) {
        for (JsonElement e : TestApp.backend.data().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The order's section of a node (afd, calculate, ...) as the backend holds it. */
    static String section(String id, String key) {
        JsonObject o = order(id);
        return o == null || !o.has(key) ? "" : o.get(key).toString();
    }

    static void until(BooleanSupplier c) {
        TestApp.idleUntil(c);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Row i of the node's company list. */
    static View row(Activity a, int i) {
        return ((ViewGroup) a.findViewById(R.id.companys_root_ll)).getChildAt(i);
    }

    /** Fills and confirms the dialog built on an input layout (content_et, confirm_tv). */
    static void input(Dialog d, String value) {
        ((EditText) d.findViewById(R.id.content_et)).setText(value);
        d.findViewById(R.id.confirm_tv).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Picks a date in the time picker the last click opened. */
    static void pickDate(int y, int m, int d) {
        DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
        p.updateDate(y, m, d);
        p.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Checks the upload screen the last click opened (identification, label) and hands back one
     * uploaded file as OrderUploadListActivity does.
     */
    static void upload(Activity a, String identification, String label) {
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(OrderUploadListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(identification, started.getStringExtra("identification"));
        assertEquals(label, started.getStringExtra("label"));
        ArrayList<OrderUploadDataBean> files = new ArrayList<>();
        files.add(new Gson().fromJson("{\"file_hash\":\"h1\",\"file_path\":\"upload/1.jpg\",\"file_postfix\":\"jpg\"}", OrderUploadDataBean.class));
        shadowOf(a).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("result_files", files).putExtra("identification", identification));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void riskControlChoosesAgentCompanyUploadsQueryAndAgrees() {
        PlanDetailActivity a = open("2002", 2);
        click(row(a, 0), R.id.agree_tv);
        assertEquals("请选择合作主体", toast());

        // company_relate/list, then the option picker, then the verify page
        click(a.findViewById(R.id.node_area_rl), R.id.main_body_rl);
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("示例代理有限公司", text(a, R.id.main_body_name_tv));
        Intent verify = started(a);
        assertEquals(WebViewActivity.class.getName(), verify.getComponent().getClassName());
        assertEquals(TestApp.backend.url() + "/verify?type=cooperation&order_id=2002&company_id=5", verify.getStringExtra("url"));

        click(row(a, 0), R.id.agree_tv);
        assertEquals("请上传企业查询结果", toast());
        click(row(a, 0), R.id.upload_tv);
        upload(a, "2,1,0", "risk_annex");
        assertEquals("已上传附件", text(row(a, 0), R.id.upload_tv));

        click(row(a, 0), R.id.agree_tv);
        until(() -> section("2002", "afd").contains("risk_annex") && order("2002").get("node_type").getAsInt() == 3);
        until(() -> row(a, 0) != null && row(a, 0).findViewById(R.id.agree_result_agree_ll).getVisibility() == View.VISIBLE);
    }

    @Test
    public void measureAgreesWithSpecialPermitAndOpensFundsAndCalendar() {
        PlanDetailActivity a = open("2003", 3);
        click(a, R.id.available_funds_rl);
        assertEquals(TestApp.backend.url() + "/available", started(a).getStringExtra("url"));
        click(a, R.id.receivable_plan_rl);
        Intent calendar = started(a);
        assertEquals(ReactNativeActivity.class.getName(), calendar.getComponent().getClassName());
        assertEquals("RNCalendar", calendar.getStringExtra("ModuleComponentName"));

        ((EditText) a.findViewById(R.id.special_permit_et)).setText("特批：账期延长");
        click(a, R.id.agree_tv);
        until(() -> section("2003", "calculate").contains("特批：账期延长") && order("2003").get("node_type").getAsInt() == 4);
        until(() -> !a.findViewById(R.id.special_permit_et).isEnabled());
    }

    @Test
    public void projectRejectNeedsReasonAndShowsItAfterReload() {
        PlanDetailActivity a = open("2004", 4);
        click(a, R.id.rejected_tv);
        Dialog reject = ShadowDialog.getLatestDialog();
        input(reject, " ");
        assertEquals("请输入驳回理由", toast());
        assertTrue(reject.isShowing());
        input(reject, "资料不全");
        until(() -> order("2004").get("node_status").getAsInt() == 3 && section("2004", "project").contains("资料不全"));
        until(() -> a.findViewById(R.id.agree_result_rejected_ll).getVisibility() == View.VISIBLE);
        assertEquals("资料不全", text(a, R.id.agree_result_rejected_msg_tv));
        assertEquals("审核被驳回", text(a, R.id.tip_tv));
    }

    @Test
    public void contractAmendmentNeedsReasonAndContractsThenSubmits() {
        PlanDetailActivity a = open("2005", 5);
        click(a, R.id.agree_tv);
        assertEquals("请填写修改合同原因", toast());
        ((EditText) a.findViewById(R.id.input_amend_et)).setText("调整交车日期");
        click(a, R.id.agree_tv);
        assertEquals("请上传合同文件", toast());

        // each upload goes to revise/upload_contract and turns its button green
        click(row(a, 0), R.id.upload_ll);
        upload(a, "5,1,0,1", "revision_annex");
        until(() -> text(row(a, 0), R.id.upload_tv).equals("已上传附件"));
        click(row(a, 1), R.id.upload_ll);
        upload(a, "5,2,0,1", "revision_annex");
        until(() -> text(row(a, 1), R.id.upload_tv).equals("已上传附件"));
        click(row(a, 1), R.id.agreement_upload_ll);
        upload(a, "5,2,0,2", "revision_trade_annex");
        until(() -> text(row(a, 1), R.id.agreement_upload_tv).equals("已上传附件"));
        assertTrue(section("2005", "revision").contains("revision_trade_annex"));

        click(a, R.id.agree_tv);
        until(() -> order("2005").get("node_type").getAsInt() == 6 && section("2005", "revision").contains("调整交车日期"));
    }

    @Test
    public void contractAmendmentCancelGoesBackToConfirm() {
        PlanDetailActivity a = open("2005", 5);
        click(a, R.id.rejected_tv);
        until(() -> section("2005", "revision").contains("\"contract_handle_type\":\"confirm\""));
        // reloaded in confirm mode: the amend reason input is gone
        until(() -> a.findViewById(R.id.input_amend_ll).getVisibility() != View.VISIBLE);
    }

    @Test
    public void contractSignAtRankThreeNeedsEveryContract() {
        PlanDetailActivity a = open("2006", 6);
        click(a, R.id.agree_tv);
        assertEquals("请上传合同", toast());
        click(row(a, 0), R.id.upload0_ll);
        upload(a, "6,1,0,1", "sign_annex");
        click(row(a, 1), R.id.upload0_ll);
        upload(a, "6,2,0,1", "sign_annex");
        click(a, R.id.agree_tv);
        assertEquals("请上传合同", toast());
        click(row(a, 1), R.id.upload1_ll);
        upload(a, "6,2,0,2", "sign_trade_annex");
        assertEquals("已上传合同", text(row(a, 1), R.id.upload1_tv));

        click(a, R.id.agree_tv);
        until(() -> order("2006").get("node_type").getAsInt() == 7 && section("2006", "sign").contains("sign_trade_annex"));
    }

    @Test
    public void contractSignAtRankTwoConfirmsOneCompany() {
        JsonObject sign = new JsonObject();
        sign.addProperty("handle_rank", 2);
        order("2006").add("sign", sign);
        order("2006").getAsJsonObject("parties").getAsJsonArray("lower").get(0).getAsJsonObject().addProperty("middle_node_status", 1);
        PlanDetailActivity a = open("2006", 6);
        click(row(a, 1), R.id.confirm_tv);
        until(() -> order("2006").get("node_type").getAsInt() == 7 && section("2006", "sign").contains("\"upload_company_id\":\"4\""));
    }

    @Test
    public void collectionTraderNeedsDepositReceiptThenConfirms() {
        PlanDetailActivity a = open("2007", 7);
        click(row(a, 0), R.id.agree_tv);
        assertEquals("请上传定金付款回执附件", toast());
        click(row(a, 0), R.id.upload_sell_deposit_tv);
        upload(a, "7,0,0", "revision_trader_dj_annex");
        assertEquals("已上传附件", text(row(a, 0), R.id.upload_sell_deposit_tv));
        click(row(a, 0), R.id.agree_tv);
        until(() -> order("2007").get("node_type").getAsInt() == 8 && section("2007", "receipts").contains("revision_trader_dj_annex"));
        // the next load parses the stored content again
        until(() -> row(a, 0) != null && row(a, 0).findViewById(R.id.audit_result_ll).getVisibility() == View.VISIBLE);
    }

    @Test
    public void paymentNeedsPayDateThenSendsDateAndRemark() {
        PlanDetailActivity a = open("2008", 8);
        click(a, R.id.agree_tv);
        assertEquals("请选择付款日期", toast());
        click(a, R.id.pay_at_tv);
        pickDate(2024, 4, 20);
        assertEquals("2024-05-20", text(a, R.id.pay_at_tv));
        click(a, R.id.operate_remark_tv);
        input(ShadowDialog.getLatestDialog(), "分两笔付");
        assertEquals("分两笔付", text(a, R.id.operate_remark_tv));
        click(a, R.id.agree_tv);
        until(() -> section("2008", "payment").contains("2024-05-20") && section("2008", "payment").contains("分两笔付"));
    }

    @Test
    public void departNeedsTimeAndVinThenConfirms() {
        PlanDetailActivity a = open("2009", 9);
        click(a, R.id.agree_tv);
        assertEquals("请选择发车时间", toast());
        click(row(a, 0), R.id.depart_time_tv);
        pickDate(2024, 5, 1);
        assertEquals("2024-06-01", text(row(a, 0), R.id.depart_time_tv));
        click(a, R.id.agree_tv);
        assertEquals("请上传车架号", toast());
        click(row(a, 0), R.id.frame_number_tv);
        upload(a, "9,0,0", "depart_vin_annex");
        click(a, R.id.agree_tv);
        until(() -> section("2009", "depart").contains("depart_vin_annex") && order("2009").get("node_type").getAsInt() == 10);
        until(() -> text(row(a, 0), R.id.frame_number_tv).equals("已上传附件") && !row(a, 0).findViewById(R.id.depart_time_tv).hasOnClickListeners());
    }

    @Test
    public void deliveryNeedsTimeAndCheckSheetThenConfirms() {
        PlanDetailActivity a = open("2010", 10);
        click(row(a, 0), R.id.delivery_time_tv);
        pickDate(2024, 5, 2);
        click(a, R.id.agree_tv);
        assertEquals("请上传车辆验收单", toast());
        click(row(a, 0), R.id.delivery_check_sheet_tv);
        upload(a, "10,0,0", "delivery_check_sheet");
        click(a, R.id.agree_tv);
        until(() -> section("2010", "delivery").contains("2024-06-02") && section("2010", "delivery").contains("delivery_check_sheet"));
    }

    @Test
    public void paybackNeedsFinalPaymentReceiptThenConfirms() {
        PlanDetailActivity a = open("2011", 11);
        click(row(a, 0), R.id.agree_tv);
        assertEquals("请上传尾款付款回执附件", toast());
        click(row(a, 0), R.id.upload_payment_trader_wk_tv);
        upload(a, "11,0,0", "payment_trader_wk_annex");
        click(row(a, 0), R.id.agree_tv);
        until(() -> section("2011", "payback").contains("payment_trader_wk_annex") && order("2011").get("node_type").getAsInt() == 12);
    }

    @Test
    public void inputInvoiceChecksAmountAndConfirmsInDialog() {
        PlanDetailActivity a = open("2012", 12);
        click(a, R.id.agree_tv);
        assertEquals("请上传发票附件", toast());
        click(a, R.id.upload_invoice_tv);
        upload(a, "12,0,0", "input_invoice_annex");
        click(a, R.id.agree_tv);
        assertEquals("请填写进项票金额", toast());
        click(a, R.id.invoice_price_tv);
        Dialog amount = ShadowDialog.getLatestDialog();
        input(amount, "12a");
        assertEquals("填写的金额格式不正确", toast());
        input(amount, "300000");
        click(a, R.id.agree_tv);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) confirm.findViewById(R.id.content_tv)).getText().toString().contains("300000"));
        click(confirm.findViewById(R.id.confirm_tv).getRootView(), R.id.confirm_tv);
        until(() -> section("2012", "input").contains("\\\"input_money\\\":\\\"300000\\\"") && order("2012").get("node_type").getAsInt() == 13);
    }

    @Test
    public void outputInvoiceNeedsDetailFromWebPageThenConfirmsAfterRefresh() {
        PlanDetailActivity a = open("2013", 13);
        click(row(a, 0), R.id.upload_service_charge_invoice_tv);
        assertEquals(TestApp.backend.url() + "/service?order_id=2013&order_lower_id=81", started(a).getStringExtra("url"));
        click(row(a, 0), R.id.service_charge_agree_tv);
        assertEquals("请填写开票明细", toast());

        // the web page fills the detail and asks the screen to refresh
        order("2013").getAsJsonObject("output").getAsJsonArray("lower").get(0).getAsJsonObject()
                .getAsJsonObject("output_fwf_info").addProperty("invoice", true);
        cn.dralaria.carsdaq.common.AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastOrderDetailRefreshFun(false);
        until(() -> row(a, 0) != null && text(row(a, 0), R.id.upload_service_charge_invoice_tv).equals("已填写"));
        click(row(a, 0), R.id.service_charge_agree_tv);
        until(() -> section("2013", "output").contains("\"output_handle_type\":\"2\""));
    }

    @Test
    public void interestDirectorAgreesToExemption() {
        PlanDetailActivity a = open("2014", 14);
        click(row(a, 0), R.id.interest_wk_agree_tv);
        until(() -> section("2014", "interest").contains("interest_wk_status") && order("2014").get("order_type").getAsInt() == 2);
    }
}
