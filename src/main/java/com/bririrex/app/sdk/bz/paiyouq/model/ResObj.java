/*
 * Describes one media item, an image or a video attached to a post, with its local and remote
 * paths, and carries it through Android Parcels, Java serialization and Jackson JSON. The upload
 * fields total, current and isUploadErr are left out of JSON and out of the Parcel, so a copy made
 * by CREATOR has them at the constructor defaults.
 */
package com.bririrex.app.sdk.bz.paiyouq.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

public class ResObj implements Parcelable,Serializable{
	
	private static final long serialVersionUID = 1568613400197728872L;
	public static final int RES_TYPE_IMG = 1;//图
	public static final int RES_TYPE_VICEO = 2;//视频

	public long id;
	public String localPath;
	public String remotePath;
	public String name;
	/**
	 * Compared with RES_TYPE_IMG when storage keys are built; any other value is filed under
	 * video.
	 */
	public int type;
	public String location;
	public String des;
	
	@JsonIgnore
	public long total;
	@JsonIgnore
	public long current;
	@JsonIgnore
	public boolean isUploadErr;
	
	public ResObj() {
		id = -1L;
		total = 0L;
		current = 0L;
		isUploadErr = false;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here, with remotePath before localPath, must match the reads in CREATOR
		// exactly.
		dest.writeLong(id);
		dest.writeString(remotePath);
		dest.writeString(localPath);
		dest.writeString(name);
		dest.writeInt(type);
		dest.writeString(location);
		dest.writeString(des);
	}

	public static final Parcelable.Creator<ResObj> CREATOR = new Parcelable.Creator<ResObj>() {
        public ResObj createFromParcel(Parcel in) {

        	ResObj resobj = new ResObj();
        	resobj.id = in.readLong();
        	resobj.remotePath =  in.readString();
        	resobj.localPath = in.readString();
        	resobj.name = in.readString();
        	resobj.type = in.readInt();
        	resobj.location = in.readString();
        	resobj.des = in.readString();
            return resobj;
        }

        public ResObj[] newArray(int size) {
            return new ResObj[size];
        }
    };
}
