/*
 * Tests whether a string is null or has no characters other than whitespace.
 */
package com.zalvator.edu.sdk.util;

public class StringUtil {

  /**
   * 
   * 方法功能说明：字符串是否为空
   * 
   * @参数：@param str
   * @参数：@return
   * @返回值：boolean
   */
  public static boolean isNullOrEmpty(String str) {
    // trim strips only characters up to U+0020, so "  " counts as empty but a full-width space
    // does not.
    if (str == null || str.trim().length() == 0) {
      return true;
    } else {
      return false;
    }
  }
}
