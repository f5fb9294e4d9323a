/*
 * Lists the cache keys for shared base data and for user login and exit times; each constant holds
 * its key string, which callers read through getValue.
 */
package com.zalvator.edu.sdk.redis;

/**
 * 缓存数据key
 * 
 */
public enum InitLoadDataType {
  /**
   * The key strings use mixed separators, such as dept.list_all, dict.list.all and fileAccessPath,
   * so callers must go through getValue.
   */
  DEPT_LIST_ALL("dept.list_all"), DEPT_TREE_ALL("dept.tree.all"), DICT_LIST_ALL(
      "dict.list.all"), DICT_TREE_ALL("dict.tree.all"), USER_LOGIN_TIME_KEY(
      "user.login.time"), USER_EXIT_TIME_KEY("user.exit.time"), MENU_LIST_ALL(
          "menu.list.all"), MENU_TREE_ALL("menu.tree.all"), ROLE_MODEL_REL(
              "role.model.rel"), DEPT_USER_ALL("dept.user.all"), FILE_ACCESS_PATH(
                  "fileAccessPath");
  private String value;

  InitLoadDataType(String value) {
    this.value = value;
  }

  public String getValue() {
    return value;
  }
}
