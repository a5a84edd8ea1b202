/*
 * Shows the options of one form item as a list of check rows and hands the picked code-to-label
 * map back to the page that opened it. open() parks the item and a weak reference to the calling
 * context in static fields. onCreate() copies the item's source into options and its result into
 * chosen, and each tap edits chosen. done() passes chosen to the caller's public
 * chooseResult(HashMap) by reflection, clears the parked item and closes the page.
 */
package com.bs.cloud.activity.app.disease;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.RFormItem;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 表单选择项：列出表单项 source 里的选项（键→显示值），已选的 result 打勾。单选点一项即返回，多选勾好后点“确定”。
 * 选中的键值表交回打开它的页面的 chooseResult(HashMap)，那个页面据此更新它记下的表单项。
 */
public class DiseaseChooseItemAct extends BaseActivity {
    /**
     * These are hand-off slots that onCreate() reads once; because they are static, a second
     * open() before the first page reads them replaces both the item and the caller.
     */
    private static RFormItem sItem;
    /**
     * The reference is weak, so the parked slot does not keep the calling page alive; once that
     * page is collected, done() drops the result.
     */
    private static WeakReference<Object> sCaller;

    RFormItem item;
    List<Map.Entry<String, String>> options = new ArrayList<>();
    /**
     * This is a working copy of the picks, keyed by option code and filled with putAll, so taps
     * never edit item.result; only done() passes the picks on.
     */
    HashMap<String, String> chosen = new HashMap<>();
    MyAdapter adapter;

    /**
     * The item stays in memory rather than in the intent, since the form item holds its
     * TextWatcher.
     */
    public static void open(Context context, RFormItem item) {
        sItem = item;
        sCaller = new WeakReference<Object>(context);
        context.startActivity(new Intent(context, DiseaseChooseItemAct.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disease_act_choose);
        // sItem is null when the page starts without open() or after done() has cleared it;
        // finishing here keeps findView() from reading a null item.
        item = sItem;
        if (item == null) {
            finish();
            return;
        }
        if (item.source != null) {
            options.addAll(item.source.entrySet());
        }
        if (item.result != null) {
            chosen.putAll(item.result);
        }
        findView();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle(item.title);
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                back();
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }
        });
        if (item.isMulti) {
            getRight("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    done();
                }
            });
        }
        RecyclerView recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(baseContext));
        adapter = new MyAdapter(options);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener<Map.Entry<String, String>>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<Map.Entry<String, String>> datas, int position) {
                Map.Entry<String, String> option = datas.get(position);
                // Multi-select toggles the code: tapping an option once adds it and tapping it
                // again removes it. Only the tapped row is rebound, so its check icon follows
                // chosen.
                if (item.isMulti) {
                    if (chosen.containsKey(option.getKey())) {
                        chosen.remove(option.getKey());
                    } else {
                        chosen.put(option.getKey(), option.getValue());
                    }
                    adapter.notifyItemChanged(position);
                } else {
                    // Single-select drops any earlier pick, including one copied from item.result,
                    // so chosen holds exactly this option when done() runs.
                    chosen.clear();
                    chosen.put(option.getKey(), option.getValue());
                    done();
                }
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<Map.Entry<String, String>> datas, int position) {
                return false;
            }

            @Override
            public void onItemViewClick(View view, ViewHolder holder, Map.Entry<String, String> option, int position, int viewId) {

            }
        });
        recyclerview.setAdapter(adapter);
    }

    private void done() {
        Object caller = sCaller == null ? null : sCaller.get();
        if (caller != null) {
            try {
                // getMethod finds only a public method whose parameter is declared exactly as
                // HashMap. If the method is missing or throws, the exception is printed and
                // swallowed, and the page still closes.
                caller.getClass().getMethod("chooseResult", HashMap.class).invoke(caller, chosen);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Clearing the slot makes a later start without open() finish at once instead of reusing
        // this item.
        sItem = null;
        finish();
    }

    class MyAdapter extends CommonAdapter<Map.Entry<String, String>> {
        MyAdapter(List<Map.Entry<String, String>> datas) {
            super(R.layout.item_singechoice, datas);
        }

        @Override
        protected void convert(ViewHolder holder, Map.Entry<String, String> option, int position) {
            TextView tvName = holder.getView(R.id.tv_name);
            ImageView checkIv = holder.getView(R.id.ib_check);
            tvName.setText(option.getValue());
            // The icon depends only on whether the option's code is in chosen, so rebinding a row
            // after a toggle is all it takes to redraw it.
            checkIv.setImageResource(chosen.containsKey(option.getKey()) ? R.drawable.btn_checked_n : R.drawable.btn_checked_p);
        }
    }
}
