/*
 * Runs a search screen on top of BaseFrameActivity. onCreate sets the layout and wires the box and
 * buttons, then shows history if createHis added any, and otherwise the result area. A keyboard
 * search action, a pull and a retry all call doSearch with the current trimmed box text, so a
 * subclass gets its key in one place. Only one of the history and result areas is visible at a
 * time.
 */
package com.bs.cloud.activity.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.util.FilterEmoji;
import com.dallavan.baselib.widget.LinearLineWrapLayout;

/**
 * Search screen: a search box with a cancel button, a history area that subclasses fill in
 * createHis, and a pull-to-refresh result list. The keyboard's search action hands the trimmed
 * text to doSearch. The caller may pass the box's hint in the "hint" extra.
 */
public abstract class BaseSearchActivity extends BaseFrameActivity {
    public EditText etSearch;
    public RecyclerView recyclerview;
    View layHis;
    View layResult;
    LinearLineWrapLayout layHisContent;

    /**
     * 搜索
     */
    protected abstract void doSearch(String key);

    /**
     * 填充历史记录，没有历史时返回false
     */
    protected abstract boolean createHis(LinearLineWrapLayout container);

    /**
     * 清除历史记录
     */
    protected abstract void clearHis();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_search);
        etSearch = (EditText) findViewById(R.id.etSearch);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        layHis = findViewById(R.id.layHis);
        layResult = findViewById(R.id.layResult);
        layHisContent = (LinearLineWrapLayout) findViewById(R.id.layHisContent);
        CharSequence hint = getIntent().getCharSequenceExtra("hint");
        if (hint != null) {
            etSearch.setHint(hint);
        }
        etSearch.addTextChangedListener(new FilterEmoji(etSearch, baseContext));
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is handled here; returning false leaves other editor
                // actions to their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    showResultLay();
                    // The key may be empty; doSearch receives it unchanged.
                    doSearch(etSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
        findViewById(R.id.tvClearHis).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subclass removes its stored history first, then the shown entries are
                // dropped and the result area takes their place.
                clearHis();
                layHisContent.removeAllViews();
                showResultLay();
            }
        });
        showHisLay();
    }

    /**
     * Only pull-to-refresh setup happens here; the search views are found in onCreate.
     */
    @Override
    public void findView() {
        initPtrFrameLayout();
    }

    /**
     * Shows the history area when createHis filled it, else the result list.
     */
    public void showHisLay() {
        // The container is emptied before each fill so that calling this again does not duplicate
        // entries.
        layHisContent.removeAllViews();
        if (createHis(layHisContent)) {
            layHis.setVisibility(View.VISIBLE);
            layResult.setVisibility(View.GONE);
        } else {
            showResultLay();
        }
    }

    public void showResultLay() {
        layHis.setVisibility(View.GONE);
        layResult.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefresh() {
        doSearch(etSearch.getText().toString().trim());
    }

    @Override
    public boolean isEmpty() {
        // Counts as empty with no list, no adapter or zero items, which makes BaseFrameActivity
        // use the full-screen status views.
        return recyclerview == null || recyclerview.getAdapter() == null || recyclerview.getAdapter().getItemCount() == 0;
    }
}
