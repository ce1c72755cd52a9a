/*
 * Drives the order-detail screen through each workflow node, asserting on the screen and on the
 * backend's stored order JSON. open starts the screen with order id, node type and order type
 * extras and records its controller. stop destroys every recorded screen before stopping the
 * backend. Helpers idle the main looper after each click, read backend sections under the data's
 * lock, and answer the upload screen with one fixed file. Most tests first trigger each
 * missing-input toast, then complete the node until the backend advances node_type or stores the
 * section.
 */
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
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import cn.dralaria.carsdaq.R;
import cn.dralaria.carsdaq.TestApp;
import cn.dralaria.carsdaq.beans.OrderUploadDataBean;
import cn.dralaria.carsdaq.common.WebViewActivity;
import cn.dralaria.carsdaq.common.AppLocalBroadcastManager;
import cn.dralaria.carsdaq.common.uploadlist.OrderAttachmentListActivity;
import cn.dralaria.carsdaq.common.uploadlist.OrderUploadListActivity;
import cn.dralaria.carsdaq.reactnaitve.original.ReactNativeActivity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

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

/**
 * The order-detail screen against the stand-in backend: each node's main action, the dialogs, the
 * menu, the company switch and the page bridge (orders of company 7, user 13800000004).
 */
@RunWith(RobolectricTestRunner.class)
public class PlanDetailActivityTest {

    /**
     * Set on each sign-in; the page-bridge test expects the screen to pass this token to the page.
     */
    private static String token;

    @Before
    public void signIn() throws Exception {
        TestApp.startBackend();
        token = TestApp.signIn("13800000004");
    }

    private static final List<ActivityController<PlanDetailActivity>> OPENED = new ArrayList<>();

    /** Destroying the screens cancels their requests, so no late answer reaches the next test. */
    @After
    public void stop() {
        // Runs each screen down through pause, stop and destroy in order. Clearing afterwards
        // keeps controllers from carrying into the next test.
        for (ActivityController<PlanDetailActivity> c : OPENED) c.pause().stop().destroy();
        OPENED.clear();
        TestApp.backend.stop();
    }

    private static PlanDetailActivity open(String id, int nodeType, int orderType) {
        Intent i = new Intent(TestApp.context(), PlanDetailActivity.class)
                .putExtra("order_id", id).putExtra("order_node_type", nodeType).putExtra("order_type", orderType);
        // setup() runs create, start and resume, so the screen has already begun loading when this
        // returns.
        ActivityController<PlanDetailActivity> c = Robolectric.buildActivity(PlanDetailActivity.class, i).setup();
        OPENED.add(c);
        return c.get();
    }

    /** Opens a running order at its node and waits for the node section. */
    private static PlanDetailActivity open(String id, int nodeType) {
        PlanDetailActivity a = open(id, nodeType, 1);
        // The node section is filled only after the detail request answers, so its first child
        // means the node views exist.
        TestApp.idleUntil(() -> ((ViewGroup) a.findViewById(R.id.node_area_rl)).getChildCount() > 0);
        return a;
    }

    private static JsonObject order(String id) {
        // A linear scan by string id. A missing id, as after a delete, returns null, which the
        // delete tests wait for.
        for (JsonElement e : TestApp.backend.data().getAsJsonArray("orders")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The order's section of a node (afd, calculate, ...) as the backend holds it. */
    private static String section(String id, String key) {
        // Locks the backend's data while reading. toString gives the section's JSON text, so
        // callers test it with contains; a missing order or key gives "" rather than null.
        synchronized (TestApp.backend.data()) {
            JsonObject o = order(id);
            return o == null || !o.has(key) ? "" : o.get(key).toString();
        }
    }

    private static void until(BooleanSupplier c) {
        TestApp.idleUntil(c);
    }

    private static void idle() {
        // Runs every task already queued on the main looper, which posted dialogs, toasts and
        // request callbacks need before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idling after the click lets whatever the handler posted appear before the caller
        // asserts.
        idle();
    }

    private static void click(Activity a, int id) {
        click(a.getWindow().getDecorView(), id);
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Row i of the node's company list. */
    private static View row(Activity a, int i) {
        // Returns null when the list has fewer than i+1 rows, as while a reload rebuilds it, so
        // some waits check for null first.
        return ((ViewGroup) a.findViewById(R.id.companys_root_ll)).getChildAt(i);
    }

    /** Fills and confirms the dialog built on an input layout (content_et, confirm_tv). */
    private static void input(Dialog d, String value) {
        ((EditText) d.findViewById(R.id.content_et)).setText(value);
        // Confirms through the dialog's own button so the screen's validation runs; a rejected
        // value leaves the dialog showing for another try.
        d.findViewById(R.id.confirm_tv).performClick();
        idle();
    }

    /** Picks a date in the time picker the last click opened. */
    private static void pickDate(int y, int m, int d) {
        DatePickerDialog p = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so pickDate(2024, 4, 20) is shown as 2024-05-20.
        p.updateDate(y, m, d);
        p.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /**
     * Checks the upload screen the last click opened (identification, label) and hands back one
     * uploaded file as OrderUploadListActivity does.
     */
    private static void upload(Activity a, String identification, String label) {
        // Consumes the next activity started for a result. The identification string, such as
        // "2,1,0", is echoed back in the result so the screen can match files to the row that
        // asked.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(OrderUploadListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(identification, started.getStringExtra("identification"));
        assertEquals(label, started.getStringExtra("label"));
        // Delivers RESULT_OK with the one-file list to the screen's result handler for that same
        // started intent.
        shadowOf(a).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("result_files", files()).putExtra("identification", identification));
        idle();
    }

    /** One uploaded file as the upload screen hands it back. */
    private static ArrayList<OrderUploadDataBean> files() {
        ArrayList<OrderUploadDataBean> files = new ArrayList<>();
        // One file with hash h1, path upload/1.jpg and postfix jpg; the page-bridge test later
        // finds the h1 hash in the JavaScript sent to the page.
        files.add(new Gson().fromJson("{\"file_hash\":\"h1\",\"file_path\":\"upload/1.jpg\",\"file_postfix\":\"jpg\"}", OrderUploadDataBean.class));
        return files;
    }

    private static Intent started(Activity a) {
        // Consumes the next plain started activity, so successive calls return successive intents
        // in order.
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void riskControlChoosesAgentCompanyUploadsQueryAndAgrees() {
        PlanDetailActivity a = open("2002", 2);
        // Agreeing before a cooperating company is picked is refused with a toast.
        click(row(a, 0), R.id.agree_tv);
        assertEquals("请选择合作主体", toast());

        // company_relate/list, then the option picker, then the verify page
        click(a.findViewById(R.id.node_area_rl), R.id.main_body_rl);
        // The picker appears only after the company list request answers; its positive button
        // confirms the default choice.
        until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("示例代理有限公司", text(a, R.id.main_body_name_tv));
        Intent verify = started(a);
        assertEquals(WebViewActivity.class.getName(), verify.getComponent().getClassName());
        // The verify URL carries the order id and the chosen company's id, 5.
        assertEquals(TestApp.backend.url() + "/verify?type=cooperation&order_id=2002&company_id=5", verify.getStringExtra("url"));

        click(row(a, 0), R.id.agree_tv);
        assertEquals("请上传企业查询结果", toast());
        click(row(a, 0), R.id.upload_tv);
        // The two rows' identifications differ only in the middle number: "2,1,0" for row 0 and
        // "2,2,0" for row 1.
        upload(a, "2,1,0", "risk_annex");
        assertEquals("已上传附件", text(row(a, 0), R.id.upload_tv));

        click(row(a, 0), R.id.agree_tv);
        // The company list is rebuilt after the audit, so the wait tolerates a missing row.
        until(() -> row(a, 0) != null && row(a, 0).findViewById(R.id.agree_result_agree_ll).getVisibility() == View.VISIBLE);
        // audited per company: the order waits for the other row, and keeps the agent company picked
        assertEquals(2, order("2002").get("node_type").getAsInt());
        // A second screen for the same order loads from the backend, showing the pick was stored
        // and not just kept in the first screen.
        assertEquals("示例代理有限公司", text(open("2002", 2), R.id.main_body_name_tv));
        click(row(a, 1), R.id.upload_tv);
        upload(a, "2,2,0", "risk_annex");
        click(row(a, 1), R.id.agree_tv);
        // Only once the second row is agreed too does the order move on to node 3.
        until(() -> order("2002").get("node_type").getAsInt() == 3);
    }

    @Test
    public void measureAgreesWithSpecialPermitAndOpensFundsAndCalendar() {
        PlanDetailActivity a = open("2003", 3);
        click(a, R.id.available_funds_rl);
        // Neither link changes the order: the funds entry opens a web URL and the calendar opens a
        // React Native module.
        assertEquals(TestApp.backend.url() + "/available", started(a).getStringExtra("url"));
        click(a, R.id.receivable_plan_rl);
        Intent calendar = started(a);
        assertEquals(ReactNativeActivity.class.getName(), calendar.getComponent().getClassName());
        assertEquals("RNCalendar", calendar.getStringExtra("ModuleComponentName"));

        ((EditText) a.findViewById(R.id.special_permit_et)).setText("特批：账期延长");
        click(a, R.id.agree_tv);
        // Agreeing stores the special-permit text in the calculate section and advances the order
        // to node 4.
        until(() -> section("2003", "calculate").contains("特批：账期延长") && order("2003").get("node_type").getAsInt() == 4);
        // After the reload the permit input is disabled.
        until(() -> !a.findViewById(R.id.special_permit_et).isEnabled());
    }

    @Test
    public void projectRejectNeedsReasonAndShowsItAfterReload() {
        ArrayList<String> refreshed = new ArrayList<>();
        // Records the action of each plan-list refresh broadcast the screen sends.
        android.content.BroadcastReceiver lists = new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context c, Intent i) {
                refreshed.add(i.getAction());
            }
        };
        AppLocalBroadcastManager.getInstance().registerReceiver(lists, AppLocalBroadcastManager.APP_BROADCAST_PLAN_LIST_REFRESH);
        PlanDetailActivity a = open("2004", 4);
        click(a, R.id.rejected_tv);
        Dialog reject = ShadowDialog.getLatestDialog();
        // A blank reason, even a single space, is refused and the dialog stays open.
        input(reject, " ");
        assertEquals("请输入驳回理由", toast());
        assertTrue(reject.isShowing());
        input(reject, "资料不全");
        // Rejecting sets node_status to 3 and stores the reason in the project section.
        until(() -> order("2004").get("node_status").getAsInt() == 3 && section("2004", "project").contains("资料不全"));
        until(() -> a.findViewById(R.id.agree_result_rejected_ll).getVisibility() == View.VISIBLE);
        assertEquals("资料不全", text(a, R.id.agree_result_rejected_msg_tv));
        assertEquals("审核被驳回", text(a, R.id.tip_tv));
        // the audit tells the order lists to refresh
        assertEquals(List.of(AppLocalBroadcastManager.APP_BROADCAST_PLAN_LIST_REFRESH), refreshed);
        // Unregistering keeps this receiver from collecting broadcasts in later tests.
        AppLocalBroadcastManager.getInstance().unregisterReceiver(lists);
    }

    @Test
    public void contractAmendmentNeedsReasonAndContractsThenSubmits() {
        PlanDetailActivity a = open("2005", 5);
        // Checks run in order: first the reason, then the contract uploads.
        click(a, R.id.agree_tv);
        assertEquals("请填写修改合同原因", toast());
        ((EditText) a.findViewById(R.id.input_amend_et)).setText("调整交车日期");
        click(a, R.id.agree_tv);
        assertEquals("请上传合同文件", toast());

        // each upload goes to revise/upload_contract and turns its button green
        click(row(a, 0), R.id.upload_ll);
        // Row 0 needs one contract file; row 1 needs a contract and a trade file, told apart by
        // the last number of the identification, 1 then 2.
        upload(a, "5,1,0,1", "revision_annex");
        until(() -> text(row(a, 0), R.id.upload_tv).equals("已上传附件"));
        click(row(a, 1), R.id.upload_ll);
        upload(a, "5,2,0,1", "revision_annex");
        until(() -> text(row(a, 1), R.id.upload_tv).equals("已上传附件"));
        click(row(a, 1), R.id.agreement_upload_ll);
        upload(a, "5,2,0,2", "revision_trade_annex");
        until(() -> text(row(a, 1), R.id.agreement_upload_tv).equals("已上传附件"));
        // The trade file is stored under its own label in the revision section.
        assertTrue(section("2005", "revision").contains("revision_trade_annex"));

        click(a, R.id.agree_tv);
        // Submitting stores the typed reason and advances the order to node 6.
        until(() -> order("2005").get("node_type").getAsInt() == 6 && section("2005", "revision").contains("调整交车日期"));
    }

    @Test
    public void contractAmendmentCancelGoesBackToConfirm() {
        PlanDetailActivity a = open("2005", 5);
        click(a, R.id.rejected_tv);
        // Rejecting on this node cancels the amendment and sets the revision section's
        // contract_handle_type to confirm.
        until(() -> section("2005", "revision").contains("\"contract_handle_type\":\"confirm\""));
        // reloaded in confirm mode: the amend reason input is gone
        until(() -> a.findViewById(R.id.input_amend_ll).getVisibility() != View.VISIBLE);
    }

    @Test
    public void contractSignAtRankThreeNeedsEveryContract() {
        PlanDetailActivity a = open("2006", 6);
        click(a, R.id.agree_tv);
        // At this handle rank every row's contracts must be uploaded; row 1 still lacks its second
        // file, so the second agree is refused as well.
        assertEquals("请上传合同", toast());
        click(row(a, 0), R.id.upload0_ll);
        upload(a, "6,1,0,1", "sign_annex");
        click(row(a, 1), R.id.upload0_ll);
        upload(a, "6,2,0,1", "sign_annex");
        click(a, R.id.agree_tv);
        assertEquals("请上传合同", toast());
        click(row(a, 1), R.id.upload1_ll);
        upload(a, "6,2,0,2", "sign_trade_annex");
        // The second contract's label switches to the uploaded text once the result returns.
        assertEquals("已上传合同", text(row(a, 1), R.id.upload1_tv));

        click(a, R.id.agree_tv);
        until(() -> order("2006").get("node_type").getAsInt() == 7 && section("2006", "sign").contains("sign_trade_annex"));
    }

    @Test
    public void contractSignAtRankTwoConfirmsOneCompany() {
        JsonObject sign = new JsonObject();
        // Set before open, so the first load sees handle_rank 2 and the first lower party's
        // middle_node_status of 1.
        sign.addProperty("handle_rank", 2);
        order("2006").add("sign", sign);
        order("2006").getAsJsonObject("parties").getAsJsonArray("lower").get(0).getAsJsonObject().addProperty("middle_node_status", 1);
        PlanDetailActivity a = open("2006", 6);
        click(row(a, 1), R.id.confirm_tv);
        // Confirming row 1 records company 4 as upload_company_id and advances the order to node
        // 7.
        until(() -> order("2006").get("node_type").getAsInt() == 7 && section("2006", "sign").contains("\"upload_company_id\":\"4\""));
    }

    @Test
    public void collectionTraderNeedsDepositReceiptThenConfirms() {
        // Like the other collection steps, the row's agree button is refused until its receipt is
        // uploaded.
        PlanDetailActivity a = open("2007", 7);
        click(row(a, 0), R.id.agree_tv);
        assertEquals("请上传定金付款回执附件", toast());
        click(row(a, 0), R.id.upload_sell_deposit_tv);
        upload(a, "7,0,0", "revision_trader_dj_annex");
        assertEquals("已上传附件", text(row(a, 0), R.id.upload_sell_deposit_tv));
        click(row(a, 0), R.id.agree_tv);
        // The receipt label ends up in the receipts section's stored content.
        until(() -> order("2007").get("node_type").getAsInt() == 8 && section("2007", "receipts").contains("revision_trader_dj_annex"));
        // the next load parses the stored content again
        until(() -> row(a, 0) != null && row(a, 0).findViewById(R.id.audit_result_ll).getVisibility() == View.VISIBLE);
    }

    @Test
    public void paymentNeedsPayDateThenSendsDateAndRemark() {
        PlanDetailActivity a = open("2008", 8);
        click(a, R.id.attachment_tv);
        // The attachment list opens with the sign_annex label and company 3.
        Intent attachments = started(a);
        assertEquals(OrderAttachmentListActivity.class.getName(), attachments.getComponent().getClassName());
        assertEquals("sign_annex", attachments.getStringExtra("label"));
        assertEquals("3", attachments.getStringExtra("company_id"));
        click(a, R.id.agree_tv);
        assertEquals("请选择付款日期", toast());
        click(a, R.id.pay_at_tv);
        pickDate(2024, 4, 20);
        assertEquals("2024-05-20", text(a, R.id.pay_at_tv));
        click(a, R.id.operate_remark_tv);
        // The remark dialog uses the same input layout as the reject dialog, so input() can fill
        // and confirm it.
        input(ShadowDialog.getLatestDialog(), "分两笔付");
        assertEquals("分两笔付", text(a, R.id.operate_remark_tv));
        click(a, R.id.agree_tv);
        // The date and the remark go to the payment section in the same submit.
        until(() -> section("2008", "payment").contains("2024-05-20") && section("2008", "payment").contains("分两笔付"));
    }

    @Test
    public void departNeedsTimeAndVinThenConfirms() {
        PlanDetailActivity a = open("2009", 9);
        click(a, R.id.agree_tv);
        assertEquals("请选择发车时间", toast());
        click(row(a, 0), R.id.depart_time_tv);
        pickDate(2024, 5, 1);
        // Month index 5 shows as June, hence 2024-06-01.
        assertEquals("2024-06-01", text(row(a, 0), R.id.depart_time_tv));
        click(a, R.id.agree_tv);
        // With the time set, the next agree stops at the VIN upload instead.
        assertEquals("请上传车架号", toast());
        click(row(a, 0), R.id.frame_number_tv);
        upload(a, "9,0,0", "depart_vin_annex");
        click(a, R.id.agree_tv);
        until(() -> section("2009", "depart").contains("depart_vin_annex") && order("2009").get("node_type").getAsInt() == 10);
        // After the reload the VIN button reads as uploaded, and the date field has no click
        // listener left.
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
        // 2024-06-02 comes from pickDate(2024, 5, 2) with its zero-based month.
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
        // The final-payment receipt is stored and moves the order to node 12.
        until(() -> section("2011", "payback").contains("payment_trader_wk_annex") && order("2011").get("node_type").getAsInt() == 12);
    }

    @Test
    public void paybackFinanceConfirmsEachStoredReceiptUnderItsOwnName() {
        // The payback section is edited before open: rank 6, business type 2, and one lower row
        // whose content is a JSON string holding both receipt names and times.
        JsonObject payback = order("2011").getAsJsonObject("payback");
        payback.addProperty("handle_rank", 6);
        payback.addProperty("business_type", 2);
        // Gson reads this single-quoted text leniently; the escaped quotes keep content as a
        // string rather than a nested object.
        payback.add("lower", new Gson().fromJson("[{'id':'81','order_lower_id':'81','company_id':'4','company_name':'示例下游客户','node_status':1,"
                + "'final_payment':'10000','pay_service_charge':'500','finance_wk':'check','finance_fwf':'check','content':'{\\'payment_trader_wk_annex\\':\\'wk.pdf\\',"
                + "\\'payment_trader_fwf_annex\\':\\'fwf.pdf\\',\\'payment_operate_wk_time\\':\\'2024-06-01\\',\\'payment_operate_fwf_time\\':\\'2024-06-02\\'}'}]", JsonElement.class));
        PlanDetailActivity a = open("2011", 11);
        click(row(a, 0), R.id.agree_tv);
        // row points into the live backend data, so the wait sees the fields added when the
        // confirm is handled.
        JsonObject row = payback.getAsJsonArray("lower").get(0).getAsJsonObject();
        until(() -> row.has("payment_trader_wk_annex"));
        // Each receipt is stored under its own key: wk.pdf under the wk key and fwf.pdf under the
        // fwf key.
        assertEquals("wk.pdf", row.get("payment_trader_wk_annex").getAsString());
        assertEquals("fwf.pdf", row.get("payment_trader_fwf_annex").getAsString());
    }

    @Test
    public void inputInvoiceChecksAmountAndConfirmsInDialog() {
        PlanDetailActivity a = open("2012", 12);
        click(a, R.id.agree_tv);
        assertEquals("请上传发票附件", toast());
        click(a, R.id.upload_invoice_tv);
        upload(a, "12,0,0", "input_invoice_annex");
        click(a, R.id.agree_tv);
        // With the invoice file uploaded, the amount is checked next.
        assertEquals("请填写进项票金额", toast());
        click(a, R.id.invoice_price_tv);
        Dialog amount = ShadowDialog.getLatestDialog();
        // "12a" is not a number, so the toast appears and the same dialog is reused for the next
        // value.
        input(amount, "12a");
        assertEquals("填写的金额格式不正确", toast());
        input(amount, "299800");
        click(a, R.id.agree_tv);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // the typed amount, then the order's purchase total
        assertEquals("确认信息无误\n\n进项收票金额：299,800.00元\n采购总价：300000元", text(confirm.getWindow().getDecorView(), R.id.content_tv));
        confirm.findViewById(R.id.confirm_tv).performClick();
        // The input section keeps its content as a JSON string, so the stored amount appears with
        // escaped quotes.
        until(() -> section("2012", "input").contains("\\\"input_money\\\":\\\"299800\\\"") && order("2012").get("node_type").getAsInt() == 13);
    }

    @Test
    public void outputInvoiceNeedsDetailFromWebPageThenConfirmsAfterRefresh() {
        PlanDetailActivity a = open("2013", 13);
        click(row(a, 0), R.id.upload_service_charge_invoice_tv);
        // The service-charge invoice button opens the web page with order id 2013 and lower row id
        // 81.
        assertEquals(TestApp.backend.url() + "/service?order_id=2013&order_lower_id=81", started(a).getStringExtra("url"));
        click(row(a, 0), R.id.service_charge_agree_tv);
        assertEquals("请填写开票明细", toast());

        // the web page fills the detail and asks the screen to refresh
        order("2013").getAsJsonObject("output").getAsJsonArray("lower").get(0).getAsJsonObject()
                .getAsJsonObject("output_fwf_info").addProperty("invoice", true);
        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastOrderDetailRefreshFun(false);
        // The reload rebuilds row 0, hence the null check, and the button then reads as filled in.
        until(() -> row(a, 0) != null && text(row(a, 0), R.id.upload_service_charge_invoice_tv).equals("已填写"));
        click(row(a, 0), R.id.service_charge_agree_tv);
        // The second agree passes and stores output_handle_type 2.
        until(() -> section("2013", "output").contains("\"output_handle_type\":\"2\""));
    }

    @Test
    public void interestDirectorAgreesToExemption() {
        PlanDetailActivity a = open("2014", 14);
        click(row(a, 0), R.id.interest_wk_agree_tv);
        // Agreeing to the exemption stores interest_wk_status and moves order_type from 1 to 2.
        until(() -> section("2014", "interest").contains("interest_wk_status") && order("2014").get("order_type").getAsInt() == 2);
    }

    @Test
    public void interestRejectLeavesTheOrderAtInterest() {
        PlanDetailActivity a = open("2014", 14);
        click(row(a, 0), R.id.interest_wd_reject_tv);
        input(ShadowDialog.getLatestDialog(), "不予减免");
        until(() -> row(a, 0) != null && row(a, 0).findViewById(R.id.interest_wk_result_rejected_ll).getVisibility() == View.VISIBLE);
        // Rejecting changes neither node_type, still 14, nor order_type, still 1.
        assertEquals(14, order("2014").get("node_type").getAsInt());
        assertEquals(1, order("2014").get("order_type").getAsInt());
    }

    private static View menu(Activity a, int i) {
        // Entry i of the option bar; the tests below use index 0 for delete on a draft and index 1
        // for stop on a running order.
        return ((ViewGroup) a.findViewById(R.id.option_ll)).getChildAt(i);
    }

    private static PlanDetailActivity.AndroidJsBridge bridge(PlanDetailActivity a) {
        return (PlanDetailActivity.AndroidJsBridge) shadowOf((WebView) a.findViewById(R.id.web_view)).getJavascriptInterface("androidJsBridge");
    }

    private static String lastJs(PlanDetailActivity a) {
        // Idles first, so JavaScript the screen posted has been evaluated before the last call is
        // read.
        idle();
        return shadowOf((WebView) a.findViewById(R.id.web_view)).getLastEvaluatedJavascript();
    }

    @Test
    public void riskControlOfThirdPartyOrderIsVerifiedByThePage() {
        // order_model 2 with agent company 5 set before open makes the agent entry a verify link.
        order("2002").addProperty("order_model", 2);
        order("2002").getAsJsonObject("afd").getAsJsonObject("agent_company").addProperty("company_id", "5");
        PlanDetailActivity a = open("2002", 2);
        assertEquals("去核实", text(a, R.id.verify_tv));
        click(a, R.id.main_body_rl);
        assertEquals(TestApp.backend.url() + "/verify?type=verify&order_id=2002&company_id=5", started(a).getStringExtra("url"));
        // the verify page calls this on its own bridge; the broadcast reaches the order detail
        bridge(a).verifiedAgentCompanyInfoFun("示例代理有限公司", "示例银行", "6200000000000005", "100000000005");
        idle();
        // The label changes once the broadcast is handled on the main looper.
        assertEquals("已核实", text(a, R.id.verify_tv));
    }

    @Test
    public void stopOrderAsksReasonAndTerminates() {
        PlanDetailActivity a = open("2009", 9);
        // On this running order at node 9, entry 1 is shown.
        assertEquals(View.VISIBLE, menu(a, 1).getVisibility());
        menu(a, 1).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.stop_order_ll);
        Dialog reason = ShadowDialog.getLatestDialog();
        input(reason, " ");
        assertEquals("请填写终止原因", toast());
        input(reason, "客户取消");
        // Stopping sets order_type to 3, stores the reason as remark and closes the screen.
        until(() -> order("2009").get("order_type").getAsInt() == 3 && a.isFinishing());
        assertEquals("客户取消", order("2009").get("remark").getAsString());
    }

    @Test
    public void deleteDraftConfirmsAndDeletes() {
        // Opened at node 0 with order type 4; the delete entry appears only after the load, hence
        // the wait.
        PlanDetailActivity a = open("2015", 0, 4);
        until(() -> menu(a, 0).getVisibility() == View.VISIBLE);
        menu(a, 0).performClick();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.confirm_tv);
        until(() -> order("2015") == null && a.isFinishing());
    }

    /** The operate dialog as the screen's option handler builds it (nothing in the screen calls that handler). */
    private static OrderOperateDialog operateDialog(PlanDetailActivity a) throws Exception {
        // Calls the private handler by name, so renaming it breaks this test only when it runs,
        // not when it compiles.
        java.lang.reflect.Method m = PlanDetailActivity.class.getDeclaredMethod("onClickOptionDialogFun");
        m.setAccessible(true);
        m.invoke(a);
        // Waits until the dialog is both the operate dialog and showing before returning it.
        until(() -> ShadowDialog.getLatestDialog() instanceof OrderOperateDialog && ShadowDialog.getLatestDialog().isShowing());
        return (OrderOperateDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void orderOperateDialogTransfersCopiesAndDeletes() throws Exception {
        PlanDetailActivity a = open("2009", 9);
        // transfer lists the rank-3 members (company/member/list)
        OrderOperateDialog d = operateDialog(a);
        ViewGroup persons = d.findViewById(R.id.persons_root_ll);
        assertEquals("赵六", text(persons.getChildAt(0), R.id.person_name_tv));
        persons.getChildAt(0).performClick();
        // Picking the first member sets the order's agent to 4 and closes the dialog; the id is
        // compared as JSON text, so the quotes are part of "\"4\"".
        until(() -> String.valueOf(order("2009").get("agent_id")).equals("\"4\"") && !d.isShowing());

        // Counts orders before the copy, so the wait expects exactly one more.
        int orders = TestApp.backend.data().getAsJsonArray("orders").size();
        // Each action opens a fresh dialog, since the earlier transfer closed the last one.
        click(operateDialog(a).getWindow().getDecorView(), R.id.order_copy_ll);
        until(() -> TestApp.backend.data().getAsJsonArray("orders").size() == orders + 1);

        click(operateDialog(a).getWindow().getDecorView(), R.id.delete_draft_ll);
        // Deleting through the dialog removes order 2009 from the backend.
        until(() -> order("2009") == null);
    }

    @Test
    public void otherCompanysOrderOffersSwitch() throws Exception {
        // Signs in again as a different user, whose session the screen finds does not own order
        // 1009, so it asks about switching.
        TestApp.signIn("13800000001");
        PlanDetailActivity a = open("1009", 6, 1);
        until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.content_tv) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("该订单属于其他公司，是否切换公司查看？", text(d.getWindow().getDecorView(), R.id.content_tv));
        // The skeleton stays up while the switch question is open.
        assertEquals(View.VISIBLE, a.findViewById(R.id.skeleton_view).getVisibility());
        click(d.getWindow().getDecorView(), R.id.confirm_tv);
        JsonObject user = TestApp.backend.data().getAsJsonArray("users").get(0).getAsJsonObject();
        // Confirming switches the first user's company to 2 in the backend.
        until(() -> user.get("company_id").getAsString().equals("2"));

        // a failed switch drops the skeleton and shows the retry view
        AppLocalBroadcastManager.getInstance().sendAppLocalBroadcastSwitchCompanyFailedFun();
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.skeleton_view).getVisibility());
        // More than three children under the watermark root means the retry view has been added.
        assertTrue(((ViewGroup) a.findViewById(R.id.watermark_root_view)).getChildCount() > 3);
    }

    @Test
    public void pageBridgeGetsDetailAndUploadsAndOpensScreens() {
        PlanDetailActivity a = open("2004", 4);
        WebView web = a.findViewById(R.id.web_view);
        // The page is loaded from the backend's orderDetail path with an apptoken header.
        assertEquals(TestApp.backend.url() + "/orderDetail", shadowOf(web).getLastLoadedUrl());
        assertEquals("CarDak", shadowOf(web).getLastAdditionalHttpHeaders().get("apptoken"));
        PlanDetailActivity.AndroidJsBridge page = bridge(a);

        page.getOrderDetailFun();
        // The bridge answers through evaluated JavaScript, passing the order id and node type as
        // strings.
        assertEquals("javascript:AndroidGetOrderDetail(\"2004\",\"4\")", lastJs(a));
        page.getTokenFun();
        assertTrue(lastJs(a).startsWith("javascript:getToken(\"" + token + "\",\"android\""));

        page.goUploadFun("onUploaded", "2004", "4", "1", "7", "project_annex", "");
        org.robolectric.shadows.ShadowActivity.IntentForResult up = shadowOf(a).getNextStartedActivityForResult();
        // Page uploads use request code 2001, and the callback name is returned as the result's
        // identification.
        assertEquals(2001, up.requestCode);
        assertEquals("project_annex", up.intent.getStringExtra("label"));
        shadowOf(a).receiveResult(up.intent, Activity.RESULT_OK, new Intent().putExtra("result_files", files()).putExtra("identification", "onUploaded"));
        String js = lastJs(a);
        // The files reach the page as single-quoted JSON, with a | after each file's hash field.
        assertTrue(js, js.startsWith("javascript:AndroidUpload(\"onUploaded\",\"[{") && js.contains("'file_hash':'h1'|"));

        page.goOrderDetailFun(1, "2003", 3);
        Intent detail = started(a);
        // Opening another order from the page starts a new detail screen with that id and node.
        assertEquals(PlanDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("2003", detail.getStringExtra("order_id"));
        assertEquals(3, detail.getIntExtra("order_node_type", 0));
        page.goNewPageFun(TestApp.backend.url() + "/help", "帮助", true, false);
        assertEquals("帮助", started(a).getStringExtra("title"));

        // refresh from the page reloads with the skeleton
        page.orderDetailRefreshFun(true);
        idle();
        // The skeleton is shown at once and hidden again when the reload answers.
        assertEquals(View.VISIBLE, a.findViewById(R.id.skeleton_view).getVisibility());
        until(() -> a.findViewById(R.id.skeleton_view).getVisibility() == View.GONE);

        page.goCloseFun("app_broadcast_plan_list_refresh");
        // Closing from the page finishes the screen.
        assertTrue(a.isFinishing());
    }

    @Test
    public void finishedOrderShowsOnlyThePage() {
        // Order type 2 loads only the page; the node area stays empty.
        PlanDetailActivity a = open("2004", 4, 2);
        idle();
        assertEquals(TestApp.backend.url() + "/orderDetail", shadowOf((WebView) a.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(0, ((ViewGroup) a.findViewById(R.id.node_area_rl)).getChildCount());
    }
}
