/*
 * Supplies controllers with the current login ticket and the cached user behind it. getTicket
 * scans the injected request's cookies for one named "ticket". getLongUserInfo passes that ticket,
 * which may be null, to RedisCommData to load the cached LoginUserInfo. Subclasses call these
 * helpers inside request handling, since they read the request that is currently being served.
 */
package com.zalvator.edu.sdk.base.controller;

import com.zalvator.edu.sdk.redis.RedisCommData;
import com.zalvator.edu.sdk.common.dto.LoginUserInfo;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * @desc 控制层基础 功能方法
 * 
 */
public class BaseController {
    // HttpServletRequest
    @Autowired
    private HttpServletRequest request;

    /**
     * 获取ticket
     * 
     * @return String
     */
    public String getTicket() {
        // Cookie 数组
        Cookie[] cookies = request.getCookies();
        // Stays null when the request has no cookies or none is named "ticket".
        String ticket = null;
        // 判断cookies 是否为空
        if (cookies != null) {
            // 循环获取cookies
            for (Cookie ck : cookies) {
                // 名为ticket的cookie
                if (ck.getName().trim().equals("ticket")) {
                    // 获取ticket
                    ticket = ck.getValue();
                    // Only the first matching cookie counts; for example, two cookies named "
                    // ticket" and "ticket" yield the first one's value.
                    break;
                }
            }
        }
        return ticket;
    }

    /**
     * 获取Redis缓存用户信息
     * 
     * @return LoginUserInfo
     */
    public LoginUserInfo getLongUserInfo() {
        // The ticket can be null here, and the lookup receives it unchanged.
        return RedisCommData.getLoginUserInfo(getTicket());
    }

}
