/*
 * Shows a web page in a WebView using the address from the "link" argument, with JavaScript and
 * plugins enabled, plus a thanks area whose tap finishes the hosting activity.
 */
package tortetro.demo;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.solrabex.R;

public class WebViewFragment extends Fragment {
    private WebView mWebView;
    private View mView;
    private LinearLayout mThanksLayout;
    /**
     * Stays empty without arguments; with arguments but no "link" key, getString gives null.
     */
    private String mLink = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.demo_webview, null);

        Bundle args = getArguments();
        if (args != null) {
            mLink = args.getString("link");
        }
        mThanksLayout = (LinearLayout) mView.findViewById(R.id.thanks_layout);
        WebView webView = (WebView) mView.findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        webView.setWebViewClient(new SwAWebClient());
        // The link is loaded directly and then requested again through a document viewer URL,
        // percent-encoded so its own query characters stay inside the url parameter.
        webView.loadUrl(mLink);
        webView.loadUrl("http://docs.google.com/viewer?url=" + Uri.encode(mLink));
        mThanksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
        return mView;
    }

    /**
     * Returning false keeps every navigation inside this WebView instead of handing links to
     * another app.
     */
    private class SwAWebClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return false;
        }
    }
}
