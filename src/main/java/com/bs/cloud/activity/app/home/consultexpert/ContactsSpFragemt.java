/*
 * Shows the tenant's doctors as a list grouped by head letter, with a letter index bar and a
 * search entry, and opens a consultation with the doctor the user taps. When the activity is
 * created, the views are found, the pull-to-refresh frame and adapter are wired, and listeners are
 * attached. getDoctorsListTask then loads the list, and refresh and startHint call it again later.
 * Each doctor gets a head letter (any non-letter becomes "#") and the list is sorted by it, so the
 * index bar and the per-letter headers can rely on equal letters sitting next to each other. A tap
 * either opens an existing consult record straight away or first asks the server for one through
 * taskGetData, whose response starts ConsultActivity.
 */
package com.bs.cloud.activity.app.home.consultexpert;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.customview.WordsNavigationzz;
import com.bs.cloud.model.consult.ConsultDetailVo;
import com.bs.cloud.model.consultexpert.ConsultIndexVo;
import com.bs.cloud.model.consultexpert.DocAndGroupVo;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.HeaderAndFooterWrapper;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.facebook.drawee.view.SimpleDraweeView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mainView, application, baseContext, baseActivity, rxPermissions, pageNo, pageSize, isLoaded,
 * isReceiver and the loading, empty and error view calls are not declared here and come from
 * BaseFrameFragment or its ancestors.
 */
public class ContactsSpFragemt extends BaseFrameFragment {

    private RecyclerView recyclerview;
    /**
     * The RecyclerView's real adapter, wrapping adapter; data changes are announced through it
     * rather than through adapter.
     */
    private HeaderAndFooterWrapper headerWrapper;

    /**
     * Last non-empty list from the server, already sorted by head letter; null until the first
     * such response, and handed to the search screen.
     */
    private ArrayList<DocAndGroupVo> doctors;

    private DoctorsAdapter adapter;

    private WordsNavigationzz wordsNavigationzz;

    private LinearLayout ll_search;
    private TextView tv_search_hint;
    private ArrayList<DocAndGroupVo> consultGroups;
    /**
     * Record id taken from the last getConsultRecordDetail response.
     */
    private int consultRecordId;
    private String objName;
    private String objId;
    /**
     * Extra built for the latest ConsultActivity launch; replaced on every launch.
     */
    private ConsultIndexVo consultIndexVo;

    /**
     * objName and objId are stored in fields rather than passed along, because taskGetData reads
     * them later. Its async callback keeps the values of its own request, so a second tap before
     * the response arrives does not change the doctor that the response opens.
     */
    MultiItemTypeAdapter.OnItemClickListener<DocAndGroupVo> itemClickListener = new MultiItemTypeAdapter.OnItemClickListener<DocAndGroupVo>() {
        @Override
        public void onItemViewClick(View view, ViewHolder holder, DocAndGroupVo item, int position, int viewType) {
            objName = item.getMemberName();
            objId = item.getMemberObjId();
            // Tapping the logged-in doctor's own entry only shows a toast that messaging oneself
            // is not supported, and nothing is opened.
            if (application.getDocInfo().doctorId.equals(objId)) {
                Toast.makeText(baseContext, "不支持向自己发消息", Toast.LENGTH_SHORT).show();
                return;
            }
            // A non-null consult record id means a record already exists, so ConsultActivity opens
            // at once as a single-doctor consult (flag "0"); otherwise taskGetData(true) asks the
            // server for the record first.
            if (item.getConsultRecordId() != null) {
                Intent intent = new Intent(baseContext, ConsultActivity.class);
                consultIndexVo = new ConsultIndexVo();
                consultIndexVo.consultRecordId = item.getConsultRecordId();
                consultIndexVo.groupConsultFlag = "0";
                consultIndexVo.objName = objName;
                consultIndexVo.objId = objId;
                intent.putExtra("data", consultIndexVo);
                startActivity(intent);
            } else {
                taskGetData(true);
            }
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<DocAndGroupVo> dataS, int position) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<DocAndGroupVo> dataS, int position) {
            // Returning false leaves long presses unhandled.
            return false;
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // findView must come first because initRecyclerView and initListener use the views it
        // finds, and the adapter must exist before the list request's callback calls
        // adapter.setDatas.
        findView();
        initPtrFrameLayout(mainView);
        initRecyclerView();
        initListener();
        getDoctorsListTask();
    }

    /**
     * Posts a request with an empty body list; only the headers name the service, the method and
     * the caller's access token.
     */
    public void getDoctorsListTask() {
        ArrayMap<String,String> headers =new ArrayMap<String, String>();
        headers.put("X-Service-Id","cas.teamService");
        headers.put("X-Service-Method","getDocBytenantIdAndDocType");
        headers.put("X-Access-Token",baseActivity.application.getAccessToken());
        ArrayList<Map<String, String>> bodys =new ArrayList<>();
        NetClient.post(baseActivity, "*.jsonRequest", headers, bodys, DocAndGroupVo.class, new NetClient.Listener<ArrayList<DocAndGroupVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<DocAndGroupVo>> model) {
                // Runs before any branch so the pull-to-refresh indicator stops whatever the
                // outcome.
                refreshComplete();
                if (model.isSuccess()) {
                    if (!model.isEmpty()) {
                        restoreView();
                        doctors = model.data;
                        // Normalises head letters: the uppercase form must be exactly one ASCII
                        // letter, otherwise "#" is stored. For example, "z" stays "z" and "3"
                        // becomes "#"; the stored value is not uppercased.
                        for (int i = 0; i < doctors.size(); i++) {
                            doctors.get(i).giveXingHeaderWord();
                            if (!doctors.get(i).getXingHeadWord().toUpperCase().matches("[a-zA-Z]"))
                                doctors.get(i).setXingHeadWord("#");
                        }
                        // String.compareTo is ordinal and case-sensitive, so "#" sorts before "A"
                        // and uppercase before lowercase. For example, "B","#","A" becomes
                        // "#","A","B". Collections.sort is stable, so doctors sharing a letter
                        // keep the server's order.
                        Collections.sort(doctors, new Comparator<DocAndGroupVo>() {
                            @Override
                            public int compare(DocAndGroupVo lhs, DocAndGroupVo rhs) {
                                return lhs.getXingHeadWord().compareTo(rhs.getXingHeadWord());
                            }
                        });
                        adapter.setDatas(doctors);
                        headerWrapper.notifyDataSetChanged();
                    } else {
                        // A successful but empty answer clears the rows and shows the empty view.
                        adapter.clear();
                        showEmptyView();
                    }
                }else{
                    // A server-side failure shows the server's message, then reuses onFaile so the
                    // error view appears as it does for a network error.
                    showToast(model.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                refreshComplete();
                showErrorView();
            }
        });
    }

    private void findView() {
        recyclerview = (RecyclerView) mainView.findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R.dimen.dip_05);
        wordsNavigationzz = (WordsNavigationzz) mainView.findViewById(R.id.wordsNavigationzz);
        ll_search = (LinearLayout) mainView.findViewById(R.id.ll_search);
        tv_search_hint = (TextView) mainView.findViewById(R.id.tv_search_hint);
        tv_search_hint.setText("搜索");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        mainView = inflater.inflate(R.layout.fragment_contacts_sp, container, false);
        return mainView;
    }

    private void initRecyclerView() {
        adapter = new DoctorsAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        headerWrapper = new HeaderAndFooterWrapper<>(adapter);
        recyclerview.setAdapter(headerWrapper);
    }

    private void initListener() {
        EffectUtil.addClickEffect(ll_search);
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The search screen gets the whole loaded list as its "data" extra, which is null
                // before the first non-empty load.
                Intent intent = new Intent(getActivity(), DoctorAndGroupSearchActivity.class);
                intent.putExtra("data", doctors);
                startActivity(intent);
            }
        });
        wordsNavigationzz.setOnWordsChangeListener(new WordsNavigationzz.onWordsChangeListener() {
            @Override
            public void wordsChange(String words) {
                // Recomputes each head letter with the same rule as loading, scrolls to the first
                // item whose letter matches the touched one ignoring case, and then stops at the
                // break. If nothing matches, the list does not move.
                List<DocAndGroupVo> doctors = adapter.getDatas();
                for (int i = 0; i < doctors.size(); i++) {
                    doctors.get(i).giveXingHeaderWord();
                    if (!doctors.get(i).getXingHeadWord().toUpperCase().matches("[a-zA-Z]"))
                        doctors.get(i).setXingHeadWord("#");
                    if (doctors.get(i).getXingHeadWord().equalsIgnoreCase(words)) {
                        int firstItem = ((LinearLayoutManager) recyclerview.getLayoutManager()).findFirstVisibleItemPosition();
                        int lastItem = ((LinearLayoutManager) recyclerview.getLayoutManager()).findLastVisibleItemPosition();

                        // Bring the first item of the chosen letter to the top of the list
                        if (i <= firstItem) {
                            // The target is at or above the first visible row, and
                            // scrollToPosition puts it at the top.
                            recyclerview.scrollToPosition(i);
                        } else if (i <= lastItem) {
                            // The target is already on screen, so its view is child i - firstItem,
                            // and scrolling by its top moves it to the top. For example, with
                            // firstItem 3 and i 7 it is child 4; a top of 400 px gives scrollBy(0,
                            // 400).
                            int top = recyclerview.getChildAt(i - firstItem).getTop();
                            recyclerview.scrollBy(0, top);
                        } else {
                            // The target is below the screen; scrollToPosition only brings it into
                            // view.
                            recyclerview.scrollToPosition(i);
                        }
                        break;
                    }
                }
            }
        });
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Returns early so an empty list is never indexed.
                if (adapter.getDatas().size() == 0) return;
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerview.getLayoutManager()).findFirstVisibleItemPosition();
                // When the last row is visible, the bar marks the last item's letter, because the
                // final groups may never reach the top. Otherwise it marks the letter of the first
                // visible row.
                if (((LinearLayoutManager) recyclerview.getLayoutManager()).findLastVisibleItemPosition() == (((LinearLayoutManager) recyclerview.getLayoutManager()).getItemCount() - 1)) {
                    wordsNavigationzz.setTouchIndex(adapter.getDatas().get(adapter.getDatas().size() - 1).getXingHeadWord());
                } else {
                    wordsNavigationzz.setTouchIndex(adapter.getDatas().get(firstVisibleItemPosition).getXingHeadWord());
                }
            }
        });
    }

    @Override
    public void startHint() {
        if (isLoaded) {
            getDoctorsListTask();

        }
        if (!isLoaded && isReceiver) {
            getDoctorsListTask();
            isLoaded = true;
        }
    }

    @Override
    public void endHint() {

    }

    @Override
    public void onRefresh() {
        getDoctorsListTask();
    }

    @Override
    public boolean isEmpty() {
        // True before initRecyclerView has created the adapter, or when it holds no rows.
        return adapter == null || adapter.isEmpty();
    }

    /**
     * Asks for CALL_PHONE. On grant it closes the activity's alert dialog and opens the dialer
     * with the record's number prefilled (ACTION_DIAL does not place the call). It toasts when no
     * dialer exists, when starting it fails, or when permission is refused.
     */
    private void permissionCall(final ResidentRecordVo item) {
        rxPermissions
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            ((BaseActivity) getActivity()).dismissAlertDialog();
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse("tel:" + item.phoneNo);
                            intent.setData(data);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException err) {
                                showToast("未安装拨号程序");
                                err.printStackTrace();
                            } catch (Exception e) {
                                showToast("拨号失败");
                                e.printStackTrace();
                            }
                        } else {
                            showToast("获取权限失败");
                        }
                    }
                });
    }

    /**
     * isSingleDoctor picks the target fields: true sends objId and objName as the selected person,
     * false sends them as the group id and name. The initiator fields come from the logged-in
     * doctor, and paging comes from the base fields.
     */
    private void taskGetData(final boolean isSingleDoctor) {
        ArrayMap<String,String> headers =new ArrayMap<String, String>();
        headers.put("X-Service-Id","cas.consultService");
        headers.put("X-Service-Method","getConsultRecordDetail");
        headers.put("X-Access-Token", application.getAccessToken());
        HashMap<String, String> map = new HashMap<>();
        if (isSingleDoctor) {
            //会诊对象选择
            map.put("groupConsultFlag", "0");
            // The selected person and the initiator at personType carry the same type code.
            map.put("personTypeSelected", "031");
            map.put("personIdSelected", objId);
            map.put("personNameSelected", objName);
        }else{
            //会诊对象选择
            map.put("groupConsultFlag", "1");
            map.put("groupId", objId);
            map.put("groupName", objName);
        }
        //发起人
        map.put("tenantId", "hcn.chaoyang");
        map.put("personId",application.getDocInfo().doctorId);
        map.put("personName", application.getDocInfo().doctorName);
        map.put("personType", "031");


        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");

        ArrayList<Map<String, String>> bodys =new ArrayList<>();
        bodys.add(map);
        // Adds to the note above the click listener: these copies, not the fields, feed the
        // ConsultActivity extra.
        final String requestedId = objId, requestedName = objName;
        NetClient.post(baseActivity, "*.jsonRequest", headers, bodys, ConsultDetailVo.class, new NetClient.Listener<ConsultDetailVo>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<ConsultDetailVo> model) {
                if (model.isSuccess()) {
                    // A successful response without data does nothing: no navigation and no
                    // message.
                    if (!model.isEmpty()) {
                        restoreView();
                        consultRecordId = model.data.consultRecordId;
                        Intent intent = new Intent(baseContext, ConsultActivity.class);
                        consultIndexVo = new ConsultIndexVo();
                        // The int id is turned into a string for ConsultIndexVo.
                        consultIndexVo.consultRecordId = consultRecordId + "";
                        consultIndexVo.objName = requestedName;
                        consultIndexVo.objId = requestedId;
                        // The flag mirrors the request: "0" for a single doctor, "1" for a group.
                        if (isSingleDoctor)
                            consultIndexVo.groupConsultFlag = "0";
                        else
                            consultIndexVo.groupConsultFlag = "1";
                        intent.putExtra("data", consultIndexVo);
                        startActivity(intent);
                    }
                }else{
                    showToast(model.getToast());
                    // onFaile is empty here and onPrepare showed no loading view, so the server's
                    // toast is the only feedback.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
            }
        });
    }

    /**
     * Static, so it holds no reference to the fragment; clicks reach the fragment only through the
     * inherited mOnItemClickListener.
     */
    static class DoctorsAdapter extends CommonAdapter<DocAndGroupVo> {

        public DoctorsAdapter() {
            super(R.layout.item_doctors);
        }

        @Override
        protected void convert(final ViewHolder holder, final DocAndGroupVo item, final int position) {
            // Repeats the loading rule on each bind, so the letter shown and compared follows the
            // same "#" rule.
            item.giveXingHeaderWord();
            if (!item.getXingHeadWord().toUpperCase().matches("[a-zA-Z]"))
                item.setXingHeadWord("#");
            TextView tv_word = (TextView) holder.getView(R.id.tv_word);
            SimpleDraweeView riv_head = (SimpleDraweeView) holder.getView(R.id.riv_head);
            ImageView iv_sex = (ImageView) holder.getView(R.id.iv_sex);
            TextView tv_name = (TextView) holder.getView(R.id.tv_name);
            TextView tv_age = (TextView) holder.getView(R.id.tv_age);
            TextView tv_address = (TextView) holder.getView(R.id.tv_address);
            ImageView iv_call_phone = (ImageView) holder.getView(R.id.iv_call_phone);
            RelativeLayout content = (RelativeLayout) holder.getView(R.id.content);

            tv_word.setText(item.getXingHeadWord());
            // The phone icon is always hidden, so in practice its listener below is never reached
            // by a tap.
            iv_call_phone.setVisibility(View.GONE);
            // The avatar URL joins the image base URL with the member's header path, sized to the
            // view's width, and falls back to the consult header drawable.
            ImageUtil.showNetWorkImage(riv_head, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.getMemberHeader()), riv_head.getLayoutParams().width), R.drawable.ic_doc_consult_header);
            // Empty names and team names are shown as blank text.
            tv_name.setText(StringUtil.isEmpty(item.getMemberName()) ? "" : item.getMemberName());
            tv_address.setText(StringUtil.isEmpty(item.getTeamName()) ? "" : item.getTeamName());

            // Show the letter header only on the first item of each letter group
            if (position == 0) {
                tv_word.setVisibility(View.VISIBLE);
            } else {
                // The header shows only where the letter differs from the previous row. For
                // example, rows with letters "A","A","B" show the header on rows 0 and 2 but not
                // on row 1. This relies on the list being sorted.
                String lastWord = mDatas.get(position - 1).getXingHeadWord().toUpperCase();
                if (item.getXingHeadWord().toUpperCase().equals(lastWord)) {
                    tv_word.setVisibility(View.GONE);
                } else {
                    tv_word.setVisibility(View.VISIBLE);
                }
            }

            EffectUtil.addClickEffect(content);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // Both the row and the phone icon forward to the same onItemViewClick,
                        // with view type -1, which the fragment's handler ignores.
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                    }
                }
            });
            EffectUtil.addClickEffect(iv_call_phone);
            iv_call_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                    }
                }
            });


        }
    }
}
