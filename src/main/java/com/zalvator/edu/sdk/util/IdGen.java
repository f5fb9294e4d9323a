/*
 * Generates primary keys as random UUIDs with the dashes removed, which leaves 32 hex characters.
 */
package com.zalvator.edu.sdk.util;

import java.util.UUID;

/**
 * 主键生成
 */
public class IdGen {

  /**
   * 32位无分隔符的UUID
   */
  public static String uuid() {
    return UUID.randomUUID().toString().replace("-", "");
  }
}
