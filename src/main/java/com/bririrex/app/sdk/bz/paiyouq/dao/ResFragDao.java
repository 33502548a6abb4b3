/*
 * Client for fragment endpoints: create, fetch one, list recent, list by user, count and delete.
 * Each call sends one HTTP request with the session cookie, checks for code 200 and maps JSON
 * through the inherited mapper or org.json. Fetched and listed fragments pass through markFavByMe,
 * which makes one extra favourite lookup per fragment through the SdkContext singleton. A list of
 * n fragments therefore costs n+1 requests made one after another. Failures come back as null, 0
 * or non-zero codes depending on the method, not as exceptions.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.paiyouq.model.ResFav;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.bz.usermgr.account.BaseDao;
import com.bririrex.app.sdk.bz.usermgr.account.ServerUtils;
import com.github.kevinsawicki.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ResFragDao extends BaseDao {

    /**
     * Sets isFavByMe to true when getFav finds a favourite for this fragment. It never sets the
     * flag to false, so otherwise the flag keeps whatever the JSON mapping gave it. The same
     * object is changed and returned, and a null fragment passes through unchanged.
     */
    private Resfrag markFavByMe(Resfrag frag) {
        if (frag != null) {
            // Reaches the favourite DAO through SdkContext, so userManager and its paiyouqManager
            // must already be set up before fragments are fetched.
            ResFav fav = SdkContext.getInstance().userManager.paiyouqManager.favDao.getFav(frag.id);
            if (fav != null) {
                frag.isFavByMe = true;
            }
        }
        return frag;
    }

    /**
     * 增加片段
     */
    public int saveFrag(Resfrag frag) {
        // Returns 0 after storing the server-assigned id in frag.id. It returns -1 when
        // parseResponse gives null or an exception occurs. For non-200 codes it returns
        // ServerUtils.parseErrorCode's result.
        HttpRequest request = HttpRequest.post(ApiUrls.FRAG_SAVE_URL);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            String postStr = mapper.writeValueAsString(frag);
            Logger.info("ResFragDao", "postStr:" + postStr);
            request.send(postStr);
            int rescode = request.code();
            String rbody = request.body();
            if (rescode == 200) {
                // 取出返回的id
                JSONObject retJson = ServerUtils.parseResponse(rbody);
                if (retJson != null) {
                    // getLong throws if id is missing or not numeric. The catch below then returns
                    // -1 and leaves frag.id unchanged.
                    long id = retJson.getLong("id");
                    frag.id = id;
                } else {
                    return -1;
                }
                return 0;
            } else {
                return ServerUtils.parseErrorCode(rbody);
            }
        } catch (Exception e) {
            Logger.error("ResFragDao", e);
            return -1;
        }
    }

    /**
     * 查询片段
     */
    public Resfrag getFrag(long id) {
        // The id fills the placeholder in FRAG_GET_URL; deleteFrag uses the same URL with DELETE.
        HttpRequest request = HttpRequest.get(String.format(ApiUrls.FRAG_GET_URL, id));
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int rescode = request.code();
            String rbody = request.body();
            Logger.info("ResFragDao", "postStr:" + ApiUrls.FRAG_GET_URL + ",id:" + id);
            if (rescode == 200) {
                Resfrag frag = mapper.readValue(rbody, Resfrag.class);
                // Adds a second request to check the current user's favourite. If that lookup
                // fails, isFavByMe simply stays as mapped.
                frag = markFavByMe(frag);
                return frag;
            } else {
                ServerUtils.parseErrorCode(rbody);
                return null;
            }
        } catch (Exception e) {
            Logger.error("ResFragDao", e);
            return null;
        }
    }

    /**
     * 查询片段
     */
    public List<Resfrag> listFrags(int num) {
        HttpRequest request = HttpRequest.post(ApiUrls.FRAG_LIST_URL);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject jsonstr = new JSONObject();
            // Only a count is sent; unlike listUserFrags, there is no page number.
            jsonstr.put("num", num);
            request.send(jsonstr.toString());
            int rescode = request.code();
            String rbody = request.body();
            Logger.info("ResFragDao", "postStr:" + ApiUrls.FRAG_SAVE_URL + ",param:" + num + "\n body:" + rbody);
            if (rescode == 200) {
                // Each parsed fragment is marked in place, so the returned list holds the updated
                // objects. With 10 fragments this makes 10 more getFav requests.
                List<Resfrag> frags = JsonUtils.parseObjectList(mapper, rbody, ArrayList.class, Resfrag.class);
                if (frags != null && frags.size() > 0) {
                    for (Resfrag frag : frags) {
                        markFavByMe(frag);
                    }
                }
                return frags;
            } else {
                ServerUtils.parseErrorCode(rbody);
                return null;
            }
        } catch (Exception e) {
            Logger.error("ResFragDao", e);
            return null;
        }
    }

    /**
     * 查询用户片段
     */
    public List<Resfrag> listUserFrags(int pageNum, int pageSize, long userId) {
        HttpRequest request = HttpRequest.post(ApiUrls.USER_FRAG_LIST_URL);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject jsonstr = new JSONObject();
            jsonstr.put("page_num", pageNum);
            jsonstr.put("page_size", pageSize);
            // user_id selects whose fragments are listed. It is sent alongside the same page_num
            // and page_size keys the comment list uses.
            jsonstr.put("user_id", userId);
            request.send(jsonstr.toString());
            int rescode = request.code();
            String rbody = request.body();
            Logger.info("ResFragDao", "postStr:" + ApiUrls.FRAG_SAVE_URL + ",param:" + pageNum + ":" + pageSize  + "\n body:" + rbody);
            if (rescode == 200) {
                List<Resfrag> frags = JsonUtils.parseObjectList(mapper, rbody, ArrayList.class, Resfrag.class);
                if (frags != null && frags.size() > 0) {
                    for (Resfrag frag : frags) {
                        markFavByMe(frag);
                    }
                }
                return frags;
            } else {
                ServerUtils.parseErrorCode(rbody);
                return null;
            }
        } catch (Exception e) {
            Logger.error("ResFragDao", e);
            return null;
        }
    }
    
    /**
     * 查询用户片段创建数量
     */
    public int getFragCount(long userId) {
        HttpRequest request = HttpRequest.get(String.format(ApiUrls.FRAG_COUNT_URL, userId));
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int rescode = request.code();
            String rbody = request.body();
            Logger.info("ResFragDao", "postStr:" + ApiUrls.FRAG_COUNT_URL + ",userId:" + userId);
            if (rescode == 200) {
                // Because count is read with optString, both a JSON number and a numeric string
                // work: 7 or "7" both become 7. A missing count gives 0. Text such as "7.5" makes
                // Integer.valueOf throw, which is caught and also ends in 0.
                JSONObject resultObj = new JSONObject(rbody);
                String countStr = resultObj.optString("count");
                if (!StringUtils.isEmpty(countStr)) {
                    return Integer.valueOf(countStr);
                }
            } else {
                ServerUtils.parseErrorCode(rbody);
            }
        } catch (Exception e) {
            Logger.error("ResFragDao", e);
        }
        // 0 is returned for errors as well as for a real zero count, so callers cannot tell the
        // two apart.
        return 0;
    }
    
    /**
     * 删除片段
     */
    public int deleteFrag(long id) {
        HttpRequest request = HttpRequest.delete(String.format(ApiUrls.FRAG_GET_URL, id));
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            int rescode = request.code();
            String rbody = request.body();
            Logger.info("ResFragDao", "postStr:" + ApiUrls.FRAG_GET_URL + ",id:" + id);
            // A non-200 reply returns the HTTP status itself, for example 404. An exception gives
            // -1 and success gives 0, so callers must treat any non-zero value as failure.
            if (rescode != 200) {
                ServerUtils.parseErrorCode(rbody);
                return rescode;
            }
        } catch (Exception e) {
            Logger.error("ResFragDao", e);
            return -1;
        }
        return 0;
    }
}
