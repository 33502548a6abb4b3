/*
 * Represents a post: an author, text, counters, its list of ResObj items and a commit time,
 * passable through Parcels, Java serialization and JSON. Identity rests on id alone and ordering
 * on commitDate, newest first, so a sorted list puts recent posts at the top. writeToParcel and
 * CREATOR must keep the same field order.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class Resfrag implements Parcelable,Serializable,Comparable<Resfrag>{
	
	private static final long serialVersionUID = -697483427670199416L;
	
	public long id;
	public User user;
	public String title;
	public String des;
	public long favCount;
	public long commentCount;
	public List<ResObj> resobjs;
	public long commitDate;
	public String remoteLink;
	@JsonIgnore
	public boolean isFavByMe;
	public String location;
	
	public Resfrag() {
		id = -1L;
		isFavByMe = false;
		location = "";
	}
	
	@Override
	public int compareTo(Resfrag another) {
		// The order is reversed. With this.commitDate 200 and another's 100, sub is 100 and the
		// result is -1, so the later post sorts first.
		long sub = commitDate - another.commitDate;
		return sub > 0L?-1:sub < 0L?1:0;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Folds the 64-bit id into an int, so id 5 gives 31*1+5 = 36. Only id counts, as in
		// equals, so two instances both left at the default -1 are equal.
		result = prime * result + (int) (id ^ (id >>> 32));
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		Resfrag other = (Resfrag)obj;
		if (id != other.id) {
			return false;
		}
		return true;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeLong(id);
		dest.writeParcelable(user, 0);
		dest.writeString(title);
		dest.writeString(des);
		dest.writeLong(favCount);
		dest.writeLong(commentCount);
		// Items go out as an array and come back in CREATOR as a fixed-size list from
		// Arrays.asList, so add or remove on a read copy throws UnsupportedOperationException.
		dest.writeParcelableArray(resobjs.toArray(new ResObj[resobjs.size()]), 0);
		dest.writeLong(commitDate);
		dest.writeString(remoteLink);
		// Written as a boxed Boolean, so CREATOR reads it with readValue and casts it back.
		dest.writeValue(isFavByMe);
		dest.writeString(location);
	}

	public static final Parcelable.Creator<Resfrag> CREATOR = new Parcelable.Creator<Resfrag>() {
        public Resfrag createFromParcel(Parcel in) {

        	Resfrag resfrag = new Resfrag();
        	resfrag.id = in.readLong();
        	resfrag.user = (User)in.readParcelable(getClass().getClassLoader());
        	resfrag.title = in.readString();
        	resfrag.des = in.readString();
        	resfrag.favCount = in.readLong();
        	resfrag.commentCount = in.readLong();
        	Parcelable[] object = in.readParcelableArray(getClass().getClassLoader());
            Object[] newResobjs = Arrays.asList(object).toArray(new ResObj[object.length]);
            resfrag.resobjs = Arrays.asList((ResObj[])newResobjs);
        	resfrag.commitDate = in.readLong();
        	resfrag.remoteLink = in.readString();
        	resfrag.isFavByMe = (Boolean)in.readValue(getClass().getClassLoader());
        	resfrag.location = in.readString();
            return resfrag;
        }

        public Resfrag[] newArray(int size) {
            return new Resfrag[size];
        }
    };
}
