/*
 * Pairs a total row count with one page of rows of any element type, for output as JSON.
 */
package com.zalvator.edu.sdk.common.dto;

import java.util.List;

/**
 * 分页数据JSON：总记录数与当前页数据
 */
public class PageDataDto {
  private int total;
  private List<?> rows;

  public int getTotal() {
    return total;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  public List<?> getRows() {
    return rows;
  }

  public void setRows(List<?> rows) {
    this.rows = rows;
  }
}
