/*
 * Checks the entity-level CRUD of the baseService bean, together with saveOrUpdate, multi-id
 * delete, findAll and example-based findAsPage, on a customer table that is recreated before each
 * test. The static helpers reset the table, build Sort objects and join result names into one
 * string; BaseDaoTest reuses all three.
 */
package com.zalvator.edu.sdk.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalvator.edu.sdk.base.dao.impl.BaseDaoImpl;
import com.zalvator.edu.sdk.base.service.IBaseService;
import com.zalvator.edu.sdk.common.dto.Page;
import com.zalvator.edu.sdk.common.dto.Sort;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** Entity CRUD, findAll and findAsPage through the baseService bean. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:edu-sdk-context.xml")
public class BaseServiceTest {
    @Autowired
    private IBaseService<Customer> baseService;
    @Autowired
    private BaseDaoImpl<Customer> baseDao;

    @Before
    public void emptyTable() {
        emptyCustomerTable(baseDao);
    }

    /**
     * executeSql gets an empty map because these statements have no placeholders; id is char(32)
     * so it fits the 32-character generated ids.
     */
    static void emptyCustomerTable(BaseDaoImpl<Customer> baseDao) {
        baseDao.executeSql("drop table if exists customer", new HashMap<String, Object>());
        baseDao.executeSql("create table customer (id char(32) primary key, name varchar(50),"
                + " age int, del_sign int, update_time datetime)", new HashMap<String, Object>());
    }

    static Sort sort(String fields, String orders) {
        Sort sort = new Sort();
        sort.setFields(fields);
        sort.setOrders(orders);
        return sort;
    }

    /**
     * Joins the names in list order; an empty list gives an empty string.
     */
    static String names(List<Customer> list) {
        StringBuilder names = new StringBuilder();
        for (Customer c : list) {
            names.append(c.getName());
        }
        return names.toString();
    }

    @Test
    public void saveGetUpdateDelete() {
        Customer c = Customer.of("Ann", 30, 0, 1700000000L);
        baseService.save(c);
        // save assigns a 32-character id to the very object it was given.
        assertEquals(32, c.getId().length());
        Customer read = baseService.get(Customer.class, c.getId());
        assertEquals("Ann", read.getName());
        assertEquals(Integer.valueOf(30), read.getAge());
        // The times are whole seconds, so they survive a datetime column that has no fractional
        // part.
        assertEquals(c.getUpdateTime().getTime(), read.getUpdateTime().getTime());

        read.setAge(31);
        baseService.update(read);
        assertEquals(Integer.valueOf(31), baseService.get(Customer.class, c.getId()).getAge());

        baseService.delete(Customer.class, c.getId());
        // get returns null once the row is gone.
        assertNull(baseService.get(Customer.class, c.getId()));
    }

    @Test
    public void saveOrUpdateInsertsWithoutIdAndUpdatesWithOne() {
        Customer c = Customer.of("Bob", 20, 0, 1700000000L);
        // The object has no id yet, so this call inserts and sets the id; the second call updates
        // by that id.
        baseService.saveOrUpdate(c);
        assertEquals("Bob", baseService.get(Customer.class, c.getId()).getName());
        c.setName("Rob");
        baseService.saveOrUpdate(c);
        assertEquals("Rob", baseService.get(Customer.class, c.getId()).getName());
    }

    @Test
    public void deleteSeveralIdsGivenWithSpaces() {
        Customer a = Customer.of("A", 1, 0, 1700000000L);
        Customer b = Customer.of("B", 2, 0, 1700000000L);
        Customer kept = Customer.of("C", 3, 0, 1700000000L);
        baseService.save(a);
        baseService.save(b);
        baseService.save(kept);
        // Spaces around each id are expected to be ignored, so only C is left.
        baseService.delete(Customer.class, new String[] { " " + a.getId(), b.getId() + " " });
        assertEquals("C", names(baseService.findAll(Customer.class, false, null, false)));
    }

    @Test
    public void findAllSortsAndLeavesOutDeletedRows() {
        baseService.save(Customer.of("A", 30, 0, 1700000001L));
        baseService.save(Customer.of("B", 20, 0, 1700000003L));
        baseService.save(Customer.of("C", 20, 1, 1700000002L));
        // All three rows are returned; age asc and name desc order C and B at age 20 as C, B, then
        // A.
        assertEquals("CBA", names(baseService.findAll(Customer.class, true, sort("age,name", "asc,desc"), false)));
        // A final true leaves out C, whose del_sign is 1; with no sort given, B (time 1700000003)
        // comes before A (1700000001).
        assertEquals("BA", names(baseService.findAll(Customer.class, true, null, true)));
    }

    @Test
    public void findAsPageFiltersBySetFieldsOfTheExample() {
        for (int age = 1; age <= 3; age++) {
            baseService.save(Customer.of("Kim", age, 0, 1700000000L + age));
            // For ages 1, 2 and 3 the Lee rows get del_sign 1, 0 and 1.
            baseService.save(Customer.of("Lee", age, age % 2, 1700000000L));
        }
        Customer example = new Customer();
        example.setName("Kim");
        Page<Customer> page = new Page<Customer>();
        page.setPageNo(2);
        page.setPageSize(2);
        // Only name is set, so three Kim rows match with ages 1 to 3; page 2 of size 2 starts at
        // offset 2 and holds only age 3.
        baseService.findAsPage(page, sort("age", "asc"), example, true);
        assertEquals(3, page.getTotalCount());
        assertEquals(1, page.getResult().size());
        assertEquals(Integer.valueOf(3), page.getResult().get(0).getAge());

        // an empty string sets no filter; the default order is UPDATE_TIME desc
        example.setName("");
        example.setDelSign(0);
        page.setPageNo(1);
        baseService.findAsPage(page, null, example, true);
        // del_sign 0 keeps the three Kim rows and Lee age 2, four in all; Kim age 3 has the latest
        // time, 1700000003, so it comes first.
        assertEquals(4, page.getTotalCount());
        assertEquals(Integer.valueOf(3), page.getResult().get(0).getAge());
    }
}
