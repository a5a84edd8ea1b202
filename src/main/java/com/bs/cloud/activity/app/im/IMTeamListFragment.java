/*
 * Shows the doctors of the signed-in user's first team as a list sorted by surname initial, with a
 * letter index bar that both jumps the list and follows its scrolling. On activity creation the
 * fragment reads that team from the application's index info, binds its views, builds the adapter
 * and listeners, and then posts a team-information request. The response's doctors are converted
 * to DocAndGroupVo, given an initial and sorted before being shown. The doctors and group lists
 * held in fields feed the search screen. A click on a group row either opens an existing
 * consultation or first requests a consultation record through taskGetData, and pull-to-refresh
 * and startHint re-run the same doctor request.
 */
package com.bs.cloud.activity.app.im;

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
import com.bs.cloud.activity.app.home.confirmsign.SignTabActivity;
import com.bs.cloud.activity.app.home.consultexpert.ConsultActivity;
import com.bs.cloud.activity.app.home.consultexpert.ConsultsSpActivity;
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
import com.bs.cloud.model.my.team.TeamDocInfoVo;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.model.team.TeamVo;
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

public class IMTeamListFragment extends BaseFrameFragment {//医生列表
    private LinearLayout ll_search;
    private TextView tv_search_hint;
    private RecyclerView recyclerview;
    private WordsNavigationzz wordsNavigationzz;
    private DoctorsAdapter adapter;
    private HeaderAndFooterWrapper headerWrapper;
    private RelativeLayout rl_sign, rl_inform;
    private RelativeLayout rl_classify, rl_familyDoc_team;
    /**
     * Rebuilt on each group click or record response and passed to ConsultActivity as the "data"
     * extra.
     */
    private ConsultIndexVo consultIndexVo;
    private int consultRecordId;
    /**
     * Set by the most recent doctor or group click; taskGetData reads them both when building its
     * request and again when its response arrives.
     */
    private String objId, objName;
    /**
     * Stays 0 when the index info has no teams, and that 0 is still sent as the team id by
     * getDoctorsListTask.
     */
    private int teamId;
    private String teamName;
    /**
     * Null until the first successful doctor request, so a search click before then passes a null
     * extra.
     */
    private ArrayList<DocAndGroupVo> doctors;
    private ArrayList<DocAndGroupVo> consultGroups;
    private ArrayList<TeamVo> teamList;
    private LinearLayout ll_group;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the first team in the list is used; with a null or empty list, teamId and teamName
        // keep their defaults.
        teamList = application.getIndexInfo().teamList;
        if (teamList != null && teamList.size() > 0) {
            teamId = teamList.get(0).teamId;
            teamName = teamList.get(0).teamName;

        }
        // findView must run before initRecyclerView and initListener, because the listeners use
        // recyclerview, ll_search and the header rows those two methods look up. The request runs
        // last so the adapter exists when its callback fills it.
        findView();
        initPtrFrameLayout(mainView);
        initRecyclerView();
        initListener();
        getDoctorsListTask();
    }

    private void findView() {
        recyclerview = mainView.findViewById(R.id.recyclerview);
        // The scroll and index listeners cast the layout manager to LinearLayoutManager, so
        // whatever this call installs has to be one.
        RecyclerViewUtil.initLinearV(baseContext, recyclerview,
                R.color.line, R.dimen.dip_05);
        wordsNavigationzz = mainView.findViewById(R.id.wordsNavigationzz);
        ll_search = mainView.findViewById(R.id.ll_search);
        tv_search_hint = mainView.findViewById(R.id.tv_search_hint);
        tv_search_hint.setText("搜索");
    }

    private void initRecyclerView() {
        // Holds the sign, inform, classify, team and group rows that initListener wires up; it
        // starts with visibility GONE.
        View headerView = View.inflate(baseContext, R.layout.inflate_residents_head2, null);
        headerView.setVisibility(View.GONE);
        adapter = new DoctorsAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        // The RecyclerView gets the wrapper rather than the bare adapter, so a successful load
        // announces its changes through headerWrapper.notifyDataSetChanged.
        headerWrapper = new HeaderAndFooterWrapper(adapter);
        recyclerview.setAdapter(headerWrapper);
        rl_sign = headerView.findViewById(R.id.rl_sign);
        rl_inform = headerView.findViewById(R.id.rl_inform);
        rl_classify = headerView.findViewById(R.id.rl_classify);
        rl_familyDoc_team = headerView.findViewById(R.id.rl_familyDoc_team);
        ll_group = headerView.findViewById(R.id.ll_group);
    }

    public void getDoctorsListTask() {//家医团队医生列表
        // Sends a single-element body holding teamId along with service-id, method and
        // access-token headers. onPrepare shows the loading view, and both success and failure end
        // the pull-to-refresh.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.teamService");
        header.put("X-Service-Method", "getTeamInfomation");
        header.put("X-Access-Token", baseActivity.application.getAccessToken());
        ArrayList<Object> body = new ArrayList<>();
        body.add(teamId);

        NetClient.post(baseActivity, "*.jsonRequest", header, body, DoctorsVo.class, new NetClient.Listener<DoctorsVo>() {

            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<DoctorsVo> result) {
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        List<DocAndGroupVo> beans = new ArrayList<>();
                        for (TeamDocInfoVo bean : result.data.teamDocts) {
                            DocAndGroupVo bean1 = new DocAndGroupVo();
                            // A null or non-numeric avatarFileId throws here; the exception is
                            // swallowed, so the doctor is still added, just without a member
                            // header.
                            try {
                                bean1.setMemberHeader(Integer.parseInt(bean.avatarFileId));
                            } catch (Exception e) {
                            }
                            bean1.setMemberName(bean.memberName);
                            bean1.setMemberObjId(bean.memberObjId);
                            beans.add(bean1);
                        }
                        // The converted list is stored on the response and then copied into
                        // doctors, so the sort below doesn't reorder the list held by result.data.
                        result.data.setDoctBeans(beans);
                        //获取医生列表数据
                        doctors = new ArrayList<>(result.data.getDoctBeans());
                        // Reset to an empty list on every success, so setGroupData below adds only
                        // its fixed trailing row.
                        consultGroups = new ArrayList<>();
                        // A name whose upper-cased initial is anything other than one ASCII
                        // letter, such as a digit or an empty string, is filed under "#".
                        for (int i = 0; i < doctors.size(); i++) {
                            doctors.get(i).giveXingHeaderWord();
                            String s = doctors.get(i).getXingHeadWord().toUpperCase();
                            if (!s.matches("[a-zA-Z]")) {
                                doctors.get(i).setXingHeadWord("#");
                            }
                        }
                        // String.compareTo orders "#" (0x23) before "A" (0x41), so non-letter
                        // names come first. Collections.sort is stable, so doctors sharing an
                        // initial keep the server's order.
                        Collections.sort(doctors, new Comparator<DocAndGroupVo>() {
                            @Override
                            public int compare(DocAndGroupVo o1, DocAndGroupVo o2) {
                                return o1.getXingHeadWord().compareTo(o2.getXingHeadWord());
                            }
                        });
                        adapter.setDatas(doctors);
                        setGroupData(consultGroups);
                        headerWrapper.notifyDataSetChanged();
                    } else {//显示空页面
                        // A successful but empty response clears the old rows before the empty
                        // view is shown.
                        adapter.clear();
                        showEmptyView();
                    }

                } else {
                    // A failed business result shows the server's toast and then reuses onFaile
                    // with null to end the refresh and show the error view.
                    showToast(result.getToast());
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

    /**
     * 过滤非本团队的群组
     */
    ArrayList<DocAndGroupVo> filter(List<DocAndGroupVo> groups) {
        // Keeps only the groups whose teamId equals the first team's id. With no teams it returns
        // an unfiltered copy, and an empty input gives an empty list either way. A null groups
        // list throws NullPointerException on both paths.
        ArrayList<TeamVo> teamList = application.getIndexInfo().teamList;
        if (teamList != null && teamList.size() > 0) {
            // This local value shadows the field and is read fresh from the index info, so it
            // reflects the current first team.
            int teamId = teamList.get(0).teamId;
            ArrayList<DocAndGroupVo> filterGroups = new ArrayList<>();
            for (DocAndGroupVo group : groups) {
                if (group.getTeamId() == teamId) {
                    filterGroups.add(group);
                }
            }
            return filterGroups;
        }
        return new ArrayList<>(groups);
    }

    private void setGroupData(List<DocAndGroupVo> consultGroups) {
        // Rows are rebuilt from scratch on each load; without this clear, every refresh would
        // stack another copy of the rows.
        ll_group.removeAllViews();
        for (int i = 0; i < consultGroups.size(); i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_groups, null);
            SimpleDraweeView riv_head = view.findViewById(R.id.riv_head);
            TextView tv_groupName = view.findViewById(R.id.tv_groupName);
            LinearLayout ll_item = view.findViewById(R.id.ll_group_item);
            View v_line = view.findViewById(R.id.line);
            // Only the first row hides its divider, so a line separates each pair of consecutive
            // rows.
            if (i == 0) {
                v_line.setVisibility(View.GONE);
            } else {
                v_line.setVisibility(View.VISIBLE);
            }
            // Every group row requests the same URL, built from a null file id, with icon_group as
            // the drawable argument.
            ImageUtil.showNetWorkImage(riv_head, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, null), riv_head.getLayoutParams().width), R.drawable.icon_group);

            tv_groupName.setText(StringUtil.notNull(consultGroups.get(i).getGroupName()));
            // The index is copied into a final local for the listener; the list itself is read
            // only when the row is clicked.
            final int pos = i;
            ll_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The clicked group is written into the shared objName/objId fields before
                    // branching, because taskGetData builds its request and its ConsultIndexVo
                    // from them.
                    objName = consultGroups.get(pos).getGroupName();
                    objId = consultGroups.get(pos).getGroupId() + "";
                    // A group that already carries a consult record id opens ConsultActivity
                    // directly with groupConsultFlag "1". Otherwise a group-mode record is
                    // requested first, and the activity opens from that callback.
                    if (consultGroups.get(pos).getConsultRecordId() != null) {
                        consultIndexVo = new ConsultIndexVo();
                        consultIndexVo.consultRecordId = consultGroups.get(pos).getConsultRecordId();
                        consultIndexVo.groupConsultFlag = "1";
                        consultIndexVo.objName = objName;
                        consultIndexVo.objId = objId;
                        consultIndexVo.teamId = String.valueOf(consultGroups.get(pos).getTeamId());
                        Intent intent = new Intent(baseContext, ConsultActivity.class);
                        intent.putExtra("data", consultIndexVo);
                        startActivity(intent);
                    } else {
                        taskGetData(false);
                    }
                }
            });
            ll_group.addView(view);
        }
        //添加其他专家选项
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_groups, null);
        SimpleDraweeView riv_head = view.findViewById(R.id.riv_head);
        TextView tv_groupName = view.findViewById(R.id.tv_groupName);
        LinearLayout ll_item = view.findViewById(R.id.ll_group_item);
        View v_line = view.findViewById(R.id.line);
        ImageUtil.showNetWorkImage(riv_head, null, R.drawable.icon_group);
        tv_groupName.setText("其他专家");
        ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, ConsultsSpActivity.class);
                startActivity(intent);
            }
        });
        ll_group.addView(view);
    }

    private void initListener() {
        EffectUtil.addClickEffect(ll_search);
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), IMTeamListSearchAct.class);
                // Both extras are null until the first successful load.
                intent.putExtra("data", doctors);
                intent.putExtra("data2", consultGroups);
                startActivity(intent);
            }
        });
        EffectUtil.addClickEffect(rl_sign);
        rl_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(baseContext, SignTabActivity.class);
                startActivity(intent1);
            }
        });
        EffectUtil.addClickEffect(rl_inform);
        rl_inform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(baseContext, InfoTempTypeActivity.class);
                startActivity(intent2);
            }
        });
        EffectUtil.addClickEffect(rl_classify);
        rl_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(baseContext, ManagementTypeActivity.class);
                startActivity(intent2);
            }
        });
        EffectUtil.addClickEffect(rl_familyDoc_team);
        rl_familyDoc_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent3 = new Intent(baseContext, MyTeamInfoActivity.class);
                startActivity(intent3);
            }
        });
        // Recomputes each item's initial the same way the load path does, then scrolls to the
        // first item whose initial matches the touched letter, ignoring case. A letter with no
        // match leaves the list where it is.
        wordsNavigationzz.setOnWordsChangeListener(new WordsNavigationzz.onWordsChangeListener() {
            @Override
            public void wordsChange(String words) {
                List<DocAndGroupVo> datas = adapter.getDatas();
                for (int i = 0; i < datas.size(); i++) {
                    datas.get(i).giveXingHeaderWord();
                    String s = datas.get(i).getXingHeadWord().toUpperCase();
                    if (!s.matches("[a-zA-Z]")) {
                        datas.get(i).setXingHeadWord("#");
                    }
                    if (datas.get(i).getXingHeadWord().equalsIgnoreCase(words)) {
                        int firstVisibleItemPosition = ((LinearLayoutManager) recyclerview.getLayoutManager()).findFirstVisibleItemPosition();
                        int lastVisibleItemPosition = ((LinearLayoutManager) recyclerview.getLayoutManager()).findLastVisibleItemPosition();
                        // Three cases decide the scroll. A target at or above the first visible
                        // row uses scrollToPosition. A target already on screen is scrolled by its
                        // child's top so it lands at the top; for example, first visible 3 and
                        // target 5 uses child 2's top. A target below the screen uses
                        // scrollToPosition, which makes it visible without pinning it to the top.
                        if (i <= firstVisibleItemPosition) {
                            recyclerview.scrollToPosition(i);
                        } else if (i <= lastVisibleItemPosition) {
                            int top = recyclerview.getChildAt(i - firstVisibleItemPosition).getTop();
                            recyclerview.scrollBy(0, top);
                        } else {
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
                // The return stops the get calls below from indexing an empty list.
                if (adapter.getDatas().size() == 0) {
                    return;
                }
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerview.getLayoutManager()).findFirstVisibleItemPosition();
                // When the last adapter row is visible, the bar shows the last doctor's initial;
                // otherwise it shows the initial of the doctor at the first visible position.
                if (((LinearLayoutManager) recyclerview.getLayoutManager()).findLastVisibleItemPosition() ==
                        ((LinearLayoutManager) recyclerview.getLayoutManager()).getItemCount() - 1) {
                    wordsNavigationzz.setTouchIndex(adapter.getDatas().get(adapter.getDatas().size() - 1).getXingHeadWord());
                } else {
                    wordsNavigationzz.setTouchIndex(adapter.getDatas().get(firstVisibleItemPosition).getXingHeadWord());
                }
            }
        });
    }

    /**
     * Only onItemViewClick reacts. It records the clicked doctor in objName/objId, then always
     * shows a toast: one saying messaging oneself isn't supported when the id equals the signed-in
     * doctor's id, and otherwise one saying the doctor isn't online yet.
     */
    MultiItemTypeAdapter.OnItemClickListener<DocAndGroupVo> itemClickListener = new MultiItemTypeAdapter.OnItemClickListener<DocAndGroupVo>() {

        @Override
        public void onItemViewClick(View view, ViewHolder holder, DocAndGroupVo bean, int position, int childPosition) {
            objName = bean.getMemberName();
            objId = bean.getMemberObjId();
            if (application.getDocInfo().doctorId.equals(objId)) {
                Toast.makeText(baseContext, "不支持向自己发消息", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(baseContext, "该医生暂未上线，请您选择其他医生.", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<DocAndGroupVo> datas, int position) {
            // Returning false leaves long clicks unconsumed.
            return false;
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<DocAndGroupVo> datas, int position) {

        }

    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in mainView so onActivityCreated and findView can look up child views from it.
        mainView = inflater.inflate(R.layout.fragment_contacts, container, false);
        return mainView;
    }

    @Override
    public void onRefresh() {
        // Reloads the team chosen in onActivityCreated; teamId isn't re-read from the index info
        // here.
        getDoctorsListTask();
    }

    @Override
    public boolean isEmpty() {
        // Reports empty before the adapter has been created.
        return adapter == null || adapter.isEmpty();
    }

    @Override
    public void startHint() {
        // After the first load, every call reloads. Before it, a request is sent only when
        // isReceiver is set, and isLoaded then becomes true; because the first branch is tested
        // first, each call sends at most one request.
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

    /**
     * Binds item_doctors rows and shows the letter header only on the first row of each initial.
     */
    static class DoctorsAdapter extends CommonAdapter<DocAndGroupVo> {

        public DoctorsAdapter() {
            super(R.layout.item_doctors);
        }

        @Override
        protected void convert(final ViewHolder holder, final DocAndGroupVo item, final int position) {
            // The initial is recomputed at bind time with the same "#" fallback, so the rows stay
            // consistent even with data the load path didn't prepare.
            item.giveXingHeaderWord();
            String s = item.getXingHeadWord().toUpperCase();
            if (!s.matches("[a-zA-Z]")) {
                item.setXingHeadWord("#");
            }
            TextView wordTextView = holder.getView(R.id.tv_word);
            SimpleDraweeView riv_head = holder.getView(R.id.riv_head);
            ImageView iv_sex = holder.getView(R.id.iv_sex);
            TextView tv_name = holder.getView(R.id.tv_name);
            TextView tv_age = holder.getView(R.id.tv_age);
            TextView tv_address = holder.getView(R.id.tv_address);
            ImageView iv_call_phone = holder.getView(R.id.iv_call_phone);
            RelativeLayout content = (RelativeLayout) holder.getView(R.id.content);

            wordTextView.setText(item.getXingHeadWord());
            // The phone icon is hidden, but it still gets the same click listener as the row
            // below.
            iv_call_phone.setVisibility(View.GONE);//隐藏电话图标
            ImageUtil.showNetWorkImage(riv_head, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.getMemberHeader()), riv_head
                            .getLayoutParams().width),
                    R.drawable.ic_doc_consult_header);

            tv_name.setText(StringUtil.isEmpty(item.getMemberName()) ? "" : item.getMemberName());
            tv_address.setText(StringUtil.isEmpty(item.getTeamName()) ? "" : item.getTeamName());
            // With initials A, A, B, headers show at positions 0 and 2: position 0 always shows,
            // and each later row compares its upper-cased initial with the previous row's.
            if (position == 0) {
                wordTextView.setVisibility(View.VISIBLE);
            } else {
                String preWord = mDatas.get(position - 1).getXingHeadWord().toUpperCase();
                if (item.getXingHeadWord().toUpperCase().equals(preWord)) {
                    wordTextView.setVisibility(View.GONE);
                } else {
                    wordTextView.setVisibility(View.VISIBLE);
                }
            }
            EffectUtil.addClickEffect(content);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing when no listener is set; childPosition is passed as -1.
                    if (mOnItemClickListener != null) {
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

    private void permissionCall(final ResidentRecordVo item) {
        // Requests CALL_PHONE through rxPermissions. When granted, it opens the dialer prefilled
        // with item.phoneNo via ACTION_DIAL and reports a missing dialer or any other start
        // failure by toast; a denial shows a permission toast.
        rxPermissions
                .request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        // The cast requires the host activity to be a BaseActivity, so the alert
                        // dialog can be dismissed before dialing.
                        if (aBoolean) {
                            ((BaseActivity) getActivity()).dismissAlertDialog();
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            intent.setData(Uri.parse("tel:" + item.phoneNo));
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException anf) {
                                showToast("未安装拨号程序");
                                anf.printStackTrace();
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
     * 获取咨询记录的id
     */
    private void taskGetData(final boolean isPersonConsult) {
        // The person branch sends objId/objName as the selected person with flag "0", and the
        // group branch sends them as groupId/groupName with flag "1". Both add the signed-in
        // doctor as the requester and the fragment's current paging values.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.consultService");
        header.put("X-Service-Method", "getConsultRecordDetail");
        header.put("X-Access-Token", application.getAccessToken());
        Map<String, String> body = new HashMap<>();
        if (isPersonConsult) {//个人咨询
            body.put("groupConsultFlag", "0");
            body.put("personTypeSelected", "031");//被咨询人类型
            body.put("personIdSelected", objId);//被咨询人objId
            body.put("personNameSelected", objName);
        } else {//群组咨询
            body.put("groupConsultFlag", "1");
            body.put("groupId", objId);//群组id
            body.put("groupName", objName);

        }
        body.put("tenantId", "hcn.chaoyang");
        body.put("personId", application.getDocInfo().doctorId);
        body.put("personName", application.getDocInfo().doctorName);
        body.put("personType", "031");
        body.put("pageNo", pageNo + "");
        body.put("pageSize", pageSize + "");

        // The map is wrapped as the single argument of the request body, the same shape
        // getDoctorsListTask uses for teamId.
        List<Object> loopList = new ArrayList<>();
        loopList.add(body);
        NetClient.post(baseActivity, "*.jsonRequest", header, loopList, ConsultDetailVo.class, new NetClient.Listener<ConsultDetailVo>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<ConsultDetailVo> result) {
                if (result.isSuccess()) {
                    // A successful but empty result opens nothing and shows nothing.
                    if (!result.isEmpty()) {
                        restoreView();
                        consultRecordId = result.data.consultRecordId;
                        Intent intent = new Intent(baseContext, ConsultActivity.class);
                        consultIndexVo = new ConsultIndexVo();
                        consultIndexVo.consultRecordId = consultRecordId + "";
                        // objName/objId are read when the response arrives, so a click made while
                        // the request is pending changes what is passed to ConsultActivity.
                        consultIndexVo.objName = objName;
                        consultIndexVo.objId = objId;
                        if (isPersonConsult) {
                            consultIndexVo.groupConsultFlag = "0";
                        } else {
                            consultIndexVo.groupConsultFlag = "1";
                        }

                        intent.putExtra("data", consultIndexVo);
                        startActivity(intent);
                    }

                } else {
                    // A failed result shows the server's toast; onFaile is empty, so a network
                    // failure ends silently.
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {

            }

        });
    }

}
