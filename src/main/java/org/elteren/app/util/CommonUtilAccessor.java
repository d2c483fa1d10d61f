/*
 * Gives Struts actions per-thread LoginLogic, SessionUtil and CookieUtil helpers. Each helper is
 * built on first use in a thread and re-pointed at the current request, response and session on
 * later calls, since one thread may serve more than one request. getLoginLogic builds on the other
 * two, so all three share the same session and cookie helpers.
 */
package org.elteren.app.util;

import org.apache.struts2.ServletActionContext;
import org.elteren.common.logic.login.LoginLogic;
import org.elteren.common.util.CookieUtil;
import org.elteren.common.util.SessionUtil;

/**
 * common-serviceのSessionUtil,加えてLoginLogicに動的にアクセスを制御する。
 */
public class CommonUtilAccessor {

    /**
     * Created on first use in each thread. Every later access points them at the current request,
     * response and session, so call these only while a Struts action request is being handled.
     */
    private static final ThreadLocal<LoginLogic> loginLogic = new ThreadLocal<LoginLogic>();

    private static final ThreadLocal<SessionUtil> sessionUtil = new ThreadLocal<SessionUtil>();

    private static final ThreadLocal<CookieUtil> cookieUtil = new ThreadLocal<CookieUtil>();

    public static LoginLogic getLoginLogic() {
        // On first use, these two calls make sure both helpers exist, so the builder receives
        // non-null ones; later calls refresh both instead.
        if(loginLogic.get() == null) {
            getSessionUtil();
            getCookieUtil();
            loginLogic.set(
                    LoginLogic.LoginLogicBuilder.createLoginLogic(cookieUtil.get(),sessionUtil.get()));
        }else{
            updateSessionUtil();
            updatecookieUtil();
        }
        return loginLogic.get();
    }

    public static SessionUtil getSessionUtil() {
        if (sessionUtil.get() == null) {
            // HttpServletRequest.getSession() creates a session when none exists, so calling this
            // starts one.
            sessionUtil.set(SessionUtil.SessionUtilBuilder.createSessionUtil(ServletActionContext.getRequest().getSession()));
        } else {
            updateSessionUtil();
        }
        return sessionUtil.get();
    }

    public static CookieUtil getCookieUtil() {
        if (cookieUtil.get() == null) {
            // The cookie helper is bound to the system domain configured in SystemProperties.
            cookieUtil.set(CookieUtil.CookieUtilBuilder.createCookieUtilInstance(SystemProperties.getInstance().getSystemDomain(),
                    ServletActionContext.getRequest(), ServletActionContext.getResponse()));
        }else{
            updatecookieUtil();
        }
        return cookieUtil.get();
    }

    private static void updateSessionUtil() {
        sessionUtil.get().updateSessionRef(ServletActionContext.getRequest().getSession());
    }

    private static void updatecookieUtil() {
        cookieUtil.get().updateRequestResponseRefs(ServletActionContext.getRequest(), ServletActionContext.getResponse());
    }

}
