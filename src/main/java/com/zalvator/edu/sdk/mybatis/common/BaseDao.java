/*
 * Gives entity DAOs two data paths: MyBatis mapped statements addressed by key through the
 * injected session factory, and raw JDBC on connections taken from that factory's DataSource. The
 * JDBC path opens one connection per call with auto-commit off, binds positional parameters
 * through fillParams and closes everything in releaseConnection. Read failures are logged and
 * returned as null, while executeBatch rethrows them as SQLException.
 */
package com.zalvator.edu.sdk.mybatis.common;

import com.zalvator.edu.sdk.util.EntityTableReflectUtil;
import com.zalvator.edu.sdk.util.IdGen;
import com.zalvator.edu.sdk.util.StringUtil;
import com.sun.rowset.CachedRowSetImpl;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.sql.RowSet;

import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.log4j.Logger;
import org.mybatis.spring.support.SqlSessionDaoSupport;

public class BaseDao<T> extends SqlSessionDaoSupport {

	private static final Logger LOG = Logger.getLogger(BaseDao.class);
	
    @Resource
    @Override
    public void setSqlSessionFactory(SqlSessionFactory sqlSessionFactory) {
        super.setSqlSessionFactory(sqlSessionFactory);
    }


	/**
	 * A null or empty id is replaced by a fresh UUID before the insert, so new entities may arrive
	 * without one.
	 */
	public int save (String key, Entity entity) {
		if (StringUtil.isNullOrEmpty(entity.getId())) {
			entity.setId(IdGen.uuid());
		}
    	return getSqlSession().insert(key, entity);
    }
    
    public int update (String key, Entity entity) {
    	return getSqlSession().update(key, entity);
    }
    
    public int update (String key, Map<String,Object> param) {
    	return getSqlSession().update(key, param);
    }
    
    
    /**
     * The choice rests on the id alone: an empty id inserts with a generated id, and any other id
     * updates.
     */
    public int saveOrUpdate (String key, Entity entity) {
    	if (StringUtil.isNullOrEmpty(entity.getId())) {
    		return save(key, entity);
    	} else {
    		return update(key, entity);
    	}
    }
    
    public int delete (String key, Map<String,Object> params) {
    	return getSqlSession().delete(key, params);
    }

    /**
     * Only the first row is mapped, through EntityTableReflectUtil; no row or any exception yields
     * null.
     */
    public T get (String sql, Class<T> cls, Object... params) {
    	try {
			RowSet rs = queryset(sql, params);
			if (rs.next()) {
				return EntityTableReflectUtil.getObject(cls, rs);
			}
			return null;
		} catch (Exception e) {
			LOG.error("查询出现了异常", e);
			return null;
		}
    	
    	
    }

   
    /**
     * The rows are copied into a CachedRowSetImpl so they stay readable after finally closes the
     * result set, statement and connection. On failure the error is logged and crs is returned as
     * it stands, which is null if the failure came before it was created.
     */
    public RowSet queryset(String sql, Object... params) {
        Connection conn = null;
        PreparedStatement stmt = null;
        ResultSet rs = null;
        CachedRowSetImpl crs = null;
        try {
            conn = getConnection();
            LOG.info(sql);
            stmt = conn.prepareStatement(sql);
            fillParams(stmt, params);
            rs = stmt.executeQuery();
            crs = new CachedRowSetImpl();
            crs.populate(rs);
        } catch (Exception e) {
        	LOG.error(sql, e);
        } finally {
            releaseConnection(rs, stmt, conn);
        }
        return crs;
    }
    
    private Connection getConnection() {
    	try {
			Connection conn = getSqlSession().getConfiguration().getEnvironment().getDataSource().getConnection();
			// Auto-commit is off on every connection handed out here, so writes persist only on an
			// explicit commit, as executeBatch does.
			conn.setAutoCommit(false);
			return conn;
		} catch (SQLException e) {
			LOG.error("数据库连接异常：", e);
			return null;
		}
    }
    
    /**
     * Closes in reverse order of opening and skips null arguments, so it can follow a partial
     * setup.
     */
    private void releaseConnection (ResultSet rs, Statement stmt, Connection connection) {
    	try {
    		if (rs != null) {
    			rs.close();
    		}

    		if (stmt != null) {
    			stmt.close();
    		}

    		if (connection != null) {
    			connection.close();
    		}
		} catch (Exception e) {
			LOG.error(this.getClass().getName(), e);
		}
    }
    
    /**
     * JDBC indexes start at 1, so params ('a', null) bind 'a' at 1 and a VARCHAR null at 2. A
     * failure on one parameter is logged and the loop moves to the next.
     */
    private void fillParams(PreparedStatement ps, Object[] params) {
    	if (params == null || params.length == 0) {
    		return;
    	} 
    	for (int i = 0; i < params.length; i++) {
    		try {
				if (params[i] == null) {
					ps.setNull(i + 1, Types.VARCHAR);
				} else {
					ps.setObject(i + 1, params[i]);
				}
			} catch (Exception e) {
				LOG.error(this.getClass().getName(), e);
				
			}
    	}
    }
    
    /**
     * A MyBatis error is logged with its key, so null here means either no result or a failure.
     */
    public Object getObject(String key, Object params){
		try {
			return getSqlSession().selectOne(key, params);
		} catch (Exception e) {
			LOG.error(this.getClass().getName() + " get exception and key is" + key, e);
			return null;
		}
	}
    
    public List<T> getList(String key, Object params) {
		try {
			return getSqlSession().selectList(key, params);
		} catch (Exception e) {
			LOG.error(this.getClass().getName() + " getList exception and key is" + key, e);
			return null;
		}
    }
    
    /**
     * Each inner array is one batch entry: {{1,'x'},{2,'y'}} queues two runs of sql. A null params
     * runs an empty batch.
     */
    public int[] executeBatch(String sql, Object[][] params) throws SQLException {
        Connection connection = null;
        PreparedStatement ps = null;

        try {
            connection = getConnection();
            ps = connection.prepareStatement(sql);
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    fillParams(ps, params[i]);
                    ps.addBatch();
                }
            }

            return ps.executeBatch();
        } catch (Exception e) {
            LOG.error(this.getClass().getName(), e);
            throw new SQLException("batch error", e);
        } finally {
            try {
                if (connection != null) {
                    // This commit makes the batch persist, since getConnection turned auto-commit
                    // off. If it fails, resources are released before the SQLException is thrown.
                    connection.commit();
					connection.setAutoCommit(false);
                }
            } catch (Exception e) {
            	LOG.error(this.getClass().getName(), e);
            	releaseConnection(null, ps, connection);
                throw new SQLException("batch error", e);
            }
            releaseConnection(null, ps, connection);
        }
    }

}
