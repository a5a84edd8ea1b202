/*
 * A placeholder fragment that gives every base-class hook an empty body and always reports itself
 * as not empty.
 */
package com.bs.cloud.activity.home.fragment;

public class AddBookFragment extends BaseFragment {

    @Override
    public void onRefresh() {

    }

    @Override
    public void startHint() {
    }

    @Override
    public boolean isEmpty() {
        return false;
    }


    @Override
    public void endHint() {
    }

}
