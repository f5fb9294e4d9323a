/*
 * Passes non-null system log records to the DBThreadPoolManager instance through addLogInfo;
 * LogType names the kinds of logged operation.
 */
package com.zalvator.edu.sdk.util;

import com.zalvator.edu.sdk.mybatis.dbthreadpool.DBThreadPoolManager;
import com.zalvator.edu.sdk.mybatis.entity.TSysLogInfo;

/**
 * 
 * 类功能说明：系统日志工具类
 * 
 */
public class LogUtil {

  /**
   * 日志方法标识枚举
   */
  public static enum LogType {
    ADD, UPDATE, DELETE, OTHER
  }

  /**
   * 
   * 方法功能说明：添加日志操作
   * 
   * @参数：@param log 系统日志对象
   * @返回值：void
   */
  public static void addLog(TSysLogInfo log) {
    if (log != null) {
      DBThreadPoolManager.newInstance().addLogInfo(log);
    }
  }
}
