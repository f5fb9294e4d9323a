/*
 * Tests DictUtil, which resolves a child dictionary entry from a parent's value and a child's
 * value. The data is read either from two JSON maps cached in Redis or from maps passed in. As the
 * asserts show, the list map keys parent ids to parent entries, and the tree map keys the same ids
 * to their children. A lookup finds the parent whose value matches, then the child in that
 * parent's list whose value matches. It returns null when either one is absent.
 */
package com.zalvator.edu.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalvator.edu.sdk.mybatis.entity.TSysDictionaryInfo;
import com.zalvator.edu.sdk.redis.InitLoadDataType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

import redis.clients.jedis.JedisCluster;

/** Dictionary look-up by parent value and child value. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:edu-sdk-context.xml")
public class DictUtilTest {
    /**
     * Injected from the Spring context, so the test can write the cache keys DictUtil reads.
     */
    @Autowired
    private JedisCluster jedisCluster;

    private static TSysDictionaryInfo dict(String id, String value) {
        TSysDictionaryInfo dict = new TSysDictionaryInfo();
        dict.setId(id);
        dict.setValue(value);
        return dict;
    }

    @Test
    public void dictFromTheCache() {
        // Seeds both cache keys, overwriting whatever they held, so the lookups below see only p1
        // and p2.
        jedisCluster.set(InitLoadDataType.DICT_LIST_ALL.getValue(),
                "{\"p1\":{\"id\":\"p1\",\"value\":\"sex\"},\"p2\":{\"id\":\"p2\",\"value\":\"grade\"}}");
        jedisCluster.set(InitLoadDataType.DICT_TREE_ALL.getValue(),
                "{\"p1\":[{\"id\":\"c1\",\"value\":\"1\"},{\"id\":\"c2\",\"value\":\"2\"}],\"p2\":[{\"id\":\"c3\",\"value\":\"1\"}]}");
        // "sex" resolves to p1, which has the children c1 and c2.
        assertEquals(2, DictUtil.dictChildren("sex").size());
        assertEquals("c2", DictUtil.dict("sex", "2").getId());
        // Child value "1" exists under both parents, so the parent value decides: "grade" gives
        // c3, where "sex" would give c1.
        assertEquals("c3", DictUtil.dict("grade", "1").getId());
        // The parent "grade" exists but has no child with value "2".
        assertNull(DictUtil.dict("grade", "2"));
        assertNull(DictUtil.dict("none", "1"));
    }

    @Test
    public void dictFromTheMapsPassedIn() {
        // Maps of the same shape as the cached JSON: parent id to entry, and parent id to its
        // children.
        Map<String, TSysDictionaryInfo> list = Collections.singletonMap("p1", dict("p1", "sex"));
        Map<String, List<TSysDictionaryInfo>> tree = Collections.singletonMap("p1",
                Arrays.asList(dict("c1", "1"), dict("c2", "2")));
        assertEquals("c2", DictUtil.dict("sex", "2", list, tree).getId());
        assertNull(DictUtil.dict("none", "2", list, tree));
    }
}
