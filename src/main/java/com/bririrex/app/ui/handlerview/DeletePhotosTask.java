package com.bririrex.app.ui.handlerview;

import com.bririrex.app.sdk.cache.entity.MediaGroup;

import java.util.HashSet;

/** 删除选中的分组: posted by DialogConfirmListener once the dialog and action mode are gone. */
class DeletePhotosTask implements Runnable {
	final DialogConfirmListener owner;
	final HashSet<MediaGroup> groups;

	DeletePhotosTask(DialogConfirmListener owner, HashSet<MediaGroup> groups) {
		this.owner = owner;
		this.groups = groups;
	}

	@Override
	public void run() {
		AlbumPhotosModeView.callDeleteSelected(owner.owner.view, groups);
	}
}
