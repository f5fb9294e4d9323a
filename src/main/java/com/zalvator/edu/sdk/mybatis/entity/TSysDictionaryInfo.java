/*
 * Dictionary entry: the inherited id plus one string value.
 */
package com.zalvator.edu.sdk.mybatis.entity;

import com.zalvator.edu.sdk.mybatis.common.Entity;

/**
 * 数据字典信息
 */
public class TSysDictionaryInfo extends Entity {

	private String value;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
