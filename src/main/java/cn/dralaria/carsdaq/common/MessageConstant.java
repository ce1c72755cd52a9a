/*
 * Integer codes for message-center message types, 0 to 15, declared as constants with no logic.
 */
package cn.dralaria.carsdaq.common;

/**
 * 消息中心常量类
 */
public class MessageConstant {

    public static final int MESSAGE_TYPE_NONE = 0; // 空
    public static final int MESSAGE_TYPE_JINZHAN = 1; // 进展
    public static final int MESSAGE_TYPE_KAIPIAO = 2; // 开票
    public static final int MESSAGE_TYPE_LIXIANG = 3; // 立项
    public static final int MESSAGE_TYPE_HETONG = 4; // 合同
    /**
     * Shares 4 with MESSAGE_TYPE_HETONG, and THIRD_WANCHENG below shares 9 with GUIDANG, so a
     * switch cannot list both of a pair as cases and a received value cannot tell them apart.
     */
    public static final int MESSAGE_TYPE_THIRD_HETONG = 4; // 合同(三方)
    public static final int MESSAGEE_TYPE_CHAIWU = 5;// 财务
    public static final int MESSAGE_TYPE_WULIU = 6; // 物流
    public static final int MESSAGE_TYPE_BOHUI = 7; // 驳回
    public static final int MESSAGE_TYPE_ZHONGZHI = 8; // 终止
    public static final int MESSAGE_TYPE_GUIDANG = 9; // 归档
    public static final int MESSAGE_TYPE_THIRD_WANCHENG = 9; // 完成(三方)
    public static final int MESSAGE_TYPE_ZHUANJIAO = 10; // 转交
    public static final int MESSAGE_TYPE_XITONG = 11; // 系统
    public static final int MESSAGE_TYPE_THIRD_QUXIAO = 12; // 取消(三方)
    public static final int MESSAGE_TYPE_THIRD_DINGJIN = 13; // 定金(三方)
    public static final int MESSAGE_TYPE_THIRD_WEIKUAN = 14; // 尾款(三方)
    public static final int MESSAGE_TYPE_THIRD_CLUE = 15; // 线索(三方)
}
