/*
 * Search entry screen for the mall: it shows past keywords as tappable tags beside an input box
 * and passes the chosen keyword on to the search-result screen. History is read from the session
 * store under MALL_SEARCH_KEY as a semicolon-joined string. This screen only reads or clears that
 * string; ShopSearchResultAct writes it. A keyboard submit and a tag tap both go through done(),
 * which opens the result screen and finishes this one so back does not return here.
 */
package com.ralvomex.mall.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralvomex.mall.R;
import com.ralvomex.xlibs.core.MallBaseActivity;
import com.ralvomex.xlibs.core.bridge.IntentHelper;
import com.ralvomex.xlibs.core.bridge.intents.MallIntent;
import com.ralvomex.xlibs.core.cache.SessionData;
import com.ralvomex.xlibs.core.logger.Logger;
import com.ralvomex.xlibs.utils.ApiUtils;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.SearchBarLayout;
import com.ralvomex.xlibs.widget.TagsLineLayout;

import java.util.Arrays;

public class ShopSearchAct extends MallBaseActivity implements View.OnClickListener {

    private SearchBarLayout mSearchBar;
    /**
     * Last history string read from the session store; set to empty when the user clears history.
     */
    private String mSearchKeys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_act_search);
        initUI();
    }

    private void initUI() {
        addClickEffect(R.id.search_close, this);
        addClickEffect(R.id.mall_search_txt_clear, this);
        mSearchBar = (SearchBarLayout) $(R.id.search_bar);
        mSearchBar.setCancelVisible(View.GONE);
        mSearchBar.setBackgroundResource(R.drawable.mall_btn_mall_search_bg);
        mSearchBar.getEditText().setBackgroundColor(Color.TRANSPARENT);
        // A keyboard action with blank text is consumed and does nothing, so an empty search is
        // never started.
        mSearchBar.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (TextUtils.isEmpty(v.getText().toString()))
                    return true;
                done(v.getText().toString());
                return true;
            }
        });

        // Padding and focus are applied in a posted runnable, so they run after onCreate returns.
        // The right padding is twice the 5dp used for top and bottom, and focus is requested so
        // typing can start at once.
        mSearchBar.getEditText().post(new Runnable() {
            @Override
            public void run() {
                int p = ViewUtil.dip2px(mContext, 5.0F);
                ShopSearchAct.this.mSearchBar.getEditText().setPadding(ShopSearchAct.this.mSearchBar.getEditText().getPaddingLeft(), p, p * 2, p);
                mSearchBar.getEditText().setFocusable(true);
                mSearchBar.getEditText().setFocusableInTouchMode(true);
                mSearchBar.getEditText().requestFocus();
            }
        });

        showHisTags();


    }

    public void showHisTags() {
        mSearchKeys = SessionData.getObject(mContext, "MALL_SEARCH_KEY", "").toString();

        TagsLineLayout tags = (TagsLineLayout) $(R.id.search_tags);
        tags.removeAllViews();
        // History is stored as keys each followed by ';', so "a;b;" splits to [a, b] because
        // trailing empty strings are dropped. An empty history splits to one empty element, which
        // is why that case counts as no history below.
        String[] keys = mSearchKeys.split(";");
        Logger.i(Arrays.toString(keys));
        if (keys.length == 0 || (keys.length == 1 && TextUtils.isEmpty(keys[0]))) {
            GONE($(R.id.mall_search_txt));
            GONE(tags);
            GONE($(R.id.mall_search_txt_clear));
        }
        // One tag view is inflated into the tags layout for each key. Each tag's text view uses
        // this activity as its click listener and is routed in onClick by the search_item_key id.
        for (int i = 0; i < keys.length; i++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.mall_layout_search_items, tags, false);
            TextView txt = (TextView) view.findViewById(R.id.search_item_key);
            txt.setText(keys[i]);
            tags.addView(view);
            txt.setOnClickListener(this);
        }
    }

    @Override
    public void onBackPressed() {
        // When ApiUtils.isLolinpop() holds and the input has focus, back goes through the search
        // bar's cancel action and finishes with the exit transition once that cancel completes.
        // Otherwise the normal back handling runs.
        if (mSearchBar.getEditText().isFocused() && (ApiUtils.isLolinpop())) {
            mSearchBar.setCancelSearchLayout(new SearchBarLayout.OnCancelSearchLayout() {
                @Override
                public void OnCancel() {
                    ActivityCompat.finishAfterTransition(ShopSearchAct.this);
                }
            });
            mSearchBar.getCancelTextView().performClick();
        } else {
            super.onBackPressed();

        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_close) {
            onBackPressed();
        } else if (id == R.id.search_item_key) {
            // isClick filters the tap first; when it returns false, the tag click is ignored.
            if (!isClick(v))
                return;
            done(((TextView) v).getText().toString());

        } else if (id == R.id.mall_search_txt_clear) {

            // Clearing empties both the stored history and the cached copy, and hides the header,
            // the clear button and the tags together.
            SessionData.setObject(mContext, "MALL_SEARCH_KEY", "");
            mSearchKeys = "";
            GONE($(R.id.mall_search_txt));
            GONE($(R.id.mall_search_txt_clear));
            GONE($(R.id.search_tags));
        }
    }

    /**
     * Builds an intent for the action URI from R.string.action_mall_search_result, with the
     * keyword in extra Key1, which ShopSearchResultAct reads back. The finish() call removes the
     * search screen from the back stack.
     */
    public void done(final String key) {
        MallIntent mallIntent = new MallIntent() {
            @Override
            public String createUri(Context context) {
                return context.getResources().getString(R.string.action_mall_search_result);
            }

            @Override
            public Intent createIntent() {
                return new Intent().putExtra("Key1", key);
            }
        };
        IntentHelper.openClass(mContext, mallIntent);
        finish();
    }

    public void onBack(View view) {
        onBackPressed();
    }
}
