/*
 * Text page that shows its content as HTML, or a placeholder when there is none.
 */
package com.bs.cloud.activity.app.home.banner;

import com.dallavan.baselib.util.HtmlCompat;

/**
 * 轮播图文本页：标题取 "title"，"content" 是富文本（HTML），没有内容时显示“暂无”。
 */
public class BannerTextActivity extends TextActivity {

    @Override
    protected void showContent() {
        // Null, empty and whitespace-only content all get the placeholder, and the advertising
        // text is not shown.
        if (content == null || content.trim().isEmpty()) {
            tvContent.setText("暂无");
        } else {
            tvContent.setText(HtmlCompat.fromHtml(content));
        }
    }
}
