package cn.dralaria.carsdaq.common;

/**
 * 订单的常量类
 */
public class OrderConstant {

    //======================================================================== 工作台待办的常量类：start
    //============================= 待办节点状态
    public static final int ORDER_NODE_STATUS_AUDIT_TYPE_NONE = 0; // 未知
    /**
     * Audit states run 0 to 3, with 0 as unknown.
     */
    public static final int ORDER_NODE_STATUS_AUDIT_TYPE_ING = 1; // 审批中
    public static final int ORDER_NODE_STATUS_AUDIT_TYPE_APPROVED = 2; // 已通过
    public static final int ORDER_NODE_STATUS_AUDIT_TYPE_REJECTED = 3; // 已驳回

    //============================= 订单状态
    public static final int ORDER_TYPE_NONE = 0; // 未知状态
    /**
     * Order states run 0 to 5; draft is 4 here but 0 in the node-type group, so order and node
     * values must not be mixed.
     */
    public static final int ORDER_TYPE_ON_GOING = 1; // 进行中
    public static final int ORDER_TYPE_COMPLETED = 2; // 已完成
    public static final int ORDER_TYPE_TERMINATED = 3; // 已终止
    public static final int ORDER_TYPE_DRAFT = 4; // 草稿
    public static final int ORDER_TYPE_ARCHIVED = 5; // 已归档

    //============================= 节点状态
    public static final int ORDER_NODE_TYPE_NONE = -1; // 空
    /**
     * Node types start at -1 for none because 0 is the draft node; the self-run nodes cover 0 to
     * 14 with no gaps.
     */
    public static final int ORDER_NODE_TYPE_DRAFT = 0; // 草稿
    public static final int ORDER_NODE_TYPE_PLAN = 1; // 拟单
    public static final int ORDER_NODE_TYPE_RISK_CONTROL = 2; // 风控
    public static final int ORDER_NODE_TYPE_MEASURE = 3; // 测量
    public static final int ORDER_NODE_TYPE_PROJECT = 4; // 立项
    public static final int ORDER_NODE_TYPE_CONTRACT_AMENDMENT = 5; // 合同修改
    public static final int ORDER_NODE_TYPE_CONTRACT_SIGN = 6; // 合同签订
    public static final int ORDER_NODE_TYPE_COLLECTION = 7; // 收款
    public static final int ORDER_NODE_TYPE_PAYMENT = 8; // 付款
    public static final int ORDER_NODE_TYPE_SHIPMENT = 9; // 发运
    public static final int ORDER_NODE_TYPE_DELIVERY = 10; // 交车
    public static final int ORDER_NODE_TYPE_PAYBACK = 11; // 回款
    public static final int ORDER_NODE_TYPE_ENTRY_INVOICE = 12; // 进项发票
    public static final int ORDER_NODE_TYPE_ENTRY_SALES_INVOICE = 13; // 销项发票
    public static final int ORDER_NODE_TYPE_ENTRY_INTEREST = 14; // 利息票据

    /**
     * Third-party nodes mix their own values 100, 102 and 104 with self-run ones: contract sign 6,
     * delivery 10, sales invoice 13 and interest 14 equal their self-run constants. A switch on
     * node type can therefore hold only one of each pair, and a 6 alone cannot tell the two models
     * apart.
     */
    public static final int ORDER_NODE_TYPE_THIRD_MERCHANT_CONFIRM = 100; // 商家接单
    public static final int ORDER_NODE_TYPE_THIRD_PAY_DEPOSIT = 102; // 定金
    public static final int ORDER_NODE_TYPE_THIRD_CONTRACT_SIGN = 6; // 合同签署
    public static final int ORDER_NODE_TYPE_THIRD_PAY_PAYMENT = 104; // 尾款
    public static final int ORDER_NODE_TYPE_THIRD_DELIVERY = 10; // 交车
    public static final int ORDER_NODE_TYPE_THIRD_ENTRY_INTEREST = 14; // 利息票据
    public static final int ORDER_NODE_TYPE_THIRD_ENTRY_SALES_INVOICE = 13; // 销项发票


    //========================= 列表展示在工作台还是已归档
    public static final int ORDER_LIST_FROM_TYPE_NONE = -1;
    /**
     * NONE is -1, leaving 1 for workbench and 2 for archived.
     */
    public static final int ORDER_LIST_FROM_TYPE_WORKBENCH = 1;
    public static final int ORDER_LIST_FROM_TYPE_ARCHIVED = 2;

    //====================================================================== 工作台待办的常量类：end

    //====================================================================== 详情的常量类：start
    //========================= 经营模式
    public static final int ORDER_MODEL_SELF = 1;// 自营
    public static final int ORDER_MODEL_THIRD = 2; // 第三方
    //========================= 业务类型
    public static final int ORDER_BUSINESS_TYPE_INCREMENT = 1;// 增量业务
    public static final int ORDER_BUSINESS_TYPE_PURCHASING_AND_SELLING = 2;// 代采代销
    //========================= 订单主体类型
    public static final int ORDER_COMPANY_TYPE_UPPER = 1; // 上游
    /**
     * Company roles run 1 to 3; the relation types below use their own numbering, 1 for the
     * upstream-downstream mode and 2 for agent mode.
     */
    public static final int ORDER_COMPANY_TYPE_LOWER = 2; // 下游
    public static final int ORDER_COMPANY_TYPE_AGENT = 3; // 代理方
    //========================= 订单主体审核类型
    public static final int ORDER_AGENT_COMPANY_CHECK = 1;  // 待审核
    /**
     * Agent company review has 1 pending and 2 reviewed, with no zero value.
     */
    public static final int ORDER_AGENT_COMPANY_CHECKED = 2; // 已审核
    //========================= 订单主体关联类型
    public static final int COMPANY_RELATE_TYPE_UPPER_LOWER = 1; // 上下游模式
    public static final int COMPANY_RELATE_TYPE_AGENT = 2; // 代理方模式
    //========================= 用户权限
    public static final int USER_HANDLE_RANK_ADMIN = 1; // 系统管理员
    public static final int USER_HANDLE_RANK_TRADER = 2; // 交易经理
    public static final int USER_HANDLE_RANK_OPERATE = 3; // 运营经理
    public static final int USER_HANDLE_RANK_AFD = 4;
    public static final int USER_HANDLE_RANK_LEGAL_AFFAIRS = 5; // 法务
    public static final int USER_HANDLE_RANK_FINANCE = 6; // 财务经理
    public static final int USER_HANDLE_RANK_BUSINESS_DIRECTOR = 7; // 业务总监
    public static final int USER_HANDLE_RANK_PRESIDENT = 8; // 总经理
    public static final int USER_HANDLE_RANK_SALES = 9; // 销售经理
    public static final int USER_HANDLE_RANK_CARS_OPERATE = 10; // 车辆运营经理
    public static final int USER_HANDLE_RANK_HEAD_TRADER = 11;
    public static final int USER_HANDLE_RANK_HEAD_FINANCE = 12;
    //====================================================================== 详情的常量类：end

    //======================================================================= 各个节点录入：start
    //================= 合同签订、修改附件
    public static final String UPLOAD_LABEL_SIGN_ANNEX = "sign_annex"; //合同签订附件
    /**
     * Every label string is the constant's name without the UPLOAD_LABEL_ prefix, in lower case,
     * e.g. UPLOAD_LABEL_SIGN_ANNEX is "sign_annex"; new labels should keep that pattern.
     */
    public static final String UPLOAD_LABEL_REVISION_TRADER_DJ_ANNEX = "revision_trader_dj_annex"; //合同修改定金附件
    public static final String UPLOAD_LABEL_REVISION_ANNEX = "revision_annex"; //合同修改附件
    //================= 2、风控（所需材料）
    public static final String UPLOAD_LABEL_RISK_ANNEX = "risk_annex"; //风控附件
    //================= 4、立项和6、合同签订，所需材料：上传、确认
    //---------------- 共用
    //----------- 上传节点录入（上传附件）,
    public static final int UPLOAD_TYPE_NORMAIL = 1;
    //----------- 确认节点录入
    public static final int UPLOAD_TYPE_TRADE = 2;
    public static final String UPLOAD_LABEL_SIGN_TRADE_ANNEX = "sign_trade_annex"; //交易合同确认附件
    public static final String UPLOAD_LABEL_REVISION_TRADE_ANNEX = "revision_trade_annex"; //交易合同修改确认
    //---------------- 合同修改所需材料：上传
    public static final String UPLOAD_LABEL_REVISION_TRADER_FWF_ANNEX = "revision_trader_fwf_annex"; //合同修改服务费附件
    //----------- 寄件节点录入
    public static final int UPLOAD_TYPE_SEND = 3;
    /**
     * Upload kinds are spread through this section: NORMAIL 1, TRADE 2, SEND 3 and RECEIVE 4, all
     * ints, while the labels between them are strings.
     */
    public static final String UPLOAD_LABEL_SIGN_EXPRESS_NUMBER_SEND = "sign_express_number_send"; //合同寄件单号
    //----------- 收件节点录入
    public static final int UPLOAD_TYPE_RECEIVE = 4;
    public static final String UPLOAD_LABEL_SIGN_EXPRESS_NUMBER_GATHER = "sign_express_number_gather"; //合同收件单号
    //================= 7、收款确认
    public static final int UPLOAD_RECEIPTS_TYPE_SELL_DEPOSIT = 0;
    public static final String UPLOAD_LABEL_PAYMENT_RECEIPT = "payment_receipt"; //收款确认凭证
    /**
     * Receipt kinds are zero-based, 0 for sell deposit and 1 for service, unlike the upload kinds
     * that start at 1.
     */
    public static final int UPLOAD_RECEIPTS_TYPE_SERVICE = 1;
    //================= 经营证件
    public static final String UPLOAD_LABEL_BUSINESS_LICENSE = "business_license"; //营业执照
    public static final String UPLOAD_LABEL_BUSINESS_ENTITY_ID_PIC = "business_entity_id_pic"; //经营主体身份证照片
    //================= 销项附件
    public static final String UPLOAD_LABEL_OUTPUT_DETAIL_ANNEX = "output_detail_annex"; //销项明细附件
    public static final String UPLOAD_LABEL_OUTPUT_ANNEX = "output_annex"; //销项附件
    //---------------- 销项处理类型
    public static final int OUTPUT_HANDLE_TYPE_OUTPUT = 1;
    /**
     * Output handling kinds run 1 to 5, while the sales-invoice kinds further down start at 0.
     */
    public static final int OUTPUT_HANDLE_TYPE_SERVICE_CHARGE = 2;
    public static final int OUTPUT_HANDLE_TYPE_WK = 3;
    public static final int OUTPUT_HANDLE_TYPE_FWF = 4;
    public static final int OUTPUT_HANDLE_TYPE_PLATFORM_SERVICE = 5;
    //================= 9、发运（所需材料：上传、确认）
    public static final int UPLOAD_SHIPMENT_TYPE_VIDEO = 1;
    /**
     * Shipment kinds are declared out of value order: VIDEO 1, PROCEDURES 2, and FRAME_NUMBER 0 at
     * the end.
     */
    public static final int UPLOAD_SHIPMENT_TYPE_PROCEDURES = 2;
    public static final String UPLOAD_LABEL_DEPART_VIN_ANNEX = "depart_vin_annex"; //发运所需材料-车架号附件
    public static final String UPLOAD_LABEL_DEPART_START_VIDEO = "depart_start_video"; //发运所需材料-发车视频
    public static final String UPLOAD_LABEL_DEPART_FORMALITIES = "depart_formalities"; //发运所需材料-发运手续
    public static final int UPLOAD_SHIPMENT_TYPE_FRAME_NUMBER = 0;
    //================= 10、交车（所需材料：上传、确认）
    public static final int UPLOAD_DELIVERY_TYPE_PROCEDURES = 0;
    /**
     * For delivery procedures is 0 but for shipment it is 2, while video is 1 in both, so a kind
     * value only means something together with its node.
     */
    public static final int UPLOAD_DELIVERY_TYPE_VIDEO = 1;
    //---------------- 上传节点录入（交车单，视频）
    public static final String UPLOAD_LABEL_DELIVERY_CHECK_SHEET = "delivery_check_sheet"; //交车所需材料：交车单
    /**
     * These label strings and the delivery kind ints above are separate; nothing in this class
     * maps one to the other.
     */
    public static final String UPLOAD_LABEL_DELIVERY_CHECK_VIDEO = "delivery_check_video"; //交车所需材料：交车视频
    //================= 销项附件（服务费、尾款、平台服务费）
    public static final String UPLOAD_LABEL_OUTPUT_FWF_ANNEX = "output_fwf_annex"; //服务费附件
    public static final String UPLOAD_LABEL_OUTPUT_WK_ANNEX = "output_wk_annex"; //尾款附件
    public static final String UPLOAD_LABEL_OUTPUT_FWF_DETAIL_ANNEX = "output_fwf_detail_annex"; //服务费明细附件
    public static final String UPLOAD_LABEL_OUTPUT_WK_DETAIL_ANNEX = "output_wk_detail_annex"; //尾款明细附件
    public static final String UPLOAD_LABEL_OUTPUT_PLATFORM_SERVICE_ANNEX = "output_platform_service_annex"; //平台服务费附件
    public static final String UPLOAD_LABEL_OUTPUT_PLATFORM_SERVICE_DETAIL_ANNEX = "output_platform_service_detail_annex"; //平台服务费明细附件
    public static final String UPLOAD_LABEL_OUTPUT_SERVICE_CHARGE_ANNEX = "output_service_charge_annex"; //service charge附件
    public static final String UPLOAD_LABEL_OUTPUT_SERVICE_CHARGE_DETAIL_ANNEX = "output_service_charge_detail_annex"; //service charge明细附件
    //-------------------- 销项发票类型
    public static final int UPLOAD_ENTRY_SALES_INVOICE_TYPE_SELL_TOTAL = 0; // 销项发票：销售总额
    /**
     * Each main kind is even and its detail is the next odd value, for example WK 2 with WK_DETAIL
     * 3 and FWF 4 with FWF_DETAIL 5, so detail equals main plus one across 0 to 9.
     */
    public static final int UPLOAD_ENTRY_SALES_INVOICE_TYPE_SELL_TOTAL_DETAIL = 1;
    public static final int UPLOAD_ENTRY_SALES_INVOICE_TYPE_WK = 2; // 销项发票：尾款
    public static final int UPLOAD_ENTRY_SALES_INVOICE_TYPE_WK_DETAIL = 3; // 销项发票：尾款明细
    public static final int UPLOAD_ENTRY_SALES_INVOICE_TYPE_FWF = 4; // 销项发票：服务费
    public static final int UPLOAD_ENTRY_SALES_INVOICE_TYPE_FWF_DETAIL = 5; // 销项发票：服务费明细
    public static final int UPLOAD_ENTRY_SALES_INVOICE_TYPE_SERVICE = 6; // 销项发票：service
    public static final int UPLOAD_ENTRY_SALES_INVOICE_TYPE_SERVICE_DETAIL = 7; // 销项发票：service明细
    public static final int UPLOAD_ENTRY_SALES_INVOICE_TYPE_PLATFORM_SERVICE = 8; // 销项发票 平台服务费
    public static final int UPLOAD_ENTRY_SALES_INVOICE_TYPE_PLATFORM_SERVICE_DETAIL = 9; // 销项发票 平台服务费明细
    public static final String UPLOAD_LABEL_PAYMENT_TRADER_WK_ANNEX = "payment_trader_wk_annex"; //付款尾款附件
    public static final String UPLOAD_LABEL_PAYMENT_TRADER_FWF_ANNEX = "payment_trader_fwf_annex"; //付款服务费附件
    //================= 12、进项发票
    public static final int UPLOAD_ENTRY_INVOICE_TYPE_INVOICE = 0;
    /**
     * Input invoices use the same pairing: 0 for the invoice and 1 for its detail.
     */
    public static final int UPLOAD_ENTRY_INVOICE_TYPE_INVOICE_DETAIL = 1;
    public static final String UPLOAD_LABEL_INPUT_INVOICE_ANNEX = "input_invoice_annex"; //进项发票附件
    public static final String UPLOAD_LABEL_INPUT_DETAIL_ANNEX = "input_detail_annex"; //进项发票明细附件
    //================= 14、利息票据
    public static final String UPLOAD_LABEL_INTEREST_WK_PAYMENT_RECEIPT = "interest_wk_payment_receipt"; // 尾款付款凭证
    public static final String UPLOAD_LABEL_INTEREST_FWF_PAYMENT_RECEIPT = "interest_fwf_payment_receipt"; // 服务费付款凭证
    public static final int INTEREST_WK_RECEIPT = 0; //尾款凭证
    public static final int INTEREST_FWF_RECEIPT = 1; //服务费凭证
    /**
     * Receipt kinds are 0 and 1, but exemption flags are 1 and 2, so 0 has no exemption constant.
     */
    public static final int INTEREST_EXEMPTION_YES = 1; //免息
    public static final int INTEREST_EXEMPTION_NO = 2; //非免息
    //===================================================================== 各个节点录入：end

    //============ 可修改合同
    public static final String REVISION_CONTRACT_HANDLE_TYPE_UPDATE = "update";

    //============ 修改服务费
    public static final String REVISION_TRADER_SERVICE_FEE_ON = "1";
    /**
     * The service-fee switch is held as the strings "1" and "2", not ints, so comparisons need
     * equals rather than ==.
     */
    public static final String REVISION_TRADER_SERVICE_FEE_OFF = "2";
}
