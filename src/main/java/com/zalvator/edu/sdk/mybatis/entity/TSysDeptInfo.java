package com.zalvator.edu.sdk.mybatis.entity;

import com.zalvator.edu.sdk.mybatis.common.Entity;

/**
 * 机构信息
 */
public class TSysDeptInfo extends Entity {
}
