/*
 * Carries paging input and output: the caller sets page number and size, and a query fills in the
 * total count and the rows. getOffset turns number and size into a zero-based row offset.
 */
package com.zalvator.edu.sdk.common.dto;

import java.util.List;

/**
 * 分页信息：页码从1开始，页大小由调用方设置，查询后填入总记录数与当前页数据
 */
public class Page<T> {
  private int pageNo = 1;
  private int pageSize = 10;
  private int totalCount;
  private List<T> result;

  public void setPageNo(int pageNo) {
    this.pageNo = pageNo;
  }

  public int getPageSize() {
    return pageSize;
  }

  public void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  /**
   * 当前页第一条记录的偏移量
   */
  public int getOffset() {
    // Page 3 of size 10 gives (3-1)*10 = 20 and page 1 gives 0, so pageNo must be 1 or more.
    return (pageNo - 1) * pageSize;
  }

  public int getTotalCount() {
    return totalCount;
  }

  public void setTotalCount(int totalCount) {
    this.totalCount = totalCount;
  }

  public List<T> getResult() {
    return result;
  }

  public void setResult(List<T> result) {
    this.result = result;
  }
}
