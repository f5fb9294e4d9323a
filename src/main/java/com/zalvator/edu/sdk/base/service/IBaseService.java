package com.zalvator.edu.sdk.base.service;

import com.zalvator.edu.sdk.common.dto.Page;
import com.zalvator.edu.sdk.common.dto.Sort;
import com.zalvator.edu.sdk.mybatis.common.Entity;

import java.util.List;

/**
 * Generic CRUD over Entity subclasses. T is the element type for findAll and findAsPage. get is
 * typed by the class passed in, so it can fetch any entity whatever T is.
 */
public interface IBaseService<T> {
  /**
   * 保存对象
   * 
   * @param obj
   */
  public void save(Entity obj);

  /**
   * 更新对象
   * 
   * @param obj
   */
  public void update(Entity obj);

  /**
   * 保存或更新对象
   * 
   * @param obj
   */
  public void saveOrUpdate(Entity obj);

  /**
   * 根据id删除对象
   * 
   * @param cls
   * @param id
   */
  public void delete(Class<? extends Entity> cls, String id);

  /**
   * 批量删除对象
   * 
   * @param cls
   * @param ids
   */
  public void delete(Class<? extends Entity> cls, String[] ids);

  /**
   * 获取对象 没有关联级联
   * 
   * @param cls
   * @param id
   * @return
   */
  public <E> E get(Class<E> cls, String id);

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
  public List<T> findAll(Class<T> cls, boolean isDefaultSort, Sort sort, boolean isDefaultDel);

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
  public void findAsPage(Page<T> page, Sort sort, T t, boolean isDefaultSort);
}
