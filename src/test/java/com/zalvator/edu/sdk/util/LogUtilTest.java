/*
 * Tests LogUtil.addLog, which writes to t_sys_log_info asynchronously. The test therefore polls
 * the table by a unique content until the row appears, then checks the stored type, the op time,
 * the id and the row count.
 */
package com.zalvator.edu.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zalvator.edu.sdk.base.dao.impl.BaseDaoImpl;
import com.zalvator.edu.sdk.mybatis.entity.TSysLogInfo;

import javax.sql.RowSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** The asynchronous operation log, into t_sys_log_info. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:edu-sdk-context.xml")
public class LogUtilTest {
    @Autowired
    private BaseDaoImpl<TSysLogInfo> baseDao;

    @Test
    public void addLogStoresTheEntryWithItsOpTime() throws Exception {
        // A random uuid keeps the content unique, so the poll below finds only this entry.
        String content = "log " + IdGen.uuid();
        TSysLogInfo log = new TSysLogInfo();
        log.setLogType(LogUtil.LogType.ADD.name());
        log.setContent(content);
        int before = count();
        // A null entry must add no row, which the count check at the end enforces.
        LogUtil.addLog(null);
        LogUtil.addLog(log);

        String byContent = "select * from t_sys_log_info where content = ?";
        TSysLogInfo stored = null;
        // Up to 100 tries, 100 ms apart, so the insert gets about ten seconds to land.
        for (int i = 0; i < 100 && stored == null; i++) {
            Thread.sleep(100);
            stored = baseDao.findUnique(TSysLogInfo.class, byContent, content);
        }
        assertNotNull(stored);
        assertEquals("ADD", stored.getLogType());
        assertNotNull(stored.getOpTime());
        // The stored id must equal the id now on the passed object, so addLog sets it on that
        // object.
        assertEquals(log.getId(), stored.getId());
        assertEquals(before + 1, count());
    }

    /**
     * Reads the single count row through a RowSet; the cursor must be advanced before getInt.
     */
    private int count() throws Exception {
        RowSet rs = baseDao.queryset("select count(1) from t_sys_log_info");
        rs.next();
        return rs.getInt(1);
    }
}
