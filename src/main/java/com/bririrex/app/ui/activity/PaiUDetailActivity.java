/*
 * Shows one resfrag (title, description, images in a ViewFlow, favorite and comment counts,
 * author, date and place) above a ListView of its comments, with a comment bar at the bottom. The
 * resfrag passed in the intent is drawn in onCreate, but loading by id waits for onNetworkReady,
 * and the background tasks are handed this activity to fill the fields it exposes. Typing a
 * comment is done in EmojiconEditTextActivity under request code 1. Its result comes back in
 * onActivityResult, which builds a ResComment and submits it on a task. finish returns the latest
 * counts and favorite flag so PaiUListActivity can patch its cached item.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.paiyouq.model.ResComment;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.CommonUtils;
import com.bririrex.app.sdk.utils.DateFormatter;
import com.bririrex.app.sdk.utils.Logger;
import com.bririrex.app.sdk.utils.StringUtils;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.share.cache.BitmapCache;
import com.bririrex.app.ui.util.LogonChecker;
import com.bririrex.app.ui.util.ShareHelper;
import com.bririrex.app.ui.util.UiUtil;
import com.bririrex.app.ui.widget.dialog.ConfirmDialog2;
import com.bririrex.app.ui.widget.dialog.DialogButtonStyle;
import com.bririrex.app.ui.widget.emojicon.EmojiconEditText;
import com.bririrex.app.ui.widget.emojicon.EmojiconTextView;
import com.bririrex.app.ui.widget.pulltorefresh.Mode;
import com.bririrex.app.ui.widget.pulltorefresh.OnRefreshListener;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.app.ui.widget.viewflow.CircleFlowIndicator;
import com.bririrex.app.ui.widget.viewflow.ViewFlow;
import com.bririrex.app.ui.widget.viewflow.ViewFlowListener;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 拍友圈明细页面
 */

public class PaiUDetailActivity extends InternetNeedActivity implements View.OnClickListener, OnRefreshListener<ListView> {

    private static final String                    TAG          = "PaiUDetailActivity";
    /**
     * The item on screen; null until it comes from the "extra_resfrag" intent extra or a load
     * task, and replaced by each showResfrag call.
     */
    Resfrag                                        resfrag;
    EmojiconTextView                                     titleView;
    private EmojiconTextView                             descView;
    TextView                                       favCountView;
    ImageView                                      favIconView;
    private TextView                               commentCountView;
    ImageLoader                                    imageLoader;
    private NetworkImageView                       avatarView;
    private EmojiconTextView                             nickNameView;
    private TextView                               dateView;
    private TextView                               locationView;
    View                                           loadingView;
    PullToRefreshListView                          listView;
    private PaiUImageAdapter                       flowAdapter;
    PaiUCommentAdapter                             listAdapter;
    private TextView                               commentHintView;
    ViewFlow                                       viewFlow;
    EmojiconEditText                                     commentEditText;

    /**
     * Comments on screen, searched by findComment to resolve the author of a comment being replied
     * to.
     */
    List<ResComment>                               comments     = new ArrayList<ResComment>();

    /**
     * loadComments starts a load task only while this is below 10.
     */
    int                                            pageIndex    = 1;
    /**
     * Lets onNetworkReady load by id once, and only redraw on later calls.
     */
    private boolean                                firstLoad    = true;
    private RequestQueue                           requestQueue;
    private View                                   deleteView;
    /**
     * Both read from intent extras in onCreate, with 1 as the default when the extra is absent.
     */
    int                                            resCacheWidth  = 0;
    int                                            resCacheHeight = 0;

    /**
     * Shared click handler built with this activity, for views created outside onCreate.
     */
    View.OnClickListener                           clickListener = new PaiUDetailClickListener(this);
    
    /**
     * Page-switch listener on the image ViewFlow, given this activity.
     */
    private ViewFlowListener viewSwitchListener = new PaiUDetailPageListener(this);
    /**
     * Loading runs off the UI thread through TaskExecutor; the task gets this activity so it can
     * publish its result.
     */
    void loadResfrag(long resfragId){
        TaskExecutor.execute(new PaiUDetailLoadTask(this, resfragId));
    }
    
    /**
     * Opens the editor in reply mode. The comment id goes back through the editor's result, and
     * the hint is the reply string resource followed by the masked nickname; with no user, only
     * the id is sent.
     */
    void replyToComment(ResComment currentComment){
        if(currentComment != null){
            Bundle bundle = new Bundle();
            bundle.putLong("extra_commentId", currentComment.id);
            if(currentComment.user != null) bundle.putString("extra_hit", getString(R.string.umeng_recomment_hint) + CommonUtils.maskPhoneNumber(currentComment.user.nickName));
            openCommentEditor(false, bundle);
        }
    }
    
    /**
     * Expects resfrag.user to be non-null. The adapter is invalidated before the reference is
     * swapped and notified after, so the ViewFlow rebuilds from the new resobjs.
     */
    void showResfrag(Resfrag updatedResfrag) {
        flowAdapter.notifyDataSetInvalidated();
        resfrag = updatedResfrag;
        flowAdapter.notifyDataSetChanged();
        String title;
        if (resfrag.resobjs.size() > 0) {
            title = resfrag.title + "　(1/" + resfrag.resobjs.size() + ")";
        } else {
            title = resfrag.title;
        }
        titleView.setString(title);
        descView.setString(resfrag.des);
        favCountView.setText(String.valueOf(resfrag.favCount));
        if (resfrag.isFavByMe) {
            favIconView.setImageResource(R.drawable.add_favorite_liked_bg_selector);
        } else {
            favIconView.setImageResource(R.drawable.add_favorite_bg_selector);
        }
        commentCountView.setText(String.valueOf(resfrag.commentCount));
        avatarView.setImageUrl(resfrag.user.coverPath, imageLoader);
        nickNameView.setString(CommonUtils.maskPhoneNumber(resfrag.user.nickName));
        dateView.setText(DateFormatter.format(new Date(resfrag.commitDate)));
        locationView.setText(StringUtils.isEmpty(resfrag.location) ? "" : resfrag.location);
        
        // Delete shows only when a user is logged on and equals the author; in every other case,
        // including no user, it is hidden.
        User loginedUser = SdkContext.getInstance().userManager.getUser();
        if(loginedUser != null && resfrag.user.equals(loginedUser) && loginedUser.isLogon){
            deleteView.setVisibility(View.VISIBLE);
        }else{
            deleteView.setVisibility(View.GONE);
        }
    }

    /**
     * Proceeds only when LogonChecker.checkLogon returns false. The current draft is passed in so
     * the editor opens with it, the length cap is 110, and request code 1 matches the case in
     * onActivityResult.
     */
    private void openCommentEditor(boolean bForceOpenFace, Bundle extraBundle) {
        if (!LogonChecker.checkLogon(this)) {
            Intent intent = new Intent(this, EmojiconEditTextActivity.class);
            String currentContent = commentEditText.getText().toString();
            
            intent.putExtra("extra_open_face", bForceOpenFace);
            intent.putExtra("extra_spannable", currentContent);
            intent.putExtra("extra_max_length", 110L);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // For replies the bundle adds "extra_commentId" and "extra_hit"; the editor is
            // expected to return the id.
            if(extraBundle != null) intent.putExtras(extraBundle);
            startActivityForResult(intent, 1);
            overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
        }
    }
    /**
     * Linear scan that returns the first comment with the id, or null if none is on screen.
     */
    private ResComment findComment(long commentId){
        ResComment targetComment = null;
        for(ResComment comment : comments){
            if(comment.id == commentId){
                targetComment = comment;
                break;
            }
        }
        return targetComment;
    }
    /**
     * Submission runs on a background task, and only when the logon check returns false.
     */
    private void submitComment(ResComment submitComment) {
        if (!LogonChecker.checkLogon(this)) {
            TaskExecutor.execute(new PaiUCommentSubmitTask(this, submitComment));
        }
    }

    /**
     * Once pageIndex reaches 10, the call does nothing.
     */
    void loadComments(boolean isLoadCacheFirst) {
        if (pageIndex < 10) {
            TaskExecutor.execute(new PaiUCommentsLoadTask(this, isLoadCacheFirst));
        }
    }

    /**
     * With Mode.PULL_FROM_END, pulling past the list end lands here and loads more comments
     * without preferring the cache.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadComments(false);
    }

    private void bindRefreshListener() {
        listView.setOnRefreshListener(this);
    }

    private void initImageLoader() {
        requestQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(requestQueue, BitmapCache.getInstance());
    }

    /**
     * Stops the Volley queue so pending avatar and image requests are dropped before the activity
     * goes away.
     */
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * The edit box is made non-focusable, so a tap only fires onClick and opens the full editor
     * instead of the soft keyboard.
     */
    private void initCommentBar() {
        commentHintView = (TextView) findViewById(R.id.commentHintView);
        ImageView emojiconView = (ImageView) findViewById(R.id.emojiconView);
        emojiconView.setOnClickListener(this);
        final Button submitCommentButton = (Button) findViewById(R.id.submit_comment);
        commentEditText = (EmojiconEditText) findViewById(R.id.comment_editText);
        commentEditText.clearFocus();
        commentEditText.setFocusable(false);
        commentEditText.setFocusableInTouchMode(false);
        commentEditText.setOnKeyListener(null);
        commentEditText.setMovementMethod(ScrollingMovementMethod.getInstance());
        commentEditText.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void afterTextChanged(Editable s) {
                if (temp.length() > 0) {
                    submitCommentButton.getBackground().setAlpha(255);
                } else {
                    submitCommentButton.getBackground().setAlpha(128);
                }
            }
        });
        commentEditText.setOnClickListener(this);
        submitCommentButton.setOnClickListener(this);

    }

    private void onFavoriteClick() {
        favorite();
    }

    /**
     * Shares nothing when resfrag.resobjs is empty, because the first entry's local path is shared
     * as the image. The link is built from the resfrag id.
     */
    private void share() {
        if (resfrag.resobjs.isEmpty()) {
            return;
        }
        String shareSiteUrl = "http://www.share-site.example:8020"+ "/share/res/" + resfrag.id;
        Logger.d(TAG, "the share url is :" + shareSiteUrl);
        ShareHelper.getInstance().shareText(getBaseContext(), resfrag.title, resfrag.des, resfrag.resobjs.get(0).localPath,
                shareSiteUrl);
    }

    private void favorite() {
        if (!LogonChecker.checkLogon(this)) {
            TaskExecutor.execute(new PaiUFavoriteTask(this));
        }
    }

    @Override
    protected boolean isSdkResumable() {
        return false;
    }

    /**
     * The result is set only when a resfrag is loaded. The keys match what
     * PaiUListActivity.onActivityResult reads, so closing via back or home both report the latest
     * counts.
     */
    @Override
    public void finish() {
        if (resfrag != null) {
            Intent data = new Intent();
            data.putExtra("Resfrag.id", resfrag.id);
            data.putExtra("Resfrag.favCount", resfrag.favCount);
            data.putExtra("Resfrag.commentCount", resfrag.commentCount);
            data.putExtra("Resfrag.isFavByMe", resfrag.isFavByMe);
            setResult(Activity.RESULT_OK, data);
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            switch (requestCode) {
            case 1:
                boolean bSubmit = data.getBooleanExtra("extra_submit", false);
                String spannableString = data.getStringExtra("extra_spannable");
                Logger.d(TAG,"before resvered:"+spannableString);
                // The default is -1, so an id of 0 or less means a plain comment rather than a
                // reply.
                long replyToCommentId = data.getLongExtra("extra_commentId", -1l);
                if (bSubmit && !StringUtils.isEmpty(spannableString)) {
                    ResComment comment = new ResComment();
                    comment.commitDate = System.currentTimeMillis();
                    comment.comment = spannableString;
                    comment.fragId = resfrag.id;
                    comment.user = SdkContext.getInstance().userManager.user;
                    // replyToUser is set only when the target is still in comments and has a user;
                    // otherwise the comment posts without a reply target.
                    if(replyToCommentId > 0){
                        ResComment commentClicked = findComment(replyToCommentId);
                        if(commentClicked != null && commentClicked.user != null) comment.replyToUser = commentClicked.user;
                    }
                    submitComment(comment);
                }
                break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.comment_editText:
            openCommentEditor(false, null);
            break;
        case R.id.emojiconView:{
            openCommentEditor(true, null);
        }
            break;
        case R.id.favorite_layout:{
            onFavoriteClick();
        }
            break;
        case R.id.comment_layout:
            openCommentEditor(false, null);
            break;
        case R.id.launch_share:
            share();
            break;
        case R.id.launch_delete:
            if(!LogonChecker.checkLogon(this)){
                final ConfirmDialog2 deleteDialog = new ConfirmDialog2(this, "confirm_delete_resfragment_dlg");
                deleteDialog.setButtonStyle(DialogButtonStyle.TWO_BUTTON_VIEW);
                deleteDialog.setMessage(getString(R.string.chat_delete_confirm_dialog_content));
                deleteDialog.setConfirmListener(new PaiUDeleteClickListener(this, deleteDialog));
                deleteDialog.autoDismiss = true;
                deleteDialog.show();
            }
            break;
        // Posts the inline box text directly, with no reply target; an empty box does nothing.
        case R.id.submit_comment:
            String commentString = commentEditText.getText().toString();
            if(commentString.length() > 0){
                ResComment comment = new ResComment();
                comment.commitDate = System.currentTimeMillis();
                comment.comment = commentString;
                comment.fragId = resfrag.id;
                comment.user = SdkContext.getInstance().userManager.user;
                submitComment(comment);
            }
            break;
        // Opens the author's profile, passing the User as a Parcelable; nothing happens when the
        // author is missing.
        case R.id.avatarView:
            User user = resfrag.user;
            if (user != null) {
                Intent intent = new Intent(this, UserInfoActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("extra_user", (Parcelable) user);
                startActivity(intent);
            }
            break;
        default:
            break;
        }
    }

    /**
     * The first call reads the id from "extra", where -1 means absent and skips the load. Later
     * calls only redraw the existing resfrag.
     */
    @Override
    protected void onNetworkReady(boolean lastReady) {
        loadingView.setVisibility(View.GONE);
        if (firstLoad) {
            firstLoad = false;
            long resfragId = getIntent().getLongExtra("extra", -1);
            if(resfragId >= 0) loadResfrag(resfragId);
        } else {
            if (resfrag != null) {
                showResfrag(resfrag);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paiu_detail);
        getSupportActionBar().setTitle(R.string.home_title_pgd);
        // The image count from the caller sets the ViewFlow side buffer, defaulting to 1.
        int resNum = getIntent().getIntExtra("extra_res_num", 1);
        resfrag = (Resfrag)getIntent().getParcelableExtra("extra_resfrag");
        resCacheWidth = getIntent().getIntExtra("extra_res_cache_width", 1);
        resCacheHeight = getIntent().getIntExtra("extra_res_cache_height", 1);
        
        initImageLoader();
        loadingView = findViewById(R.id.loadingBar);
        loadingView.setVisibility(View.VISIBLE);
        listView = (PullToRefreshListView) findViewById(R.id.listViewFrag);
        listAdapter = new PaiUCommentAdapter(this);
        listView.setAdapter(listAdapter);
        final View headerView = LayoutInflater.from(this).inflate(R.layout.ui_fragment_detail, null);
        listView.getRefreshableView().addHeaderView(headerView);
        listView.setMode(Mode.PULL_FROM_END);
        viewFlow = (ViewFlow) headerView.findViewById(R.id.viewflow);
        viewFlow.setmSideBuffer(resNum);
        View coverView = headerView.findViewById(R.id.coverView);
        DisplayMetrics metrics = UiUtil.getScreenSize(getBaseContext());
        ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
        // The cover is forced to a 16:9 box as wide as the screen; at 1080 px wide, 1080 * 9 / 16
        // = 607.5, truncated to 607 px high.
        if(layoutParams == null){
            layoutParams = new RelativeLayout.LayoutParams(metrics.widthPixels, metrics.widthPixels * 9 / 16);
        }else{
            layoutParams.width = metrics.widthPixels;
            layoutParams.height = metrics.widthPixels * 9 / 16;
        }
        coverView.setLayoutParams(layoutParams);
        viewFlow.setAdapter(new PaiUImageAdapter(this));
        CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        viewFlow.setFlowIndicator(indic);
        viewFlow.setTimeSpan(4500);
        flowAdapter = new PaiUImageAdapter(this);
        viewFlow.setAdapter(flowAdapter);
        
        viewFlow.setOnViewSwitchListener(viewSwitchListener);
        avatarView = (NetworkImageView) headerView.findViewById(R.id.avatarView);
        avatarView.setDefaultImageResId(R.drawable.avatar_bg_nologin);
        avatarView.setOnClickListener(this);
        nickNameView = (EmojiconTextView) headerView.findViewById(R.id.nickNameView);
        dateView = (TextView) headerView.findViewById(R.id.dateView);
        locationView = (TextView) headerView.findViewById(R.id.locationView);

        titleView = (EmojiconTextView) headerView.findViewById(R.id.titleView);
        descView = (EmojiconTextView) headerView.findViewById(R.id.descView);
        favCountView = (TextView) headerView.findViewById(R.id.favCountView);
        favIconView = (ImageView) headerView.findViewById(R.id.favIconView);

        commentCountView = (TextView) headerView.findViewById(R.id.cell_comment_num_view);
        headerView.findViewById(R.id.favorite_layout).setOnClickListener(this);
        headerView.findViewById(R.id.comment_layout).setOnClickListener(this);
        headerView.findViewById(R.id.launch_share).setOnClickListener(this);
        deleteView = headerView.findViewById(R.id.launch_delete);
        deleteView.setOnClickListener(this);

        bindRefreshListener();
        initCommentBar();
        // Runs last because showResfrag writes into every header view found above.
        if (resfrag != null) {
            showResfrag(resfrag);
        }
    }

    /**
     * Home calls finish, so the result for the caller is set on that path too.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
        case android.R.id.home:

            finish();
            break;
        default:
            ret = super.onOptionsItemSelected(item);
            break;
        }
        return ret;
    }
}
