/*
 * Account record for one user that can travel three ways: as JSON through the Jackson annotations,
 * as an Android Parcel through CREATOR and writeToParcel, and through Java serialization. Identity
 * in equals and hashCode rests only on loginName and phoneNo, so two records with different ids or
 * nicknames still count as the same user. The Parcel form carries the scalar fields only. roles,
 * friends, groups, isLogon and isSvrDirty are not written and come back as their defaults. Fields
 * marked JsonIgnore are left out of JSON.
 */
package com.bririrex.app.sdk.bz.usermgr.model.account;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.bririrex.app.sdk.SdkConfig;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class User implements Parcelable,Serializable {

    /**
     * Fixed so that Java-serialized records stay readable across compatible field changes;
     * changing this value makes earlier serialized forms unreadable.
     */
    private static final long serialVersionUID = -4561871293612344333L;
    /**
     * Prefix of the default avatar file name built in getLocalDftCoverPath.
     */
    public static final String COVER_HEAD = "user_";
    /**
     * Codes stored in sex, matching its inline note; the field starts at SEX_UNKNOW.
     */
    public static final int SEX_FEMALE = 2;
    public static final int SEX_MALE = 1;
    public static final int SEX_UNKNOW = 0;
    /**
     * Filled from the table's _id by UserDao.queryAll and read back from Parcels;
     * UserDao.queryByLoginName leaves it at 0.
     */
    public long id;
    @JsonProperty("loginName")
    public String loginName;
    /**
     * Mapped to the JSON key name, so the Java field name and the JSON key differ.
     */
    @JsonProperty("name")
    public String nickName;
    /**明码密码*/
    @JsonProperty("plainPassword")
    public String plainPassword;
    /**暗码密码*/
    @Deprecated
    @JsonIgnore
    public String password;
    public String des = "";
    public Set<Role> roles = new HashSet<>();
    @JsonProperty("phoneNo")
    public String phoneNo;
    @JsonProperty("location")
    public String location = "";
    @JsonProperty("friends")
    public Set<User> friends = new HashSet<>();
    @JsonProperty("sex")
    public int sex = 0;// 0:未知 1:男 2:女
    @JsonProperty("groups")
    public Set<Group> groups = new HashSet<>();
    /**是否登录*/
    @JsonIgnore
    public boolean isLogon = false;
    /**
     * Kept in Parcels and in UserDao's user_manual_logout column, but not in JSON.
     */
    @JsonIgnore
    public boolean isManualLogout = false;

    @JsonProperty("vcode")
    public String vcode = "";
    /**
     * UserDao.queryAll sorts stored users by lastLoginDate, newest first.
     */
    public long registerDate = 0;
    public long lastLoginDate = 0;
    /**头像地址，存储在服务器上*/
    public String coverPath = "";
    /**头像存储在本地的存放位置*/
    @JsonIgnore
    public String localCoverPath = "";
    /**存储到服务器的数据是否和本地不一致*/
    @JsonIgnore
    public boolean isSvrDirty = false;

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel values carry no names,
     * so adding, removing or reordering a field on one side but not the other shifts every later
     * read.
     */
    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            User user = new User();
            user.id = source.readLong();
            user.loginName = source.readString();
            user.nickName = source.readString();
            user.des = source.readString();
            user.plainPassword = source.readString();
            user.coverPath = source.readString();
            user.localCoverPath = source.readString();
            user.password = source.readString();
            user.phoneNo = source.readString();
            user.location = source.readString();
            user.vcode = source.readString();
            user.sex = source.readInt();
            user.registerDate = source.readLong();
            user.lastLoginDate = source.readLong();
            // The boolean travels as an int, 1 for true and 0 for false; any non-zero value reads
            // back as true.
            user.isManualLogout = source.readInt() != 0;
            return user;
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written, so there are no special content
        // flags.
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(loginName);
        dest.writeString(nickName);
        dest.writeString(des);
        dest.writeString(plainPassword);
        dest.writeString(coverPath);
        dest.writeString(localCoverPath);
        dest.writeString(password);
        dest.writeString(phoneNo);
        dest.writeString(location);
        dest.writeString(vcode);
        dest.writeInt(sex);
        dest.writeLong(registerDate);
        dest.writeLong(lastLoginDate);
        dest.writeInt(isManualLogout ? 1 : 0);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Uses an exact class match rather than instanceof, so a subclass instance never equals a
        // plain User.
        if (getClass() != obj.getClass()) {
            return false;
        }
        User other = (User) obj;
        // Two nulls in the same field count as equal. A matching loginName with a phoneNo that is
        // null on one side and set on the other still makes the users different.
        if (loginName == null) {
            if (other.loginName != null) {
                return false;
            }
        } else if (!loginName.equals(other.loginName)) {
            return false;
        }
        if (phoneNo == null) {
            if (other.phoneNo != null) {
                return false;
            }
        } else if (!phoneNo.equals(other.phoneNo)) {
            return false;
        }
        return true;
    }

    /**
     * JsonIgnore stops Jackson from emitting this getter as a localDftCoverPath property. The
     * method joins coverDir, user_, loginName and .jpg with no separator added. For example,
     * loginName alice gives coverDir followed by user_alice.jpg, and a null loginName gives
     * user_null.jpg.
     */
    @JsonIgnore
    public String getLocalDftCoverPath(){
        return SdkConfig.coverDir +COVER_HEAD+loginName+".jpg";
    }
    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, so equal users hash alike; with both null the
        // result is 31*(31*1+0)+0 = 961. Changing loginName or phoneNo while the user sits in a
        // HashSet such as friends or Group.users leaves it in the wrong bucket.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((loginName == null) ? 0 : loginName.hashCode());
        result = prime * result + ((phoneNo == null) ? 0 : phoneNo.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Prints roles, friends and groups through their own toString; id, des and both cover
        // paths are left out.
        return "User [loginName=" + loginName + ", nickName=" + nickName + ", plainPassword="
               + plainPassword + ", password=" + password + ", roles=" + roles + ", phoneNo="
               + phoneNo + ", location=" + location + ", friends=" + friends + ", sex=" + sex
               + ", groups=" + groups + ", isLogon=" + isLogon + ", vcode=" + vcode
               + ", registerDate=" + registerDate + "]";
    }
}
