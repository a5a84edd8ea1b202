package com.dallavan.baselib.recyleviewadapter.wrapper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * A paged list as the record screens build it: the listener asks for the next page only when the
 * load-more row shows and the last page said there are more, once per page; a failed page is
 * asked for again by tapping the row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoadMoreWrapperTest {

    private int pageNo;
    private int requests;
    private int retries;

    @Test
    public void asksForTheNextPageAtTheListEndOncePerPage() {
        Application app = RuntimeEnvironment.getApplication();
        CommonAdapter<String> adapter = new CommonAdapter<String>(android.R.layout.simple_list_item_1) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                ((android.widget.TextView) holder.getConvertView()).setText(s);
            }
        };
        final LoadMoreView loadView = new LoadMoreView(app);
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                retries++;
            }
        });
        LoadMoreWrapper wrapper = new LoadMoreWrapper(adapter);
        wrapper.setLoadMoreView(loadView);
        wrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (loadView.canLoad()) {
                    pageNo++;
                    requests++;
                }
            }
        });
        pageNo = 1;
        FrameLayout parent = new FrameLayout(app);

        // Before the first page answers, the row shows but asks for nothing.
        assertEquals(1, wrapper.getItemCount());
        bindRow(wrapper, parent, 0);
        assertEquals(0, requests);

        // A full first page: the row at the end asks for page 2, only once while it loads.
        adapter.setDatas(Arrays.asList("a", "b"));
        loadView.setState(LoadMoreView.STATE_MORE);
        assertEquals(3, wrapper.getItemCount());
        bindRow(wrapper, parent, 0);
        assertEquals(0, requests);
        bindRow(wrapper, parent, 2);
        bindRow(wrapper, parent, 2);
        assertEquals(1, requests);
        assertEquals(2, pageNo);

        // Page 2 fails: the row asks nothing by itself, a tap retries.
        loadView.setState(LoadMoreView.STATE_ERROR);
        bindRow(wrapper, parent, 2);
        assertEquals(1, requests);
        loadView.performClick();
        assertEquals(1, retries);

        // The last page: nothing more is asked for.
        adapter.addDatas(Arrays.asList("c"));
        loadView.setState(LoadMoreView.STATE_END);
        bindRow(wrapper, parent, 3);
        assertEquals(1, requests);
        assertEquals(Arrays.asList("a", "b", "c"), adapter.getDatas());
    }

    @Test
    public void aSecondTapOnTheRetryingRowAsksNothingMore() {
        final LoadMoreView loadView = new LoadMoreView(RuntimeEnvironment.getApplication());
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                retries++;
            }
        });

        // A page fails; the row is tapped, then tapped again while the retry loads.
        loadView.setState(LoadMoreView.STATE_ERROR);
        loadView.performClick();
        loadView.performClick();
        assertEquals(1, retries);
        assertFalse(loadView.canLoad());

        // The retried page says there are more: the next one is asked for once.
        loadView.setState(LoadMoreView.STATE_MORE);
        assertTrue(loadView.canLoad());
        assertFalse(loadView.canLoad());
    }

    @SuppressWarnings("unchecked")
    private static void bindRow(LoadMoreWrapper wrapper, FrameLayout parent, int position) {
        RecyclerView.ViewHolder holder = wrapper.createViewHolder(parent, wrapper.getItemViewType(position));
        wrapper.bindViewHolder(holder, position);
    }
}
