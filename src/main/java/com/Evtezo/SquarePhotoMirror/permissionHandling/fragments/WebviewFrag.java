package com.Evtezo.SquarePhotoMirror.permissionHandling.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import com.Evtezo.SquarePhotoMirror.R;
import com.Evtezo.SquarePhotoMirror.activities.BaseActivity;

/**
 * Shows the page at the "url" argument in a WebView. SubActivity hosts it with the Bundle from
 * newInstance as its arguments; "isTutorial" titles the page as the tutorial, otherwise the URL
 * is the title.
 */
public class WebviewFrag extends Fragment {

    private static final String KEY_URL = "url";
    private static final String KEY_TUTORIAL = "isTutorial";

    public static Bundle newInstance(String url, boolean isTutorial) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putBoolean(KEY_TUTORIAL, isTutorial);
        return bundle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_webview, container, false);
        String url = getArguments().getString(KEY_URL);
        boolean isTutorial = getArguments().getBoolean(KEY_TUTORIAL, false);
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).setTitleText(isTutorial ? getString(R.string.home_tutorial) : url);
        }
        WebView webView = rootView.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside this view rather than in another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
        return rootView;
    }
}
