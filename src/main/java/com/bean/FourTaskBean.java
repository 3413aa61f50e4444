/*
 * Serializable record of one service order, holding its parties, amounts, timestamps and per-side
 * status, step and rating fields as public members with no behaviour.
 */
package com.bean;

import java.io.Serializable;

public class FourTaskBean implements Serializable {
	
public String id;
public String type;
public String qiye_uid;
public String zixunshihead;
public String iszixunshipj;
/**
 * These two ratings are boxed Float, so they stay null until set, unlike the primitive float
 * scores below, which read 0.0 until set.
 */
public Float zhixunshipinjia;
public String zxspingjianeirong;
public String qiyehead;
public String isqiyejiapj;
public Float qiyepinjia;
public String qiyepingjianeirong;
public String accept_name;
public String servicetype;
public String mobile;
public String qiyetitle;
public String serviceid;
public String address;
public String user_name;
public String real_amount;
public String order_no;
public String payment_id;
public String payment_time;
public String add_time;
public String complete_time;
public float xuexitaidu;
public float  zhuanyeshuiping;
public float biaodashuiping;
public float guanlishuiping;
public float manyidu;
public float qiyechengxindu;
public String qiyekehu;
public String qiyejiastatus;
public String qiyejiasteps;
public String zixunshisteps;
public String zixunshistatus;
public String status;
public String payment_status;
public String order_amount;
public String payable_amount;
public String user_id;
public String remark;
public String message;
public String telphone;
public String confirm_time;
}
