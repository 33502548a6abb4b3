/*
 * Shows a user's profile and, when the profile belongs to the logged-in user, lets them edit it.
 * onCreate decides ownership from the intent's extra_user and the global login, fills the text
 * views (masking names for others), and loads the avatar from a local file or, for others, over
 * Volley. Nickname and signature are edited in fragments that showFragment swaps in and popPage
 * unwinds; sex and location use list dialogs. Camera and gallery results arrive in tempAvatarPath,
 * may pass through a crop, and end in saveAvatar, which stores the image, records it and may
 * upload it.
 */
package com.bririrex.app.ui.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkConfig;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.usermgr.listener.UserEventListener;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.CommonUtils;
import com.bririrex.app.sdk.utils.ImageUtils;
import com.bririrex.app.sdk.utils.IoUtils;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.fragment.AbsFragment;
import com.bririrex.app.ui.fragment.UserNickNameFragment;
import com.bririrex.app.ui.fragment.UserSignatureFragment;
import com.bririrex.app.ui.util.DeviceConnector;
import com.bririrex.app.ui.share.cache.BitmapCache;
import com.bririrex.app.ui.widget.VNetworkImageView;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class UserInfoActivity extends AbsActionbarActivity implements View.OnClickListener {
    private static final String TAG = "UserInfoActivity";
    /**
     * Scratch file shared by the camera, gallery and crop results; each case in onActivityResult
     * reads from this path.
     */
    static final String tempAvatarPath = SdkConfig.userImageDir + "tempAvatar.jpg";
    
    private      View rootView;
    /**
     * Set by showFragment and cleared by popPage; while it is true, further showFragment calls are
     * ignored.
     */
    private      boolean transitioning = false;
    private      ViewGroup fragmentContainer;
    private      ViewGroup profileContainer;
    /**
     * Fragment shown for editing, which gets the first chance to handle a non-natural back press
     * in popPage; it is null while the profile is showing.
     */
    private      AbsFragment currentFragment;
    
    private      VNetworkImageView avatarView;
    private      EmojiconTextView nickNameView;
    private      TextView loginNameView;
    TextView sexView;
    TextView locationView;
    private      EmojiconTextView signatureView;
    private      TextView reloadButton;
    private      RequestQueue requestQueue;
    private      ImageLoader imageLoader;
    TextView paiCountView;
    ImageView arrowView;
    
    /**
     * Set for camera captures so that saveAvatar applies cameraRotation; a gallery pick clears it.
     */
    private boolean cameraCaptured;
    private int cameraRotation;
    
    /**
     * Stays true when no user is passed in, so the screen then shows the logged-in user.
     */
    private      boolean ownProfile = true;
    /**
     * Loaded from user_avatar_from and used both for the sex text, indexed by user.sex, and for
     * the list shown by showAvatarOptions.
     */
    String[] avatarOptions;
    User user;
    /**
     * While this is 0, a click on pai_header opens nothing.
     */
    int paiCount = 0;
    UserEventListener userListener = new UserInfoCallback(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        getSupportActionBar().setTitle(R.string.title_user_profile);
        rootView = findViewById(R.id.root_view);
        fragmentContainer = (ViewGroup) findViewById(R.id.fragment_container);
        profileContainer = (ViewGroup) findViewById(R.id.profile_container);
        avatarView = (VNetworkImageView) findViewById(R.id.avatar_view);
        nickNameView = (EmojiconTextView) findViewById(R.id.nickname_view);
        loginNameView =  (TextView) findViewById(R.id.username_view);
        sexView = (TextView) findViewById(R.id.sex_view);
        locationView = (TextView) findViewById(R.id.location_view);
        signatureView =  (EmojiconTextView) findViewById(R.id.signature_view);
        reloadButton =  (TextView) findViewById(R.id.reload_button);
        paiCountView = (TextView) findViewById(R.id.pai_count_view);
        arrowView = (ImageView) findViewById(R.id.pai_right_arrow);
        avatarOptions = getResources().getStringArray(R.array.user_avatar_from);
        
        // Ownership requires a logged-in user whose loginName equals the passed user's. For
        // example, a passed loginName "a" while logged in as "a" gives the own profile; logged in
        // as "b", or with no login, it is someone else's.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            user = b.getParcelable("extra_user");
            if (user != null) {
                User loginedUser = SdkContext.getInstance().userManager.user;
                ownProfile = loginedUser != null && loginedUser.isLogon;
                ownProfile = ownProfile && user.loginName.equals(loginedUser.loginName);
            }
        }
        if (ownProfile) {
            //查看自己的资料时使用全局登录用户
            user = SdkContext.getInstance().userManager.user;
        }
        // Another user's nickname and login name pass through maskPhoneNumber, while one's own are
        // shown as stored.
        nickNameView.setString(ownProfile ? user.nickName : CommonUtils.maskPhoneNumber(user.nickName));
        loginNameView.setText(ownProfile ? user.loginName:CommonUtils.maskPhoneNumber(user.loginName));
        // user.sex is used as an array index, so it must lie within avatarOptions.
        sexView.setText(avatarOptions[user.sex]);
        locationView.setText(StringUtils.isEmpty(user.location)
                ? getString(R.string.common_unset) : user.location);
        signatureView.setString(user.des);
        // An existing local file takes priority. Only another user's profile falls back to the
        // remote coverPath, so an own profile without a local file leaves avatarView unchanged.
        if(!StringUtils.isEmpty(user.localCoverPath) && new File(user.localCoverPath).exists()) {
            avatarView.setImageDrawable(Drawable.createFromPath(user.localCoverPath));
        } else if(!ownProfile && !StringUtils.isEmpty(user.coverPath)){
            avatarView.setDefaultImageResId(R.drawable.ic_launcher);
            // The queue is created only on this branch, which is why onDestroy checks it for null.
            requestQueue = Volley.newRequestQueue(this);
            imageLoader = new ImageLoader(requestQueue, BitmapCache.getInstance());
            avatarView.setImageUrl(user.coverPath, imageLoader);
        }
        bindClickListeners();
        applyOwnerVisibility();
    }
    
    /**
     * Hides the reload button and the field labels when the profile belongs to another user.
     */
    private void applyOwnerVisibility() {
        reloadButton.setVisibility(ownProfile ? View.VISIBLE : View.GONE);
        if (!ownProfile) {
            findViewById(R.id.nickname_label).setVisibility(View.INVISIBLE);
            findViewById(R.id.username_label).setVisibility(View.INVISIBLE);
            findViewById(R.id.signature_label).setVisibility(View.INVISIBLE);
            findViewById(R.id.sex_label).setVisibility(View.INVISIBLE);
            findViewById(R.id.location_label).setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * pai_header is clickable on every profile, but the edit rows and the reload button only on
     * one's own, so another user's fields cannot be opened.
     */
    private void bindClickListeners() {
        findViewById(R.id.pai_header).setOnClickListener(this);
        if (ownProfile) {
            findViewById(R.id.avatar_container).setOnClickListener(this);
            findViewById(R.id.nickname_container).setOnClickListener(this);
            findViewById(R.id.sex_container).setOnClickListener(this);
            findViewById(R.id.location_container).setOnClickListener(this);
            findViewById(R.id.signature_container).setOnClickListener(this);
            reloadButton.setOnClickListener(this);
        }
    }
    
    //根据全局用户, 刷新文字显示
    private void refreshProfileText() {
        // Only nickname and signature are refreshed, the two fields edited in fragments; popPage
        // calls this when it returns to the profile.
        nickNameView.setString(user.nickName);
        signatureView.setString(user.des);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button counts as a natural exit, so the current fragment is not asked to
                // handle it.
                popPage(true);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected boolean isSdkResumable() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        TaskExecutor.execute(new UserCountTask(this));
    }

    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onLanguageChanged() {
        // A language change goes through the same path as back, popPage(false), which closes one
        // fragment level or the whole activity.
        popPage(false);
    }
    
    /**
     * Returns null when the file cannot be opened or the decode fails; the stream is closed in the
     * finally block.
     */
    private Bitmap loadBitmapFromUri(Uri uri) {
        InputStream input = null;
        Bitmap bitmap = null;
        try {
            input = getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(input);
        } catch (FileNotFoundException e) {
            Logger.error(TAG, e);
        } finally {
            IoUtils.closeQuietly(input);
        }
        return bitmap;
    }
    
    @SuppressLint("SimpleDateFormat")
    private void saveAvatar(Bitmap bitmap) {
        Logger.debug(TAG,"head image - bitmap = " + bitmap);
        // A null bitmap skips everything, including the database update and the upload.
        if(bitmap != null) {
            // The local reference is replaced by the rounded result; the caller still recycles the
            // bitmap it passed in.
            bitmap = ImageUtils.toRoundedCorners(bitmap, 180);
            // EXIF rotation is applied only to camera captures, using the value read in
            // onActivityResult case 1, and it turns the already rounded image.
            if (cameraCaptured && cameraRotation != 0) {
                bitmap = ImageUtils.rotateBitmap(cameraRotation, bitmap);
            }
            // The PNG is written under SdkConfig.userImageDir using only the file name of the
            // user's default cover path, and localCoverPath then takes that file's absolute path.
            File coverFile = new File(user.getLocalDftCoverPath());
            ImageUtils.saveBitmapAsPng(SdkConfig.userImageDir, coverFile.getName(),
                    bitmap, true);
            avatarView.setImageBitmap(bitmap);
            if (bitmap != null && bitmap.isRecycled()) {
                bitmap.recycle();
            }
            user.localCoverPath = coverFile.getAbsolutePath();
            //仅更新数据库
            SdkContext.getInstance().userManager.userDao.update(user);
            SdkContext.getInstance().userManager.notifyEvent(1048579, user);
            // SaveCoverTask runs only while a device is connected; otherwise the avatar stays
            // local and a toast asks the user to wait.
            if(DeviceConnector.isConnected()){
                TaskExecutor.execute(new SaveCoverTask(this));
            }else {
                Toast.makeText(this, R.string.pai_tip_wait_device, Toast.LENGTH_LONG).show();
            }
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 1 is a camera capture, which then goes to the crop; 2 is a gallery pick,
        // saved directly; 3 is the crop result. Case 3 checks resultCode but not the file, and
        // a null decode just skips saving.
        switch (requestCode) {
            case 1:
                File cameraFile = new File(tempAvatarPath);
                if (resultCode == RESULT_OK && cameraFile.exists()) {
                    cameraCaptured = true;
                    cameraRotation = ImageUtils.getExifRotation(tempAvatarPath);
                    Logger.debug(TAG, "camera degree:" + cameraRotation);
                    // Requests a 200x200 crop with request code 3. Because the crop output URI is
                    // this same file, case 3 reads the cropped image from tempAvatarPath.
                    cropImage(Uri.fromFile(cameraFile), 200, 200, 3, true);
                }
                break;
            case 2:
                File photoFile = new File(tempAvatarPath);
                if (resultCode == RESULT_OK && photoFile.exists()) {
                    // Gallery picks skip rotation and cropping and are saved as decoded.
                    cameraCaptured = false;
                    Bitmap bitmap = this.loadBitmapFromUri(Uri.fromFile(photoFile));
                    if (bitmap != null) {
                        saveAvatar(bitmap);
                        // The decoded bitmap is recycled here, after saveAvatar has used it.
                        bitmap.recycle();
                    }
                }
                break;
            case 3:
                if (resultCode != RESULT_OK) {
                    break;
                }
                File cropedFile = new File(tempAvatarPath);
                Bitmap bitmap = this.loadBitmapFromUri(Uri.fromFile(cropedFile));
                if (bitmap != null) {
                    saveAvatar(bitmap);
                    bitmap.recycle();
                }
                break;
        }
    }
    
    /**
     * Builds a square 1:1 crop request of outputX by outputY pixels whose JPEG output overwrites
     * imageUri, with no data returned in the intent. isKitKat chooses the camera CROP action when
     * true and ACTION_GET_CONTENT otherwise, and the result comes back to onActivityResult under
     * requestCode.
     */
    private void cropImage(Uri imageUri, int outputX, int outputY,
            int requestCode, boolean isKitKat) {
        Intent intent = null;
        if (isKitKat) {
            intent = new Intent("com.android.camera.action.CROP");
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT,null);
        }
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, requestCode);
    }
    
    /**
     * Unwinds one level. With fragments showing, a non-natural exit first lets currentFragment
     * consume it. For example, a stack size of 2 pops one entry and stays in the fragment view,
     * while a size of 1 pops it, slides the profile back, resets the title and refreshes the text.
     * With the profile showing, the activity finishes with a slide-out.
     */
    private void popPage(boolean naturalExit) {
        if (fragmentContainer.getVisibility() == View.VISIBLE) {
            FragmentManager fm = getSupportFragmentManager();
            int stackSize = fm.getBackStackEntryCount();
            if (currentFragment != null && !naturalExit && currentFragment.handleBackPressed()) {
                return;
            }
            if (stackSize > 1) { 
                fm.popBackStack();
            } else {
                if (stackSize > 0) {
                    fm.popBackStack();
                }
                currentFragment = null;
                profileContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fragment_slide_out_left));
                profileContainer.setVisibility(View.VISIBLE);
                fragmentContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fragment_slide_in_right));
                fragmentContainer.setVisibility(View.GONE);
                getSupportActionBar().setTitle(R.string.title_user_profile);
                refreshProfileText();
            }
        } else {
            finish();
            overridePendingTransition(R.anim.translate_left_in,R.anim.translate_right_out);
        }
        // Lets showFragment run again; the early return above leaves the flag unchanged.
        transitioning = false;
    }
    
    /**
     * Ignores null and any call made during a transition. Each fragment replaces the container's
     * content and joins the back stack so that popPage can unwind it; commitAllowingStateLoss lets
     * the commit go through even after the state is saved. The slide animations run only when
     * switching from the profile, not between fragments.
     */
    public void showFragment(AbsFragment fragment) {
        if(fragment == null || transitioning) {
            return;
        }
        transitioning = true;
        FragmentTransaction transac = getSupportFragmentManager().beginTransaction();
        transac.replace(R.id.fragment_container, fragment);
        transac.addToBackStack(null);
        transac.commitAllowingStateLoss();

        if (fragmentContainer.getVisibility() != View.VISIBLE) {
            fragmentContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fragment_slide_in_left));
            fragmentContainer.setVisibility(View.VISIBLE);
            profileContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fragment_slide_out_right));
            profileContainer.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onBackPressed() {
        // Back goes through popPage(false), so an open fragment can consume it first.
        onLanguageChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.pai_header: {
                // Opens the list only when paiCount is positive, passing along the user being
                // shown.
                if (paiCount > 0) {
                    Intent intent = new Intent(this, PaiUListActivity.class);
                    intent.putExtra("extra_user", (Parcelable) user);
                    startActivity(intent);
                }
                break;
            }
            case R.id.avatar_container:
                showCoverSourcePicker();
                break;
            case R.id.nickname_container:
                // currentFragment is assigned before showFragment so that popPage can ask it to
                // handle back.
                currentFragment = new UserNickNameFragment(user);
                showFragment(currentFragment);
                break;
            // The sex row shows avatarOptions with SexSelectListener, while the location row shows
            // the sex array with LocationSelectListener, as the two methods below define.
            case R.id.sex_container:
                showAvatarOptions();
                break;
            case R.id.location_container:
                showSexPicker();
                break;
            case R.id.signature_container:
                currentFragment = new UserSignatureFragment(user);
                showFragment(currentFragment);
                break;
            case R.id.reload_button:
                reloadUserInfo();
                break;
        }
    }

    @SuppressLint("SimpleDateFormat")
    private void showCoverSourcePicker() {
        SelectSourceListener selectOption = new SelectSourceListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(getResources().getStringArray(R.array.user_cover_resource), selectOption);
        builder.setTitle(getString(R.string.user_cover_upload_hint));
        builder.show();
    }
    
    private void showAvatarOptions() {
        SexSelectListener selectOption = new SexSelectListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.user_sex));
        builder.setItems(avatarOptions, selectOption);
        builder.show();
    }

    private void showSexPicker() {
        LocationSelectListener selectOption = new LocationSelectListener(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.user_location));
        builder.setItems(getResources().getStringArray(R.array.sex), selectOption);
        builder.show();
    }
    
    private void reloadUserInfo() {
        // The reload button only queues LogoutTask.
        TaskExecutor.execute(new LogoutTask(this));        
    }
}
