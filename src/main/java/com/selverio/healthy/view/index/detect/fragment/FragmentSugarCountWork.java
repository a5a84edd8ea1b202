/*
 * Computes blood-sugar statistics for a list of monitor records and writes them into the owning
 * fragment's views. Execute checks a per-type cache first: on a hit it redraws at once through
 * initGraph, and on a miss it shows a progress dialog and hands the work to the superclass
 * Execute. initGraph dismisses that dialog, caches the list under its data type, and splits
 * readings into fasting and postprandial. It then fills the averages, the estimated glycated
 * value, the counts and percentages by status, and the heights of the high, low and average bars
 * for each kind. merge, twoDecimals and oneDecimal format the values it writes.
 */
package com.selverio.healthy.view.index.detect.fragment;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.utils.LogCat;
import com.selverio.basics.utils.Utils;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.view.base.BaseFragment;
import com.selverio.healthy.view.base.IWorkResult;
import com.selverio.healthy.widget.Ring.RingColor;

import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;

public class FragmentSugarCountWork extends GraphWork {

    /**
     * Lists already drawn, keyed by data type; initGraph fills it and the shown code never clears
     * it, so a repeat of a type reuses the first list it received.
     */
    SparseArray<List<MonitorDataBean>> cache = new SparseArray<>();

    public FragmentSugarCountWork(BaseFragment fragment, int type) {
        super(fragment, type);
    }

    @Override
    public <T> T Execute(int type, IWorkResult iWorkResult, Object... params) {
        // On a cache hit the graph is drawn with a null base date and nType 0, no dialog is shown,
        // and the method returns null without calling the superclass.
        List<MonitorDataBean> list = cache.get(type);
        if (list != null) {
            initGraph(list, null, 0, type);
        } else {
            getFragment().showProgressDialog("");
            return super.Execute(type, iWorkResult, params);
        }
        return null;
    }

    @Override
    public void initDailyData(String userId, String day, int typeId, Date type_with, int type) {
        // Forwards every argument unchanged to the superclass initData.
        super.initData(userId, day, typeId, type_with, type);
    }

    @Override
    public void initGraph(List<MonitorDataBean> listBean, Date STRbaseDate, int nType, int nDataType) {
        // Closes the dialog opened by Execute on a cache miss; on a cache hit none was shown.
        getFragment().dismissProgressDialog();
        cache.put(nDataType, listBean);
        int nSumL = 0;//低数量
        int nSumN = 0;//正常数量
        int nSumH = 0;//高数量
        float sum = 0;//全部总和
        // The lows are boxed so that null can mean "no reading yet", which lets the first reading
        // always become the minimum; the highs start at 0 instead.
        Float fastLow = null;//餐前最低
        float fastHigh = 0;//餐前最高
        float fastSum = 0;//餐前总和
        int fastCount = 0;//餐前数量
        Float mealLow = null;//餐后最低
        float mealHigh = 0;//餐后最高
        float mealSum = 0;//餐后总和
        int mealCount = 0;//餐后数量

        for (int i = 0; i < listBean.size(); i++) {
            MonitorDataBean model = listBean.get(i);
            String status = "";
            float fTmp;
            // A record counts as fasting when fastingXT is non-empty; any other record is read as
            // postprandial. Its status comes from the matching StandardValueUtils check.
            if (!TextUtils.isEmpty(model.fastingXT)) {
                fTmp = Float.parseFloat(model.fastingXT);
                fastSum += fTmp;
                fastCount++;
                status = StandardValueUtils.getFastingBloodStatus(mContext, model.fastingXT);
                sum += fTmp;
                LogCat.w("餐前" + fTmp + "_" + status);
                if (fTmp > fastHigh) {
                    fastHigh = fTmp;
                }
                if (fastLow == null || fTmp < fastLow) {
                    fastLow = fTmp;
                }
            } else {
                fTmp = Float.parseFloat(model.postprandialXT);
                mealSum += fTmp;
                mealCount++;
                status = StandardValueUtils.getPostprandialBloodStatus(mContext, model.postprandialXT);
                sum += fTmp;
                LogCat.w("餐后" + fTmp + "_" + status);
                if (fTmp > mealHigh) {
                    mealHigh = fTmp;
                }
                if (mealLow == null || fTmp < mealLow) {
                    mealLow = fTmp;
                }
            }
            // Statuses other than high, normal and low fall into no bucket, so the three counts
            // can add up to less than the list size.
            switch (status) {
                case "high":
                    nSumH++;
                    break;
                case "normal":
                    nSumN++;
                    break;
                case "low":
                    nSumL++;
                    break;
                default:
                    break;
            }
        }

        // With no readings of one kind, the low falls back to 0 so the label and bar below show
        // zero.
        if (mealLow == null)
            mealLow = 0f;
        if (fastLow == null)
            fastLow = 0f;
        // The sum > 0 guard keeps an empty list from computing 0/0. Example: readings 5.0 and 7.0
        // give an average of 6.0, shown as "6.00". The glycated estimate is (6.0 + 4.29) / 1.98 ≈
        // 5.197, shown as "5.20".
        if (sum > 0) {
            float v = sum / listBean.size();
            merge((TextView) getFragment().$(R.id.sugar_average), "平均血糖", twoDecimals(v), "mmol/L");
            merge((TextView) $(R.id.sugar_egg), "模拟糖化", twoDecimals((v + 4.29f) / 1.98f), "%");
        } else {
            getFragment().setText(R.id.sugar_average, "平均血糖--mmol/L");
            getFragment().setText(R.id.sugar_egg, "模拟糖化--%");
        }

        getFragment().setText(R.id.sugar_count, "" + listBean.size());

        // Max and current are both the record count, so the ring is drawn full for any non-empty
        // list.
        RingColor point = (RingColor) $(R.id.sugar_ring);
        point.setRingColor(ContextCompat.getColor(mContext, R.color.jkjc_themeColor));
        point.setMax(listBean.size());
        point.setCurrent(listBean.size(), false);

        getFragment().setText(R.id.sugar_count_normal, "" + nSumN);
        getFragment().setText(R.id.sugar_count_up, "" + nSumH);
        getFragment().setText(R.id.sugar_count_low, "" + nSumL);
        // Each share is rounded on its own, so the three may not total 100. Example: 3 normal out
        // of 8 gives 37.5, which rounds to 38. A zero count skips the division.
        int percent = nSumN > 0 ? (Math.round(nSumN * 1.0f / listBean.size() * 100)) : 0;
        getFragment().setText(R.id.sugar_present_normal, percent + "%");
        percent = nSumH > 0 ? Math.round(nSumH * 1.0f / listBean.size() * 100) : 0;
        getFragment().setText(R.id.sugar_present_up, percent + "%");
        percent = nSumL > 0 ? Math.round(nSumL * 1.0f / listBean.size() * 100) : 0;
        getFragment().setText(R.id.sugar_present_low, percent + "%");

        getFragment().setText(R.id.sugar_fast_up_count, "" + fastHigh);
        // Bar height in dp is value / 30 * 100, so 30 mmol/L maps to 100 dp and 7.5 maps to 25 dp.
        getFragment().$(R.id.sugar_fast_up).getLayoutParams().height = Utils.dip2px(mContext, fastHigh / 30 * 100);

        getFragment().setText(R.id.sugar_fast_low_count, "" + fastLow);
        getFragment().$(R.id.sugar_fast_low).getLayoutParams().height = Utils.dip2px(mContext, fastLow / 30 * 100);

        getFragment().setText(R.id.sugar_meal_up_count, "" + mealHigh);
        getFragment().$(R.id.sugar_meal_up).getLayoutParams().height = Utils.dip2px(mContext, mealHigh / 30 * 100);

        getFragment().setText(R.id.sugar_meal_low_count, "" + mealLow);
        getFragment().$(R.id.sugar_meal_low).getLayoutParams().height = Utils.dip2px(mContext, mealLow / 30 * 100);

        // The fastSum > 0 guard avoids dividing by a fastCount of 0. When it fails, the label
        // shows "0.0" and the bar collapses to height 0.
        if (fastSum > 0) {
            float fastAverage = fastSum / fastCount;
            getFragment().setText(R.id.sugar_fast_average_count, "" + oneDecimal(fastAverage));
            getFragment().$(R.id.sugar_fast_average).getLayoutParams().height = Utils.dip2px(mContext, fastAverage / 30 * 100);
        } else {
            getFragment().setText(R.id.sugar_fast_average_count, "0.0");
            getFragment().$(R.id.sugar_fast_average).getLayoutParams().height = 0;
        }

        if (mealSum > 0) {
            float mealAverage = mealSum / mealCount;
            getFragment().setText(R.id.sugar_meal_average_count, "" + oneDecimal(mealAverage));
            getFragment().$(R.id.sugar_meal_average).getLayoutParams().height = Utils.dip2px(mContext, mealAverage / 30 * 100);
        } else {
            getFragment().setText(R.id.sugar_meal_average_count, "0.0");
            getFragment().$(R.id.sugar_meal_average).getLayoutParams().height = 0;
        }

    }

    /**
     * Only the center segment is coloured with jkjc_blackTxt; the left and right text keep the
     * TextView's own colour.
     */
    void merge(TextView textView, String left, String center, String right) {
        SpannableString sb = new SpannableString(left + center + right);
        sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.jkjc_blackTxt)), left.length(), left.length() + center.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        textView.setText(sb);
    }

    /**
     * With "#0.00" at least one integer digit is always kept, so 0.5 becomes "0.50".
     */
    public String twoDecimals(Float f) {
        return new DecimalFormat("#0.00").format(f);
    }

    public String oneDecimal(Float f) {
        return new DecimalFormat("#0.0").format(f);
    }
}
