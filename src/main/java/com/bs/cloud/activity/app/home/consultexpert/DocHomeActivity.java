/*
 * Shows a doctor's profile and the list of teams the doctor belongs to. onCreate reads the doctor,
 * team and entry mode from the intent and paints that passed-in profile at once. It then asks the
 * team service for fresh data, which replaces teamDocVo and fills the team list. The bottom button
 * either closes the screen (entry mode 1) or fetches a consult record and opens the chat (entry
 * mode 2). The barcode icon opens a dialog with a QR code built from the doctor id. Protected
 * hooks return defaults that subclasses can override to change labels, selection marks and detail
 * navigation.
 */
package com.bs.cloud.activity.app.home.consultexpert;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.barcode.DocVerVo;
import com.bs.cloud.model.consult.ConsultDetailVo;
import com.bs.cloud.model.consultexpert.ConsultIndexVo;
import com.bs.cloud.model.team.TeamDocVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.bs.cloud.util.zxing.BarcodeCreater;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.ExpandableTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:家庭医生详情界面
 */
public class DocHomeActivity extends BaseFrameActivity {

    /**
     * Doctor being shown; it starts as the intent copy and is replaced by the network result in
     * taskGetData, and the barcode dialog, chat request and buildParams all read it.
     */
    protected TeamDocVo teamDocVo;
    protected MyAdapter adapter;

    /**
     * Team list container and its RecyclerView, filled with TeamVo rows from the team service.
     */
    LinearLayout ll_teamList;

    RecyclerView recyclerview;

    SimpleDraweeView dvHeader;
    TextView tvName;
    TextView tvType;
    ImageView ivBarcode;
    TextView tvInfo;
    TextView tvOrgName;
    TextView tvOk;
    ExpandableTextView tvIntro;
    ExpandableTextView tvDynamic;
    /**
     * Filled from the consult detail response in goToChat just before ConsultActivity is started.
     */
    private int consultRecordId;//会诊记录id
    TextView tv_team_belongs;/**标题的文字*/

    TextView tvAutn;

    /**
     * Team this screen was opened for; its teamId is sent in the request and used to pick the
     * doctor's role text among the returned teams.
     */
    TeamVo teamVo;
    /**
     * Read with default 0 when the extra is absent, and 0 matches no case in the bottom button's
     * switch, so the button then does nothing.
     */
    private int from;// =1，从签约签入，=2，从聊天界面进入

    /**
     * Order matters: views must be bound before setBaseData writes to them, and initIntentData
     * must run before taskGetData because buildParams dereferences teamVo and teamDocVo.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signdoc_doc_home);
        initIntentData();
        findView();
        setListener();
        taskGetData();
        setBaseData(teamDocVo);
    }

    /**
     * Reuses the existing views and reloads everything from the new intent's extras, the same way
     * onCreate does.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        setIntent(intent);
        initIntentData();
        taskGetData();
        setBaseData(teamDocVo);
    }

    /**
     * Missing extras leave these null; the default buildParams then fails on teamVo.teamId, so
     * callers are expected to pass both objects.
     */
    protected void initIntentData() {
        teamVo = (TeamVo) getIntent().getSerializableExtra("teamVo");
        teamDocVo = (TeamDocVo) getIntent().getSerializableExtra("teamDocVo");
        from = getIntent().getIntExtra("from",0);
    }

    /**
     * Null input returns without touching any view. Text fields fall back to empty strings, and
     * intro and dynamic fall back to the common_empty text.
     */
    protected void setBaseData(TeamDocVo data) {
        if (data == null)
            return;

        ImageUtil.showNetWorkImage(dvHeader, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, data.avatarFileId), dvHeader.getLayoutParams().width),R.drawable.avatar_none);
        tvName.setText(StringUtil.notNull(data.memberName));
        // The role tag is hidden when there is no role text rather than showing an empty label.
        if(TextUtils.isEmpty(data.memberRoleText)){
            tvType.setVisibility(View.GONE);
        }else{
            tvType.setVisibility(View.VISIBLE);
            tvType.setText(data.memberRoleText);
        }

        // The authenticated badge shows only when data.isAuth() is true.
        tvAutn.setVisibility(data.isAuth()?View.VISIBLE:View.GONE);
        tvInfo.setText(StringUtil.notNull(data.memberTypeText));
        tvOrgName.setText(StringUtil.notNull(data.orgFullName));
        tvIntro.setText(StringUtil.notNull(data.introduce, getString(R.string.common_empty)));
        tvDynamic.setText(StringUtil.notNull(data.dynamicContent, getString(R.string.common_empty)));
    }

    /**
     * Wires the barcode icon to the QR dialog and the bottom button to the entry-mode action.
     */
    private void setListener() {
        EffectUtil.addClickEffect(ivBarcode);
        ivBarcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBarcodeDialog();
            }
        });

        EffectUtil.addClickEffect(tvOk);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 simply returns to the caller. Mode 2 first compares the logged-in
                // doctor's id with the shown member's id and refuses to chat with oneself.
                switch (from){
                    case 1:
                           finish();
                        break;
                    case 2:
                            if(application.getDocInfo().doctorId.equals(teamDocVo.memberObjId)){
                                Toast.makeText(baseContext,"不支持向自己发消息",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            goToChat();
                        break;
                }
            }
        });
    }

    /**
     * Posts a getConsultRecordDetail request whose single body map describes the logged-in doctor
     * and the shown member. pageNo and pageSize come from the base activity. A successful
     * non-empty reply supplies consultRecordId, which is wrapped with the member's name and id in
     * a ConsultIndexVo and passed to ConsultActivity as "data".
     */
    private void goToChat() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.consultService");
        header.put("X-Service-Method", "getConsultRecordDetail");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<HashMap<String, Object>> body = new ArrayList<>();
        HashMap<String, Object> data = new HashMap<>();
        data.put("groupConsultFlag", "0");
        data.put("personTypeSelected", "031");
        data.put("personIdSelected", teamDocVo.memberObjId);
        data.put("personNameSelected", teamDocVo.memberName);
        data.put("tenantId",  "hcn.chaoyang");
        data.put("personId", application.getDocInfo().doctorId);
        data.put("personName", application.getDocInfo().doctorName);
        data.put("personType", "031");
        data.put("pageNo", "" + pageNo);
        data.put("pageSize", "" + pageSize);
        body.add(data);
        NetClient.post(baseActivity, "*.jsonRequest", header, body, ConsultDetailVo.class, new NetClient.Listener<ConsultDetailVo>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<ConsultDetailVo> result) {
                // A successful reply with no data does nothing; a failed reply shows the server's
                // message.
                if (result.isSuccess()){
                    if (!result.isEmpty()){
                        restoreView();
                        consultRecordId = result.data.consultRecordId;
                        Intent intent = new Intent(baseContext, ConsultActivity.class);
                        ConsultIndexVo consultIndexVo = new ConsultIndexVo();
                        // ConsultIndexVo carries the record id as a string, so the int is
                        // concatenated with "", e.g. 42 becomes "42".
                        consultIndexVo.consultRecordId = consultRecordId+"";
                        consultIndexVo.objName = teamDocVo.memberName;
                        consultIndexVo.objId = teamDocVo.memberObjId;
                        consultIndexVo.groupConsultFlag = "0";
                        intent.putExtra("data", consultIndexVo);
                        startActivity(intent);
                    }
                }else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
            }
        });
    }
    /**
     * Broadcasts the chosen team on the default EventBus; receiveTeam in any registered instance
     * of this screen reacts by finishing.
     */
    protected void performSign(TeamVo target,List<TeamVo> datas){
        EventBus.getDefault().post(target);
    }
    /**
     * Sets up the action bar with a back action and binds all views. It initialises
     * pull-to-refresh and builds the adapter. The hook values isShowDetatil and isShowSelected are
     * read once here, so overriding them only affects adapters created afterwards.
     */
    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("家医详情");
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
        ll_teamList = ((LinearLayout) findViewById(R.id.ll_teamList));
        recyclerview = ((RecyclerView) findViewById(R.id.recyclerview));

        dvHeader = (SimpleDraweeView) findViewById(R.id.dvHeader);
        tvName = (TextView) findViewById(R.id.tvName);
        tvType = (TextView) findViewById(R.id.tvType);
        tvAutn = (TextView) findViewById(R.id.tvAutn);
        ivBarcode = (ImageView) findViewById(R.id.ivBarcode);
        tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvOrgName = (TextView) findViewById(R.id.tvOrgName);
        tvOk = (TextView) findViewById(R.id.tvOk);
        tvIntro = (ExpandableTextView) findViewById(R.id.tvIntro);
        tvDynamic = (ExpandableTextView) findViewById(R.id.tv_dynamic);
        tv_team_belongs = (TextView)findViewById(R.id.tv_team_belongs);
        initPtrFrameLayout();

        // The second argument controls whether each row shows its check mark; see
        // MyAdapter.convert.
        adapter = new MyAdapter(isShowDetatil(),isShowSelected());
        adapter.setOnItemClickListener(adapterListener);
        // Vertical list with a thin divider between rows.
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6, R.dimen.dp0, R.dimen.dp0);
        recyclerview.setAdapter(adapter);

        /**所属团队文字*/
        tv_team_belongs.setText(showTextWrod());
    }

    /**显示所属还是签约团队*/
    protected String showTextWrod() {
        // Default heading above the team list; subclasses can return a different label.
        return "所属团队";
    }

    /**
     * False hides the per-row check mark; the single-selection logic in adapterListener still
     * runs.
     */
    protected boolean isShowSelected() {
        return false;
    }

    protected boolean isShowSign() {
        return false;
    }

    /**
     * Does nothing until a doctor is known. The dialog shows avatar, name and type right away. The
     * QR image is produced off the main thread and set when ready.
     */
    private void showBarcodeDialog() {
        if (teamDocVo == null)
            return;

        final Dialog dialog = new Dialog(baseContext, R.style.alertDialogTheme);
        View contentView = LayoutInflater.from(baseContext).inflate(R.layout.dialog_my_barcode, null);
        TextView tvName = (TextView) contentView.findViewById(R.id.tvName);
        TextView tvInfo = (TextView) contentView.findViewById(R.id.tvInfo);
        TextView tvBarcode = (TextView) contentView.findViewById(R.id.tvBarcode);
        SimpleDraweeView ivHeader = (SimpleDraweeView) contentView.findViewById(R.id.ivHeader);
        final ImageView ivBarcode = (ImageView) contentView.findViewById(R.id.ivBarcode);

        ImageUtil.showNetWorkImage(ivHeader, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, teamDocVo.avatarFileId), ivHeader.getLayoutParams().width),R.drawable.avatar_none);
        tvName.setText(StringUtil.notNull(teamDocVo.memberName));
        tvInfo.setText(StringUtil.notNull(teamDocVo.memberTypeText));

        // A one-element array lets the subscriber and the dismiss listener share the generated
        // bitmap, because captured locals must be final.
        final Bitmap[] bitmap = new Bitmap[1];
        // QR payload is the download URL with a data query parameter holding getParam()'s Base64
        // text.
        final String barCode = Constants.HttpDownloadUrl + "?data=" + getParam();
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                // Square QR at 60% of screen width, e.g. 1080 px wide gives a 648 x 648 bitmap.
                int size = AppApplication.getWidthPixels() * 60 / 100;
                bitmap[0] = BarcodeCreater.createQr(barCode, size, size);
                emitter.onNext(bitmap[0]);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {

                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        //显示图片
                        ivBarcode.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        int winWidth = AppApplication.getWidthPixels();
        // Dialog is 80% of screen width, e.g. 1080 px gives 864 px, with height wrapping the
        // content.
        int dialogWidth = winWidth * 80 / 100;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(contentView, layoutParams);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        // Frees the bitmap's pixels when the dialog closes. If the dialog closes before generation
        // finishes, bitmap[0] is still null and nothing is recycled.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (bitmap != null && bitmap.length > 0 && bitmap[0] != null) {
                    bitmap[0].recycle();
                }
            }
        });
        dialog.show();
    }

    /**
     * 生成二维码中的医生参数
     */
    private String getParam() {
        // Builds a DocVerVo with a null first field and the member id as a string, then
        // Base64-encodes it. teamDocVo must be non-null, which showBarcodeDialog checks.
        DocVerVo docVo = new DocVerVo(null, String.valueOf(teamDocVo.memberObjId));
        return docVo.toBase64();
    }

    /**
     * Asks the team service for the doctor's teams and dynamic content, with body items from
     * buildParams. A non-empty reply replaces teamDocVo, fixes up its id and role text, repaints
     * the header and fills the list. Failure or empty replies show the empty view; every callback
     * ends the refresh state.
     */
    protected void taskGetData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.teamService");
        header.put("X-Service-Method", "getTeamInformationWithDynamic");
        header.put("X-Access-Token", application.getAccessToken());
        // Final so onSuccess can read back the request arguments.
        final ArrayList<Object> body = new ArrayList<>();
        buildParams(body);
        NetClient.post(baseActivity, "*.jsonRequest", header, body, TeamDocVo.class, new NetClient.Listener<TeamDocVo>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<TeamDocVo> result) {
                refreshComplete();
                if (result.isSuccess()) {
                    if (result.isEmpty()) {
                        showEmptyView();
                        showToast(R.string.common_data_null);
                    } else {
                        restoreView();
                        // With the default buildParams, index 1 is the member id that was queried.
                        // Copying it into the result keeps later chat and barcode calls on that
                        // same id. The size check lets overrides send fewer items, but any item at
                        // index 1 must be a String or the cast fails.
                        if(body.size()>=2) {
                            String objId = (String)body.get(1);
                            result.data.memberObjId = objId;
                        }
                        teamDocVo = result.data;
                        ArrayList<TeamVo> datas = result.data.teamInformations;
                        // Picks the role text from the team matching the opening team. For
                        // example, with teamVo.teamId 5 and returned teams 3 and 5, team 5's
                        // memberRoleText is used.
                        if(teamVo!=null&&datas!=null&&!datas.isEmpty()){
                            for(TeamVo vo:datas){
                                if(vo.teamId==teamVo.teamId){
                                    teamDocVo.memberRoleText = vo.memberRoleText;
                                    break;
                                }
                            }
                        }
                        setBaseData(teamDocVo);
                        // An empty team list still leaves the refreshed profile painted above the
                        // empty view.
                        if (datas == null || datas.isEmpty()) {
                            showEmptyView();
                        } else {
                            adapter.setDatas(datas);
                        }
                    }
                } else {
                    showToast(result.getToast());
                    showEmptyView();
                }
            }

            @Override
            public void onFaile(Throwable error) {
                refreshComplete();
                showEmptyView();
            }
        });
    }

    /**
     * Default order is team id then member id. taskGetData reads index 1 back as the member id, so
     * overrides must keep a String there or add fewer than two items.
     */
    protected void buildParams(ArrayList body) {
        body.add(Integer.valueOf(teamVo.teamId));
        body.add(teamDocVo.memberObjId);
    }

    /**
     * Pull-to-refresh simply repeats the request; refreshComplete in its callbacks ends the
     * gesture.
     */
    @Override
    public void onRefresh() {
        taskGetData();
    }

    /**
     * Counts as empty when no doctor is loaded or the doctor has no teams.
     */
    @Override
    public boolean isEmpty() {
        return teamDocVo == null || teamDocVo.teamInformations==null||teamDocVo.teamInformations.size()<=0;
    }

    /**
     * Row clicks act as single selection and move the header's role text to the clicked team. The
     * detail button opens a team home screen only when the hooks allow it.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<TeamVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<TeamVo> list, int position) {
            TeamVo model = list.get(position);
            for(TeamVo vo:list){
                vo.isSelected = false;
            }
            // The loop above cleared every flag, so this always sets the clicked row to selected;
            // clicking it again keeps it selected.
            model.isSelected =!model.isSelected;
            adapter.notifyDataSetChanged();

            // The header then shows the doctor's role in the newly selected team.
            teamDocVo.memberRoleText = model.memberRoleText;
            setBaseData(teamDocVo);
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, TeamVo model, int position, int id) {
            // With the default hooks isShow() is false, so the detail button does nothing. When
            // enabled, isTeamHomeActivity() chooses between TeamHomeActivity and
            // DoctorTeamHomeActivity, both receiving the row's TeamVo as "teamVo".
            switch (view.getId()) {
                case R.id.tvDetail:
                    if(isShow()){
                        if(isTeamHomeActivity()) {
                            Intent intent = new Intent(baseContext, TeamHomeActivity.class);
                            intent.putExtra("teamVo", model);
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(baseContext, DoctorTeamHomeActivity.class);
                            intent.putExtra("teamVo", model);
                            startActivity(intent);
                        }
                    }
                    break;
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<TeamVo> list, int position) {
            return false;
        }
    };

    /**
     * Subclass hook choosing which team home screen the detail button opens.
     */
    protected boolean isTeamHomeActivity(){
        return false;
    }

    /**
     * Passed to MyAdapter as isShowDetail at construction.
     */
    protected boolean isShowDetatil() {
        return false;
    }

    /**
     * Subclass hook gating the detail button.
     */
    protected boolean isShow() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs on the main thread for any posted TeamVo, such as one from performSign, and closes this
     * screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveTeam(TeamVo vo) {
        finish();
    }

    /**
     * Static, so rows hold no reference to the activity. It starts with null data, and taskGetData
     * supplies rows via setDatas.
     */
    static class MyAdapter extends CommonAdapter<TeamVo> {
        boolean isShowDetail;
        private boolean isShowSelected;

        public MyAdapter(boolean isShowDetail,boolean isShowSelected) {
            super(R.layout.item_signdoc_dochome_team, null);
            this.isShowDetail = isShowDetail;
            this.isShowSelected = isShowSelected;
        }

        /**
         * Binds one team row: name, leader name and check mark state. The detail area is hidden
         * for every row.
         */
        @Override
        protected void convert(ViewHolder holder, TeamVo vo, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvLeader = holder.getView(R.id.tvLeader);
            TextView tvDetail = holder.getView(R.id.tvDetail);
            ImageView ivSelected = holder.getView(R.id.ivSelected);
            RelativeLayout rlDetail = holder.getView(R.id.rlDetail);
            if(isShowSelected){
                ivSelected.setVisibility(View.VISIBLE);
            }else{
                ivSelected.setVisibility(View.GONE);
            }
            tvName.setText(StringUtil.notNull(vo.teamName));
            tvLeader.setText("团队长  "+StringUtil.notNull(vo.teamLeaderName));
            // A selected row uses btn_checked_n and an unselected one uses btn_checked_p.
            ivSelected.setImageResource(vo.isSelected ? R.drawable.btn_checked_n : R.drawable.btn_checked_p);

            rlDetail.setVisibility(View.GONE);
            EffectUtil.addClickEffect(holder.getConvertView());
        }

        /**
         * Returns the first row flagged selected, or null when there are no rows or none is
         * selected.
         */
        public TeamVo getSelected(){
            List<TeamVo> data=getDatas();
            if(data==null||data.isEmpty()){
                return null;
            }
            for(TeamVo model :data){
                if(model.isSelected){
                    return model;
                }
            }
            return null;
        }
    }
}
