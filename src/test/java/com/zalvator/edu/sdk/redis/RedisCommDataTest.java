/*
 * Stores JSON under the keys named by InitLoadDataType, as an application's login side would, and
 * checks that each RedisCommData getter parses its own key. List keys hold a map from id to one
 * object, and tree keys a map from parent id to its children. Logged-in users sit under their
 * ticket.
 */
package com.zalvator.edu.sdk.redis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import redis.clients.jedis.JedisCluster;

/** Cached base data, written as the login side of an application writes it. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:edu-sdk-context.xml")
public class RedisCommDataTest {
    @Autowired
    private JedisCluster jedisCluster;

    private void put(InitLoadDataType key, String json) {
        // set gives no expiry and overwrites whatever an earlier test stored under the same key.
        jedisCluster.set(key.getValue(), json);
    }

    @Test
    public void eachGetterReadsItsKey() {
        put(InitLoadDataType.DEPT_LIST_ALL, "{\"d1\":{\"id\":\"d1\"}}");
        put(InitLoadDataType.DEPT_TREE_ALL, "{\"d1\":[{\"id\":\"d2\"},{\"id\":\"d3\"}]}");
        put(InitLoadDataType.MENU_LIST_ALL, "{\"m1\":{\"id\":\"m1\"}}");
        put(InitLoadDataType.MENU_TREE_ALL, "{\"m1\":[{\"id\":\"m2\"}]}");
        put(InitLoadDataType.DICT_LIST_ALL, "{\"x1\":{\"id\":\"x1\",\"value\":\"sex\"}}");
        put(InitLoadDataType.DICT_TREE_ALL, "{\"x1\":[{\"id\":\"x2\",\"value\":\"1\"}]}");
        assertEquals("d1", RedisCommData.getDeptAll().get("d1").getId());
        // d3 is the second child of d1.
        assertEquals("d3", RedisCommData.getDeptTreeAll().get("d1").get(1).getId());
        assertEquals("m1", RedisCommData.getMenuAll().get("m1").getId());
        assertEquals("m2", RedisCommData.getMenuTreeAll().get("m1").get(0).getId());
        assertEquals("sex", RedisCommData.getDictListAll().get("x1").getValue());
        assertEquals("1", RedisCommData.getDictTreeAll().get("x1").get(0).getValue());
    }

    @Test
    public void usersOfADepartment() {
        // createTime is given in yyyy-MM-dd HH:mm:ss form.
        put(InitLoadDataType.DEPT_USER_ALL, "{\"d1\":[{\"id\":\"u1\",\"createTime\":\"2024-01-02 03:04:05\"}]}");
        assertEquals("u1", RedisCommData.getUserByDeptId("d1").get(0).getId());
        // A department that is not in the map gives null, not an empty list.
        assertNull(RedisCommData.getUserByDeptId("d9"));
    }

    @Test
    public void loginUserIsReadAndRemovedByTicket() {
        jedisCluster.setex("ticket-data-test", 60, "{\"user\":{\"id\":\"u1\"}}");
        assertEquals("u1", RedisCommData.getLoginUserInfo("ticket-data-test").getUser().getId());
        // Deleting the ticket key removes the login, so the next read gives null.
        RedisCommData.delLoginUserInfo("ticket-data-test");
        assertNull(RedisCommData.getLoginUserInfo("ticket-data-test"));
    }

    @Test
    public void missingOrBlankKeyGivesNull() {
        jedisCluster.del(InitLoadDataType.MENU_LIST_ALL.getValue());
        assertNull(RedisCommData.getMenuAll());
        // A value of only whitespace counts as no data.
        put(InitLoadDataType.DEPT_LIST_ALL, "  ");
        assertNull(RedisCommData.getDeptAll());
    }
}
