/*
 * Process-wide cache from entity class name to its table mapping. Mappings are built by reflection
 * on first lookup and reused afterwards; push lets callers register or replace a mapping directly.
 */
package com.zalvator.edu.sdk.common.cache;

import com.zalvator.edu.sdk.common.dto.EntityTableMapDto;
import com.zalvator.edu.sdk.util.EntityTableReflectUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TableMapperCache {
	private Map<String, EntityTableMapDto> tableCache = new ConcurrentHashMap<String, EntityTableMapDto>();
	/**
	 * Created eagerly when the class loads, so getInstance never returns null.
	 */
	private static TableMapperCache instance = new TableMapperCache();

	public static TableMapperCache getInstance() {
		return instance;
	}

	public EntityTableMapDto get(Class<?> cls) {
		String className = cls.getName();
		EntityTableMapDto dto = tableCache.get(className);
		// Two threads missing at once may both reflect the class; the later put replaces the
		// earlier one.
		if (dto == null) {
			dto = EntityTableReflectUtil.tableReflect(cls);
			tableCache.put(className, dto);
		}
		return dto;
	}

	/**
	 * Overwrites any existing entry under the same class name.
	 */
	public void push(String className, EntityTableMapDto entityTableMapDto) {
		tableCache.put(className, entityTableMapDto);
	}
}
