/*
 * Persists lists as a flat run of Java-serialized objects, one file per name under
 * SdkConfig.rootPath + "cache/". writeList replaces the file and writes each element in order.
 * readList reads objects back until the stream ends, so the two work as a pair on the same file
 * name.
 */
package com.bririrex.app.ui.share.cache;

import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ListFileStore {
	private static ListFileStore instance;
	public static final String cacheDir = SdkConfig.rootPath+"cache/";

	public ListFileStore(){
		File file = new File(cacheDir);
		if(!file.exists()){
			file.mkdirs();
		}
	}
	
	public static ListFileStore getInstance() {
		if (instance == null) {
			synchronized (BitmapCache.class) {
				if (instance == null) {
					instance = new ListFileStore();
				}
			}
		}
		return instance;
	}
	
	public <T> List<T> readList(String fileName, Class<T> cls){
		List<T> list = null;
		ObjectInputStream objectInput = null;
		FileInputStream fileInput = null;
		String path = cacheDir+fileName;
		File file = new File(path);
		// A missing file gives null, while an existing but empty or unreadable file gives an empty
		// list.
		if(!file.exists()) return list;
		list = new ArrayList<T>();
		try {
			fileInput = new FileInputStream(path);
			objectInput = new ObjectInputStream(fileInput);
			Object obj = objectInput.readObject();
			// The loop ends on EOF through the exception below, or early at a null element, so
			// anything written after a null is not returned; the cast is unchecked.
			while(obj != null){
				list.add((T) obj);
				obj = objectInput.readObject();
			}
		} catch (Exception e) {//EOFException
			
		}finally{
			IoUtils.closeQuietly(objectInput);
			IoUtils.closeQuietly(fileInput);
		}
		return list;
	}
	
	public void writeList(String fileName, List<?> list){
		String path = cacheDir+fileName;
		File file = new File(path);
		if(file.exists()){
			file.delete();
		}
		ObjectOutputStream objectOutput = null;
		try {
			objectOutput = new ObjectOutputStream(new FileOutputStream(path));
			for (Object obj : list) {
				objectOutput.writeObject(obj);
			}
		} catch (IOException e) {
			Logger.e(fileName, e);
		}finally{
			IoUtils.closeQuietly(objectOutput);
		}
	}

}
