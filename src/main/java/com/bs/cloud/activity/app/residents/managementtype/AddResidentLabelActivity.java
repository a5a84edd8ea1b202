/*
 * Lets the user name a group of residents and save it for a team. The team id and starting
 * resident list come from the intent; a synthetic "add" tile (isAddPic) is appended and everything
 * is shown in a four-column grid. Tapping the add tile opens AddResidentSearchActivity for a
 * result whose list replaces the current one, and tapping a resident opens
 * ResidentDetailsActivity. A delete toggle hides the add tile and shows a delete icon on each row,
 * and removals are applied to allList as well. Saving requires a non-blank name, posts the name,
 * team and residents' mpiIds, and on success posts ClassifyAddEvent and finishes.
 */
package com.bs.cloud.activity.app.residents.managementtype;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.residents.ResidentDetailsActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.event.ClassifyAddEvent;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.FilterEmoji;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**新增居民标签
 */

public class AddResidentLabelActivity extends BaseActivity {

    private EditText et_type;//输入类型名称
    private TextView tv_del;//删除按钮
    private RecyclerView recyclerview;//列表

    /**
     * Current residents followed by the add tile; it is also sent to the search screen as "his",
     * tile included.
     */
    private List<ResidentRecordVo> residentRecordVoList;
    /**
     * Assigned, not copied, from residentRecordVoList, so both fields refer to the same list and a
     * removal through one is seen through the other.
     */
    private List<ResidentRecordVo> allList;//临时保存添加删除按钮的所有数据
    private LabelDetailsAdapter adapter;
    private int teamId;

    /**
     * Request code for the search screen, and the only one onActivityResult acts on.
     */
    public static final int CODE = 1;
    public static final String CONVEY_LIST = "list";
    public static final String CONVEY_TEAMID = "teamId";

    /**
     * Mirrored into the adapter on each toggle; while true, normal item taps are ignored.
     */
    private boolean isDelete = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_resident_label);
        // Must run before findView, which hands residentRecordVoList to the adapter; the
        // CONVEY_LIST extra has to be present, since add() is called on it at once.
        getIntentData();
        findView();


        initListener();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getIntentData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("保存人群");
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
                back();
            }
        });

        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "保存";
            }

            @Override
            public void performAction(View view) {
                // Trimming means a name of only spaces counts as empty and blocks the save.
                if(et_type.getText().toString().trim().length() <= 0){
                    showToast("请填写人群名称");
                    return;
                }
                taskSaveData();
            }
        });



        et_type = ((EditText) findViewById(R.id.et_type));
        et_type.addTextChangedListener(new FilterEmoji(et_type, baseContext));
        et_type.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Toasts on every edit that leaves 15 or more characters, for example on typing
                // each character past the 15th; the text itself is not cut here.
                if (s.length() >= 15) {
                    showToast("字数不能超过15");
                }
            }
        });
        tv_del = ((TextView) findViewById(R.id.tv_del));
        recyclerview = ((RecyclerView) findViewById(R.id.recyclerview));

        // Four tiles per row, with transparent dividers.
        RecyclerViewUtil.initGrid(baseContext, recyclerview, 4, R.color.transparent, R.dimen.dip_1, R.dimen.dip_15, R.dimen.dip_15);

        adapter = new LabelDetailsAdapter();


        adapter.setOnItemClickListener(itemClickListener);
        recyclerview.setAdapter(adapter);
        adapter.addDatas(residentRecordVoList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == CODE) {
                // The search result replaces the list, and a fresh add tile is appended so it is
                // again the last item.
                residentRecordVoList = (List<ResidentRecordVo>) data.getSerializableExtra("list");
                ResidentRecordVo vo = new ResidentRecordVo();
                vo.isAddPic = true;
                residentRecordVoList.add(vo);
                allList = residentRecordVoList;
                // The adapter receives a copy, so removing the add tile from the adapter's data in
                // delete mode leaves allList, and the tile in it, untouched.
                adapter.setDatas(new ArrayList<>(residentRecordVoList));
            }
        }

    }

    private void getIntentData() {
        // Defaults to -1 when absent; the value is forwarded to the search screen and sent as
        // teamId on save.
        teamId = getIntent().getIntExtra(AddResidentLabelActivity.CONVEY_TEAMID, -1);
        residentRecordVoList = (List<ResidentRecordVo>) getIntent().getSerializableExtra(CONVEY_LIST);
        ResidentRecordVo vo = new ResidentRecordVo();
        vo.isAddPic = true;
        residentRecordVoList.add(vo);
        allList = residentRecordVoList;
    }


    private void initListener() {
        tv_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Entering delete mode drops the adapter's last row, which is the add tile, so the
                // tile must stay at the end of the list; leaving rebuilds the rows from allList.
                isDelete = !isDelete;
                adapter.setDelete(isDelete);
                if (isDelete) {
                    tv_del.setText("取消");
                    adapter.getDatas().remove(adapter.getDatas().size() - 1);
                    adapter.notifyDataSetChanged();
                } else {
                    tv_del.setText("删除居民");
                    adapter.clear();
                    adapter.addDatas(allList);
                }

            }
        });
    }

    /**
     * Grid adapter whose own isDelete flag, set through setDelete, controls whether the delete
     * icons are shown.
     */
    static class LabelDetailsAdapter extends CommonAdapter<ResidentRecordVo> {
        private boolean isDelete = false;

        public void setDelete(boolean delete) {
            isDelete = delete;
        }

        public LabelDetailsAdapter() {
            super(R.layout.item_label_details);
        }

        @Override
        protected void convert(final ViewHolder holder, final ResidentRecordVo data, final int position) {
            SimpleDraweeView iv_avatar = (SimpleDraweeView) holder.getView(R.id.iv_avatar);
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);
            final ImageView iv_delete = (ImageView) holder.getView(R.id.iv_delete);

            // In delete mode every row shows the icon; the add tile has already been removed then,
            // so it never gets one.
            if (isDelete) {

                iv_delete.setVisibility(View.VISIBLE);
            } else {
                iv_delete.setVisibility(View.GONE);
            }

            // The add tile uses a local drawable, the label "添加" and the action-bar colour instead
            // of a person's avatar and name.
            if (data.isAddPic) {
                ImageUtil.showNetWorkImage(iv_avatar, null, R.drawable.add_picture);
                tv_name.setText("添加");
                tv_name.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.actionbar_bg1));
            } else {
                // The avatar URL is built from Constants.HttpImgUrl and personHeader and sized to
                // the view's layout width, with avatar_none as the placeholder.
                ImageUtil.showNetWorkImage(iv_avatar, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, data.personHeader), iv_avatar.getLayoutParams().width), R.drawable.avatar_none);
                tv_name.setText(data.personName);
                tv_name.setTextColor(ContextCompat.getColor(holder.getContext(), R.color.black_text));
            }

            // The delete-icon tap is forwarded to onItemViewClick with the bound position as row
            // and -1 as col.
            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, data, position, -1);
                    }
                }
            });

        }
    }

    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            if (!isDelete) {
                ResidentRecordVo item = (ResidentRecordVo) datas.get(position);
                if (item.isAddPic) {
                    Intent intent = new Intent(baseContext, AddResidentSearchActivity.class);
                    intent.putExtra("source", 3);
                    intent.putExtra(AddResidentLabelActivity.CONVEY_TEAMID, teamId);
                    // Passes the current list, add tile included, as "his".
                    intent.putExtra("his", (Serializable) residentRecordVoList);
                    startActivityForResult(intent, CODE);
                } else {
                    Intent intent = new Intent(baseContext, ResidentDetailsActivity.class);
                    intent.putExtra("signId", item.signId);
                    startActivity(intent);
                }

            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object data, int row, int col) {
            // The row is removed by index from the adapter's data and by object from allList, so
            // leaving delete mode does not restore it.
            adapter.getDatas().remove(row);
            allList.remove(data);
            adapter.notifyDataSetChanged();

        }
    };

    /**
     * The body is a two-element list: a map describing the group, then the list of mpiIds, or null
     * when the grid has no rows.
     */
    private void taskSaveData() {
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.residentService");
        headers.put("X-Service-Method", "addSignPersonGroup");
        headers.put("X-Access-Token", application.getAccessToken());

        List<Object> list = new ArrayList<>();
        List<String> idList = new ArrayList<>();

        Map<String, Object> map = new ArrayMap<>();
        // Group fields: the creator is the logged-in doctor and the name is the trimmed text;
        // tenantId and type are fixed values.
        map.put("createUser", application.getDocInfo().doctorId);//创建者id
        map.put("groupName", et_type.getText().toString().trim());//组名
        map.put("teamId", teamId);
        map.put("tenantId", "hcn.chaoyang");
        map.put("type", 2);
        list.add(map);
        if (adapter.getDatas() != null && !adapter.getDatas().isEmpty()) {

            for (ResidentRecordVo vo : adapter.getDatas()) {
                // Rows whose mpiId is empty are skipped; for example, rows with ids A and B plus
                // one with an empty id send [A, B].
                if (!StringUtil.isEmpty(vo.mpiId)) {
                    idList.add(vo.mpiId);
                }
            }
            list.add(idList);
        }else {
            list.add(null);
        }


        NetClient.post(baseActivity, "*.jsonRequest", headers, list, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<String> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    // ClassifyAddEvent is posted before finish so subscribers can update.
                    EventBus.getDefault().post(new ClassifyAddEvent());
                    finish();
                } else {
                    showToast(result.getToast());
                    // onFaile only dismisses the dialog, so the toast above is the user's only
                    // feedback on a rejected save.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                dismissLoadingDialog();
            }
        });
    }

}
