package com.zaldaren;

import android.os.Bundle;
import android.webkit.WebView;

/**
 * Plays a video banner: the video of the VIDEO_ID extra in a WebView.
 */
public class PlayerActivity extends BaseActivity {
    public static final String VIDEO_HOST = "https://www.youtube.com/embed/";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player);
        WebView webView = (WebView) findViewById(R.id.wv_player);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(VIDEO_HOST + getIntent().getStringExtra("VIDEO_ID"));
    }
}
