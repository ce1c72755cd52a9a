package cn.dralaria.carsdaq.common;

/**
 * 交易中心业务相关的静态常量
 */

public class TradingFloorConstant {

    //self公司类型
    public static final int COMPANY_TYPE_SELF = 1;

    //third公司类型
    public static final int COMPANY_TYPE_THIRD = 2;

    //供应单等上下架状态-上架
    public static final int ORDER_SUPPLY_SHELVING = 1;

    //供应单等上下架状态-下架
    public static final int ORDER_SUPPLY_SHELF_OFF = 2;

    //供应单被摘单，状态为已售出
    public static final int ORDER_SUPPLY_SOLD_OUT = 3;

    //当前供应默认供应车商
    public static final int ORDER_DEFAULT_CURRENT = 1;

    //标记供应默认供应非当前车商
    public static final int ORDER_DEFAULT_OTHER = 2;

    //车源上传Label：营业执照
    public static final String CAR_SOURCE_UPLOAD_LABEL_BUSINESS_LICENSE = "business_license";

    //车源上传Label：经营人证件
    public static final String CAR_SOURCE_UPLOAD_LABEL_BUSINESS_ENTITY_ID_PIC = "business_entity_id_pic";

    //车源上传Label：车源附件
    public static final String CAR_SOURCE_UPLOAD_LABEL_APPENDIX = "cars_source_appendix";
}
