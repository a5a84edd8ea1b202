/*
 * Shows the signed-in doctor's contact list: a header with shortcut rows and consult groups,
 * followed by doctors grouped under their initial letter. getDoctorsListTask loads doctors and
 * groups in one request. The doctors get a normalized initial, are sorted by it and are handed to
 * DoctorsAdapter, while setGroupData builds the groups as rows inside the header. Tapping a doctor
 * or a group stores its name and id in objName and objId. The tap then either opens
 * ConsultActivity with the known consult record or asks taskGetData to fetch one first. The side
 * letter bar and the scroll listener keep the list position and the highlighted letter in step,
 * and both rely on the header taking list position 0.
 */
package com.bs.cloud.activity.app.home.consultexpert;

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
import com.bs.cloud.activity.app.home.confirmsign.SignTabActivity;
import com.bs.cloud.activity.app.my.team.MyTeamInfoActivity;
import com.bs.cloud.activity.app.residents.inform.InfoTempTypeActivity;
import com.bs.cloud.activity.app.residents.managementtype.ManagementTypeActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.customview.WordsNavigationzz;
import com.bs.cloud.model.consult.ConsultDetailVo;
import com.bs.cloud.model.consultexpert.ConsultIndexVo;
import com.bs.cloud.model.consultexpert.DocAndGroupVo;
import com.bs.cloud.model.consultexpert.DoctorsVo;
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

public class ContactsFragment extends BaseFrameFragment {

    private RecyclerView recyclerview;
    private WordsNavigationzz wordsNavigationzz;
    /**
     * Wraps adapter so that one header view sits at list position 0; every doctor's list position
     * is therefore its index in adapter's data plus one.
     */
    private HeaderAndFooterWrapper headerWrapper;
    private DoctorsAdapter adapter;
    private LinearLayout ll_search;
    private TextView tv_search_hint;
    private RelativeLayout rl_familyDoc_team;
    private RelativeLayout rl_sign;
    private RelativeLayout rl_inform;
    private RelativeLayout rl_classify;

    /**
     * Container inside the header view that setGroupData refills with one row per consult group
     * plus a fixed last row.
     */
    private LinearLayout ll_group;
    /**
     * Latest doctors and groups from getDoctorsListTask. Both stay null until the first successful
     * non-empty load, and the search row hands them on as they are.
     */
    private ArrayList<DocAndGroupVo> doctors;
    private ArrayList<DocAndGroupVo> consultGroups;
    /**
     * Name and id of the last tapped doctor or group, written by the click handlers and read by
     * taskGetData; for a group the id is the group id turned into text.
     */
    private String objName;
    private String objId;
    /**
     * Rebuilt for each consult opened and passed to ConsultActivity under the "data" extra.
     */
    private ConsultIndexVo consultIndexVo;
    /**
     * Record id from the most recent getConsultRecordDetail response.
     */
    private int consultRecordId;

    /**
     * Handles taps on doctor rows, which DoctorsAdapter routes here through onItemViewClick;
     * onItemClick does nothing, and onItemLongClick returns false so a long press is not consumed.
     */
    MultiItemTypeAdapter.OnItemClickListener<DocAndGroupVo> itemClickListener = new MultiItemTypeAdapter.OnItemClickListener<DocAndGroupVo>() {
        @Override
        public void onItemViewClick(View view, ViewHolder holder, final DocAndGroupVo data, final int position, int childPosition) {
            // taskGetData reads objName and objId when it is called, so they must be set
            // before it is called.
            objName = data.getMemberName();
            objId = data.getMemberObjId();
            // Compares the signed-in doctor's id with the tapped one. On a match it shows a toast
            // saying messages to oneself are not supported and opens nothing, though objName and
            // objId have already been overwritten.
            if (application.getDocInfo().doctorId.equals(objId)) {
                Toast.makeText(baseContext, "不支持向自己发消息", Toast.LENGTH_SHORT).show();
                return;
            }
            // A row that already carries a consult record id opens the one-to-one consult directly
            // with group flag "0"; otherwise taskGetData(true) asks the server for the record
            // first.
            if (data.getConsultRecordId() != null) {
                Intent intent = new Intent(baseContext, ConsultActivity.class);
                consultIndexVo = new ConsultIndexVo();
                consultIndexVo.consultRecordId = data.getConsultRecordId();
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
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<DocAndGroupVo> datas, int position) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<DocAndGroupVo> datas, int position) {
            return false;
        }
    };


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The steps must run in this order. findView sets recyclerview, and initRecyclerView needs
        // it to create the header rows. initListener attaches handlers to those rows.
        // getDoctorsListTask fills adapter and headerWrapper, which must exist by then.
        findView();
        initPtrFrameLayout(mainView);
        initRecyclerView();
        initListener();
        getDoctorsListTask();
    }

    /**
     * Requests the address list for the signed-in doctor, sending the doctor id and the person
     * type "031" as the two body values, and redraws the whole list from the answer. It runs on
     * first show, on pull-to-refresh and from startHint.
     */
    public void getDoctorsListTask() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.consultService");
        header.put("X-Service-Method", "queryDocAddressList");
        header.put("X-Access-Token", baseActivity.application.getAccessToken());
        ArrayList<Object> arrayList = new ArrayList<>();
        arrayList.add(application.getDocInfo().doctorId);
        arrayList.add("031");
        NetClient.post(baseActivity, "*.jsonRequest", header, arrayList, DoctorsVo.class, new NetClient.Listener<DoctorsVo>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<DoctorsVo> result) {
                // refreshComplete runs before any branch, so it is called for success, empty and
                // error answers alike.
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();

                        doctors = (ArrayList<DocAndGroupVo>) result.data.getDoctBeans();
                        consultGroups = (ArrayList<DocAndGroupVo>) result.data.getConsultGroups();

                        // Each doctor's initial is computed, and anything that is not a single
                        // letter A to Z becomes "#"; for example an initial "3" turns into "#".
                        for (int i = 0; i < doctors.size(); i++) {
                            doctors.get(i).giveXingHeaderWord();
                            if (!doctors.get(i).getXingHeadWord().toUpperCase().matches("[a-zA-Z]")) {//匹配首字母
                                doctors.get(i).setXingHeadWord("#");
                            }
                        }
                        //为集合排序
                        Collections.sort(doctors, new Comparator<DocAndGroupVo>() {
                            @Override
                            public int compare(DocAndGroupVo detailBean, DocAndGroupVo t1) {
                                return detailBean.getXingHeadWord().compareTo(t1.getXingHeadWord());
                            }
                        });
                        // adapter.setDatas replaces the doctor rows and setGroupData rebuilds the
                        // header's group rows. headerWrapper.notifyDataSetChanged then redraws
                        // both, since the RecyclerView is attached to the wrapper rather than to
                        // adapter.
                        adapter.setDatas(doctors);
                        setGroupData(consultGroups);

                        headerWrapper.notifyDataSetChanged();

                    } else {
                        // An empty successful answer clears the rows but leaves the header's group
                        // rows, and the doctors and consultGroups fields, from any earlier load.
                        adapter.clear();
                        showEmptyView();
                    }
                } else {
                    // A server-side failure shows its toast and then reuses onFaile to show the
                    // error view.
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                refreshComplete();
                showErrorView();
            }
        });
    }


    /**
     * The layout manager set on recyclerview must be a LinearLayoutManager, because the letter bar
     * and the scroll listener cast it to that class.
     */
    private void findView() {
        recyclerview = mainView.findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R.dimen.dip_05);
        wordsNavigationzz = mainView.findViewById(R.id.wordsNavigationzz);
        ll_search = mainView.findViewById(R.id.ll_search);
        tv_search_hint = mainView.findViewById(R.id.tv_search_hint);
        tv_search_hint.setText("搜索");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // mainView is stored here and read later by findView and initPtrFrameLayout, so it must be
        // set before onActivityCreated runs, which the fragment lifecycle ensures.
        mainView = inflater.inflate(R.layout.fragment_contacts, container, false);
        return mainView;
    }

    private void initRecyclerView() {
        // The header is inflated without a parent; its shortcut rows and ll_group are looked up
        // from it after it has been added to headerWrapper.
        View headerView = View.inflate(baseContext, R.layout.inflate_residents_head2, null);
        adapter = new DoctorsAdapter();//普通adapter
        adapter.setOnItemClickListener(itemClickListener);
        headerWrapper = new HeaderAndFooterWrapper(adapter);
        headerWrapper.addHeaderView(headerView);
        recyclerview.setAdapter(headerWrapper);
        rl_sign = headerView.findViewById(R.id.rl_sign);
        rl_inform = headerView.findViewById(R.id.rl_inform);
        rl_classify = headerView.findViewById(R.id.rl_classify);
        rl_familyDoc_team = headerView.findViewById(R.id.rl_familyDoc_team);
        ll_group = headerView.findViewById(R.id.ll_group);
    }

    /**
     * Rebuilds ll_group from groupList; removeAllViews runs first so rows do not pile up on each
     * reload. Every group row gets a divider except the first. A fixed row for other experts is
     * always appended last, so an empty list still yields that one row.
     */
    private void setGroupData(final List<DocAndGroupVo> groupList) {
        ll_group.removeAllViews();
        for (int i = 0; i < groupList.size(); i++) {
            final View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_groups, null);
            SimpleDraweeView headIcon = itemView.findViewById(R.id.riv_head);
            TextView groupNameView = itemView.findViewById(R.id.tv_groupName);
            LinearLayout groupItemLayout = itemView.findViewById(R.id.ll_group_item);
            final View lineView1 = itemView.findViewById(R.id.line);
            if (i == 0) {
                lineView1.setVisibility(View.GONE);
            } else {
                lineView1.setVisibility(View.VISIBLE);
            }
            // The icon URL is built without a group-specific path, so every group row asks for the
            // same image and passes icon_group as its drawable.
            String headerUrl = ImageUrlUtil.getUrl(Constants.HttpImgUrl, null);
            ImageUtil.showNetWorkImage(headIcon, ImageSizeUtil.getHeaderUrl(headerUrl, headIcon.getLayoutParams().width), R.drawable.icon_group);
            groupNameView.setText(StringUtil.notNull(groupList.get(i).getGroupName()));
            //点击进入群聊天
            final int finalI = i;
            groupItemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The group id is turned into text so it can share objId with doctor ids; for
                    // example a group id 12 becomes "12".
                    objName = groupList.get(finalI).getGroupName();
                    objId = groupList.get(finalI).getGroupId() + "";
                    // With a known record it opens the group consult with flag "1" and the group's
                    // team id. With no record, taskGetData(false) fetches one, and that path sets
                    // no team id.
                    if (groupList.get(finalI).getConsultRecordId() != null) {
                        consultIndexVo = new ConsultIndexVo();
                        consultIndexVo.consultRecordId = groupList.get(finalI).getConsultRecordId();
                        consultIndexVo.groupConsultFlag = "1";
                        consultIndexVo.objName = objName;
                        consultIndexVo.objId = objId;
                        consultIndexVo.teamId = String.valueOf(groupList.get(finalI).getTeamId());
                        Intent intent = new Intent(baseContext, ConsultActivity.class);
                        intent.putExtra("data", consultIndexVo);
                        startActivity(intent);
                    } else {
                        taskGetData(false);
                    }
                }
            });

            ll_group.addView(itemView);
        }
        //其他专家
        final View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.item_groups, null);
        SimpleDraweeView headIcon = itemView.findViewById(R.id.riv_head);
        TextView groupNameView = itemView.findViewById(R.id.tv_groupName);
        LinearLayout groupItemLayout = itemView.findViewById(R.id.ll_group_item);
        final View lineView1 = itemView.findViewById(R.id.line);
        ImageUtil.showNetWorkImage(headIcon, null, R.drawable.icon_group);
        groupNameView.setText("其他专家");

        groupItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(baseContext, ConsultsSpActivity.class);
                startActivity(intent);
            }
        });

        ll_group.addView(itemView);
    }


    /**
     * Every handler here opens another screen. The search row sends doctors and consultGroups
     * under "data" and "data2", read at tap time, so it carries the latest load.
     */
    private void initListener() {
        EffectUtil.addClickEffect(ll_search);
        ll_search.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), DoctorAndGroupSearchActivity.class);
                intent.putExtra("data", doctors);
                intent.putExtra("data2", consultGroups);
                startActivity(intent);
            }
        });
        EffectUtil.addClickEffect(rl_sign);
        rl_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, SignTabActivity.class);
                startActivity(intent);
            }
        });

        //通知
        EffectUtil.addClickEffect(rl_inform);
        rl_inform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, InfoTempTypeActivity.class);
                startActivity(intent);
            }
        });
        //分类
        EffectUtil.addClickEffect(rl_classify);
        rl_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, ManagementTypeActivity.class);
                startActivity(intent);
            }
        });
        //家庭医生
        EffectUtil.addClickEffect(rl_familyDoc_team);
        rl_familyDoc_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, MyTeamInfoActivity.class);
                startActivity(intent);
            }
        });
        // When a letter is picked on the side bar, it finds the first doctor with that initial and
        // brings that doctor to the top. Data index i is list position i + 1 because of the
        // header.
        wordsNavigationzz.setOnWordsChangeListener(new WordsNavigationzz.onWordsChangeListener() {
            @Override
            public void wordsChange(String words) {
                List<DocAndGroupVo> list = adapter.getDatas();
                for (int i = 0; i < list.size(); i++) {
                    // The initial is normalized again with the same "#" rule, so the comparison
                    // with the picked letter uses the folded value.
                    list.get(i).giveXingHeaderWord();
                    if (!list.get(i).getXingHeadWord().toUpperCase().matches("[a-zA-Z]")) {//匹配首字母
                        list.get(i).setXingHeadWord("#");
                    }
                    if (list.get(i).getXingHeadWord().equalsIgnoreCase(words)) {
                        int findFirstVisibleItemPosition = ((LinearLayoutManager) recyclerview.getLayoutManager()).findFirstVisibleItemPosition();
                        int findLastVisibleItemPosition = ((LinearLayoutManager) recyclerview.getLayoutManager()).findLastVisibleItemPosition();
                        // Three cases: a target above the first visible row is scrolled to
                        // directly, and a target below the last visible row is also scrolled to
                        // directly. A visible target is moved up by its child's top offset so it
                        // sits at the top edge. For example, first visible 3 and match i = 5 give
                        // list position 6 and child index 6 - 3 = 3.
                        if (i + 1 <= findFirstVisibleItemPosition) {
                            recyclerview.scrollToPosition(i + 1);
                        } else {
                            if (i + 1 <= findLastVisibleItemPosition) {
                                int top = recyclerview.getChildAt(i + 1 - findFirstVisibleItemPosition).getTop();
                                recyclerview.scrollBy(0, top);
                            } else {
                                recyclerview.scrollToPosition(i + 1);
                            }
                        }
                        // Only the first matching doctor is used.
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
                //dx代表水平的移动，dy代表垂直方向的移动,当手指向上滑动屏幕 手指向右移动值为正
                if (adapter.getDatas().size() != 0) {
                    int findFirstVisibleItemPosition = ((LinearLayoutManager) recyclerview.getLayoutManager()).findFirstVisibleItemPosition();
                    int findLastVisibleItemPosition = ((LinearLayoutManager) recyclerview.getLayoutManager()).findLastVisibleItemPosition();
                    // At the very bottom it shows the last doctor's letter. Otherwise the first
                    // visible list position minus one gives the data index, clamped to 0 while the
                    // header itself is first; for example, first visible 4 reads the letter of
                    // data index 3.
                    if (findLastVisibleItemPosition == ((LinearLayoutManager) recyclerview.getLayoutManager()).getItemCount() - 1) {
                        wordsNavigationzz.setTouchIndex(adapter.getDatas().get(adapter.getDatas().size() - 1).getXingHeadWord());
                    } else {
                        wordsNavigationzz.setTouchIndex(adapter.getDatas().get(Math.max(findFirstVisibleItemPosition - 1, 0)).getXingHeadWord());
                    }
                }
            }
        });

    }

    /**
     * When already loaded it reloads on every call. When not yet loaded it loads only if
     * isReceiver is set, then marks isLoaded. A call with both false does nothing.
     */
    @Override
    public void startHint() {
        if (isLoaded) {
            getDoctorsListTask();
        }
        if (!isLoaded && isReceiver) {
            getDoctorsListTask();
            isLoaded = true;
            return;
        }
    }

    @Override
    public void endHint() {
    }

    /**
     * Binds one doctor per row; the head letter is shown only on the first row of each letter
     * group.
     */
    static class DoctorsAdapter extends CommonAdapter<DocAndGroupVo> {

        public DoctorsAdapter() {
            super(R.layout.item_doctors);
        }

        @Override
        protected void convert(final ViewHolder holder, final DocAndGroupVo item, final int position) {
            // The initial is recomputed and folded to "#" on every bind, by the same rule used in
            // getDoctorsListTask.
            item.giveXingHeaderWord();
            if (!item.getXingHeadWord().toUpperCase().matches("[a-zA-Z]")) {//匹配首字母
                item.setXingHeadWord("#");
            }
            final TextView tv_word = holder.getView(R.id.tv_word);
            SimpleDraweeView riv_head = holder.getView(R.id.riv_head);
            ImageView ivSex = holder.getView(R.id.iv_sex);
            TextView tvName = holder.getView(R.id.tv_name);
            TextView tvAge = holder.getView(R.id.tv_age);
            TextView tvAddress = holder.getView(R.id.tv_address);
            ImageView ivCall = holder.getView(R.id.iv_call_phone);
            RelativeLayout contentLayout = holder.getView(R.id.content);
            tv_word.setText(item.getXingHeadWord());
            // The call button is always hidden, though its click handler below is still attached.
            ivCall.setVisibility(View.GONE);
            //根据文件相对路径拼接成文件全路径
            String headerUrl = ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.getMemberHeader());
            ImageUtil.showNetWorkImage(riv_head, ImageSizeUtil.getHeaderUrl(headerUrl, riv_head.getLayoutParams().width), R.drawable.ic_doc_consult_header);
            tvName.setText(StringUtil.isEmpty(item.getMemberName()) ? "" : item.getMemberName());
            tvAddress.setText(StringUtil.isEmpty(item.getTeamName()) ? "" : item.getTeamName());
            // position is treated as offset by the header: 1 is the first doctor, and position - 2
            // is the previous doctor in mDatas. The letter shows on the first doctor and wherever
            // the initial differs, ignoring case, from the row above; for example, rows A, A, B
            // show the letter on the first and third.
            if (position == 1) {
                tv_word.setVisibility(View.VISIBLE);
            } else {
                String xingheadWord = mDatas.get(position - 2).getXingHeadWord().toUpperCase();//拿上面的
                if (item.getXingHeadWord().toUpperCase().equals(xingheadWord)) {
                    tv_word.setVisibility(View.GONE);
                } else {
                    tv_word.setVisibility(View.VISIBLE);
                }
            }
            EffectUtil.addClickEffect(contentLayout);
            contentLayout.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Both the content area and the call button report the tap with
                            // childPosition -1, so the listener cannot tell them apart.
                            if (mOnItemClickListener != null) {
                                mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                            }
                        }
                    }
            );
            EffectUtil.addClickEffect(ivCall);
            ivCall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                    }
                }
            });
        }
    }

    /**
     * Asks for the CALL_PHONE permission. If granted, it closes the alert dialog of the hosting
     * activity, which must be a BaseActivity for the cast, and opens the dialer prefilled with
     * vo.phoneNo. ACTION_DIAL only shows the number; the user still places the call.
     */
    private void permissionCall(final ResidentRecordVo vo) {
        rxPermissions
                .request(android.Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            //判断是否开启权限
                            ((BaseActivity) getActivity()).dismissAlertDialog();
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + vo.phoneNo));
                            // A device without a dialer raises ActivityNotFoundException, reported
                            // as no dialer app installed; any other exception gets a generic
                            // dial-failure toast.
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException exception) {
                                showToast("未安装拨号程序");
                                exception.printStackTrace();
                            } catch (Exception exception) {
                                showToast("拨号失败");
                                exception.printStackTrace();
                            }
                        } else {
                            // A denied permission only shows a toast.
                            showToast("获取权限失败");
                        }
                    }
                });
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the full load, replacing the doctors, the groups and the letter
        // ordering.
        getDoctorsListTask();
    }

    @Override
    public boolean isEmpty() {
        // Counts as empty before initRecyclerView has created adapter, as well as when adapter has
        // no rows.
        return adapter == null || adapter.isEmpty();
    }


    /**
     * Creates or fetches the consult record for the tapped doctor (isClick true) or group (isClick
     * false), then opens the consult. It uses objId and objName as they are when it is
     * called.
     */
    private void taskGetData(final boolean isClick) {
        // The local copies matter because the response arrives later: the tap handlers may
        // overwrite objName and objId in between, and the consult that opens must match this
        // request.
        final String tappedName = objName;
        final String tappedId = objId;
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.consultService");
        header.put("X-Service-Method", "getConsultRecordDetail");//方法
        header.put("X-Access-Token", application.getAccessToken());
        HashMap<String, String> map = new HashMap<>();
        // Doctor requests name the chosen person with type "031"; group requests send groupId and
        // groupName instead. Both kinds also send the caller's own id, name and type, the tenant
        // and the paging values.
        if (isClick) {
            map.put("groupConsultFlag", "0");
            map.put("personTypeSelected", "031");
            map.put("personIdSelected", objId);
            map.put("personNameSelected", objName);
        } else {
            map.put("groupConsultFlag", "1");
            map.put("groupId", objId);
            map.put("groupName", objName);
        }
        map.put("tenantId", "hcn.chaoyang");
        map.put("personId", application.getDocInfo().doctorId);
        map.put("personName", application.getDocInfo().doctorName);
        map.put("personType", "031");
        map.put("pageNo", pageNo + "");
        map.put("pageSize", pageSize + "");
        // The body is a one-element list holding the map, the same list-of-arguments shape that
        // getDoctorsListTask sends.
        List list = new ArrayList<>();
        list.add(map);
        NetClient.post(baseActivity, "*.jsonRequest", header, list, ConsultDetailVo.class, new NetClient.Listener<ConsultDetailVo>() {
            @Override
            public void onSuccess(ResultModel<ConsultDetailVo> result) {
                if (result.isSuccess()) {
                    // An empty successful answer opens nothing and shows no message.
                    if (!result.isEmpty()) {
                        restoreView();
                        // The numeric id is kept in consultRecordId and passed on as text, so 57
                        // becomes "57"; the group flag set below matches the flag sent in the
                        // request.
                        consultRecordId = result.data.consultRecordId;
                        Intent intent = new Intent(baseContext, ConsultActivity.class);
                        consultIndexVo = new ConsultIndexVo();
                        consultIndexVo.consultRecordId = "" + consultRecordId;
                        consultIndexVo.objName = tappedName;
                        consultIndexVo.objId = tappedId;
                        if (isClick) {
                            consultIndexVo.groupConsultFlag = "0";
                        } else {
                            consultIndexVo.groupConsultFlag = "1";
                        }
                        intent.putExtra("data", consultIndexVo);
                        startActivity(intent);
                    }
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {

            }

            @Override
            public void onPrepare() {

            }
        });
    }

}
