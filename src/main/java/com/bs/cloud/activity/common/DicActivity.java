/*
 * Shows a fixed list of ChoiceItem entries supplied by the caller and returns the one the user
 * taps. onCreate reads the title, the list and the previous choice from the launching Intent,
 * clears every item's isChoice flag and sets it on the item equal to the previous choice. findView
 * then binds that list to MyAdapter. A tap in adapterListener puts the tapped item under RESULT in
 * the same Intent and finishes with RESULT_OK, so the caller reads the choice back from that key.
 */
package com.bs.cloud.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.choice.ChoiceItem;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/*******************************

 * Description:通用字典选择界面
 *
 *******************************/
public class DicActivity extends BaseFrameActivity
{
    /**
     * Extra keys shared with the caller; RESULT carries the previous choice in when the screen
     * starts and the chosen item out when it closes.
     */
    public final static String TITLE = "title";
    public final static String DATA_LIST = "dataList";
    public final static String RESULT = "result";

    RecyclerView recyclerview;
    MyAdapter adapter;
    ArrayList<ChoiceItem> dataList;
    ChoiceItem choiceResult;
    String title;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);

        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so the activity must be started with at least one
        // extra set.
        title = intent.getExtras().getString(TITLE);
        // A missing list becomes an empty list, so the loop below and the adapter need no null
        // checks.
        dataList = (ArrayList)intent.getSerializableExtra(DATA_LIST);
        if (dataList == null)
            dataList = new ArrayList<>();
        choiceResult = (ChoiceItem)intent.getSerializableExtra(RESULT);

        // Flags are cleared first, so items that arrive with isChoice already true do not show as
        // selected.
        for (ChoiceItem it:dataList) {
            it.isChoice = false;
        }
        if (choiceResult != null){
            // The match goes through indexOf and therefore ChoiceItem's equals; if no item equals
            // the previous choice, index is -1 and nothing is marked.
            int index = dataList.indexOf(choiceResult);
            if (index != -1)
                dataList.get(index).isChoice = true;
        }

        // findView needs title and dataList already set, because it puts the title on the action
        // bar and hands the list to the adapter.
        findView();
        setListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setListener() {

    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle(title);//设置标题
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                onBackPressed();
            }
        });//设置返回事件

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // The adapter receives the same list object whose flags were set in onCreate, so those
        // flags decide which row is drawn as chosen.
        adapter = new MyAdapter(R.layout.item_singechoice, dataList);
        adapter.setOnItemClickListener(adapterListener);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(baseContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(baseContext, R.color.divider2bg)).sizeResId(R.dimen.dp0_6)
                .marginResId(R.dimen.dp0, R.dimen.dp0)
                .build());
        recyclerview.setAdapter(adapter);
    }

    @Override
    public boolean isEmpty() {
        // Always reports content, since the whole list is supplied up front and nothing is loaded.
        return false;
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Only a plain tap acts; a long press returns false and clicks on child views do nothing.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<ChoiceItem>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<ChoiceItem> datas, int position) {
            ChoiceItem choiceItem = datas.get(position);
            choiceItem.isChoice = true;
            adapter.notifyItemChanged(position);
            // The choice travels in the activity's own launch Intent, replacing the previous
            // choice stored under RESULT, and that Intent is handed back as the result.
            getIntent().putExtra(RESULT, choiceItem);
            setResult(RESULT_OK, getIntent());
            finish();
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<ChoiceItem> datas, int position) {

            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, ChoiceItem item, int position, int viewId) {

        }
    };

    static class  MyAdapter extends CommonAdapter<ChoiceItem> {

        public MyAdapter(int layoutId, List<ChoiceItem> datas) {
            super(layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder holder, ChoiceItem it, int position) {
            TextView tvName = holder.getView(R.id.tv_name);
            ImageView checkIv = holder.getView(R.id.ib_check);
            tvName.setText(it.itemName);
            // An item whose isChoice is true gets btn_checked_n; every other item gets
            // btn_checked_p.
            checkIv.setImageResource(it.isChoice ? R.drawable.btn_checked_n : R.drawable.btn_checked_p);
        }
    }

}
