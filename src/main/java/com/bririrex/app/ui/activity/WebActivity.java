/*
 * Shows a web page in a WebView with a progress view and a refresh action. The URL and title come
 * from the intent extras web_url and title. The WebPageListener methods onPageStarted and
 * onPageFinished track the current URL and toggle the progress view, and refresh reloads that URL.
 */
package com.bririrex.app.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bririrex.app.R;
import com.bririrex.app.ui.util.DeviceConnector;
import com.bririrex.app.ui.widget.WebChromeListener;
import com.bririrex.app.ui.widget.WebPageListener;
import com.bririrex.app.ui.widget.WebViewClientImpl;

/**
 * <p>
 * web显示页面
 * </p>
 * 
 */
public class WebActivity extends AbsActionbarActivity implements WebPageListener{

    WebView webView;
    /**
     * Starts as the web_url extra and then follows each started or finished page, so refresh
     * reloads the page last reported rather than the first one.
     */
    String pageUrl = "";
    private WebChromeListener chromeClient;
    private View progressView;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        pageUrl = getIntent().getStringExtra("web_url");
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        webView = (WebView) findViewById(R.id.webview);
        progressView = findViewById(R.id.progress_view);
        //避免在webview中点击连接，调用其他的浏览器
        webView.setWebViewClient(new WebViewClientImpl(this));
        //chrome client
        chromeClient = new WebChromeListener(this);
        webView.setWebChromeClient(chromeClient); 
        
        // onCreate calls no loadUrl itself; reloadPage holds the only loadUrl call in this class.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setLoadsImagesAutomatically(true);
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_web, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    protected boolean isSdkResumable() {
        return false;
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // clearCache(true) also removes the cache files on disk, and history is dropped after the
        // base class has run onDestroy.
        webView.clearCache(true);
        webView.clearHistory();
    }
    
    protected void reloadPage() {
        webView.loadUrl(pageUrl);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.action_refresh:
                reloadPage();
                break;
            case android.R.id.home:
                finish();
                overridePendingTransition(R.anim.translate_left_in,R.anim.translate_right_out);
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // A new WebLoadListener is registered with DeviceConnector on every resume.
        DeviceConnector.setListener(new WebLoadListener(this));
    }
    
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The URL is updated both at start and at finish, since after a redirect the finished URL
        // can differ from the one that started.
        pageUrl = url;
        progressView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        pageUrl = url;
        progressView.setVisibility(View.GONE);
    }
}
