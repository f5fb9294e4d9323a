/*
 * Holds one shared numeric value tied to caching login-user information; the private constructor
 * stops instances.
 */
package com.zalvator.edu.sdk.redis.constant;

/**
 * REDIS键值
 * 
 * 
 */
public class RedisConstant {
	private RedisConstant() {
	}
	/**
	 * 缓存登录用户信息
	 */
	public static long USER_LOGIN_KEY_LONG = 1800;
}
