/*
 * Declares generic persistence operations for entities of type T. Writes accept any Entity, while
 * reads are typed by T or by a class the caller passes in. findAsPage returns nothing and instead
 * fills the Page it is given.
 */
package com.zalvator.edu.sdk.base.dao;

import com.zalvator.edu.sdk.common.dto.Page;
import com.zalvator.edu.sdk.common.dto.Sort;
import com.zalvator.edu.sdk.mybatis.common.Entity;

import java.util.List;

public interface IBaseDao<T> {
    public void save(Entity t);

    public void update(Entity t);

    public void saveOrUpdate(Entity t);

    public void delete(Class<? extends Entity> cls, String id);

    public List<T> findAll(Class<T> cls, boolean isDefaultSort,Sort sort, boolean isDefaultDel);

    <E> E get(Class<E> cls, String id);
    
    public void findAsPage(Page<T> page,Sort sort,T t,boolean isDefaultSort);
}
