/*
 * Reads, checks and deletes string keys on a Redis cluster, which must be injected through
 * setJedisCluster before any other call.
 */
package com.zalvator.edu.sdk.redis.util;

import redis.clients.jedis.JedisCluster;

/**
 * 
 * 类功能说明：REDIS 缓存，按键名读取、判断、删除 Redis 集群中的字符串
 * 
 */
public class EhRedisCacheFactory {
  private JedisCluster jedisCluster;

  public void setJedisCluster(JedisCluster jedisCluster) {
    this.jedisCluster = jedisCluster;
  }

  /**
   * 键不存在时返回 null
   */
  public String get(String key) {
    return jedisCluster.get(key);
  }

  public boolean exists(String key) {
    return jedisCluster.exists(key);
  }

  public void evict(String key) {
    // Deleting a key that does not exist leaves the cluster unchanged.
    jedisCluster.del(key);
  }
}
