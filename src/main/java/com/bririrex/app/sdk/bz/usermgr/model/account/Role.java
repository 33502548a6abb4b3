package com.bririrex.app.sdk.bz.usermgr.model.account;

/**
 * 用户角色（User.roles）。
 */
public class Role {
}
