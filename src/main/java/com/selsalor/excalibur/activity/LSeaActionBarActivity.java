/*
 * Abstract screen base that wraps each subclass's content in a shared title-bar layout. onCreate
 * installs the bar layout, binds the title widgets and the frame container, and then calls
 * loadViewLayout, findViews, addListener and logicData in that order. Finally it wires the left
 * arrow to finish. setContentView and findViewById are overridden so that subclass layouts land
 * inside the frame and lookups search only that content.
 */
package com.selsalor.excalibur.activity;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.selsalor.excalibur.R;
import com.selsalor.excalibur.utils.LSeaUtils;

public abstract class LSeaActionBarActivity extends LSeaBaseActivity {
    protected TextView tv_title_center;
    protected TextView tv_title_right;
    protected ImageView iv_title_left;
    protected ImageView iv_title_right;
    protected ImageView iv_title_right2;
    protected FrameLayout fl_basis;
    private View inflate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calls super.setContentView directly because the overrides below would try to place the
        // bar layout inside fl_basis, which is not bound yet.
        super.setContentView(R.layout.activity_basis_bar_layout);
        LSeaUtils.setWindowStatusBarColor(this);
        // Bar widgets are looked up through super.findViewById because the override searches only
        // the inflated content, which is still null at this point.
        tv_title_center = (TextView) super.findViewById(R.id.tv_title_center);
        tv_title_right = (TextView) super.findViewById(R.id.tv_title_right);
        iv_title_left = (ImageView) super.findViewById(R.id.iv_title_left);
        iv_title_right = (ImageView) super.findViewById(R.id.iv_title_right);
        iv_title_right2 = (ImageView) super.findViewById(R.id.iv_title_right2);
        fl_basis = (FrameLayout) super.findViewById(R.id.fl_basis);
        iv_title_left.setImageResource(R.mipmap.lsea_arrow_left);
        // loadViewLayout has to call setContentView so that inflate is set before findViews uses
        // findViewById.
        loadViewLayout();
        findViews();
        addListener();
        logicData();
        leftFinish();
    }

    /**
     * 添加左返回监听
     */
    protected void leftFinish() {
        iv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected abstract void loadViewLayout();

    protected abstract void findViews();

    protected abstract void addListener();

    protected abstract void logicData();

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Inflated without a parent, so the root layout parameters in the resource are not
        // applied. The view is then placed through the View overload.
        inflate = getLayoutInflater().inflate(layoutResID, null);
        setContentView(inflate);
    }

    @Override
    public void setContentView(View view) {
        inflate = view;
        // Replaces any earlier content, so the frame holds only one content view at a time.
        fl_basis.removeAllViews();
        fl_basis.addView(inflate);
    }

    @Override
    public View findViewById(int id) {
        // Searches only the subclass content, so the bar widgets cannot be found through this
        // method.
        return inflate.findViewById(id);
    }
}
