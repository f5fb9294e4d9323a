/*
 * Operation log record: the inherited id, the time of the operation, the name of its log type and
 * free-text content.
 */
package com.zalvator.edu.sdk.mybatis.entity;

import com.zalvator.edu.sdk.mybatis.common.Entity;

import java.util.Date;

/**
 * 系统操作日志，表 t_sys_log_info
 */
public class TSysLogInfo extends Entity {

	private Date opTime;

	/**
	 * LogUtil.LogType 的名称
	 */
	private String logType;

	private String content;

	public Date getOpTime() {
		return opTime;
	}

	public void setOpTime(Date opTime) {
		this.opTime = opTime;
	}

	public String getLogType() {
		return logType;
	}

	public void setLogType(String logType) {
		this.logType = logType;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
