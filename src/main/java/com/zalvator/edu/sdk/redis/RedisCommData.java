/*
 * Reads base system data stored as JSON strings in two Spring-managed caches and turns it back
 * into maps and objects with Gson. Each getter reads one string, under an InitLoadDataType key or
 * a login ticket, and returns null when that string is null or blank. Otherwise it parses the
 * string with a new Gson that reads dates with the pattern yyyy-MM-dd HH:mm:ss. Department users
 * are the exception: their dates go through custom adapters. Every call parses the string again,
 * so callers get a fresh copy and their changes never reach the cache.
 */
package com.zalvator.edu.sdk.redis;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.zalvator.edu.sdk.config.GsonSQLDateTypeAdapter;
import com.zalvator.edu.sdk.config.GsonUtilDateTypeAdapter;
import com.zalvator.edu.sdk.mybatis.entity.TSysDeptInfo;
import com.zalvator.edu.sdk.mybatis.entity.TSysDictionaryInfo;
import com.zalvator.edu.sdk.mybatis.entity.TSysModelInfo;
import com.zalvator.edu.sdk.mybatis.entity.TSysUserInfo;
import com.zalvator.edu.sdk.redis.util.EhRedisCache;
import com.zalvator.edu.sdk.util.StringUtil;
import com.zalvator.edu.sdk.common.dto.LoginUserInfo;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 系统基础数据从缓存中获取
 * 
 */
public class RedisCommData {


  /**
   * 获取所有机构Map<机构主键,机构对象>
   * 
   * @return
   */
  public static Map<String, TSysDeptInfo> getDeptAll() {
    // The permanent cache stores the whole map as one JSON string, and getCache looks the cache
    // bean up in Spring on every call.
    String deptListStr =
        EhRedisCache.NO_LIMIT_EH_REDIS_CACHE.getCache()
            .get(InitLoadDataType.DEPT_LIST_ALL.getValue());
    // A missing key and a whitespace-only string both lead to null, so callers must check for null
    // rather than for an empty map.
    if (!StringUtil.isNullOrEmpty(deptListStr)) {
      // Date fields in the stored JSON are read with this pattern, so it has to match the format
      // the JSON was written in.
      Gson gson =
          new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
      // The anonymous TypeToken subclass keeps the generic type at runtime, so the values come
      // back as TSysDeptInfo objects and not as Gson's default maps.
      return gson.fromJson(deptListStr,
          new TypeToken<Map<String, TSysDeptInfo>>() {}.getType());
    }

    return null;

  }

  /**
   * 获取所有机构Map<视图主键,机构集合对象>
   * 
   * @return
   */
  public static Map<String, List<TSysDeptInfo>> getDeptTreeAll() {
    // Same read-and-parse steps as getDeptAll, but each key maps to a list of departments instead
    // of a single one.
    String deptMapStr =
        EhRedisCache.NO_LIMIT_EH_REDIS_CACHE.getCache()
            .get(InitLoadDataType.DEPT_TREE_ALL.getValue());
    if (!StringUtil.isNullOrEmpty(deptMapStr)) {
      Gson gson =
          new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
      return gson.fromJson(deptMapStr,
          new TypeToken<Map<String, List<TSysDeptInfo>>>() {}.getType());
    }

    return null;

  }

  /**
   * 获取所有视图Map<视图主键,视图集合对象>
   * 
   * @return
   */
  public static Map<String, List<TSysModelInfo>> getMenuTreeAll() {
    String menuMapStr =
        EhRedisCache.NO_LIMIT_EH_REDIS_CACHE.getCache()
            .get(InitLoadDataType.MENU_TREE_ALL.getValue());
    if (!StringUtil.isNullOrEmpty(menuMapStr)) {
      Gson gson =
          new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
      return gson.fromJson(menuMapStr,
          new TypeToken<Map<String, List<TSysModelInfo>>>() {}.getType());
    }

    return null;

  }

  /**
   * 获取所有视图Map<视图主键,视图对象>
   * 
   * @return
   */
  public static Map<String, TSysModelInfo> getMenuAll() {
    String menuListStr =
        EhRedisCache.NO_LIMIT_EH_REDIS_CACHE.getCache()
            .get(InitLoadDataType.MENU_LIST_ALL.getValue());
    if (!StringUtil.isNullOrEmpty(menuListStr)) {
      Gson gson =
          new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
      return gson.fromJson(menuListStr,
          new TypeToken<Map<String, TSysModelInfo>>() {}.getType());
    }

    return null;

  }

  /**
   * 获取登录用户信息
   * 
   * @param ticket
   * @return
   */
  public static LoginUserInfo getLoginUserInfo(String ticket) {
    // The user cache is keyed by the login ticket itself, not by an InitLoadDataType value.
    String loginUserInfoStr =
        EhRedisCache.USER_EH_REDIS_CACHE.getCache().get(ticket);
    if (!StringUtil.isNullOrEmpty(loginUserInfoStr)) {
      Gson gson =
          new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
      return gson.fromJson(loginUserInfoStr,
          new TypeToken<LoginUserInfo>() {}.getType());
    }
    // An unknown ticket, or one whose cached string is blank, gives null.
    return null;
  }

  /**
   * 删除登录用户信息
   * 
   * @param ticket
   */
  public static void delLoginUserInfo(String ticket) {
    // Only the user cache entry for this ticket is evicted; the permanent cache is not touched.
    EhRedisCache.USER_EH_REDIS_CACHE.getCache().evict(ticket);
  }



  /**
   * 获取数据字典Map<字典主键,字典对象>
   * 
   * @return
   */
  public static Map<String, TSysDictionaryInfo> getDictListAll() {
    String dictListStr =
        EhRedisCache.NO_LIMIT_EH_REDIS_CACHE.getCache()
            .get(InitLoadDataType.DICT_LIST_ALL.getValue());
    if (!StringUtil.isNullOrEmpty(dictListStr)) {
      Gson gson =
          new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
      return gson.fromJson(dictListStr,
          new TypeToken<Map<String, TSysDictionaryInfo>>() {}.getType());
    }

    return null;

  }

  /**
   * 获取所有数据字典Map<字典主键,字典对象集合>
   * 
   * @return
   */
  public static Map<String, List<TSysDictionaryInfo>> getDictTreeAll() {
    String dictTreeStr =
        EhRedisCache.NO_LIMIT_EH_REDIS_CACHE.getCache()
            .get(InitLoadDataType.DICT_TREE_ALL.getValue());
    if (!StringUtil.isNullOrEmpty(dictTreeStr)) {
      Gson gson =
          new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
      return gson.fromJson(dictTreeStr,
          new TypeToken<Map<String, List<TSysDictionaryInfo>>>() {}.getType());
    }

    return null;

  }

  /**
   * 根据机构主键获取用户信息
   * 
   * @param deptId
   * @return
   */
  public static List<TSysUserInfo> getUserByDeptId(String deptId) {
    String deptUserStr =
        EhRedisCache.NO_LIMIT_EH_REDIS_CACHE.getCache()
            .get(InitLoadDataType.DEPT_USER_ALL.getValue());
    // The whole department-to-users map is parsed on each call, even though only one list is
    // returned.
    if (!StringUtil.isNullOrEmpty(deptUserStr)) {

      // Unlike the other getters, this one uses no fixed date pattern: java.util.Date values go
      // through GsonUtilDateTypeAdapter and java.sql.Date values through GsonSQLDateTypeAdapter.
      GsonBuilder gsonBuilder =
          new GsonBuilder().registerTypeAdapter(Date.class,
              new GsonUtilDateTypeAdapter());
      gsonBuilder.registerTypeAdapter(java.sql.Date.class,
          new GsonSQLDateTypeAdapter());
      Gson gson = gsonBuilder.create();

      Map<String, List<TSysUserInfo>> deptUserMap =
          gson.fromJson(deptUserStr,
              new TypeToken<Map<String, List<TSysUserInfo>>>() {}.getType());
      // An absent deptId falls through to null, while a department stored with an empty list
      // returns that empty list.
      if (deptUserMap.containsKey(deptId)) {
        return deptUserMap.get(deptId);
      }
    }

    // Null here covers both a missing cache entry and a department that is not in the map.
    return null;
  }

}
