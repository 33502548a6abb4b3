/*
 * Lets an action go ahead only while currentFile.resStatis.params is false; when it is true,
 * canOperate shows the operator_disable toast and returns false.
 */
package com.bririrex.app.ui.player;

import com.bririrex.app.R;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.ActionLock;

class ActionGuard implements ActionLock {
    final LiveMediaController host;

    ActionGuard(LiveMediaController h) {
        host = h;
    }

    @Override
    public boolean canOperate() {
        if (host.currentFile.resStatis.params) {
            ToastUtils.makeText(host.activity, R.string.operator_disable, 0).show();
            return false;
        }
        return true;
    }
}
