/*
 * Turns Date values into text when json-lib serializes beans or arrays, using the pattern chosen
 * at construction; any other value is returned unchanged.
 */
package com.zalvator.edu.sdk.config;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.sf.json.JsonConfig;
import net.sf.json.processors.JsonValueProcessor;

/**
 * json-lib 日期格式化，默认 yyyy-MM-dd HH:mm:ss
 */
public class DateJsonValueProcessor implements JsonValueProcessor {
  private final String pattern;

  public DateJsonValueProcessor() {
    this("yyyy-MM-dd HH:mm:ss");
  }

  public DateJsonValueProcessor(String pattern) {
    this.pattern = pattern;
  }

  @Override
  public Object processArrayValue(Object value, JsonConfig jsonConfig) {
    return format(value);
  }

  @Override
  public Object processObjectValue(String key, Object value, JsonConfig jsonConfig) {
    return format(value);
  }

  private Object format(Object value) {
    // A new SimpleDateFormat is made on each call because its instances hold mutable state and
    // must not be shared between threads; java.sql dates are Date subclasses and are formatted
    // too.
    return value instanceof Date ? new SimpleDateFormat(pattern).format((Date) value) : value;
  }
}
