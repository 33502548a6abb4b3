package com.bririrex.app.sdk.bz.paiyouq.model;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

/**
 * 片段的评论（云平台）。
 */
public class ResComment implements Comparable<ResComment> {
    public long id;
    public long fragId;
    public String comment;
    public long commitDate;
    public User user;
    public User replyToUser;

    /** Newest first: a larger commitDate compares as smaller. */
    @Override
    public int compareTo(ResComment another) {
        long sub = commitDate - another.commitDate;
        return sub > 0L ? -1 : sub < 0L ? 1 : 0;
    }

    /** Comments are the same comment when their ids are. */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof ResComment && ((ResComment) obj).id == id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }
}
