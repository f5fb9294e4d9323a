/*
 * Response envelope pairing a numeric status code and message with an optional data payload. It
 * also defines the shared code and message constants that callers use when building responses.
 */
package com.zalvator.edu.sdk.common.dto;

public class ResultRsp {

  // =========== 错误码
  /**
   * 成功 0 失败: -1 ,无数据 :1 警告:2 错误:3 未登录:6
   */
  public static final int FAIL = -1;
  /**
   * SUCCESS is the default set by the no-argument constructor.
   */
  public static final int SUCCESS = 0;
  public static final int NO_DATA = 1;
  public static final int WARN = 2;
  public static final int ERROR = 3;
  /**
   * Codes 4, 5 and 7 are defined here but not described in the comment above FAIL.
   */
  public static final int TOKEN_OUT = 4;
  public static final int LOGIN_OUT = 6;
  public static final int LOGIN_FAILT = 7;
  public static final int SIGN_ERROR = 5;
  // 消息提示
  public static final String SUCCESSMSG = "success";
  public static final String FAILMSG = "fail";
  /**
   * The message constants are free text and are not tied to a particular code by this class.
   */
  public static final String PARAMETERERROR = "参数缺少或者不对";
  public static final String TOKENOUTMSG = "登录超时";
  public static final String LOGINOUTMSG = "未登录";
  public static final String SUCCESSNODATA = "成功没数据";
  public static final String LOGINFAILTMSG = "登录失败";
  public static final String ACCOUNTREPEATEERROR = "该账号已存在";
  public static final String ACCOUNTNOTEXISTSERROR = "该账号不存在";

  /**
   * 返回错误码
   */
  private int code;
  /**
   * 返回信息
   */
  private String msg;
  /**
   * 返回对象
   */
  private Object data;

  /**
   * 空构造函数
   */
  public ResultRsp() {
    // A bare instance therefore reports code 0 with message success and null data.
    code = SUCCESS;
    msg = SUCCESSMSG;
  }

  /**
   * No checking is done, so any code or message pairing is accepted as given.
   */
  public ResultRsp(int code, String msg, Object data) {
    this.code = code;
    this.msg = msg;
    this.data = data;
  }

  public int getCode() {
    return code;
  }

  public void setCode(int code) {
    this.code = code;
  }

  public String getMsg() {
    return msg;
  }

  public void setMsg(String msg) {
    this.msg = msg;
  }

  public Object getData() {
    return data;
  }

  public void setData(Object data) {
    this.data = data;
  }
}
