/*
 * Plain holder for a group's id, name, type code with its description, and member users.
 */
package com.bririrex.app.sdk.bz.usermgr.model.account;

import java.util.HashSet;
import java.util.Set;

public class Group {

    public int id;
    public String name;
    public int type;
    public String typeDes;

    public Set<User> users = new HashSet<User>();

}
