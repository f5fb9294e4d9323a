/*
 * Builds the dynamic SQL for BaseMapper's insert, update, save-or-update and delete calls. Each
 * builder looks up the entity class's table name and property-to-column map in TableMapperCache,
 * then assembles a statement with MyBatis SqlBuilder using #{...} placeholders that MyBatis later
 * binds from the same parameter object.
 */
package com.zalvator.edu.sdk.base.dao.provider;

import static org.apache.ibatis.jdbc.SqlBuilder.BEGIN;
import static org.apache.ibatis.jdbc.SqlBuilder.DELETE_FROM;
import static org.apache.ibatis.jdbc.SqlBuilder.INSERT_INTO;
import static org.apache.ibatis.jdbc.SqlBuilder.SET;
import static org.apache.ibatis.jdbc.SqlBuilder.SQL;
import static org.apache.ibatis.jdbc.SqlBuilder.UPDATE;
import static org.apache.ibatis.jdbc.SqlBuilder.VALUES;
import static org.apache.ibatis.jdbc.SqlBuilder.WHERE;

import com.zalvator.edu.sdk.common.cache.TableMapperCache;
import com.zalvator.edu.sdk.common.dto.EntityTableMapDto;
import com.zalvator.edu.sdk.mybatis.common.Entity;
import com.zalvator.edu.sdk.util.IdGen;
import com.zalvator.edu.sdk.util.StringUtil;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.log4j.Logger;

public class SqlProvider {
	private final static Logger LOG = Logger.getLogger(SqlProvider.class);
	/**
	 * Holds the mapping looked up by the most recent call; each method reassigns it before reading
	 * it.
	 */
	private EntityTableMapDto dto = null;

	/**
	 * 保存 sql 生成
	 * 
	 * @param enti
	 * @return
	 */
	public String insertSql(Entity enti) {
		dto = TableMapperCache.getInstance().get(enti.getClass());
		// BEGIN clears any statement state left on this thread by an earlier build, so clauses
		// from a previous call are not mixed in.
		BEGIN();
		INSERT_INTO(dto.getTableName());
		Entry<String, String> entry = null;
		Iterator<Entry<String, String>> entryIt = dto.getFields().entrySet().iterator();
		// The id column is always written first and is not taken from the field map.
		VALUES("id", "#{id}");
		while (entryIt.hasNext()) {
			entry = entryIt.next();
			// Map keys are property names and values are column names, so an entry userName to
			// user_name adds column user_name with value #{userName}.
			VALUES(entry.getValue(), "#{" + entry.getKey() + "}");
		}
		String sql = SQL();
		LOG.info("sql:" + sql);
		return sql;
	}

	/**
	 * 更新 sql
	 * 
	 * @param enti
	 * @return
	 */
	public String updateSql(Entity enti) {
		dto = TableMapperCache.getInstance().get(enti.getClass());
		BEGIN();
		UPDATE(dto.getTableName());
		Entry<String, String> entry = null;
		Iterator<Entry<String, String>> entryIt = dto.getFields().entrySet().iterator();
		while (entryIt.hasNext()) {
			entry = entryIt.next();
			SET(entry.getValue() + "=#{" + entry.getKey() + "} ");
		}
		WHERE("id=#{id}");
		String sql = SQL();
		LOG.info("sql:" + sql);
		return sql;
	}

	/**
	 * 更新或保存 实体
	 * 
	 * @param enti
	 * @return
	 */
	public String saveOrUpdateSql(Entity enti) {
		// The new id is set on the passed entity itself, so the #{id} placeholder in the insert
		// binds to it.
		if (StringUtil.isNullOrEmpty(enti.getId())) {
			enti.setId(IdGen.uuid());
			return insertSql(enti);
		} else {
			return updateSql(enti);
		}
	}

	/**
	 * 根据实体id进行删除动态sql
	 * 
	 * @param params
	 * @return
	 */
	public String deleteSql(Map<String, Object> params) {
		// The map must carry the entity Class under cls; the id bound by #{id} comes from the same
		// map.
		Class<?> cls = (Class<?>) params.get("cls");
		dto = TableMapperCache.getInstance().get(cls);
		BEGIN();
		DELETE_FROM(this.dto.getTableName());
		WHERE("id=#{id}");
		String sql = SQL();
		LOG.info("sql:" + sql);
		return sql;
	}
}
