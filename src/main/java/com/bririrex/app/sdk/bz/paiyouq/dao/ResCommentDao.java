/*
 * Posts and lists comments on the server. saveComment sends a comment serialized by the inherited
 * mapper. listComments sends paging values to a per-fragment URL and maps the reply to ResComment
 * objects. Both attach the session cookie from BaseDao and treat only HTTP 200 as success.
 */
package com.bririrex.app.sdk.bz.paiyouq.dao;

import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.sdk.bz.usermgr.ApiUrls;
import com.bririrex.app.sdk.bz.usermgr.account.BaseDao;
import com.bririrex.app.sdk.bz.usermgr.account.ServerUtils;
import com.github.kevinsawicki.http.HttpRequest;
import com.bririrex.app.sdk.utils.JsonUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ResCommentDao extends BaseDao {

    /**
     * 增加评论
     */
    public int saveComment(ResComment comment) {
        // Returns 0 only for HTTP 200. Any other code or an exception returns -1, and the reply
        // body is never read.
        HttpRequest request = HttpRequest.post(ApiUrls.COMMENT_SAVE_URL);
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            String postStr = mapper.writeValueAsString(comment);
            Logger.info("ResCommentDao", "postStr:" + postStr);
            request.send(postStr);
            int rescode = request.code();
            if (rescode == 200) {
                return 0;
            }
        } catch (Exception e) {
            Logger.error("ResCommentDao", e);
            return -1;
        }
        return -1;
    }

    /*
     * 评论列表
     */
    public List<ResComment> listComments(long fragId, int pageNum, int pageSize) {
        // COMMENT_LIST_URL is a format string that receives the fragment id.
        HttpRequest request = HttpRequest.post(String.format(ApiUrls.COMMENT_LIST_URL, fragId));
        request.contentType("application/json");
        request.header("Cookie", getCookie());
        try {
            JSONObject jsonstr = new JSONObject();
            // The paging values are sent as given, with no range check on this side.
            jsonstr.put("page_num", pageNum);
            jsonstr.put("page_size", pageSize);
            request.send(jsonstr.toString());
            int rescode = request.code();
            String rbody = request.body();
            Logger.info("ResCommentDao", "postStr:" + ApiUrls.COMMENT_LIST_URL + ",id:" + fragId + ",param:" + pageNum + ":" + pageSize + "\n body:"
                    + rbody);
            if (rescode == 200) {
                // The body is handed to JsonUtils.parseObjectList to build an ArrayList of
                // ResComment using the inherited mapper.
                return JsonUtils.parseObjectList(mapper, rbody, ArrayList.class, ResComment.class);
            } else {
                ServerUtils.parseErrorCode(rbody);
            }
        } catch (Exception e) {
            Logger.error("ResCommentDao", e);
        }
        // null covers both non-200 replies and exceptions, so it can be told apart from an empty
        // list parsed from a successful reply.
        return null;
    }
}
