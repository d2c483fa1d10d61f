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
     * Created on first use. Every later access points them at the current request, response and
     * session, so call these only while a Struts action request is being handled.
     */
    private static LoginLogic loginLogic;

    private static SessionUtil sessionUtil;

    private static CookieUtil cookieUtil;

    /**
     * The session and cookie helpers are built first because LoginLogic is created from them.
     */
    public static LoginLogic getLoginLogic() {
        if(loginLogic == null) {
            getSessionUtil();
            getCookieUtil();
            loginLogic =
                    LoginLogic.LoginLogicBuilder.createLoginLogic(cookieUtil,sessionUtil);
        }else{
            updateSessionUtil();
            updatecookieUtil();
        }
        return loginLogic;
    }

    public static SessionUtil getSessionUtil() {
        if (sessionUtil == null) {
            sessionUtil = SessionUtil.SessionUtilBuilder.createSessionUtil(ServletActionContext.getRequest().getSession());
        } else {
            updateSessionUtil();
        }
        return sessionUtil;
    }

    public static CookieUtil getCookieUtil() {
        if (cookieUtil == null) {
            cookieUtil = CookieUtil.CookieUtilBuilder.createCookieUtilInstance(SystemProperties.getInstance().getSystemDomain(),
                    ServletActionContext.getRequest(), ServletActionContext.getResponse());
        }else{
            updatecookieUtil();
        }
        return cookieUtil;
    }

    private static void updateSessionUtil() {
        sessionUtil.updateSessionRef(ServletActionContext.getRequest().getSession());
    }

    private static void updatecookieUtil() {
        cookieUtil.updateRequestResponseRefs(ServletActionContext.getRequest(), ServletActionContext.getResponse());
    }

}
