package com.selverio.healthy.view.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selverio.android.common.netv2.ALDBaseHttpClient;

/**
 * Base of the health fragments: lookups in mainView (the view onCreateView made), setters by id,
 * a tag key naming the fragment in its container, progress dialog, toasts, the empty view and
 * requests through getData.
 */
public class BaseFragment extends Fragment {

    /** The fragment's own view, set by the subclass's onCreateView. */
    protected View mainView;
    protected Context context;
    private ViewHelper helper;
    private String tagKey;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (context == null) context = getActivity();
    }

    private ViewHelper helper() {
        if (helper == null) helper = new ViewHelper(getActivity());
        return helper;
    }

    /**
     * The key the fragment is added under; until one is set, one of its own.
     */
    public String getTagKey() {
        return tagKey != null ? tagKey : getClass().getName() + "@" + System.identityHashCode(this);
    }

    public void setTagKey(String tagKey) {
        this.tagKey = tagKey;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T $(int id) {
        return mainView == null ? null : (T) mainView.findViewById(id);
    }

    public <T extends View> T $(int id, View.OnClickListener listener) {
        T view = $(id);
        view.setOnClickListener(listener);
        return view;
    }

    public TextView setText(int id, String text) {
        TextView view = $(id);
        view.setText(text);
        return view;
    }

    public void VISIBLE(int id) {
        VISIBLE($(id));
    }

    public void VISIBLE(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void GONE(int id) {
        GONE($(id));
    }

    public void GONE(View view) {
        view.setVisibility(View.GONE);
    }

    public <T extends View> T addClickEffect(T view) {
        return ViewHelper.addClickEffect(view);
    }

    public boolean isClick(View view) {
        return helper().isClick(view);
    }

    public void showProgressDialog(String msg) {
        helper().showProgressDialog(msg);
    }

    public void dismissProgressDialog() {
        helper().dismissProgressDialog();
    }

    public void showToast(String msg) {
        helper().showToast(msg);
    }

    public View ShowEmptyView() {
        return ShowEmptyView("暂无数据");
    }

    public View ShowEmptyView(String txt) {
        return ShowEmptyView(txt, 0, false, null);
    }

    /**
     * Shows txt with the picture drawable in mainView; with showButton, a click on it calls
     * listener.
     */
    public View ShowEmptyView(String txt, int drawable, boolean showButton, View.OnClickListener listener) {
        ViewGroup parent = mainView instanceof ViewGroup ? (ViewGroup) mainView : null;
        return helper().showEmptyView(parent, txt, drawable, showButton ? listener : null);
    }

    public void HideEmptyView() {
        helper().hideEmptyView();
    }

    /**
     * A client of class cls whose answers go to onResult; tag is the caller's number for the
     * request.
     */
    public <T extends ALDBaseHttpClient> T getData(BaseActivity.OnResult onResult, int tag, Class<T> cls) {
        return helper().client(onResult, cls);
    }

    @Override
    public void onDestroy() {
        if (helper != null) helper.dismissProgressDialog();
        super.onDestroy();
    }
}
