package com.zalvator.edu.sdk.mybatis.entity;

import com.zalvator.edu.sdk.mybatis.common.Entity;

/**
 * 菜单信息
 */
public class TSysModelInfo extends Entity {
}
