package com.bririrex.app.sdk.bz.paiyouq.model;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

/**
 * 片段的评论（云平台）。
 */
public class ResComment {
    public long id;
    public long fragId;
    public String comment;
    public long commitDate;
    public User user;
    public User replyToUser;
}
