package com.zalvator.edu.sdk.mybatis.entity;

import com.zalvator.edu.sdk.mybatis.common.Entity;

/**
 * 用户信息
 */
public class TSysUserInfo extends Entity {
}
