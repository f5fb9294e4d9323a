/*
 * Reads a JSON string in yyyy-MM-dd HH:mm:ss form into a java.util.Date for Gson, in the default
 * time zone, with a new formatter on each call.
 */
package com.zalvator.edu.sdk.config;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Gson 读取 java.util.Date，格式 yyyy-MM-dd HH:mm:ss
 */
public class GsonUtilDateTypeAdapter implements JsonDeserializer<Date> {

  @Override
  public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
    try {
      return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(json.getAsString());
    } catch (ParseException e) {
      // Text that does not parse becomes a JsonParseException that carries the text and the
      // original ParseException.
      throw new JsonParseException(json.getAsString(), e);
    }
  }
}
