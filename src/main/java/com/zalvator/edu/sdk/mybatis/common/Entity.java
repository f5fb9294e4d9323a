package com.zalvator.edu.sdk.mybatis.common;

/**
 * Base of every entity: the primary key, mapped to column id.
 */
public class Entity {

	/**
	 * Null on a new object, and saving one fills it in.
	 */
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
