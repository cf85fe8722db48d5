/*
 * Shows a share panel for a web page and hands the chosen target to WeChatShareHelper. startShare
 * packs the title, description, thumbnail address and page address into intent extras. Each button
 * reads them back and shares either to the timeline or to a single chat, while tapping the
 * background view closes the panel.
 */
package com.lorvomex.buyer.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvomex.buyer.BaseActivity;
import com.lorvomex.buyer.R;

/**
 * 分享到微信
 */
public class ShareActivity extends BaseActivity {

    private View shareView;
    private TextView friendCircleButton;
    private TextView friendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // The window is stretched after setContentView, so the tappable background view can fill
        // the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        initViews();
        setGestureEnabled(false);
    }

    public static void startShare(Activity context, String title, String description, String thumbUrl, String webpageUrl) {

        // These extra keys must match those read in the click handlers. Any of them may be
        // missing; the helper then sends a message without a page or uses the bundled logo.
        Intent intent = new Intent(context, ShareActivity.class);
        intent.putExtra("obj", title);
        intent.putExtra("extra", description);
        intent.putExtra("other", thumbUrl);
        intent.putExtra("url_link", webpageUrl);
        context.startActivity(intent);
    }

    private void initViews() {
        shareView = findViewById(R.id.view);
        friendCircleButton = (TextView) findViewById(R.id.shareFriendCircle);
        friendButton = (TextView) findViewById(R.id.shareFriend);

        shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishBase();
            }
        });

        friendCircleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new helper is made per click and the panel stays open; WXEntryActivity reports
                // the outcome.
                final String title = getIntent().getStringExtra("obj");
                final String description = getIntent().getStringExtra("extra");
                final String thumbUrl = getIntent().getStringExtra("other");
                final String webpageUrl = getIntent().getStringExtra("url_link");
                WeChatShareHelper shareHelper = new WeChatShareHelper(ShareActivity.this);
                shareHelper.shareToTimeline(title, description, thumbUrl, webpageUrl);
            }
        });
        friendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String title = getIntent().getStringExtra("obj");
                final String description = getIntent().getStringExtra("extra");
                final String thumbUrl = getIntent().getStringExtra("other");
                final String webpageUrl = getIntent().getStringExtra("url_link");
                WeChatShareHelper shareHelper = new WeChatShareHelper(ShareActivity.this);
                shareHelper.shareToFriend(title, description, thumbUrl, webpageUrl);
            }
        });
    }
}
