/*
 * Finds dictionary entries by their stored value rather than their key, using two cached maps: a
 * flat map of all entries, and a map from a parent entry's id to its list of children. A lookup
 * scans the flat map for the first entry whose value equals the parent value and takes that
 * entry's id. It then fetches the children for that id from the tree map and scans them for the
 * child value. dictChildren parses both cached strings on every call; the four-argument dict works
 * on maps the caller supplies instead.
 */
package com.zalvator.edu.sdk.util;

import com.zalvator.edu.sdk.mybatis.entity.TSysDictionaryInfo;
import com.zalvator.edu.sdk.redis.RedisCommData;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 
 * 类功能说明：数据字典解析
 * 
 */
public class DictUtil {
  private DictUtil() {}

  /**
   * 
   * 方法功能说明：依父节点和本节点的实际值，获取字典对象
   * 
   * @参数：@param pValue
   * @参数：@param cValue
   * @参数：@return
   * @返回值：TSysDictionaryInfo
   */
  public static TSysDictionaryInfo dict(String pValue, String cValue) {

    // Both an unknown parent value and a parent without children give null here.
    List<TSysDictionaryInfo> childrens = dictChildren(pValue);
    if (childrens == null || childrens.isEmpty()) {
      return null;
    }
    // Example: for pValue "gender" and cValue "1", find the entry valued "gender", take its id,
    // fetch that id's child list and return the child valued "1".
    for (TSysDictionaryInfo dict : childrens) {
      // Matching is exact and case-sensitive, the first matching child wins, and a null cValue
      // never matches.
      if (dict.getValue() != null && dict.getValue().equals(cValue)) {

        return dict;
      }
    }
    return null;

  }

  /**
   * 
   * 方法功能说明：依父节点实际值获取子节点集合
   * 
   * @参数：@param pValue
   * @参数：@return
   * @返回值：List<TSysDictionaryInfo>
   */
  public static List<TSysDictionaryInfo> dictChildren(String pValue) {

    // Both cached strings are parsed up front, before the flat map is checked.
    Map<String, TSysDictionaryInfo> dictList = RedisCommData.getDictListAll();
    Map<String, List<TSysDictionaryInfo>> dictTree =
        RedisCommData.getDictTreeAll();
    if (dictList == null || dictList.isEmpty()) {
      return null;
    }
    TSysDictionaryInfo pDict = null;
    Collection<TSysDictionaryInfo> childrens = dictList.values();
    // If two entries share the parent value, the one taken depends on the map's iteration order.
    for (TSysDictionaryInfo dict : childrens) {
      if (dict.getValue() != null && dict.getValue().equals(pValue)) {
        pDict = dict;
        break;
      }
    }
    if (pDict != null) {

      // The tree map is keyed by the parent's id, not its value; a parent with no entry there
      // gives null.
      return dictTree.get(pDict.getId());
    }
    return null;
  }


  /**
   * 
   * 方法功能说明：依父节点和本节点的实际值，从给定的字典数据中获取字典对象
   * 
   * @参数：@param pValue
   * @参数：@param cValue
   * @参数：@param dictList
   * @参数：@param dictTree
   * @参数：@return
   * @返回值：TSysDictionaryInfo
   */
  public static TSysDictionaryInfo dict(String pValue, String cValue,
      Map<String, TSysDictionaryInfo> dictList,
      Map<String, List<TSysDictionaryInfo>> dictTree) {

    // children stays null when no parent matches, and the check below turns that into a null
    // result.
    List<TSysDictionaryInfo> children = null;
    if (dictList == null || dictList.isEmpty()) {
      return null;
    }
    TSysDictionaryInfo pDict = null;
    Collection<TSysDictionaryInfo> childrens = dictList.values();
    for (TSysDictionaryInfo dict : childrens) {
      if (dict.getValue() != null && dict.getValue().equals(pValue)) {
        pDict = dict;
        break;
      }
    }
    if (pDict != null) {

      // dictTree is read only after a parent matches, so it may be null when pValue matches
      // nothing.
      children = dictTree.get(pDict.getId());
    }

    if (children == null || children.isEmpty()) {
      return null;
    }
    for (TSysDictionaryInfo dict : children) {
      if (dict.getValue() != null && dict.getValue().equals(cValue)) {

        return dict;
      }
    }
    return null;
  }


}
