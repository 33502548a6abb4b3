/*
 * Gives each cloud DAO its own Jackson ObjectMapper and reads the session cookie from the user
 * manager on every call.
 */
package com.bririrex.app.sdk.bz.usermgr.account;

import com.bririrex.app.sdk.SdkContext;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * 云平台数据访问基类：Jackson mapper 和登录会话的 Cookie。
 */
public abstract class BaseDao {
    protected ObjectMapper mapper = new ObjectMapper();

    protected String getCookie() {
        return SdkContext.getInstance().userManager.sessionCookie;
    }
}
