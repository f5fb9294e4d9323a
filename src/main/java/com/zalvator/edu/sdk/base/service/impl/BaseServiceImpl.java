/*
 * Spring service that passes each generic entity operation straight to the autowired IBaseDao. The
 * only logic of its own is in batch delete, which splits into one DAO delete per id.
 */
package com.zalvator.edu.sdk.base.service.impl;

import com.zalvator.edu.sdk.base.dao.IBaseDao;
import com.zalvator.edu.sdk.base.service.IBaseService;
import com.zalvator.edu.sdk.common.dto.Page;
import com.zalvator.edu.sdk.common.dto.Sort;
import com.zalvator.edu.sdk.mybatis.common.Entity;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Registered under the bean name baseService, so callers injecting by name must use that name.
 */
@Service("baseService")
public class BaseServiceImpl<T> implements IBaseService<T> {
  /**
   * Provided by Spring; every method below depends on it and adds nothing else.
   */
  @Autowired
  private IBaseDao<T> baseDao;

  public void save(Entity enti) {
    baseDao.save(enti);
  }

  public void update(Entity enti) {
    baseDao.update(enti);
  }

  public void saveOrUpdate(Entity enti) {
    baseDao.saveOrUpdate(enti);
  }

  public void delete(Class<? extends Entity> cls, String id) {
    baseDao.delete(cls, id);
  }

  public void delete(Class<? extends Entity> cls, String[] ids) {
    // Each id is trimmed before deletion, so " a1 " deletes the row with id a1. A null array or
    // null element throws NullPointerException partway, after earlier ids are already deleted.
    for (String id : ids) {
      baseDao.delete(cls, id.trim());
    }
  }

  /**
   * The type parameter E is independent of T, so any entity class can be fetched through this
   * service.
   */
  public <E> E get(Class<E> cls, String id) {
    return baseDao.get(cls, id);
  }

  /**
   * 获取对象集合
   * 
   * @param cls
   * @param isDefaultSort
   * @param sort
   *          排序信息
   * @param isDefaultDel
   * @return
   */
  public List<T> findAll(Class<T> cls, boolean isDefaultSort, Sort sort, boolean isDefaultDel) {
    return baseDao.findAll(cls, isDefaultSort, sort, isDefaultDel);
  }

  /**
   * 分页获取对象集合
   * 
   * @param page
   *          分页信息 对象
   * @param sort
   *          排序信息
   * @param t
   *          查询参数
   * @param isDefaultSort
   */
  public void findAsPage(Page<T> page, Sort sort, T t, boolean isDefaultSort) {
    // Returns nothing, so results reach the caller only through the page object passed in.
    baseDao.findAsPage(page, sort, t, isDefaultSort);
  }
}
