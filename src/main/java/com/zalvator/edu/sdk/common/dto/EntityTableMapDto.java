/*
 * Holds one table name and an insertion-ordered map from entity property names to column names;
 * the map is created once and filled through getFields.
 */
package com.zalvator.edu.sdk.common.dto;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 实体类与表的映射：表名，属性名 → 列名
 */
public class EntityTableMapDto {
  private String tableName;
  private Map<String, String> fields = new LinkedHashMap<String, String>();

  public String getTableName() {
    return tableName;
  }

  public void setTableName(String tableName) {
    this.tableName = tableName;
  }

  public Map<String, String> getFields() {
    return fields;
  }
}
