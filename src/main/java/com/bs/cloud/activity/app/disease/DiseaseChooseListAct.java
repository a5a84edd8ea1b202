/*
 * Edits a list of past-history entries for one form item and returns the whole list to the page
 * that opened it. open() parks the item and a weak reference to the caller in static fields.
 * onCreate() copies originList into list and takes the spinner's types from the first sub-form's
 * source. add() builds an entry from the spinner and the two text fields, and a row's delete
 * button removes that entry. done() then passes list to the caller's public
 * chooseListResult(ArrayList) by reflection and clears the parked item.
 */
package com.bs.cloud.activity.app.disease;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.HealthDocVo;
import com.bs.cloud.model.RFormItem;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 表单列表项（既往史等）：列出表单项 originList 中的条目，可删除，也可按子表单（类别、确诊日期、结果描述）添加。
 * 点“确定”把整张列表交回打开它的页面的 chooseListResult(ArrayList)。
 */
public class DiseaseChooseListAct extends BaseActivity {
    private static RFormItem sItem;
    private static WeakReference<Object> sCaller;

    RFormItem item;
    /**
     * This is a working copy: originList is copied in, so adds and deletes change only this list
     * until done() hands it over.
     */
    ArrayList<HealthDocVo.AllergyHistory> list = new ArrayList<>();
    /**
     * These are the code-to-label pairs behind the type spinner, in the same order as its names,
     * so a spinner position indexes straight into this list.
     */
    List<Map.Entry<String, String>> types = new ArrayList<>();
    Spinner spType;
    EditText etDate, etDesc;
    MyAdapter adapter;

    public static void open(Context context, RFormItem item) {
        sItem = item;
        sCaller = new WeakReference<Object>(context);
        context.startActivity(new Intent(context, DiseaseChooseListAct.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.disease_act_choose_list);
        item = sItem;
        // When the page starts without a parked item (never opened, or opened after done() cleared
        // it), it closes before findView() can read item.
        if (item == null) {
            finish();
            return;
        }
        if (item.originList != null) {
            list.addAll(item.originList);
        }
        // Only the first sub-form's source is used. With no sub-forms or no source, types stays
        // empty, so add() refuses every entry.
        if (item.formItems != null && !item.formItems.isEmpty() && item.formItems.get(0).source != null) {
            types.addAll(item.formItems.get(0).source.entrySet());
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
        getRight("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        spType = (Spinner) findViewById(R.id.disease_list_type);
        etDate = (EditText) findViewById(R.id.disease_list_date);
        etDesc = (EditText) findViewById(R.id.disease_list_desc);
        List<String> names = new ArrayList<>();
        for (Map.Entry<String, String> type : types) {
            names.add(type.getValue());
        }
        spType.setAdapter(new ArrayAdapter<>(baseContext, android.R.layout.simple_spinner_dropdown_item, names));
        findViewById(R.id.disease_list_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                add();
            }
        });
        RecyclerView recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(baseContext));
        adapter = new MyAdapter();
        recyclerview.setAdapter(adapter);
    }

    private void add() {
        int position = spType.getSelectedItemPosition();
        // An empty spinner reports position -1, which this check turns into a toast instead of an
        // index error.
        if (position < 0 || position >= types.size()) {
            showToast("请选择类别");
            return;
        }
        HealthDocVo.AllergyHistory history = new HealthDocVo.AllergyHistory();
        history.setPastHisTypeCode(types.get(position).getKey());
        // The date is stored as typed after trimming, with no format check, and it may be empty.
        history.setConfirmDate(etDate.getText().toString().trim());
        String desc = etDesc.getText().toString().trim();
        // A blank description falls back to the type's label: picking the pair (02, 高血压) with the
        // description empty stores 高血压.
        history.setDiseaseText(TextUtils.isEmpty(desc) ? types.get(position).getValue() : desc);
        list.add(history);
        // The text fields are cleared for the next entry, while the spinner keeps its choice.
        etDate.setText("");
        etDesc.setText("");
        adapter.notifyDataSetChanged();
    }

    /**
     * Returns the display label of a type code. A code missing from types is shown as it is, and a
     * null code shows as empty.
     */
    private String typeName(String code) {
        for (Map.Entry<String, String> type : types) {
            if (TextUtils.equals(type.getKey(), code)) {
                return type.getValue();
            }
        }
        return code == null ? "" : code;
    }

    private void done() {
        Object caller = sCaller == null ? null : sCaller.get();
        if (caller != null) {
            try {
                // getMethod finds only a public method whose parameter is declared exactly as
                // ArrayList. If the method is missing or throws, the exception is printed and
                // swallowed, and the page still closes.
                caller.getClass().getMethod("chooseListResult", ArrayList.class).invoke(caller, list);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        sItem = null;
        finish();
    }

    class MyAdapter extends CommonAdapter<HealthDocVo.AllergyHistory> {
        MyAdapter() {
            super(R.layout.item_disease_history, list);
        }

        @Override
        protected void convert(ViewHolder holder, HealthDocVo.AllergyHistory history, final int position) {
            TextView tvText = holder.getView(R.id.disease_history_text);
            // Each row shows "label  date" on its first line and the description on its second;
            // null parts show as empty.
            tvText.setText(typeName(history.getPastHisTypeCode()) + "  "
                    + (history.getConfirmDate() == null ? "" : history.getConfirmDate()) + "\n"
                    + (history.getDiseaseText() == null ? "" : history.getDiseaseText()));
            holder.getView(R.id.disease_history_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured when the row is bound; notifyDataSetChanged() rebinds
                    // every row, so the remaining delete buttons get their new positions.
                    list.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
