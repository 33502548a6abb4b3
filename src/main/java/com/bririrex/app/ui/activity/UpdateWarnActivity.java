/*
 * Update notice screen whose only exit is the restart button or the action bar home item, both of
 * which finish the activity. The back key is consumed in onKeyDown, so it cannot close the screen.
 */
package com.bririrex.app.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.bririrex.app.R;

/**
 * 
 * ***************************************************************
 * 升级提示界面
 * *************************************************************** 
 */ 
public class UpdateWarnActivity extends AbsActionbarActivity implements View.OnClickListener{

    @Override
    protected boolean isSdkResumable() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.restart_btn:
            finish();
            break;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_warn);
        getSupportActionBar().setTitle(R.string.sure);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        findViewById(R.id.restart_btn).setOnClickListener(this);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key before the default back handling sees it.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch(item.getItemId()) {
            case android.R.id.home: {
                // Leaves with the stub enter animation and a slide-out-bottom exit.
                finish();
                this.overridePendingTransition(R.anim.stub, R.anim.slide_out_bottom);
                break;
            }
            default: {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }
        return result;
    }
}
