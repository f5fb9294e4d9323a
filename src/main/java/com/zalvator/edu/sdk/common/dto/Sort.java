/*
 * Holds comma-separated field names and matching comma-separated orders, such as fields "age,name"
 * with orders "asc,desc".
 */
package com.zalvator.edu.sdk.common.dto;

/**
 * 排序信息：字段名与排序方式（asc/desc），多个以逗号分隔
 */
public class Sort {
  private String fields;
  private String orders;

  public String getFields() {
    return fields;
  }

  public void setFields(String fields) {
    this.fields = fields;
  }

  public String getOrders() {
    return orders;
  }

  public void setOrders(String orders) {
    this.orders = orders;
  }
}
