/*
 * Static Redis helper that looks up the jedisCluster bean on every call, so it works only after
 * SpringContextHolder has received the Spring context.
 */
package com.zalvator.edu.sdk.redis.util;

import com.zalvator.edu.sdk.util.SpringContextHolder;

import redis.clients.jedis.JedisCluster;

/**
 * 
 * 类功能说明：REDIS 集群操作，使用 Spring bean jedisCluster
 * 
 */
public class JedisClusterUtil {
  private JedisClusterUtil() {}

  /**
   * 设置键的有效期（秒）
   */
  public static void expire(String key, long seconds) {
    ((JedisCluster) SpringContextHolder.getBean("jedisCluster")).expire(key, seconds);
  }
}
