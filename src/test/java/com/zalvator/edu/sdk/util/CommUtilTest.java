/*
 * Tests CommUtil's conversion of a page, a single object and a list to json-lib JSON, with date
 * formatting switched on and off, and its id-membership check. Each JSON test builds its rows from
 * one fixed time. With formatting on, both date fields come back as text. With formatting off, a
 * java.util.Date comes back as a nested object whose "time" field holds epoch milliseconds. Rows
 * with a java.sql.Date are only converted with formatting on.
 */
package com.zalvator.edu.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zalvator.edu.sdk.common.dto.Page;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONObject;

import org.junit.Test;

/** JSON for pages, objects and lists. */
public class CommUtilTest {
    /**
     * A bean with two getters, so that json-lib writes both properties; one is a java.util.Date
     * and one a java.sql.Date, so both kinds of date get formatted.
     */
    public static class Row {
        private final Date time;
        private final java.sql.Date day;

        public Row(Date time, java.sql.Date day) {
            this.time = time;
            this.day = day;
        }

        public Date getTime() {
            return time;
        }

        public java.sql.Date getDay() {
            return day;
        }
    }

    /**
     * Parsed in the JVM's default time zone; the unformatted asserts compare against
     * time.getTime(), so they hold in any zone.
     */
    private final Date time = parse("2024-01-02 03:04:05");
    /**
     * The java.sql.Date shares the same milliseconds, so its day formats as "2024-01-02".
     */
    private final List<Row> rows = Collections.singletonList(new Row(time, new java.sql.Date(time.getTime())));
    /** json-lib's own form cannot read a java.sql.Date: its time getters throw. */
    private final List<Row> plainRows = Collections.singletonList(new Row(time, null));

    private static Date parse(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * time is expected with hours, minutes and seconds, while day is expected in date-only form.
     */
    private static void assertFormatted(JSONObject row) {
        assertEquals("2024-01-02 03:04:05", row.getString("time"));
        assertEquals("2024-01-02", row.getString("day"));
    }

    @Test
    public void pageJsonHasTotalRowsAndDates() {
        Page<Row> page = new Page<Row>();
        page.setTotalCount(7);
        page.setResult(rows);
        JSONObject json = CommUtil.getPageJSONData(page, true);
        assertEquals(7, json.getInt("total"));
        assertFormatted(json.getJSONArray("rows").getJSONObject(0));

        // The same page is reused for the unformatted case, so its total stays 7.
        page.setResult(plainRows);
        JSONObject plain = CommUtil.getPageJSONData(page, false).getJSONArray("rows").getJSONObject(0);
        // Unformatted, the Date becomes an object, and its "time" field equals the source
        // milliseconds.
        assertEquals(time.getTime(), plain.getJSONObject("time").getLong("time"));
    }

    @Test
    public void objectAndArrayJsonFormatDatesWhenAsked() {
        assertFormatted(CommUtil.getJSONObjectData(rows.get(0), true));
        assertFormatted(CommUtil.getJSONArrayData(rows, true).getJSONObject(0));
        assertEquals(time.getTime(), CommUtil.getJSONObjectData(plainRows.get(0), false).getJSONObject("time").getLong("time"));
        assertEquals(time.getTime(), CommUtil.getJSONArrayData(plainRows, false).getJSONObject(0).getJSONObject("time").getLong("time"));
    }

    @Test
    public void containsTrimsBothSidesAndRejectsABlankId() {
        String[] ids = { " a ", "b" };
        // Both sides are trimmed, so " a " in the array matches "a ".
        assertTrue(CommUtil.contains(ids, "a "));
        assertFalse(CommUtil.contains(ids, "c"));
        // A null array with a blank id gives false rather than throwing.
        assertFalse(CommUtil.contains(null, " "));
    }
}
