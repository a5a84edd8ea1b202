package com.ralvomex.xlibs.core.work;

import android.content.Context;
import android.databinding.ViewDataBinding;

import com.ralvomex.xlibs.core.MallBaseActivity;
import com.ralvomex.xlibs.core.MallBaseModelAct;

/**
 * A screen's logic kept out of its activity: Execute runs an action by its code and may answer
 * through the result callback. The work reaches the activity and, for a data-bound screen, its
 * binding.
 */
public abstract class IWork<Q extends ViewDataBinding> {
    protected Context mContext;
    private final MallBaseActivity mActivity;

    public IWork(MallBaseActivity activity) {
        mActivity = activity;
        mContext = activity;
    }

    /** A work of a part of a screen, such as a fragment, that has no activity of its own. */
    protected IWork(Context context) {
        mActivity = context instanceof MallBaseActivity ? (MallBaseActivity) context : null;
        mContext = context;
    }

    public abstract Object Execute(int action, IWorkResult result, Object... objects);

    public MallBaseActivity getActivity() {
        return mActivity;
    }

    /** The binding of the screen, when it is a MallBaseModelAct. */
    @SuppressWarnings("unchecked")
    public Q getModel() {
        return ((MallBaseModelAct<Q>) mActivity).getModel();
    }
}
