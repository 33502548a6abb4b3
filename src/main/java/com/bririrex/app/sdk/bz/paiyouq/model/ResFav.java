/*
 * Pairs a fragment id with the user who marked it liked.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import com.bririrex.app.sdk.bz.usermgr.model.account.User;

/**
 * 用户对片段的喜欢（云平台）。
 */
public class ResFav {
    public long fragId;
    public User user;
}
