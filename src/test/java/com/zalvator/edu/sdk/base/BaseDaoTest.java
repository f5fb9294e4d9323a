/*
 * Runs the SQL-level methods of the baseDao bean on a customer table that is dropped, recreated
 * and filled with four rows before each test. Plain queries take ? parameters, executeSql binds
 * #{name} placeholders from a map, and the paging calls fill a Page. The last test adds an
 * annotated mapper and calls its statements by key.
 */
package com.zalvator.edu.sdk.base;

import static com.zalvator.edu.sdk.base.BaseServiceTest.names;
import static com.zalvator.edu.sdk.base.BaseServiceTest.sort;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalvator.edu.sdk.base.dao.impl.BaseDaoImpl;
import com.zalvator.edu.sdk.base.dao.mapper.BaseMapper;
import com.zalvator.edu.sdk.common.dto.Page;

import java.sql.Timestamp;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.sql.RowSet;

import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;

/** Raw SQL through the baseDao bean. */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration("classpath:edu-sdk-context.xml")
public class BaseDaoTest {
    /** A mapper of the caller's own, for the statement-key queries. */
    public interface CustomerMapper {
        /**
         * Once the interface is added to the MyBatis configuration, each statement is reached by
         * the key made of the interface name, ".", and the method name.
         */
        @Select("select count(1) from customer where age > #{age}")
        int countOlder(int age);

        @Select("select name from customer order by name")
        List<String> names();
    }

    @Autowired
    private BaseDaoImpl<Customer> baseDao;
    @Autowired
    private SqlSessionFactory sqlSessionFactory;
    @Autowired
    private BaseMapper baseMapper;

    @Before
    public void fourCustomers() throws Exception {
        // Dropping and recreating the table means each test starts from the same four rows,
        // whatever earlier tests changed.
        BaseServiceTest.emptyCustomerTable(baseDao);
        Timestamp time = new Timestamp(1700000000000L);
        // Values follow the table's column order id, name, age, del_sign, update_time; D gets a
        // null update time.
        int[] counts = baseDao.executeBatch("insert into customer values (?, ?, ?, ?, ?)", new Object[][] {
                { "1", "A", 30, 0, time }, { "2", "B", 20, 0, time }, { "3", "C", 20, 0, time }, { "4", "D", 10, 0, null } });
        assertArrayEquals(new int[] { 1, 1, 1, 1 }, counts);
    }

    @Test
    public void findBySqlWithParametersAndSort() {
        // Ages above 15 keep A(30), B(20) and C(20); age asc puts B and C first, and name desc
        // orders those two as C, B, so the result is "CBA".
        assertEquals("CBA", names(baseDao.findAllBySQL(Customer.class, "select * from customer where age > ?",
                sort("age,name", "asc,desc"), true, 15)));
        assertEquals("A", baseDao.findUnique(Customer.class, "select * from customer where age = ?", 30).getName());
        // Two rows have age 20, and the test expects null rather than either of them.
        assertNull(baseDao.findUnique(Customer.class, "select * from customer where age = ?", 20));
        assertEquals("D", baseDao.get("select * from customer where id = ?", Customer.class, "4").getName());
    }

    @Test
    public void pagesBySql() {
        Page<Customer> page = new Page<Customer>();
        page.setPageSize(2);
        // BINARY makes the name comparison case-sensitive; ages of 20 or more without B leave A
        // and C, ordered by id, so the first page of size 2 holds both.
        baseDao.findPageBySql(Customer.class, "SELECT * FROM customer WHERE age >= ? AND BINARY name <> 'B' ORDER BY id",
                page, 20);
        assertEquals(2, page.getTotalCount());
        assertEquals("AC", names(page.getResult()));

        // one order for two fields: the last order serves the rest
        page.setPageNo(2);
        // Rows under age 100 other than D are A(30), B(20) and C(20); age desc with name desc
        // orders them A, C, B, so page 2 at offset 2 holds only B.
        baseDao.findAsPageBySql(Customer.class, "select * from customer where age < ? and binary name <> 'D'", page,
                sort("age,name", "desc"), true, 100);
        assertEquals(3, page.getTotalCount());
        assertEquals("B", names(page.getResult()));
    }

    @Test
    public void mapperDeletesByClassAndId() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cls", Customer.class);
        params.put("id", "4");
        // The map gives the entity class and the id of the single row to remove.
        baseMapper.delete(params);
        assertNull(baseDao.get("select * from customer where id = ?", Customer.class, "4"));
        assertEquals("A", baseDao.get("select * from customer where id = ?", Customer.class, "1").getName());
    }

    @Test
    public void executeSqlBindsParametersFromTheMap() throws Exception {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("age", 99);
        params.put("id", "2");
        // Returns the number of affected rows: one, the row with id 2.
        assertEquals(1, baseDao.executeSql("update customer set age = #{age} where id = #{id}", params));
        RowSet rs = baseDao.queryset("select age from customer where id = ?", "2");
        // A RowSet starts before its first row, so next() must run before any value is read.
        rs.next();
        assertEquals(99, rs.getInt(1));
    }

    @Test
    public void queriesByStatementKey() {
        // The Spring context and its MyBatis configuration are cached across tests, and MyBatis
        // rejects a second addMapper for the same type.
        if (!sqlSessionFactory.getConfiguration().hasMapper(CustomerMapper.class)) {
            sqlSessionFactory.getConfiguration().addMapper(CustomerMapper.class);
        }
        String key = CustomerMapper.class.getName();
        // Only D is 15 or younger, so A, B and C give the count 3.
        assertEquals(3, baseDao.getObject(key + ".countOlder", 15));
        assertEquals(Arrays.asList("A", "B", "C", "D"), baseDao.getList(key + ".names", null));
    }
}
