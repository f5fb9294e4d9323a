/*
 * Servlet filter that checks login for every request except static files, the context root and a
 * fixed list of open paths. A request is treated as logged in when its ticket cookie names a key
 * present in the user Redis cache. Without one, data requests get the plain text unLogin, requests
 * whose path contains .jsp are redirected to the unlogin page, and logged-in requests have the
 * ticket's Redis expiry renewed before the chain continues.
 */
package com.zalvator.edu.sdk.common.interceptor;

import com.zalvator.edu.sdk.redis.constant.RedisConstant;
import com.zalvator.edu.sdk.redis.util.EhRedisCache;
import com.zalvator.edu.sdk.redis.util.JedisClusterUtil;
import com.zalvator.edu.sdk.util.StringUtil;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

public class ValidateLoginFilter implements Filter {
  private static final Logger LOG = Logger.getLogger(ValidateLoginFilter.class);
  /**
   * Value passed as the new expiry each time a logged-in request passes through.
   */
  private static final long KEEP_LIVE_LONG = RedisConstant.USER_LOGIN_KEY_LONG;
  private String[] unFilterURLs = { "/login/*", "/user-login-sys/*", "/commons/jsp/error/*", "/index.jsp",
      "/serviceprovider/*" };

  @Override
  public void init(FilterConfig config) throws ServletException {
  }

  @Override
  public void destroy() {

  }

  @Override
  public void doFilter(ServletRequest req, ServletResponse res, FilterChain chain) throws IOException, ServletException {
    HttpServletRequest hreq = (HttpServletRequest) req;
    String url = getRequestPath(hreq);
    HttpServletResponse hres = (HttpServletResponse) res;
    // A dot after the last slash marks a file, for example /edu/css/a.css has a dot at index 10
    // and its last slash at 8, so it passes unchecked.
    if (url.lastIndexOf('.') > url.lastIndexOf('/')) {// 如果是资源(文件名带后缀)不过滤
      chain.doFilter(req, res);
      return;
    }

    if (url.equals(hreq.getContextPath() + "/")) {// 如果是根地址不过滤比如: 127.0.0.1:8080/edu/
      chain.doFilter(req, res);
      return;
    }

    for (String unUrl : unFilterURLs) {
      if (unUrl.endsWith("/*")) {
        unUrl = hreq.getContextPath() + unUrl.replace("/*", "");
        if (url.startsWith(unUrl)) {
          chain.doFilter(req, res);
          return;
        }
      } else {
        if (url.startsWith(unUrl)) {
          chain.doFilter(req, res);
          return;
        }
      }
    }
    Cookie[] cookies = hreq.getCookies();

    String ticket = getTicket(cookies);

    // 如果ticket为null 并且不是jsp页面请求 返回unLogin
    if (ticket == null && !url.endsWith(".jsp")) {// 如果是非jsp请求数据
      writeJsonData(hres);
      return;
    }
    if (ticket == null && url.contains(".jsp")) {// 如果请求ticket过期 ，再此判断 跳转登陆页面
      hres.sendRedirect(hreq.getContextPath() + "/user-login-sys/unlogin");
      return;
    }
    if (ticket != null) {// 设置redis 里面的有效期
      // Resets the key's time to live on each request, so a session expires only after that long
      // without activity.
      setExpire(ticket);
    }
    chain.doFilter(req, res);

  }

  private String getRequestPath(HttpServletRequest hreq) {
    String servletPath = hreq.getServletPath();
    String pathInfo = hreq.getPathInfo();
    // Rebuilds the path from its parts; a null servlet path or path info contributes an empty
    // string.
    return hreq.getContextPath() + (servletPath == null ? "" : servletPath) + (pathInfo == null ? "" : pathInfo);
  }

  private String getTicket(Cookie[] cookies) {
    String ticket = null;
    // 判断ticket是否过期
    if (cookies != null) {
      for (Cookie ck : cookies) {
        // The first cookie whose trimmed name is ticket wins; any later ones are ignored.
        if (ck.getName().trim().equals("ticket")) {
          ticket = ck.getValue();
          break;
        }
      }
    }
    // An empty or null ticket skips the cache check and stays as it is, so an empty cookie value
    // is returned as empty.
    if (!StringUtil.isNullOrEmpty(ticket)) {
      if (!EhRedisCache.USER_EH_REDIS_CACHE.getCache().exists(ticket)) {
        ticket = null;
      }
    }
    return ticket;
  }

  private void setExpire(String ticket) {
    JedisClusterUtil.expire(ticket, KEEP_LIVE_LONG);
  }

  /**
   * Writes the literal text unLogin with no-cache headers; any failure is logged at debug level
   * and not rethrown, and the writer is closed in the finally block.
   */
  private void writeJsonData(HttpServletResponse hres) {
    PrintWriter pw = null;
    try {
      hres.setContentType("text/html;charset=utf-8");
      hres.setHeader("Pragma", "No-cache");
      hres.setHeader("Cache-Control", "no-cache");
      hres.setDateHeader("Expires", 0);
      pw = hres.getWriter();
      pw.write("unLogin");
      pw.flush();
    } catch (Exception e) {
      LOG.debug("输出流出现异常！", e);
    } finally {
      if (pw != null) {
        pw.close();
      }
    }

  }

}
