/*
 * Names two cache beans, one permanent and one for users; getCache fetches the bean of that name
 * from Spring and casts it to EhRedisCacheFactory.
 */
package com.zalvator.edu.sdk.redis.util;

import com.zalvator.edu.sdk.util.SpringContextHolder;

/**
 * 
 * 类功能说明：REDIS 工厂
 * 
 */
public enum EhRedisCache {
  /**
   * 永久缓存
   */
  NO_LIMIT_EH_REDIS_CACHE("noLimitEhRedisCache"),
  /**
   * 用户缓存
   */
  USER_EH_REDIS_CACHE("userEhRedisCache");
  private String value;

  EhRedisCache(String value) {
    this.value = value;
  }

  public EhRedisCacheFactory getCache() {
    return (EhRedisCacheFactory) SpringContextHolder.getBean(value);
  }
}
