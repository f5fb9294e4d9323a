/*
 * Runs the login filter on mock requests under context path /app. Through the response body and
 * through whether the chain received the request, it checks which paths pass without a ticket and
 * which get unLogin. It also checks that a live ticket passes and has its Redis expiry renewed.
 * The cluster bean only seeds and inspects ticket keys.
 */
package com.zalvator.edu.sdk.common.interceptor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.zalvator.edu.sdk.redis.constant.RedisConstant;

import javax.servlet.http.Cookie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockFilterChain;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import redis.clients.jedis.JedisCluster;

/** The login filter on the Redis cluster, context path /app. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:edu-sdk-context.xml")
public class ValidateLoginFilterTest {
    @Autowired
    private JedisCluster jedisCluster;

    private final ValidateLoginFilter filter = new ValidateLoginFilter();

    /**
     * Replaced on each filter call; its request stays null when the filter stops the request.
     */
    private MockFilterChain chain;

    /**
     * Builds a GET for the servlet path, adds a ticket cookie only when one is given, and returns
     * whatever the filter wrote to the response.
     */
    private String filter(String servletPath, String ticket) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app" + servletPath);
        request.setContextPath("/app");
        request.setServletPath(servletPath);
        if (ticket != null) {
            request.setCookies(new Cookie("ticket", ticket));
        }
        MockHttpServletResponse response = new MockHttpServletResponse();
        chain = new MockFilterChain();
        filter.doFilter(request, response, chain);
        return response.getContentAsString();
    }

    @Test
    public void resourcesRootAndWhiteListPassWithoutTicket() throws Exception {
        for (String path : new String[] { "/css/a.css", "/", "/login/in" }) {
            assertEquals("", filter(path, null));
            assertNotNull(path, chain.getRequest());
        }
    }

    @Test
    public void missingOrUnknownTicketGetsUnLogin() throws Exception {
        assertEquals("unLogin", filter("/user/list", null));
        assertNull(chain.getRequest());
        assertEquals("unLogin", filter("/user/list", "no-such-ticket"));
        assertNull(chain.getRequest());
        // The dot in v1.0 does not make the path pass as a static resource.
        assertEquals("unLogin", filter("/v1.0/user/list", null));
        assertNull(chain.getRequest());
    }

    @Test
    public void liveTicketPassesAndItsTimeToLiveIsReset() throws Exception {
        String ticket = "ticket-filter-test";
        // The ticket gets five seconds to live; the TTL check below shows that the filter set it
        // to the login lifetime.
        jedisCluster.setex(ticket, 5, "{}");
        assertEquals("", filter("/user/list", ticket));
        assertNotNull(chain.getRequest());
        assertEquals(RedisConstant.USER_LOGIN_KEY_LONG, jedisCluster.ttl(ticket));
    }
}
