/*
 * Writes one log entry on a pool thread: run stamps the operation time with the current date, then
 * saves the entry with saveOrUpdate through the Spring bean named baseService.
 */
package com.zalvator.edu.sdk.mybatis.dbthreadpool;

import com.zalvator.edu.sdk.base.service.IBaseService;
import com.zalvator.edu.sdk.mybatis.entity.TSysLogInfo;
import com.zalvator.edu.sdk.util.SpringContextHolder;

import java.util.Date;

public class AccessDBThread implements Runnable {
	
	/**
	 * Must be set before run is called.
	 */
	private TSysLogInfo logInfo;
	
	public AccessDBThread() {
		
	}
	
	
	public AccessDBThread(TSysLogInfo logInfo) {
		this.logInfo = logInfo;
	}

	
	public TSysLogInfo getLogInfo() {
		return logInfo;
	}


	public void setLogInfo(TSysLogInfo logInfo) {
		this.logInfo = logInfo;
	}


	@Override
	public void run() {
		logInfo.setOpTime(new Date());
		@SuppressWarnings("unchecked")
		IBaseService<TSysLogInfo> logService = (IBaseService<TSysLogInfo>)SpringContextHolder.getBean("baseService");
		logService.saveOrUpdate(logInfo);	
	}

}
