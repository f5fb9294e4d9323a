/*
 * Checks that a controller extending BaseController reads the ticket cookie of the current request
 * and loads the logged-in user that Redis stores under that ticket. The user JSON is written
 * straight to the cluster, and the cookie is set on the mock request that the web test context
 * binds to the current thread. The controller is built through the context's bean factory.
 */
package com.zalvator.edu.sdk.base.controller;

import static org.junit.Assert.assertEquals;

import com.zalvator.edu.sdk.common.dto.LoginUserInfo;

import javax.servlet.http.Cookie;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.web.context.WebApplicationContext;

import redis.clients.jedis.JedisCluster;

/** A controller of the application, extending BaseController in a web context. */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextConfiguration("classpath:edu-sdk-context.xml")
public class BaseControllerTest {
    /**
     * Adds nothing of its own, so each checked behaviour comes from BaseController.
     */
    public static class UserController extends BaseController {
    }

    @Autowired
    private WebApplicationContext context;
    @Autowired
    private MockHttpServletRequest request;
    @Autowired
    private JedisCluster jedisCluster;

    @Test
    public void loggedInUserComesFromTheTicketCookie() {
        jedisCluster.setex("ticket-controller-test", 60, "{\"user\":{\"id\":\"u1\"},\"roleList\":[{\"id\":\"r1\"},"
                + "{\"id\":\"r2\"}],\"dept\":{\"id\":\"d1\"}}");
        // Another cookie comes first, so the ticket has to be found by its name rather than its
        // position.
        request.setCookies(new Cookie("other", "x"), new Cookie("ticket", "ticket-controller-test"));
        // createBean autowires the controller just as Spring does for its own beans.
        UserController controller = context.getAutowireCapableBeanFactory().createBean(UserController.class);

        assertEquals("ticket-controller-test", controller.getTicket());
        LoginUserInfo user = controller.getLongUserInfo();
        assertEquals("u1", user.getUser().getId());
        assertEquals("r2", user.getRoleList().get(1).getId());
        assertEquals("d1", user.getDept().getId());
    }
}
