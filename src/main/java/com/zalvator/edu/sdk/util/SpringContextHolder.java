/*
 * Stores the Spring context in a static field when Spring creates this component, so that plain
 * classes can fetch beans by name through getBean.
 */
package com.zalvator.edu.sdk.util;

import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

/**
 * 保存Spring上下文，供非Spring管理的类按名称获取bean
 */
@Component
public class SpringContextHolder implements ApplicationContextAware {
  private static ApplicationContext applicationContext;

  @Override
  public void setApplicationContext(ApplicationContext context) {
    applicationContext = context;
  }

  public static Object getBean(String name) {
    // Throws NullPointerException if it is called before Spring has created the component.
    return applicationContext.getBean(name);
  }
}
