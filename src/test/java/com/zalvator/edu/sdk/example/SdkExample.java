/*
 * Starts the SDK's Spring context from its XML and recreates a course table. It runs an
 * application's own entity through save, a paged and sorted find, get, delete and findAll,
 * printing each result. It then hands an operation log to LogUtil and polls the database until the
 * log row appears or about five seconds have passed.
 */
package com.zalvator.edu.sdk.example;

import com.zalvator.edu.sdk.base.dao.impl.BaseDaoImpl;
import com.zalvator.edu.sdk.base.service.IBaseService;
import com.zalvator.edu.sdk.common.dto.Page;
import com.zalvator.edu.sdk.common.dto.Sort;
import com.zalvator.edu.sdk.mybatis.common.Entity;
import com.zalvator.edu.sdk.mybatis.entity.TSysLogInfo;
import com.zalvator.edu.sdk.util.LogUtil;

import java.util.HashMap;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Uses the SDK as an application would: loads only its Spring XML, keeps an entity of its own in
 * MariaDB and writes an operation log. Run it as the README says.
 */
public class SdkExample {
    /** The application's own entity: table course, columns id, name, hours. */
    public static class Course extends Entity {
        private String name;
        private Integer hours;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getHours() {
            return hours;
        }

        public void setHours(Integer hours) {
            this.hours = hours;
        }

        @Override
        public String toString() {
            return name + " (" + hours + " h, id " + getId() + ")";
        }
    }

    private static Course course(String name, int hours) {
        Course course = new Course();
        course.setName(name);
        course.setHours(hours);
        return course;
    }

    /**
     * The beans are fetched by raw class and assigned to generic types, which is an unchecked
     * conversion.
     */
    @SuppressWarnings("unchecked")
    public static void main(String[] args) throws Exception {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("edu-sdk-context.xml");
        BaseDaoImpl<Course> baseDao = context.getBean("baseDao", BaseDaoImpl.class);
        IBaseService<Course> baseService = context.getBean("baseService", IBaseService.class);

        // Recreating the table on each run gives the same output every time: two courses, then
        // one.
        baseDao.executeSql("drop table if exists course", new HashMap<String, Object>());
        baseDao.executeSql("create table course (id varchar(32) primary key, name varchar(50), hours int)",
                new HashMap<String, Object>());
        // Kept in a variable because save fills in its id, which get, delete and the log text need
        // later.
        Course algebra = course("Algebra", 40);
        baseService.save(algebra);
        baseService.save(course("Biology", 30));

        Page<Course> page = new Page<Course>();
        page.setPageSize(10);
        Sort sort = new Sort();
        sort.setFields("name");
        sort.setOrders("asc");
        // An empty example sets no filter, so both courses come back, Algebra before Biology by
        // name asc.
        baseService.findAsPage(page, sort, new Course(), false);
        System.out.println("page 1 of " + page.getTotalCount() + ": " + page.getResult());
        System.out.println("by id: " + baseService.get(Course.class, algebra.getId()));

        baseService.delete(Course.class, algebra.getId());
        System.out.println("after delete: " + baseService.findAll(Course.class, false, null, false));

        TSysLogInfo log = new TSysLogInfo();
        log.setLogType(LogUtil.LogType.DELETE.name());
        log.setContent("deleted course " + algebra.getId());
        LogUtil.addLog(log);
        TSysLogInfo stored = null;
        // Waits up to 50 times 100 ms; while the log object has no id the loop only sleeps, and
        // once it has one the loop reads the row by that id.
        for (int i = 0; i < 50 && stored == null; i++) {
            Thread.sleep(100);
            stored = log.getId() == null ? null : baseService.get(TSysLogInfo.class, log.getId());
        }
        System.out.println("log: " + (stored == null ? "not written"
                : stored.getLogType() + " at " + stored.getOpTime() + ": " + stored.getContent()));
        context.close();
        // the log thread pool keeps running, as it does in a web application
        System.exit(0);
    }
}
