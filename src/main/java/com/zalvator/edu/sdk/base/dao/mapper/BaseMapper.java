/*
 * Declares the MyBatis mapper for generic entity writes. Insert, update and delete SQL is
 * generated at call time by SqlProvider from the entity's cached table mapping, and executeSql
 * runs whatever statement text the caller puts in the map.
 */
package com.zalvator.edu.sdk.base.dao.mapper;

import com.zalvator.edu.sdk.base.dao.provider.SqlProvider;
import com.zalvator.edu.sdk.mybatis.common.Entity;

import java.util.Map;

import org.apache.ibatis.annotations.DeleteProvider;
import org.apache.ibatis.annotations.InsertProvider;
import org.apache.ibatis.annotations.Update;
import org.apache.ibatis.annotations.UpdateProvider;

public interface BaseMapper {
  /**
   * 新增对象
   * 
   * @param enti
   */
  @InsertProvider(type = SqlProvider.class, method = "insertSql")
  public void save(Entity enti);

  /**
   * The generated statement sets every mapped column from the entity's properties and matches the
   * row by its id property.
   */
  @UpdateProvider(type = SqlProvider.class, method = "updateSql")
  public void update(Entity enti);

  /**
   * Whether this inserts or updates is chosen when the SQL is generated, based on whether the
   * entity's id is empty.
   */
  @UpdateProvider(type = SqlProvider.class, method = "saveOrUpdateSql")
  public void saveOrUpdate(Entity enti);

  /**
   * 根据实体id删除对象
   * 
   * @param params cls 实体类, id 实体id
   */
  @DeleteProvider(type = SqlProvider.class, method = "deleteSql")
  public void delete(Map<String, Object> params);

  /**
   * 执行 params 中 sql 对应的语句，#{...} 参数取自同一 params
   * 
   * @param params
   */
  @Update("${sql}")
  public int executeSql(Map<String, Object> params);
}
