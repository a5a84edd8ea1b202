/*
 * Caches the category and filter lists after their first successful load, so later calls go
 * straight to the dialogs. `Execute` always returns null at once. Any answer arrives later through
 * the caller's `IWorkResult`, from a dialog click, sometimes after a network load has finished.
 * Empty lists, and load errors when a picker was asked for, are reported with a toast through the
 * owning fragment.
 */
package com.ralvomex.mall.view;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.ralvomex.mall.model.CategoryModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.core.work.IWork;
import com.ralvomex.xlibs.core.work.IWorkResult;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The goods list's pickers. Action 1 loads the categories and, when asked, lets the user pick a
 * category and then one of its child categories: the answer is the category's id and the child
 * (null when it has none). Action 3 lets the user pick a filter, which is the answer.
 */
public class FragmentMallWork extends IWork {
    public static final int ACTION_CATEGORY = 1;
    public static final int ACTION_FILTER = 3;

    private final FragmentMallMall mFragment;
    private List<CategoryModel> mCategories;
    private List<CategoryModel> mFilters;

    public FragmentMallWork(FragmentMallMall fragment) {
        super(fragment.mContext);
        mFragment = fragment;
    }

    /**
     * Action 1: objects are (boolean show[, long parentId, long childId]); action 3: (long
     * filterId).
     */
    @Override
    public Object Execute(int action, IWorkResult result, Object... objects) {
        switch (action) {
            case ACTION_CATEGORY:
                // A missing first argument means load only. If present, `objects[0]` must be a
                // Boolean and `objects[1]` a Long, or the casts throw.
                boolean show = objects.length > 0 && (Boolean) objects[0];
                long parentId = objects.length > 1 ? (Long) objects[1] : 0;
                // Once the categories are cached, a call with `show` false does nothing. Before
                // that, it loads with a null result, so the list is fetched silently and a failure
                // shows no toast.
                if (mCategories != null) {
                    if (show) pickCategory(result, parentId);
                } else {
                    load(HttpMall.HttpMallCategory, show ? result : null, parentId);
                }
                break;
            case ACTION_FILTER:
                // The filter picker is always shown, so the result is passed on even when it must
                // load first.
                if (mFilters != null) {
                    pickFilter(result);
                } else {
                    load(HttpMall.HttpMallFilter, result, 0);
                }
                break;
            default:
                break;
        }
        return null;
    }

    private void load(final int what, final IWorkResult result, final long parentId) {
        HttpMall http = new HttpMall(mContext, new OnRequestCallback() {
            @Override
            public void onFailure(Call call, int id, String msg) {
                // With a null result this was a silent preload, so the error is dropped.
                if (result != null) mFragment.showToast(msg);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSucsess(Call call, int id, int code, String msg, NetResult netResult) {
                List<CategoryModel> list = (List<CategoryModel>) netResult.getResultList();
                // A null list is stored as empty. The cache is then set, and later calls show the
                // empty-list toast instead of loading again.
                if (list == null) list = new ArrayList<>();
                if (what == HttpMall.HttpMallFilter) {
                    mFilters = list;
                    pickFilter(result);
                } else {
                    mCategories = list;
                    // A silent preload only fills the cache.
                    if (result != null) pickCategory(result, parentId);
                }
            }
        });
        if (what == HttpMall.HttpMallFilter) {
            http.HttpMallFilter();
        } else {
            http.HttpMallCategory();
        }
    }

    private void pickCategory(final IWorkResult result, long parentId) {
        if (Utils.isEmpty(mCategories)) {
            mFragment.showToast("暂无商品分类");
            return;
        }
        // Preselects the parent chosen before. For example, `parentId` 12 matching index 2 checks
        // item 2. With 0 or an unknown id, `checked` stays -1 and nothing is preselected. If ids
        // repeat, the last match wins.
        int checked = -1;
        for (int i = 0; i < mCategories.size(); i++) {
            if (mCategories.get(i).gcId == parentId) checked = i;
        }
        new AlertDialog.Builder(mContext).setTitle("商品分类")
                .setSingleChoiceItems(names(mCategories), checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The single-choice dialog does not close on a tap by itself, so it is
                        // dismissed before the child dialog opens.
                        dialog.dismiss();
                        final CategoryModel parent = mCategories.get(which);
                        final List<CategoryModel> children = parent.getChildGcList();
                        // A category without children answers at once, with a null child.
                        if (Utils.isEmpty(children)) {
                            result.OnPostResult(ACTION_CATEGORY, parent.gcId, null);
                            return;
                        }
                        new AlertDialog.Builder(mContext).setTitle(parent.gcName)
                                .setItems(names(children), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface d, int child) {
                                        // The answer is the parent's id plus the whole child
                                        // model, not just the child's id.
                                        result.OnPostResult(ACTION_CATEGORY, parent.gcId, children.get(child));
                                    }
                                }).show();
                    }
                }).show();
    }

    private void pickFilter(final IWorkResult result) {
        if (Utils.isEmpty(mFilters)) {
            mFragment.showToast("暂无筛选条件");
            return;
        }
        new AlertDialog.Builder(mContext).setTitle("筛选")
                .setItems(names(mFilters), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The answer is the whole filter model the user tapped.
                        result.OnPostResult(ACTION_FILTER, mFilters.get(which));
                    }
                }).show();
    }

    /**
     * Labels keep the list's order, so a dialog index maps back to the same list entry.
     */
    private static String[] names(List<CategoryModel> list) {
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).gcName;
        }
        return names;
    }
}
