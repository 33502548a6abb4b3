/*
 * Static helpers that turn account-server response bodies into an error code or a JSON object.
 */
package com.bririrex.app.sdk.bz.usermgr.account;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import org.json.JSONObject;

/**
 * 服务器一些工具
 */
public class ServerUtils {

    /**
     * 获取服务器返回的错误
     *
     * @param rbody http接口的body
     */
    public static int parseErrorCode(String rbody) {
        // Returns 7340032 for an empty body; otherwise returns the body's "error_code", and
        // 7340032 remains when the body is not JSON or lacks that key. For code 629144 it runs
        // login again on the calling thread for the stored user, unless that user logged out by
        // hand.
        int errorCode = 7340032;
        if (StringUtils.isEmpty(rbody)) {
            return errorCode;
        }
        try {
            JSONObject json = new JSONObject(rbody);
            errorCode = json.getInt("error_code");
            Logger.debug("ServerUtils", "[ERR]" + json.toString());
            if(errorCode == 629144){
                User user = SdkContext.getInstance().userManager.getUser();
                if (null != user && !user.isManualLogout) {
                    SdkContext.getInstance().userManager.login(user);
                }
            }
        } catch (Exception e) {
            Logger.error("ServerUtils", e);
        }
        return errorCode;
    }

    /**
     * 根据http json body获取jsonobject
     *
     * @param rbody http接口的body
     */
    public static JSONObject parseResponse(String rbody) {
        // Returns null for an empty body or for text that does not parse as a JSON object.
        JSONObject json = null;
        if (StringUtils.isEmpty(rbody)) {
            return json;
        }
        try {
            json = new JSONObject(rbody);
            Logger.debug("ServerUtils", "[RSP]" + json.toString());
        } catch (Exception e) {
            Logger.error("ServerUtils", e);
        }
        return json;
    }
}
