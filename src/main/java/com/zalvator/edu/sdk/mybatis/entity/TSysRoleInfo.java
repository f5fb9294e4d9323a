package com.zalvator.edu.sdk.mybatis.entity;

import com.zalvator.edu.sdk.mybatis.common.Entity;

/**
 * 角色信息
 */
public class TSysRoleInfo extends Entity {
}
