/*
 * Implements the generic data access by two routes. Writes and deletes call named mapper
 * statements through the inherited BaseDao save, update and delete. Reads build SQL text, run it
 * with the inherited queryset, and map each RowSet row to an object with
 * EntityTableReflectUtil.getObject. Entity-based reads take table and column names from
 * TableMapperCache. SQL-based reads take the caller's SQL and convert sort names with
 * classNameToTable. Every read that sorts applies the same rule: explicit Sort fields win;
 * otherwise, if requested, the default is UPDATE_TIME desc. Paged reads first run a count query,
 * then the same filter with a limit, and store both results into the Page.
 */
package com.zalvator.edu.sdk.base.dao.impl;

import com.zalvator.edu.sdk.base.dao.IBaseDao;
import com.zalvator.edu.sdk.common.cache.TableMapperCache;
import com.zalvator.edu.sdk.common.dto.EntityTableMapDto;
import com.zalvator.edu.sdk.common.dto.Page;
import com.zalvator.edu.sdk.common.dto.Sort;
import com.zalvator.edu.sdk.mybatis.common.BaseDao;
import com.zalvator.edu.sdk.mybatis.common.Entity;
import com.zalvator.edu.sdk.util.EntityTableReflectUtil;
import com.zalvator.edu.sdk.util.StringUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.sql.RowSet;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

/**
 * 数据访问类
 * 
 */
@Component("baseDao")
public class BaseDaoImpl<T extends Entity> extends BaseDao<T> implements IBaseDao<T> {
    private static final Logger LOG = Logger.getLogger(BaseDaoImpl.class);

    /**
     * These three constants build count queries as "select count(1) <rest from from>"; SQL_COUNT
     * is also the text that findAsPage replaces with "*".
     */
    public static final String SQL_SELECT = "select";

    public static final String SQL_FROM = "from";

    public static final String SQL_COUNT = "count(1)";

    /**
     * Any value other than "desc" (ignoring case and surrounding spaces) becomes "asc"; for
     * example " DESC " gives desc, while null or "descending" gives asc.
     */
    private static String sortOrder(String order) {
        return order != null && "desc".equalsIgnoreCase(order.trim()) ? "desc" : "asc";
    }

    @Override
    public void save(Entity entity) {
        super.save("com.zalvator.edu.sdk.base.dao.mapper.BaseMapper.save", entity);
    }

    @Override
    public void update(Entity entity) {
        super.update("com.zalvator.edu.sdk.base.dao.mapper.BaseMapper.update", entity);
    }

    @Override
    public void saveOrUpdate(Entity entity) {
        // saveOrUpdate goes through the inherited update call but names the saveOrUpdate mapper
        // statement.
        super.update("com.zalvator.edu.sdk.base.dao.mapper.BaseMapper.saveOrUpdate", entity);
    }

    /**
     * 执行sql更新或插入
     * 
     * @param sql
     * @param params
     */
    public int executeSql(String sql, Map<String, Object> params) {
        // Adds the statement text under the key "sql" in the caller's own map, so params must be
        // non-null and mutable, and any existing "sql" entry is overwritten. The update count from
        // the mapper is returned.
        params.put("sql", sql);
        return super.update("com.zalvator.edu.sdk.base.dao.mapper.BaseMapper.executeSql", params);
    }

    @Override
    public void delete(Class<? extends Entity> cls, String id) {
        // The mapper statement receives the entity class and the id together in one map, under the
        // keys "cls" and "id".
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("cls", cls);
        params.put("id", id);
        super.delete("com.zalvator.edu.sdk.base.dao.mapper.BaseMapper.delete", params);
    }

    /*
     * if isDefaultDel true,只查询删除标志为正常的数据
     */
    @Override
    public List<T> findAll(Class<T> cls, boolean isDefaultSort, Sort sort, boolean isDefaultDel) {
        List<T> result = null;
        // 类名转表名,查询全表
        EntityTableMapDto dto = TableMapperCache.getInstance().get(cls);
        // 查询表名
        StringBuilder sql = new StringBuilder("select * from ");
        sql.append(dto.getTableName());
        // With isDefaultDel set, only rows whose DEL_SIGN is 0 are selected.
        if (isDefaultDel)
            sql.append(" where DEL_SIGN=0 ");
        boolean isSort = false;
        // 匹配排序中的列名
        if (sort != null && !StringUtil.isNullOrEmpty(sort.getFields())) {
            isSort = true;
            sql.append(" order by ");
            String[] fields = sort.getFields().split(",");
            // Field names must be keys of the entity's field map, which turns them into column
            // names. Orders must be non-null, with at least as many entries as fields. The last
            // field always takes the last order entry: fields "a,b" with orders "asc,desc,asc"
            // gives a asc, b asc.
            String[] orders = sort.getOrders().split(",");
            // 排序字段列表
            for (int i = 0; i < fields.length - 1; i++) {
                sql.append(dto.getFields().get(fields[i])).append(' ').append(sortOrder(orders[i])).append(',');
            }
            // 最后一个排序字段
            sql.append(dto.getFields().get(fields[fields.length - 1])).append(' ')
                    .append(sortOrder(orders[orders.length - 1]));
        }
        // 默认根据更新时间排序
        if (!isSort && isDefaultSort) {
            // The default order is used only when no explicit Sort fields were given.
            sql.append(" order by UPDATE_TIME desc");
        }
        try {
            // The sort-building code above runs outside the try, so an exception there reaches the
            // caller instead of yielding null.
            RowSet rs = this.queryset(sql.toString());
            if (rs != null) {
                // A rowset with no rows gives an empty list; a null rowset gives null.
                result = new ArrayList<T>();
                // 循环数据库查询结果集，映射对应类对象列表
                while (rs.next()) {
                    result.add(EntityTableReflectUtil.getObject(cls, rs));
                }
            } else {
                LOG.error("数据库查询为空！");
            }
        } catch (Exception e) {
            LOG.error(new StringBuilder("查询实体类【").append(cls).append("】所有的记录出现了异常").toString(), e);
            // Any failure while reading or mapping rows is logged, and null is returned instead of
            // a partial list.
            return null;
        }
        return result;
    }

    /**
     * 根据SQL及参数查询数据，可追加排序字段
     * 
     * @param <E>
     * @param cls 返回数据类型
     * @param sqlContext sql上下文
     * @param parameters sql参数
     * @return List<E>
     */
    public <E> List<E> findAllBySQL(Class<E> cls, String sqlContext, Sort sort, boolean isDefaultSort,
            Object... parameters) {
        List<E> result = null;
        // The caller's SQL is used as given; only an order by clause is appended, so it must not
        // already end with one.
        StringBuilder sql = new StringBuilder(sqlContext);
        boolean isSort = false;
        // 匹配排序中的列名
        if (sort != null && !StringUtil.isNullOrEmpty(sort.getFields())) {
            isSort = true;
            sql.append(" order by ");
            String[] fields = sort.getFields().split(",");
            String[] orders = sort.getOrders().split(",");
            // 排序字段列表
            for (int i = 0; i < fields.length - 1; i++) {
                // Unlike findAll, sort names are converted with classNameToTable rather than
                // looked up in an entity's field map, so no table mapping for cls is needed.
                sql.append(" ").append(EntityTableReflectUtil.classNameToTable(fields[i])).append(" ")
                        .append(sortOrder(orders[i])).append(',');
            }
            // 最后一个排序字段
            sql.append(" ").append(EntityTableReflectUtil.classNameToTable(fields[fields.length - 1])).append(" ")
                    .append(sortOrder(orders[orders.length - 1]));
        }
        // 默认根据更新时间排序
        if (!isSort && isDefaultSort) {
            sql.append(" order by UPDATE_TIME desc");
        }
        try {
            // The parameters bind to the placeholders in the caller's SQL; sorting adds none.
            RowSet rs = this.queryset(sql.toString(), parameters);
            if (rs != null) {
                result = new ArrayList<E>();
                // 循环数据库查询结果集，映射对应类对象列表
                while (rs.next()) {
                    result.add(EntityTableReflectUtil.getObject(cls, rs));
                }
            }
        } catch (Exception e) {
            LOG.error(new StringBuilder("查询实体类【").append(cls).append("】所有的记录出现了异常,查询sql:")
                    .append(sql.toString()).toString(), e);
            // Null here can mean a failed query; a null rowset also leaves the result null.
            return null;
        }
        return result;
    }

    @Override
	public <E> E get(Class<E> cls, String id) {
        try {
            // 类名转表名,根据ID查询
            EntityTableMapDto dto = TableMapperCache.getInstance().get(cls);
            StringBuilder sql = new StringBuilder();
            sql.append("select * from ").append(dto.getTableName()).append(" where id=?");
            // The id binds to the single placeholder. A null rowset fails on next() inside the try
            // and ends up returning null.
            RowSet rs = this.queryset(sql.toString(), id);
            // 执行查询
            if (rs.next()) {
                // 转换
                return EntityTableReflectUtil.getObject(cls, rs);
            } else
                return null;
        } catch (Exception e) {
            LOG.error("根据ID查询实体对象出现了异常", e);
            return null;
        }
    }

    /**
     * 根据参数查询唯一对象
     * 
     * @param cls
     * @param sqlContext
     * @param parameters
     * @return
     */
    public <E> E findUnique(Class<E> cls, String sqlContext, Object... parameters) {
        try {
            RowSet rs = this.queryset(sqlContext, parameters);
            // 执行查询
            E result = null;
            int count = 0;
            // Rows are counted as they are read, so a second row throws inside the try.
            while (rs.next()) {
                // 转换
                if (count > 0)
                    throw new SQLException("唯一性查询结果出现了多条记录！");
                result = EntityTableReflectUtil.getObject(cls, rs);
                count++;
            }
            // Null is returned for no rows, for a second row (after logging) and for any other
            // failure, so callers cannot tell these cases apart by the result.
            return result;
        } catch (Exception e) {
            LOG.error(new StringBuilder("查询实体类【").append(cls).append("】所有的记录出现了异常,查询sql:").append(sqlContext).toString(),
                    e);
            return null;
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public void findAsPage(Page<T> page, Sort sort, T t, boolean isDefaultSort) {
        // 实体对象
        EntityTableMapDto dto = TableMapperCache.getInstance().get(t.getClass());
        StringBuilder sqlCount = new StringBuilder("select count(1) from ");
        // 查询表名
        sqlCount.append(dto.getTableName());
        StringBuilder sql = null;
        try {
            // 返回查询参数
            Map<String, Object> whereValue = EntityTableReflectUtil.entitySQLWhere(t);
            Object[] params = null;
            // With no conditions, params stays null and both the count and the page query run
            // without parameters.
            if (whereValue.size() > 0) {
                sqlCount.append(" where ");
                // 查询字符串
                StringBuilder whereStr = new StringBuilder();
                params = new Object[whereValue.size()];
                Map.Entry<String, Object> entry = null;
                Iterator<Map.Entry<String, Object>> entryIt = whereValue.entrySet().iterator();
                int i = 0;
                while (entryIt.hasNext()) {
                    entry = entryIt.next();
                    // The same entry iteration fills the SQL and params, so each placeholder lines
                    // up with its value.
                    whereStr.append(entry.getKey()).append("=? and ");
                    params[i++] = entry.getValue();
                }
                // Cutting the last four characters removes the trailing "and ": "A=? and B=? and "
                // becomes "A=? and B=? ".
                sqlCount.append(whereStr.substring(0, whereStr.length() - 4));
            }
            // 查询总记录数
            RowSet rs = this.queryset(sqlCount.toString(), params);
            // 获取总记录数,执行查询，获取数据列表
            if (rs.next()) {
                // 获取总记录数
                page.setTotalCount(rs.getInt(1));
                // 进行分页查询
                sql = new StringBuilder(sqlCount.toString().replace(SQL_COUNT, "*"));
                // The page query reuses the count text with count(1) swapped for "*", so it keeps
                // the same table, conditions and params.
                boolean isSort = false;
                // 匹配排序中的列名
                if (sort != null && !StringUtil.isNullOrEmpty(sort.getFields())) {
                    isSort = true;
                    sql.append(" order by ");
                    String[] fields = sort.getFields().split(",");
                    String[] orders = sort.getOrders().split(",");
                    // 排序字段列表
                    for (int i = 0; i < fields.length - 1; i++) {
                        sql.append(dto.getFields().get(fields[i])).append(' ').append(sortOrder(orders[i])).append(',');
                    }
                    // 最后一个排序字段
                    sql.append(dto.getFields().get(fields[fields.length - 1])).append(' ')
                            .append(sortOrder(orders[orders.length - 1]));
                }
                // 默认根据更新时间排序
                if (isDefaultSort && !isSort) {
                    sql.append(" order by UPDATE_TIME desc ");
                }
                // 进行分页查询
                sql.append(" limit ").append(page.getOffset()).append(",").append(page.getPageSize());
                // 执行分页查询
                rs = this.queryset(sql.toString(), params);
                // The rows are mapped using the runtime class of t, which is why the cast to T is
                // unchecked.
                List<T> result = new ArrayList<T>();
                while (rs.next()) {
                    // 转换
                    result.add((T) EntityTableReflectUtil.getObject(t.getClass(), rs));
                }
                page.setResult(result);
                // The Page is changed only on this path. If the count returns no row, or an
                // exception occurs, the result list is never set, although the total count may
                // already have been stored.
                return;
            }
        } catch (Exception e) {
            // The log shows the page query when it was built, otherwise the count query.
            LOG.error(new StringBuilder("分页查询出现了异常,查询语句：")
                    .append(sql != null ? sql.toString() : sqlCount.toString()).toString(), e);
        }
    }

    /**
     * @param clazz 查询SQL字段对应的类
     * @param sqlContext 注意SQL字段必须为表字段
     * @param page
     * @param parameters
     */
    public <E> void findPageBySql(Class<E> clazz, String sqlContext, Page<E> page, Object... parameters) {
        StringBuilder sql = new StringBuilder(sqlContext);
        StringBuilder sqlCount = new StringBuilder();
        // The count query keeps everything from the first "from" found case-insensitively. For
        // example, "SELECT a FROM t WHERE x=?" becomes "select count(1) FROM t WHERE x=?". The SQL
        // must contain "from", or substring fails with an index of -1.
        sqlCount.append(SQL_SELECT).append(" ").append(SQL_COUNT).append(" ")
                .append(sql.substring(sqlContext.toLowerCase().indexOf(SQL_FROM)));
        // The same parameters are bound to both the count query and the paged query.
        RowSet rs = this.queryset(sqlCount.toString(), parameters);
        try {
            // 获取总记录数,执行查询，获取数据列表
            if (rs.next()) {
                // 获取总记录数
                page.setTotalCount(rs.getInt(1));
                // 进行分页查询 加入分页条件
                sql.append(" limit ").append(page.getOffset()).append(",").append(page.getPageSize());
                // 执行分页查询
                rs = this.queryset(sql.toString(), parameters);
                // The limit clause is appended as "limit offset,pageSize" to the original SQL, so
                // that SQL must not already contain a limit.
                List<E> result = new ArrayList<E>();
                while (rs.next()) {
                    result.add(EntityTableReflectUtil.getObject(clazz, rs));
                }
                page.setResult(result);
                return;
            }
        } catch (Exception e) {
            // Failures are printed and logged but not rethrown, which leaves the Page without a
            // result.
            e.printStackTrace();
            LOG.error(new StringBuilder("分页查询出现了异常,查询语句：").append(sqlContext).toString(), e);
        }
    }

    /**
     * 分页查询信息，带排序，返回指定结果
     * 
     * @param clazz
     * @param sqlContext
     * @param page 分页信息
     * @param sort 排序字段
     * @param isDefaultSort 是否默认按修改时间排序
     * @param parameters
     */
	public <E> void findAsPageBySql(Class<E> clazz, String sqlContext, Page<E> page, Sort sort, boolean isDefaultSort,
            Object... parameters) {
        StringBuilder sql = new StringBuilder(sqlContext);
        // The count query is built from the original SQL before any order by clause is added, so
        // sorting never reaches the count.
        StringBuilder sqlCount = new StringBuilder();
        // 拼接 分页查询 总数SQL
        sqlCount.append(SQL_SELECT).append(" ").append(SQL_COUNT).append(" ")
                .append(sql.substring(sqlContext.toLowerCase().indexOf(SQL_FROM)));
        // 查询总记录数
        RowSet rs = this.queryset(sqlCount.toString(), parameters);
        try {
            // 获取总记录数,执行查询，获取数据列表
            if (rs.next()) {
                // 获取总记录数
                page.setTotalCount(rs.getInt(1));
                // Sort names go through classNameToTable, as in findAllBySQL, and the order by
                // clause is placed before the limit.
                boolean isSort = false;
                // 匹配排序中的列名
                if (sort != null && !StringUtil.isNullOrEmpty(sort.getFields())) {
                    isSort = true;
                    sql.append(" order by ");
                    String[] fields = sort.getFields().split(",");
                    String[] orders = sort.getOrders().split(",");
                    // 排序字段列表
                    for (int i = 0; i < fields.length - 1; i++) {
                        sql.append(EntityTableReflectUtil.classNameToTable(fields[i])).append(' ').append(sortOrder(orders[i]))
                                .append(',');
                    }
                    // 最后一个排序字段
                    sql.append(EntityTableReflectUtil.classNameToTable(fields[fields.length - 1])).append(' ')
                            .append(sortOrder(orders[orders.length - 1]));
                }
                // 默认根据更新时间排序
                if (isDefaultSort && !isSort)
                    sql.append(" order by UPDATE_TIME desc ");
                // 进行分页查询
                sql.append(" limit ").append(page.getOffset()).append(",").append(page.getPageSize());
                // 执行分页查询
                rs = this.queryset(sql.toString(), parameters);
                // Each row is mapped to clazz, so the columns the SQL selects must match what
                // getObject expects for that class.
                List<E> result = new ArrayList<E>();
                while (rs.next()) {
                    result.add(EntityTableReflectUtil.getObject(clazz, rs));
                }
                page.setResult(result);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            LOG.error(new StringBuilder("分页查询出现了异常,查询语句：").append(sqlContext).toString(), e);
        }
    }
}
