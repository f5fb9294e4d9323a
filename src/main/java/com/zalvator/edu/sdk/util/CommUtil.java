/*
 * Converts pages, single objects and lists into json-lib JSON, and checks whether a string array
 * holds a value. When isDateFormat is false, each converter uses json-lib's defaults. When it is
 * true, each builds a JsonConfig that sends java.util.Date through a default
 * DateJsonValueProcessor and java.sql.Date through one set to yyyy-MM-dd. The three converters
 * repeat the same config steps, so any change to date handling has to be made in each of them.
 */
package com.zalvator.edu.sdk.util;

import com.zalvator.edu.sdk.common.dto.Page;
import com.zalvator.edu.sdk.common.dto.PageDataDto;
import com.zalvator.edu.sdk.config.DateJsonValueProcessor;

import java.util.Date;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;
import net.sf.json.JsonConfig;

public class CommUtil {

  /**
   * 
   * 方法功能说明：分页数据JSON转换
   * 
   * @参数：@return
   * @返回值：Object
   */
  public static JSONObject getPageJSONData(Page page, boolean isDateFormat) {
    // The page is reduced to its total count and its current rows, and that pair is what gets
    // converted to JSON.
    PageDataDto dataJson = new PageDataDto();
    dataJson.setTotal(page.getTotalCount());
    dataJson.setRows(page.getResult());
    if (isDateFormat) {
      DateJsonValueProcessor processor = new DateJsonValueProcessor();
      // SQL dates get a date-only pattern, while java.util.Date uses whatever pattern the
      // processor's no-argument constructor sets.
      DateJsonValueProcessor sqlDateProcessor =
          new DateJsonValueProcessor("yyyy-MM-dd");
      JsonConfig config = new JsonConfig();
      // Each date class is registered separately, which lets java.sql.Date have its own date-only
      // processor while java.util.Date keeps the default one.
      config.registerJsonValueProcessor(Date.class, processor);
      config.registerJsonValueProcessor(java.sql.Date.class, sqlDateProcessor);

      return JSONObject.fromObject(dataJson, config);
    } else {

      // Without a config, dates go through json-lib's default handling and not through
      // DateJsonValueProcessor.
      return JSONObject.fromObject(dataJson);
    }

  }

  /**
   * 
   * 方法功能说明：JSON 对象
   * 
   * @参数：@param obj
   * @参数：@param isDateFormat
   * @参数：@return
   * @返回值：JSONObject
   */
  public static JSONObject getJSONObjectData(Object obj, boolean isDateFormat) {
    // Same date setup as getPageJSONData, applied to any single object.
    if (isDateFormat) {
      DateJsonValueProcessor processor = new DateJsonValueProcessor();
      DateJsonValueProcessor sqlDateProcessor =
          new DateJsonValueProcessor("yyyy-MM-dd");
      JsonConfig config = new JsonConfig();
      config.registerJsonValueProcessor(Date.class, processor);
      config.registerJsonValueProcessor(java.sql.Date.class, sqlDateProcessor);

      return JSONObject.fromObject(obj, config);
    } else {

      return JSONObject.fromObject(obj);
    }
  }

  /**
   * 
   * 方法功能说明：JSONARRAY 对象
   * 
   * @参数：@param list
   * @参数：@param isDateFormat
   * @参数：@return
   * @返回值：JSONArray
   */
  public static JSONArray getJSONArrayData(List<?> list, boolean isDateFormat) {
    // Same date setup, applied to each element of the list.
    if (isDateFormat) {
      DateJsonValueProcessor processor = new DateJsonValueProcessor();
      DateJsonValueProcessor sqlDateProcessor =
          new DateJsonValueProcessor("yyyy-MM-dd");
      JsonConfig config = new JsonConfig();
      config.registerJsonValueProcessor(Date.class, processor);
      config.registerJsonValueProcessor(java.sql.Date.class, sqlDateProcessor);

      return JSONArray.fromObject(list, config);
    } else {

      return JSONArray.fromObject(list);
    }
  }

  /**
   * 
   * 方法功能说明：判断字符串数组中是否有该值
   * 
   * @参数：@param ids
   * @参数：@param id
   * @参数：@return
   * @返回值：boolean
   */
  public static boolean contains(String[] ids, String id) {
    // A null or blank id returns false before ids is read, so ids may be null only in that case.
    if (StringUtil.isNullOrEmpty(id)) {
      return false;
    }
    for (String temp : ids) {
      // Both sides are trimmed before comparing, so " 12 " matches "12". Every element of ids must
      // be non-null, since each one is trimmed.
      if (temp.trim().equals(id.trim())) {

        return true;
      }
    }
    return false;
  }
}
