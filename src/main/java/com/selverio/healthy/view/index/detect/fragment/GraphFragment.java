/*
 * Builds one health-reading chart screen, whose layout and target-range text depend on a chart
 * type supplied by the host activity, and for two of those types also adds a list of news entries
 * below the chart. The display type comes from the fragment arguments and the chart type from the
 * host activity. Both must be known before the GraphWork helper is built, because reloadGraph
 * resets the views through initUI and then hands the display type to that helper's Execute.
 * createNews runs once after the first load and only when the host is a BloodPressureActivity.
 */
package com.selverio.healthy.view.index.detect.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.basics.utils.Utils;
import com.selverio.healthy.AijkApi2;
import com.selverio.healthy.bean.ExtraItemBean;
import com.selverio.healthy.bean.GraphListMergeBean;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.view.base.BaseFragment;
import com.selverio.healthy.view.base.IWork;
import com.selverio.healthy.view.index.detect.BloodListActivity;
import com.selverio.healthy.view.index.detect.BloodPressureActivity;
import com.selverio.healthy.widget.chart.view.LineChartView;

import java.util.ArrayList;

public class GraphFragment extends BaseFragment {

    LineChartView chart;
    private TextView targetText;
    /**
     * Read from argument "key1". It is passed to Execute on every reload and, as a string, becomes
     * the fragment's tag key.
     */
    public int mShowType;
    private IWork mIWork;
    public static final int DAY_COUNT = 7;
    /**
     * Chart kind taken from the host activity. It selects the panel initUI shows, the target label
     * it builds and the news list createNews reads. It stays 0 when the host is neither
     * BloodPressureActivity nor BloodListActivity.
     */
    private int type;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.jkjc_fragment_bloodpressure_graph, container, false);
        // Without arguments mShowType keeps its default of 0, so the tag key becomes "0".
        if (getArguments() != null) {
            mShowType = getArguments().getInt("key1");
        }
        setTagKey(mShowType + "");
        return mainView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // type has to be set before GraphWork is constructed and before reloadGraph runs, because
        // initUI branches on it.
        if (getActivity() instanceof BloodPressureActivity) {
            type = ((BloodPressureActivity) getActivity()).type;
        } else if (getActivity() instanceof BloodListActivity) {
            type = getActivity().getIntent().getIntExtra("key1", 0);
        }
        mIWork = new GraphWork(this, type);
        reloadGraph();
        if (getActivity() instanceof BloodPressureActivity)
            createNews();
        else
            GONE($(R.id.graph_news_container));
    }

    /**
     * This is also called after the first load. It returns early when the fragment is not
     * attached, since initUI looks up views and reads the context.
     */
    public void reloadGraph() {
        if (!isAdded())
            return;
        initUI();
        // Only when the host is a BloodPressureActivity that already has its item type is mainView
        // checked for null before Execute runs. In every other case Execute is called directly.
        if (getActivity() instanceof BloodPressureActivity && ((BloodPressureActivity) getActivity()).isAlreadyGetItemType) {
            if (mainView == null)
                return;
            mIWork.Execute(mShowType, null);
        } else {
            mIWork.Execute(mShowType, null);
        }

    }

    private void initUI() {
        chart = (LineChartView) $(R.id.chart);
        // INVISIBLE hides the chart and the flags row but keeps their space in the layout.
        chart.setVisibility(View.INVISIBLE);
        $(R.id.flags_layout).setVisibility(View.INVISIBLE);
        // Each branch shows the one panel for its type and hides the rest. A type with no branch,
        // such as 3, leaves visibility as the layout defines it.
        if (type == 0) {
            VISIBLE(R.id.rl_pressure);
            $(R.id.rl_pressure).setBackgroundColor(Color.TRANSPARENT);
            GONE(R.id.chart_tiwen);
            GONE(R.id.chart_xueyang);
            GONE(R.id.chart_tizhong);
            GONE(R.id.graph_state_view);
            GONE(R.id.rl_sugar);
            if (getActivity() instanceof BloodListActivity) {
                GONE(R.id.graph_news_container);
            }
        } else if (type == 1) {
            VISIBLE(R.id.chart_xueyang);
            GONE(R.id.rl_pressure);
            GONE(R.id.chart_tiwen);
            GONE(R.id.chart_tizhong);
            GONE(R.id.jkjc_upper);
            GONE(R.id.rl_sugar);
            GONE(R.id.graph_news_container);
            // topMargin is changed on the view's existing LayoutParams object, which moves the
            // state view up for types 1, 2 and 4.
            RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) $(R.id.graph_state_view).getLayoutParams();
            llp.topMargin = 0;
        } else if (type == 2) {
            VISIBLE(R.id.chart_tiwen);
            GONE(R.id.rl_pressure);
            GONE(R.id.chart_xueyang);
            GONE(R.id.chart_tizhong);
            GONE(R.id.rl_sugar);
            GONE(R.id.graph_news_container);
            RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) $(R.id.graph_state_view).getLayoutParams();
            llp.topMargin = 0;
            setText(R.id.chart_tiwen, "正常");
        } else if (type == 4) {
            VISIBLE(R.id.chart_tizhong);
            GONE(R.id.chart_tiwen);
            GONE(R.id.rl_pressure);
            GONE(R.id.chart_xueyang);
            GONE(R.id.rl_sugar);
            GONE(R.id.graph_news_container);
            RelativeLayout.LayoutParams llp = (RelativeLayout.LayoutParams) $(R.id.graph_state_view).getLayoutParams();
            llp.topMargin = 0;
            setText(R.id.chart_tizhong, "正常");
        } else if (type == 5) {
            VISIBLE(R.id.rl_sugar);
            $(R.id.rl_sugar).setBackgroundColor(Color.TRANSPARENT);
            GONE(R.id.chart_tiwen);
            GONE(R.id.rl_pressure);
            GONE(R.id.chart_xueyang);
            GONE(R.id.flags_layout);
            // The sugar title comes from the "key2" merge bean only when this fragment is nested
            // in FragmentSugarGraphList. A missing bean falls back to the whole-day title.
            if (getParentFragment() instanceof FragmentSugarGraphList) {
                GraphListMergeBean mergeBean = (GraphListMergeBean) getArguments().getSerializable("key2");
                if (mergeBean == null)
                    setText(R.id.sugar_title, "全天");
                else
                    setText(R.id.sugar_title, mergeBean.title);
            }

        }
        targetText = (TextView) $(R.id.quxian_text);
        // Each label joins the lower and upper bounds from StandardValueUtils with the unit for
        // that type. A type with no case leaves the text unchanged.
        switch (type) {
            case 2:
                String str1 = "目标指标:" + StandardValueUtils.getStandardTemperatureLower(context) + "-" + StandardValueUtils.getStandardTemperatureUpper(context) + "℃";
                targetText.setText(str1);
                break;
            case 5:
                // str is declared inside case 5 but stays in scope for the later cases of this
                // switch block, which assign it without redeclaring it. Moving case 5 below them
                // would stop this from compiling.
                String str = "目标指标:\n" +
                        "餐前 " + StandardValueUtils.getStandardFastingBloodLower(context) + "-" + StandardValueUtils.getStandardFastingBloodUpper(context) + "mmol/L\n" +
                        "餐后 " + StandardValueUtils.getStandardPostprandialBloodLower(context) + "-" + StandardValueUtils.getStandardPostprandialBloodUpper(context) + "mmol/L";
                targetText.setText(str);
                break;
            case 0:
                str = "目标指标:\n" +
                        "收缩压 " + StandardValueUtils.getStandardSystolicLower(context) + "-" + StandardValueUtils.getStandardSystolicUpper(context) + "mmHg\t" +
                        "舒张压 " + StandardValueUtils.getStandardDiastolicLower(context) + "-" + StandardValueUtils.getStandardDiastolicUpper(context) + "mmHg";
                targetText.setText(str);
                break;
            case 1:
                // The oxygen lower bound is multiplied by 100 so that it reads as a percentage
                // after the ">" sign.
                str = "目标指标:>" + StandardValueUtils.getStandardOxygenLower(context) * 100 + "%";
                targetText.setText(str);
                break;
            case 4:
                str = "目标指标:" + StandardValueUtils.getStandardWeightLower(context) + "-" + StandardValueUtils.getStandardWeightUpper(context) + "kg";
                targetText.setText(str);
                break;
        }
    }

    @Override
    public String getTagKey() {
        return super.getTagKey();
    }

    /**
     * 构建资讯
     */
    private void createNews() {
        // Only types 0 and 5 read a cached list, so for every other type newList stays null when
        // StringUtils.isEmpty checks it.
        ArrayList<ExtraItemBean> newList = null;
        switch (type) {
            case 0:
                newList = CacheManager.getInstance().getBloodrNews();
                break;
            case 5:
                newList = CacheManager.getInstance().getSugarNews();
                break;
        }
        LinearLayout newsv = (LinearLayout) $(R.id.graph_news_container);
        if (StringUtils.isEmpty(newList)) {
            GONE(newsv);
            return;
        }
        // The first entry fills the header title and the "more" button. Entries from index 1
        // onward each become their own row.
        final ExtraItemBean firstNews = newList.get(0);
        setText(R.id.graph_news_title, firstNews.title);
        addClickEffect($(R.id.graph_news_more)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AijkApi2.getOnDetectOpenExtraListener() != null) {
                    // The listener is fetched again on every click. If none is registered, nothing
                    // happens; otherwise it receives code 2, the activity, the clicked view and
                    // this entry.
                    AijkApi2.getOnDetectOpenExtraListener().OnExtraClick(2, getActivity(), view, firstNews);
                }

            }
        });
        newsv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.jkjc_Gray_stroke));
        // A plain View one pixel tall and as wide as the screen serves as the divider after the
        // header and after each row, on the gray container background.
        newsv.addView(new View(getContext()), Utils.getScreenWidth(getContext()), 1);

        for (int i = 1; i < newList.size(); i++) {
            final ExtraItemBean bean = newList.get(i);
            // newsv is passed as the parent only so the item gets matching layout params. It is
            // attached explicitly further down, and the cast that follows requires the item
            // layout's root to be a TextView.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.jkjc_graph_news_item, newsv, false);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AijkApi2.getOnDetectOpenExtraListener() != null) {
                        AijkApi2.getOnDetectOpenExtraListener().OnExtraClick(2, getActivity(), view, bean);
                    }
                }
            });
            TextView textView = (TextView) view;
            textView.setText(bean.title);
            newsv.addView(view);
            newsv.addView(new View(getContext()), Utils.getScreenWidth(getContext()), 1);
        }


    }


}
