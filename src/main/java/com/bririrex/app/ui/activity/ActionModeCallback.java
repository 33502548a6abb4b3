/*
 * Drives the contextual action bar of AlbumThumbActivity. It inflates the action menu, toggles
 * select-all together with its icon, and on leaving the mode either closes the activity or leaves
 * selection mode, depending on the activity's deleteMode flag.
 */
package com.bririrex.app.ui.activity;

import android.support.v7.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.bririrex.app.R;

public class ActionModeCallback implements ActionMode.Callback {
    
    final AlbumThumbActivity activity; 

    public ActionModeCallback(AlbumThumbActivity context) {
        super();
        activity = context;
    }

    // 选择了菜单的某一项，处理具体的菜单事件
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The select-all item's checked state works as the toggle. Checked means everything is
        // selected, so a click clears the selection and shows the select-none icon; unchecked
        // selects all and shows the select-all icon.
        switch (item.getItemId()) {
            case R.id.action_select_all:
                if (item.isChecked()) {
                    activity.setAllSelected(false);
                    item.setChecked(false);
                    item.setIcon(R.drawable.selector_actionbar_select_none);
                } else {
                    activity.setAllSelected(true);
                    item.setChecked(true);
                    item.setIcon(R.drawable.selector_actionbar_select_all);
                }
                break;
        }
        return false;
    }

    // 初始化actionMode 的资源文件
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.menu_albumthumb_action, menu);
        return true;
    }

    // 此时退出了actionmode状态，你需要在此将默认的界面展示出来
    public void onDestroyActionMode(ActionMode mode) {
        // When deleteMode is set, the activity is closed outright instead of going back to the
        // normal grid.
        if (activity.deleteMode) {
            activity.finish();
        } else {
            activity.exitSelectionMode(false);
        }
    }

    // 准备好显示actionMode，你可以在此函数做一些初始化事件，如更改菜单的图片
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework that the menu was not changed here.
        return false;
    }
}
