/*
 * Test entity whose fields name, age, delSign and updateTime match the customer table's columns
 * name, age, del_sign and update_time. Wrapper types let a field stay null, and the example
 * queries treat a null field as no filter.
 */
package com.zalvator.edu.sdk.base;

import com.zalvator.edu.sdk.mybatis.common.Entity;

import java.util.Date;

/**
 * An entity of the caller's own, mapped to table customer; every declared field is a column.
 */
public class Customer extends Entity {
    private String name;
    private Integer age;
    private Integer delSign;
    private Date updateTime;

    public static Customer of(String name, Integer age, Integer delSign, long updateTime) {
        Customer c = new Customer();
        c.setName(name);
        c.setAge(age);
        c.setDelSign(delSign);
        // updateTime is given in seconds, so 1700000000 becomes a Date of 1700000000000 ms.
        c.setUpdateTime(new Date(updateTime * 1000));
        return c;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getAge() {
        return age;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public Integer getDelSign() {
        return delSign;
    }

    public void setDelSign(Integer delSign) {
        this.delSign = delSign;
    }

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
