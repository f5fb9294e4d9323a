/*
 * Plain holder for a logged-in user's profile, roles, modules and department, with no logic beyond
 * getters and setters.
 */
package com.zalvator.edu.sdk.common.dto;

import com.zalvator.edu.sdk.mybatis.entity.TSysDeptInfo;
import com.zalvator.edu.sdk.mybatis.entity.TSysModelInfo;
import com.zalvator.edu.sdk.mybatis.entity.TSysRoleInfo;
import com.zalvator.edu.sdk.mybatis.entity.TSysUserInfo;

import java.util.List;

public class LoginUserInfo {
  private TSysUserInfo user;
  /**
   * Stays null until set; callers reading it should not assume an empty list.
   */
  private List<TSysRoleInfo> roleList;
  private List<TSysModelInfo> modelList;
  /**
   * Populated independently of user, so it can be null while user is set.
   */
  private TSysDeptInfo dept;
  public TSysUserInfo getUser() {
    return user;
  }
  public void setUser(TSysUserInfo user) {
    this.user = user;
  }
  public List<TSysRoleInfo> getRoleList() {
    return roleList;
  }
  public void setRoleList(List<TSysRoleInfo> roleList) {
    this.roleList = roleList;
  }
  public List<TSysModelInfo> getModelList() {
    return modelList;
  }
  public void setModelList(List<TSysModelInfo> modelList) {
    this.modelList = modelList;
  }
  public TSysDeptInfo getDept() {
    return dept;
  }
  public void setDept(TSysDeptInfo dept) {
    this.dept = dept;
  }
  
  
}
