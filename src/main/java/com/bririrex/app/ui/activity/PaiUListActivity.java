/*
 * Lists resfrags in two parts: a header ViewFlow of top items that flips automatically, and a
 * pull-from-end list of hot items. onCreate starts a cache load task, and the network load waits
 * for the first ready callback from onNetworkReady. Adapters and tasks get this activity and share
 * topResfrags, hotResfrags, boundViews and the paging fields. When the detail page returns,
 * onActivityResult patches the matching hot item, and onResume redraws the list. On destroy, the
 * general list, and not a single user's list, is written back to ListFileStore.
 */
package com.bririrex.app.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bririrex.app.R;
import com.bririrex.app.sdk.SdkContext;
import com.bririrex.app.sdk.bz.paiyouq.model.Resfrag;
import com.bririrex.app.sdk.bz.paiyouq.upload.ResUploadService;
import com.bririrex.app.sdk.bz.usermgr.model.account.User;
import com.bririrex.app.sdk.utils.CommonUtils;
import com.bririrex.app.sdk.utils.TaskExecutor;
import com.bririrex.app.ui.share.cache.BitmapCache;
import com.bririrex.app.ui.share.cache.ListFileStore;
import com.bririrex.app.ui.util.LogonChecker;
import com.bririrex.app.ui.util.UiUtil;
import com.bririrex.app.ui.widget.listview.ListDataListener;
import com.bririrex.app.ui.widget.pulltorefresh.Mode;
import com.bririrex.app.ui.widget.pulltorefresh.OnRefreshListener;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshBase;
import com.bririrex.app.ui.widget.pulltorefresh.PullToRefreshListView;
import com.bririrex.app.ui.widget.viewflow.CircleFlowIndicator;
import com.bririrex.app.ui.widget.viewflow.ViewFlow;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class PaiUListActivity extends InternetNeedActivity implements OnRefreshListener<ListView> {

    HotListAdapter                     flowAdapter;
    ResfragListAdapter                 listAdapter;
    PullToRefreshListView              listView;
    ImageLoader                        imageLoader;
    private RequestQueue               requestQueue;
    View                               loadingView;
    private ViewFlow                   viewFlow;
    ResUploadService                   paiyouqService;
    /**
     * Shared item click handler built with this activity.
     */
    View.OnClickListener               clickListener = new ItemClickListener(this);
    DisplayMetrics                     screenMetrics;
    /**
     * Views handed out by the list; onActivityResult scans their ResfragViewHolder tags to find
     * the returned item.
     */
    HashSet<View>                      boundViews    = new HashSet<View>();
    List<Resfrag>                      topResfrags   = new ArrayList<Resfrag>();
    List<Resfrag>                      hotResfrags   = new ArrayList<Resfrag>();
    private ListDataListener                 scrollListener;

    int                                                  page          = 1;
    int                                                  pageSize      = 10;
    /**
     * Set when the intent carries "extra_user". It retitles the page with the masked nickname and
     * turns off cache writing in onDestroy.
     */
    User                       pageUser      = null;
    int                                                  topOffset     = 0;
    int                                                  hotOffset     = 0;
    /**
     * With both flags, a network-ready callback that arrives while canLoadFirst is true only
     * records pendingRefresh instead of loading right away.
     */
    boolean                            canLoadFirst  = true;
    boolean                            pendingRefresh = false;
    /**
     * Cleared on the first callback that reports ready, so only one network load starts here;
     * not-ready callbacks only show a toast.
     */
    private boolean                    loadingEnabled = true; 

    /**
     * Starts a FavToggleTask with the item, its holder and index, only when
     * LogonChecker.checkLogon returns false.
     */
    final void openResfrag(Resfrag resfrag, ResfragViewHolder holder, int index) {
        if (!LogonChecker.checkLogon(this)) {
            TaskExecutor.execute(new FavToggleTask(this, resfrag, holder, index));
        }
    }

    final void loadResfrags(boolean updateCacheRequired) {
        TaskExecutor.execute(new LoadPageTask(this, updateCacheRequired));
    }

    private void initData() {
        paiyouqService = SdkContext.getInstance().userManager.paiyouqManager;
        requestQueue = Volley.newRequestQueue(this);
        imageLoader = new ImageLoader(requestQueue, BitmapCache.getInstance());
    }

    private void loadCachedResfrags(){
        TaskExecutor.execute(new CacheLoadTask(this));
    }

    /**
     * Pulling at the list end reloads with the cache update flag set.
     */
    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        loadResfrags(true);
    }

    @Override
    protected void onNetworkReady(boolean lastReady) {
        if(loadingEnabled){
            if (lastReady) {
                loadingEnabled = false;
                if(canLoadFirst) pendingRefresh = true;
                else{
                    loadResfrags(false);
                }
            } else {
                Toast.makeText(this, R.string.networkLost_err, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected boolean isSdkResumable() {
        return false;
    }

    /**
     * Reads the keys set by PaiUDetailActivity.finish. Each holder's position indexes hotResfrags,
     * and only the first match is updated. Only the model changes; the views are redrawn when
     * onResume calls notifyDataSetChanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            long updatedResfragId = data.getLongExtra("Resfrag.id", -1);
            long updatedFavCount = data.getLongExtra("Resfrag.favCount", 0);
            long updatedCommentCount = data.getLongExtra("Resfrag.commentCount", 0);
            boolean updatedisFavByMe = data.getBooleanExtra("Resfrag.isFavByMe", false);
            for (View holder : boundViews) {
                Object tag = holder.getTag();
                if (tag == null || !(tag instanceof ResfragViewHolder)) continue;
                ResfragViewHolder listHolder = (ResfragViewHolder) tag;
                Resfrag cachedResfrag = hotResfrags.get(listHolder.position);
                if (updatedResfragId == cachedResfrag.id) {
                    cachedResfrag.favCount = updatedFavCount;
                    cachedResfrag.commentCount = updatedCommentCount;
                    cachedResfrag.isFavByMe = updatedisFavByMe;
                    break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paiu_list);

        getSupportActionBar().setTitle(R.string.home_title_phz);
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            pageUser = (User)bundle.getParcelable("extra_user");
            if(pageUser != null) getSupportActionBar().setTitle(MessageFormat.format(getString(R.string.home_title_spq), CommonUtils.maskPhoneNumber(pageUser.nickName)));
        }
        initData();
        loadingView = findViewById(R.id.loadingBar);
        loadingView.setVisibility(View.VISIBLE);

        listView = (PullToRefreshListView) findViewById(R.id.listViewFrag);
        listView.setVerticalScrollBarEnabled(false);

        scrollListener = new ListDataListener();
        listView.getRefreshableView().setOnScrollListener(scrollListener);
        listAdapter = new ResfragListAdapter(this, this, scrollListener, hotResfrags);
        listView.setAdapter(listAdapter);

        View headerView = LayoutInflater.from(this).inflate(R.layout.ui_gallery_hotpic, null);

        View coverView = headerView.findViewById(R.id.hotCoverView);
        screenMetrics = UiUtil.getScreenSize(getBaseContext());
        ViewGroup.LayoutParams layoutParams = coverView.getLayoutParams();
        // Same 16:9 sizing as the detail cover; a 720 px wide screen gives 720 * 9 / 16 = 405 px.
        if(layoutParams == null){
            layoutParams = new FrameLayout.LayoutParams(screenMetrics.widthPixels, screenMetrics.widthPixels * 9 / 16);
        }else{
            layoutParams.width = screenMetrics.widthPixels;
            layoutParams.height = screenMetrics.widthPixels * 9 / 16;
        }
        coverView.setLayoutParams(layoutParams);

        // An invisible footer, 1 px wide and 25 px tall, leaves space below the last item.
        TextView footerView = new TextView(this);
        footerView.setLayoutParams(new AbsListView.LayoutParams(1, 25));
        footerView.setAlpha(0);
        listView.getRefreshableView().addHeaderView(headerView);
        listView.getRefreshableView().addFooterView(footerView);
        listView.setMode(Mode.PULL_FROM_END);
        viewFlow = (ViewFlow) headerView.findViewById(R.id.viewflow);
        flowAdapter = new HotListAdapter(this);
        viewFlow.setAdapter(flowAdapter);
        // Buffers 3 pages each side, and auto flow starts immediately with a time span of 5000.
        viewFlow.setmSideBuffer(3);
        CircleFlowIndicator indic = (CircleFlowIndicator) findViewById(R.id.viewflowindic);
        viewFlow.setFlowIndicator(indic);
        viewFlow.setTimeSpan(5000);
        viewFlow.startAutoFlow();
        listView.setOnRefreshListener(this);
        loadCachedResfrags();
    }

    /**
     * The cache keys are fixed, so writing only when pageUser is null keeps one user's list from
     * overwriting the general cache.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
        if(pageUser == null){
            ListFileStore.getInstance().writeList("cache_obj_top_fragmet", topResfrags);
            ListFileStore.getInstance().writeList("cache_obj_hot_fragmet", hotResfrags);
        }
    }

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

    /**
     * Runs after onActivityResult when returning from the detail page, so the patched counts show.
     */
    @Override
    protected void onResume() {
        super.onResume();
        listAdapter.notifyDataSetChanged();
    }
}
