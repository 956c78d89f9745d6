/*
 * A screen with one WebView that loads the address in the domain field of a new Function built for
 * this activity.
 */
package com.welneto.portal2;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

public class WebActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        WebView webView = findViewById(R.id.webView);
        webView.loadUrl(new Function(this).domain);
    }
}
