package com.bririrex.app.ui.handlerview;

/**
 * 对 VideoDownLockView 列表中一行的更新 (下载进度/完成/失败/取消)
 */
interface ViewHolderAction {

    void apply(DownloadViewHolder holder);
}
