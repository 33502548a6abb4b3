/*
 * Holds an upload token and key; isTokenValid reports only whether uploadToken is non-empty and
 * never looks at expiresAt.
 */
package com.bririrex.app.sdk.bz.usermgr.model.account;

import com.bririrex.app.sdk.utils.StringUtils;

/**
 * token
 */
public class SvrToken {
    public long expiresAt = Integer.MAX_VALUE;
    public String uploadToken;
    public String key;
    public boolean isTokenValid(){
        return !StringUtils.isEmpty(uploadToken);
    }
}
