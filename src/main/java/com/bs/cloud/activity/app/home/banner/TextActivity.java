/*
 * Simple text page: it reads a title, content and advertising text from the intent, sets the
 * title, then fills one text view; subclasses can change how showContent renders the content.
 */
package com.bs.cloud.activity.app.home.banner;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.widget.DallavanActionBar;

/**
 * 文本页：标题取 "title"，正文取 "content"；"advertising" 不为空时显示在正文之前。
 */
public class TextActivity extends BaseActivity {
    TextView tvContent;
    String title, content, advertising;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        // Each extra may be missing and is then null.
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        advertising = getIntent().getStringExtra("advertising");
        // findView must run first, because it looks up the text view that showContent writes to.
        findView();
        showContent();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle(title);
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        tvContent = (TextView) findViewById(R.id.tvTextContent);
    }

    protected void showContent() {
        // Missing content becomes an empty string so the joined text never contains "null".
        String text = content == null ? "" : content;
        if (!TextUtils.isEmpty(advertising)) {
            // The advertising text goes first with a blank line after it: advertising "A" and
            // content "B" give "A", an empty line, then "B".
            text = advertising + "\n\n" + text;
        }
        tvContent.setText(text);
    }
}
