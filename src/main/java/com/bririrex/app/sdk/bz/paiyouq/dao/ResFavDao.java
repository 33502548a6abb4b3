/*
 * Adds, reads and removes the current user's favourite mark on a fragment through the server. Each
 * method sends one request carrying the session cookie from BaseDao. saveFav and deleteFav report
 * 0 for success, while getFav returns the parsed ResFav or null. ResFragDao's markFavByMe calls
 * getFav to decide whether to set isFavByMe.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.bz.paiyouq.model.ResFav;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.bz.usermgr.account.BaseDao;
import com.bririrex.app.sdk.bz.usermgr.account.ServerUtils;
import com.github.kevinsawicki.http.HttpRequest;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

public class ResFavDao extends BaseDao {
    /**
     * 添加喜欢
     */
    public int saveFav(ResFav fav) {
        // Returns 0 for HTTP 200 with a non-empty body, and -1 for a 200 with an empty body or for
        // any exception. Other codes return whatever ServerUtils.parseErrorCode yields from the
        // error body.
        HttpRequest request = HttpRequest.post(ApiUrls.FAV_SAVE_URL);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            String postStr = mapper.writeValueAsString(fav);
            request.send(postStr);

            int rescode = request.code();
            String rbody = request.body();
            Logger.info("ResFavDao", "postStr:" + postStr + "\n body:" + rbody);
            if (rescode == 200) {
                if (!StringUtils.isEmpty(rbody)) {
                    return 0;
                } else {
                    return -1;
                }
            } else {
                return ServerUtils.parseErrorCode(rbody);
            }
        } catch (Exception e) {
            Logger.error("ResFavDao", e);
            return -1;
        }
    }

    /**
     * 获取喜欢
     */
    public ResFav getFav(long fragId) {
        // A non-200 reply or any error gives null, which markFavByMe in ResFragDao reads as not
        // favourited.
        HttpRequest request = HttpRequest.get(String.format(ApiUrls.FAV_GET_URL, fragId));
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int rescode = request.code();
            String rbody = request.body();
            Logger.info("ResFavDao", "postStr:" + ApiUrls.FRAG_GET_URL  + ",fragId:" + fragId);
            if (rescode == 200) {
                // The whole body is mapped onto ResFav. A mapping failure is caught below and also
                // gives null.
                ResFav fav = mapper.readValue(rbody, ResFav.class);
                return fav;
            } else {
                ServerUtils.parseErrorCode(rbody);
            }
        } catch (Exception e) {
            Logger.error("ResFavDao", e);
            return null;
        }
        return null;
    }

    /**
     * 删除喜欢
     */
    public int deleteFav(long fragId) {
        // Unlike saveFav, the error body is not parsed here: any non-200 code or exception gives
        // -1.
        HttpRequest request = HttpRequest.delete(String.format(ApiUrls.FAV_DELETE_URL, fragId));
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int rescode = request.code();
            if (rescode == 200) {
                return 0;
            }
        } catch (Exception e) {
            Logger.error("ResFavDao", e);
            return -1;
        }
        return -1;
    }
}
