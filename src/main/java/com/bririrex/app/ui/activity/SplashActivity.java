/*
 * Startup screen that initialises the SDK and locale, shows the app version and starts AppStarter
 * in onCreate. Each onResume hands a SplashInitTask to TaskExecutor. initApp performs one-time SDK
 * setup, guarded by an initialized flag kept on the application object, and goToMain replaces this
 * screen with MainActivity.
 */
package com.bririrex.app.ui.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bririrex.app.R;
import com.bririrex.app.VApplication;
import com.bririrex.app.sdk.DeviceType;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.core.locale.LocaleChecker;
import com.bririrex.app.sdk.startup.AppStarter;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.player.RtspMediaPlayer;
import com.bririrex.app.ui.util.ErrorCodeStrings;
import com.bririrex.app.ui.util.ShareHelper;
import com.bririrex.app.ui.util.ToastUtils;
import com.bririrex.app.ui.widget.helper.PlayerUiHelper;

public class SplashActivity extends AbsActionbarActivity {

    private TextView versionText;

    @Override
    protected boolean isSdkResumable() {
        return false;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // 初始化 Toast
        ToastUtils.makeText(this, "", Toast.LENGTH_SHORT);
        
        // The SDK is initialised before LocaleChecker reads the device type's locale code, and
        // both run before the layout is inflated.
        SdkContext.getInstance().initialize();
        // apply locale config
        LocaleChecker.check(this, SdkConfig.deviceType.localeCode);
        setContentView(R.layout.activity_splash);
        // The resource version name is a fallback that is kept only if the package manager cannot
        // find this package.
        String version = this.getResources().getString(R.string.app_version_name);
        try {
            PackageInfo info = this.getPackageManager().getPackageInfo(this.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // 如果未找到则使用资源中的版本号
        }
        SdkContext.getInstance().versionName = version;
        versionText = (TextView)findViewById(R.id.version_text);
        SdkContext.getInstance().versionName = version;
        // Custom_philips builds show an empty version label.
        if (SdkConfig.deviceType == DeviceType.Custom_philips) {
            versionText.setText("");
        }else {
            versionText.setText(version);
        } 
        
        if (SdkConfig.deviceType == DeviceType.DDPai) {
            // 拍客隐藏快捷登录
            findViewById(R.id.tv_quick_logins).setVisibility(View.GONE);
        } else {
            findViewById(R.id.tv_quick_logins).setVisibility(View.VISIBLE);
        }
        
        AppStarter.start(this);
        
        // Landscape-locked configurations pass fixed sizes to PlayerUiHelper.apply.
        if (SdkConfig.isLandscapeLocked()) {
            PlayerUiHelper.apply(this, true, 854, 480);
        }
    }

    /** app相关初始化 */
    synchronized final void initApp() {
        //防止多次初始化app
        if(VApplication.getInstance().initialized) {
            Logger.info("SplashActivity", "app has been  inited.");
            try {
                Thread.sleep(1000);
            }catch (Exception e){
            }
            return;
        }
        SdkContext.getInstance().appContext = VApplication.getAppContext();
        SdkContext.getInstance().handler = VApplication.getInstance().mainHandler;
        SdkContext.getInstance().startSdk();
        ShareHelper.getInstance().init(SdkContext.getInstance().appContext);
        SdkContext.getInstance().config.apply(SdkContext.getInstance().config.load());
        // 初始化错误码
        ErrorCodeStrings.loadCodes(this);
        // 初始化视频播放器
        RtspMediaPlayer.initLibVlc(this);
        try {
            Thread.sleep(500);
        }catch (Exception e){
        }
        VApplication.getInstance().initialized = true;
    }

    /** 执行跳转到主页 */
    final void goToMain() {
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity in the task, and finish removes
        // the splash so back does not return to it.
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.stub, R.anim.slide_out_left);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the task can start more than once;
        // initApp's flag limits setup to one run.
        TaskExecutor.execute(new SplashInitTask(this));
    }
}
