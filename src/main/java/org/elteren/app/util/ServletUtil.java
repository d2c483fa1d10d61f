/*
 * Holds the servlet context in one static field; setServletContext must run before getRealPath or
 * getContextPath, which dereference it, and before any property class loads its files.
 */
package org.elteren.app.util;

import javax.servlet.ServletContext;

public final class ServletUtil {

    private static ServletContext servletContext = null;

    public static ServletContext getServletcontext() {
        return servletContext;
    }

    public static String getRealPath() {
        return servletContext.getRealPath("/");
    }

    public static String getContextPath() {
        return servletContext.getContextPath();
    }

    public static void setServletContext(ServletContext servletContext) {
        ServletUtil.servletContext = servletContext;
    }

}
