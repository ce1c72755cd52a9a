/*
 * Collects the relative paths and page routes that the app combines with a base address. The /api
 * entries are fixed server paths and the later entries are page routes, several ending in '/', '?'
 * or '=' so the caller appends an id or query text directly. One entry is a format pattern and
 * three are names without a leading slash. Every field is a compile-time constant apart from two
 * page routes.
 */
package cn.dralaria.carsdaq.common;

/**
 * Paths under /api that end in '/', such as ORDER_DETAIL, ORDER_DEL or ORDER_COPY, take a segment
 * appended directly: ORDER_DETAIL + "12" gives "/api/order/detail/12".
 */
public class ApiEndpoints {

    /**
     * 扫描二维码登录
     **/
    public static final String QR_CODE_LOGIN = "/api/auth/qr_code_login";
    /**
     * 用户登录
     **/
    public static final String LOGIN = "/api/auth/login";
    /**
     * 退出登录
     **/
    public static final String LOGOUT = "/api/auth/logout";
    /**
     * 登录验证码
     **/
    public static final String SEND_CODE = "/api/auth/send_code";
    /**
     * 我的信息
     **/
    public static final String MINE_INFO = "/api/auth/information";
    /**
     * 修改我的信息
     **/
    public static final String MINE_INFO_UPDATE = "/api/auth/information/";

    /**
     * 版本号
     **/
    public static final String VERSION = "/api/version/first";

    /**
     * 切换公司
     **/
    public static final String COMPANY_CHOOSE_SET = "/api/company_choose/set";
    /**
     * 切换公司
     **/
    public static final String COMPANY_CHOOSE_LIST = "/api/company_choose/list";
    /**
     * 关联公司
     **/
    public static final String COMPANY_RELATE = "/api/company_relate/list";
    /**
     * 团队成员
     **/
    public static final String MEMBER_LIST = "/api/company/member/list";
    /**
     * 消息数量
     **/
    public static final String NOTICE_WORKBENCH_RED_DOT = "/api/order/workbench/red_dot";
    /**
     * 消息提醒
     **/
    public static final String NOTICE_MEMBER_LIST = "/api/order/notice_member/list";
    /**
     * 消息提醒
     **/
    public static final String NOTICE_MEMBER_UPDATE = "/api/order/notice_member/update";
    /**
     * 订单列表
     **/
    public static final String ORDER_LIST = "/api/order/list";
    /**
     * 上游库存
     **/
    public static final String CARS_SOURCE_INDEX = "/api/cars_source/index";
    /**
     * 删除订单
     **/
    public static final String ORDER_DEL = "/api/order/del/";
    /**
     * 转移订单
     **/
    public static final String ORDER_TRANSFER = "/api/order/u/";
    /**
     * 终止订单
     **/
    public static final String ORDER_TERMINATION = "/api/order/termination";
    /**
     * 合同上传
     **/
    public static final String ORDER_UPLOAD_CONTRACT = "/api/order/revise/upload_contract";
    /**
     * 审核员检查订单状态
     **/
    public static final String ORDER_AUDIT = "/api/order/audit";
    /**
     * 审核员检查订单状态
     **/
    public static final String ORDER_AUDIT_REVISE = "/api/order/audit/revise";
    /**
     * 订单详情
     **/
    public static final String ORDER_DETAIL = "/api/order/detail/";
    /**
     * 拷贝订单详情
     **/
    public static final String ORDER_COPY = "/api/order/copy/";
    /**
     * 获取品牌车系
     **/
    public static final String GET_BRAND_SERIES = "/api/cars_source/get_brand_series";
    /**
     * 三方平台抓取的已归档车源列表
     **/
    public static final String TRIPARTITE_ARCHIVED_LIST = "/api/cars_source/tripartite/archived/list";
    /**
     * 上下班线程
     **/
    public static final String THREAD_SERIES_OPEN = "/api/thread/series_open";
    /**
     * 订单流程记录
     **/
    public static final String ORDER_HISTORY_LIST = "/api/order/order_history/list";
    /**
     * 首页工作台
     **/
    public static final String WORKBENCH_STATUS = "/api/workbench/workbench";
    /**
     * 工作日表
     **/
    public static final String THREAD_SERIES = "/api/thread/series";
    /**
     * 点单统计
     **/
    public static final String THREAD_STATISTICS = "/api/thread/statistics";
    /**
     * 上传图片文件
     **/
    public static final String ORDER_UPLOAD = "/api/order/upload_appendix";
    /**
     * 上传图片文件列表
     **/
    public static final String ORDER_UPLOAD_FILE_LIST = "/api/order/upload_appendix/list";
    /**
     * 上传图片文件删除
     **/
    public static final String ORDER_UPLOAD_FILE_DELETE = "/api/order/upload_appendix/";
    /**
     * 上传图片文件接口
     **/
    public static final String CAR_SOURCE_UPLOAD = "/api/cars_source/upload_appendix";
    /**
     * 上传图片文件列表
     **/
    public static final String CAR_SOURCE_UPLOAD_FILE_LIST = "/api/cars_source/upload_appendix/list";
    /**
     *  上传图片文件删除
    **/
    public static final String CAR_SOURCE_UPLOAD_FILE_DELETE = "/api/cars_source/upload_appendix/";

    /**
     * 公司线程状态
     **/
    public static final String COMPANY_THREAD_STATUS = "/api/company/thread_status";
    /**
     * 上傳文件
     **/
    public static final String UPLOAD = "/api/upload";

    /**
     * A String.format pattern whose three %s slots fill in order type, order_id and company_id:
     * format(ORDER_VERIFY_AGENT_COMPANY_URL, "1", "9", "3") yields
     * "/verify?type=1&order_id=9&company_id=3". The pattern does not URL-encode the values.
     */
    public static final String ORDER_VERIFY_AGENT_COMPANY_URL = "/verify?type=%s&order_id=%s&company_id=%s"; // h5代购下单时企业验证页面

    /**
     * These report routes end in '?', so the caller appends the query string straight after it:
     * INVOICING_URL + "a=1" gives "/invoicing?a=1".
     */
    public static final String INVOICING_URL = "/invoicing?"; // 可开票额度 页面
    public static final String VEHICLE_TRADING_URL = "/vehicle?"; // 车辆交易金额 页面
    public static final String WAREHOUSE_URL = "/warehouse?"; // 仓库使用率 页面
    public static final String SERVICE_URL = "/service?"; // 客服服务满意度 页面
    public static final String SERVICE_VIOLATION_URL = "/serviceViolation?"; // 客服服务违规次数 页面
    public static final String BALANCE_PAYMENT_URL = "/balancePayment?"; // 尾款支付率 页面
    public static final String AUTOMOBILE_URL = "/automobile?"; // 汽车金融占比 页面
    /**
     * Not final, unlike the constants around it, so its value can change at run time and should be
     * read where it is used rather than copied early.
     */
    public static String AGREEMENT_URL = "/agreement"; // 协议模版 页面
    /**
     * No trailing '?', so any query must be appended with its own '?'.
     */
    public static final String AVAILABLE_URL = "/available"; // 可售车源 页面
    public static final String PLATFORM_SERVICE_URL = "/platformService?"; // 线上平台服务 页面

    /**
     * Also not final, and it ends in '?' like the report routes above.
     */
    public static String COMPANY_INFO_URL = "/previewCorporation?"; // 公司介绍 页面
    public static final String ORDER_DETAIL_H5_URL = "/orderDetail"; // 订单详情
    public static final String TO_REGISTER_URL = "/ToRegister"; // 注册 界面
    public static final String STATEMENT_URL = "/home";
    public static final String ORDER_ARCHIVE_INPUT_URL = "/OrderArchive"; // 归档 界面
    public static final String CREATE_PLAN_URL = "/plan"; // 创建线上高效p-plan 界面
    public static final String ORDER_CAR_SOURCET_URL = "/carSourcet"; // 创建线上高效p-carSourcet 界面
    /**
     * Ends at 'order_id=', so the order id is concatenated directly: ORDER_ARCHIVED_DETAIL_URL +
     * "42" gives "/filingDetails?order_id=42". The next route works the same way.
     */
    public static final String ORDER_ARCHIVED_DETAIL_URL = "/filingDetails?order_id="; // 订单归档详情 界面
    public static final String ORDER_NONSTANDARD_DETAILS_URL = "/nonstandardDetails?order_id="; // 补充资料 界面
    public static final String VERSION_LOG_URL = "/versionLog"; // 版本日志 界面
    /**
     * Ends at 'id=', so the record id is appended directly.
     */
    public static final String TRIPARTITE_DETAIL_URL = "/tripartiteDetails?id="; // 第三方抓取订单详情 界面
    /**
     * This route and the two after it end in '?' so that query text can be appended.
     */
    public static final String CAR_SOURCE_IMPORT_URL = "/importDetails?"; // 车源导入详情 界面
    public static final String CAR_SOURCE_URL = "/sourceDetail?"; // 车源入库 界面
    public static final String CAR_SOURCE_PARTICULARS_URL = "/particulars?"; // 车源补充资料 界面
    public static final String CLUE_LIST = "/clue"; // 推荐车源

    /**
     * These three values have no leading slash; they are plain names, not paths.
     */
    public static final String RN_HOME = "carsdaqRN";
    public static final String RN_LOGIN = "RNLogin";
    public static final String RN_CALENDAR = "RNCalendar";
}
