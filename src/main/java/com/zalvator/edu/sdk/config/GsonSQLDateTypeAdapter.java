/*
 * Reads a JSON string in yyyy-MM-dd form into a java.sql.Date for Gson, by parsing it to a
 * java.util.Date and copying its millisecond time.
 */
package com.zalvator.edu.sdk.config;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.sql.Date;
import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Gson 读取 java.sql.Date，格式 yyyy-MM-dd
 */
public class GsonSQLDateTypeAdapter implements JsonDeserializer<Date> {

  @Override
  public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    try {
      return new Date(new SimpleDateFormat("yyyy-MM-dd").parse(json.getAsString()).getTime());
    } catch (ParseException e) {
      // Text that does not parse is rethrown as Gson's JsonParseException, with the text as the
      // message and the ParseException as the cause.
      throw new JsonParseException(json.getAsString(), e);
    }
  }
}
