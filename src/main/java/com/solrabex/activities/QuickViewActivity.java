/*
 * Shows the page whose address arrives in the EXTRA_URL extra, in a WebView with JavaScript and
 * zoom turned on. Links whose URL text contains videos or panorama are handed to another app
 * through ACTION_VIEW instead of loading here; every other link loads in place. The progress bar
 * is hidden once loading reports 100. The back button walks the WebView history before it closes
 * the screen, while done closes it at once.
 */
package com.solrabex.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.solrabex.R;

public class QuickViewActivity extends BaseActivity implements View.OnClickListener {
    public static final String EXTRA_URL = "quick_view_url";
    private View mButtonBack;
    private View mButtonDone;
    private WebView mWebView;
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content view is set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_view);
        progressBar = findViewById(R.id.progress);
        mWebView = (WebView) findViewById(R.id.quickView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("videos")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    // Returning true tells the WebView not to load this URL itself.
                    return true;
                } else if (url.contains("panorama")) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    return true;
                } else {
                    // Falls back to the default handling, which lets the WebView load the link in
                    // place.
                    return super.shouldOverrideUrlLoading(view, url);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                if (progress == 100) {
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        });
        mButtonBack = findViewById(R.id.mQuickViewBack);
        mButtonDone = findViewById(R.id.mQuickViewDone);

        mButtonBack.setOnClickListener(this);
        mButtonDone.setOnClickListener(this);

        String url = getIntent().getStringExtra(EXTRA_URL);

        // With no extra or an empty one, nothing is loaded and the page stays blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.setInitialScale(100);
    }

    @Override
    public void onClick(View v) {

        if (v == mButtonBack) {
            // For example, after following two links, two presses step back to the first page and
            // a third press closes the screen.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        } else if (v == mButtonDone) {
            finish();
        }
    }


}
