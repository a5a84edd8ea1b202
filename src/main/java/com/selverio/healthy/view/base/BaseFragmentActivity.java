package com.selverio.healthy.view.base;

import android.support.v4.app.FragmentTransaction;

/**
 * A health screen that shows one of several fragments in a container.
 */
public class BaseFragmentActivity extends BaseActivity {

    /** The fragment shown now. */
    public BaseFragment contentFragment;

    /**
     * Hides source and shows target in container (adding it under its tag key the first time).
     * Returns false, changing nothing, when target is already shown.
     */
    public boolean addFragmentContainer(BaseFragment source, BaseFragment target, int container) {
        if (contentFragment != null && contentFragment.getTagKey().equals(target.getTagKey())) {
            return false;
        }
        contentFragment = target;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (source != null) {
            transaction.hide(source);
        }
        if (target.isAdded()) {
            transaction.show(target);
        } else {
            transaction.add(container, target, target.getTagKey());
        }
        transaction.commitAllowingStateLoss();
        return true;
    }
}
