/*
 * Runs a sign-up screen for one or more residents: it shows the members held in SignData as a
 * grid, a residence address, a doctor team and the chosen service packages. Package choices live
 * in packageMap, keyed either by the shared key ALL (one list for everyone) or by each member's id
 * (a list per person). onCreate clones the representative's address and fetches the doctor's
 * teams. The first team returned is shown and used to fetch historical default packages, which
 * seed packageMap and prePersonGroupMap. Picker screens report back through onActivityResult,
 * which updates the map and redraws the matching section. Submitting validates the form, asks the
 * server about the team's organisation, then stores both maps in SignData and opens the next step.
 */
package com.bs.cloud.activity.app.residents.signup;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.confirmsign.PackageDetailActivity;
import com.bs.cloud.activity.app.home.confirmsign.PackageListActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.address.AddressActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.confirmsign.DefultPackageVo;
import com.bs.cloud.model.confirmsign.SignPersonVo;
import com.bs.cloud.model.event.SignDocSuccessEvent;
import com.bs.cloud.model.resident.label.ResidentLabelVo;
import com.bs.cloud.model.servicepackage.ServicePackageVo;
import com.bs.cloud.model.team.TeamDocVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.ObjectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.facebook.drawee.view.SimpleDraweeView;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps every selection in fields and redraws each package section from packageMap. Switching
 * modes or layouts therefore never loses choices already made.
 */
public class SignValidateMultiActivity extends BaseActivity {
    /**
     * Accepted by onActivityResult but handled as a no-op, like REQUEST_LEADER.
     */
    protected static final int REQUEST_FAMILY = 1;
    /**
     * 多人签约选择服务包（个性化）
     */
    protected static final int REQUEST_MULTI_DIFF = 2;
    /**
     * 单人签约时服务包选择
     */
    protected static final int REQUEST_SINGLE = 3;
    /**
     * 多人签约选择服务包（组团套餐）
     */
    protected static final int REQUEST_MULTI_SAME = 4;
    /**
     * 签约地址选择
     */
    protected static final int REQUEST_ADDRESS = 5;
    protected static final int REQUEST_LEADER = 6;
    /**
     * 团队选择
     */
    protected static final int REQUEST_TEAM = 7;

    // 统一地址
    UserInfoVo userAddress;
    //家庭医生
    protected TeamVo teamVo;
    //签约服务包信息，按成员或 ALL 存放
    ArrayMap<String, ArrayList<ServicePackageVo>> packageMap = new ArrayMap<>();
    /**
     * Resident labels keyed by mpiId, filled only from the default-package response. They are
     * handed to SignData unchanged when moving to the next step.
     */
    ArrayMap<String, ArrayList<ResidentLabelVo>> prePersonGroupMap = new ArrayMap<>();
    /**
     * Key for the one package list shared by all members. It is used when there is a single member
     * or the same-package option is checked.
     */
    final String ALL = "ALL";

    private RecyclerView recyclerview;
    /**
     * Row inflated for the member last tapped in per-member mode. A REQUEST_MULTI_DIFF result is
     * drawn into this row, and it is ignored while the field is still null.
     */
    View curMultiDiffView;
    private LinearLayout layMulitSameS;
    private TextView tvAddress;
    private LinearLayout layAddress;
    private TextView tvDoc;
    private LinearLayout layDoc;
    private TextView tvPackage;
    private ImageView ivPackageArrow;
    private RadioButton btnSame;
    private RadioButton btnDiff;
    private SegmentedGroup segmented;
    private LinearLineWrapLayout lineSingle;
    private LinearLayout layPackage;
    private LinearLayout laySingle;
    private LinearLayout layMultiDiff;
    private TextView tvMultiSame;
    private LinearLineWrapLayout lineMultiSame;
    private LinearLayout layMultiSame;
    private LinearLayout layMulti;
    private TextView tvOrg;
    private LinearLayout layOrg;
    private TextView tvPeriod;
    private LinearLayout layPeriod;
    private EditText etPersonName;
    private EditText etPersonPhone;
    private CheckBox cbAgree;
    private TextView tvSignProtocol;
    private LinearLayout layProtocol;
    private TextView tvSubmit;
    private NestedScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView must run before findView, and findView creates the adapter that
        // setSignAdapter fills, so this order cannot be swapped.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signdoc_multi);
        SignPersonVo self = SignData.getSelf();
        // Falls back to a clone of an empty SignPersonVo when there is no representative, so
        // userAddress is never null for the listeners that read its fields.
        userAddress = (self != null ? self : new SignPersonVo()).clone();
        // Views must be bound before setListener attaches handlers to them.
        findView();
        setListener();
        setAddress(userAddress);
        // 设置签约成员列表数据
        setSignAdapter();
        // 设置签约方式及服务包
        setPackageView(SignData.getUserList());
        // 加载团队信息
        taskTeamList();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Re-reads the member list from SignData, which may have changed while another screen was
        // in front, then redraws the grid and the package layout for the new member count.
        super.onNewIntent(intent);
        // 设置签约成员列表数据
        setSignAdapter();
        // 重新设置签约方式及服务包
        setPackageView(SignData.getUserList());
        // 代表有地址时同步地址
        SignPersonVo self = SignData.getSelf();
        // The address is replaced only when the representative has one, so an address picked here
        // is kept if the representative has none.
        if (self != null && self.hasAddress()) {
            userAddress = self.clone();
            setAddress(userAddress);
        }
        // 重新加载推荐服务包
        taskDefultPackages(teamVo);
    }

    /**
     * Works on a new list so that the trailing isAdd placeholder never enters SignData's own list.
     * The grid therefore always ends with an Add cell, even when there are no members.
     */
    private void setSignAdapter() {
        ArrayList<SignPersonVo> list = new ArrayList<>(SignData.getUserList());
        SignPersonVo member = new SignPersonVo();
        member.isAdd = true;
        list.add(member);
        adapter.setDatas(list);
    }

    MyAdapter adapter;
    /**
     * Starts with null data; rows arrive through setDatas from setSignAdapter.
     */
    static class MyAdapter extends CommonAdapter<SignPersonVo> {
        public MyAdapter() {
            super(R.layout.item_signdoc_sign_member, null);
        }

        @Override
        protected void convert(ViewHolder holder, SignPersonVo item, int position) {
            SimpleDraweeView dvHeader = holder.getView(R.id.dvHeader);
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvType = holder.getView(R.id.tvType);
            // Real members show their avatar and name, while the placeholder shows the add icon
            // and the label "添加".
            if (!item.isAdd) {
                // The avatar URL is built from the image base URL and then sized to the drawee's
                // layout width.
                String headerUrl = ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, item.avatar), dvHeader.getLayoutParams().width);
                ImageUtil.showNetWorkImage(dvHeader, headerUrl, R.drawable.avatar_none);
                tvName.setText(StringUtil.notNull(item.personName));
            } else {
                ImageUtil.showNetWorkImage(dvHeader, null, R.drawable.icon_signdoc_multi_add);
                tvName.setText("添加");
            }
            // Visibility is set in both branches because the holder is reused, so a hidden tag
            // must not carry over to another member.
            String relationStr = item.gainRelationStr();
            if (TextUtils.isEmpty(relationStr)) {
                tvType.setVisibility(View.GONE);
            } else {
                tvType.setVisibility(View.VISIBLE);
                tvType.setText(relationStr);
            }
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    /**
     * Leaves the text untouched when there is no address. validate reads this text, so an empty
     * label blocks submission.
     */
    private void setAddress(UserInfoVo userAddress) {
        if (userAddress != null && userAddress.hasAddress()) {
            tvAddress.setText(userAddress.getAddress());
        }
    }

    protected void setListener() {
        // Touching the scroll area moves focus off the edit fields and hides the keyboard.
        // Returning false lets the scroll view still handle the touch and scroll.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                hideKeyboard();
                return false;
            }
        });
        EffectUtil.addClickEffect(tvSubmit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server check and the move to the next step run only after every form check
                // passes.
                if (validate()) {
                    taskGet3One();
                }
            }
        });
        EffectUtil.addClickEffect(layDoc);
        layDoc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The team picker opens only once an address exists; otherwise a toast asks for
                // one first.
                if (userAddress.hasAddress()) {
                    Intent intent = new Intent(baseContext, TeamListActivity.class);
                    startActivityForResult(intent, REQUEST_TEAM);
                } else {
                    showToast("请先选择地址");
                }
            }
        });
        EffectUtil.addClickEffect(layAddress);
        this.layAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends every current address field. The REQUEST_ADDRESS branch reads the result
                // back under the same keys.
                Intent intent = new Intent(baseContext, AddressActivity.class);
                intent.putExtra("detailadr", userAddress.address);
                intent.putExtra("provinceid", userAddress.province);
                intent.putExtra("districtid", userAddress.district);
                intent.putExtra("cityid", userAddress.city);
                intent.putExtra("province", userAddress.provinceText);
                intent.putExtra("district", userAddress.districtText);
                intent.putExtra("city", userAddress.cityText);
                intent.putExtra("streetid", userAddress.street);
                intent.putExtra("streetstr", userAddress.streetText);
                startActivityForResult(intent, REQUEST_ADDRESS);
            }
        });
        EffectUtil.addClickEffect(layPackage);
        // Package row for the single-member layout. In the multi-member layout setPackageView
        // makes it non-clickable, so this handler no longer fires there.
        layPackage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires at least one member and a loaded team before the picker can open.
                if (SignData.getUserList().isEmpty()) {
                    showToast("请先添加成员");
                    return;
                }
                if (teamVo == null) {
                    showToast("请先选择家庭医生");
                    return;
                }
                Intent intent = new Intent(baseContext, PackageListActivity.class);
                intent.putExtra("teamVo", teamVo);
                // Passes the current ALL list as the preselection, which may be null before any
                // choice is made.
                intent.putExtra("selectedList", packageMap.get(ALL));
                startActivityForResult(intent, REQUEST_SINGLE);
            }
        });
        EffectUtil.addClickEffect(layMulitSameS);
        // Picker for the same-package option. It has no member check because it is only shown when
        // there are several members.
        layMulitSameS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (teamVo == null) {
                    showToast("请先选择家庭医生");
                    return;
                }
                Intent intent = new Intent(baseContext, PackageListActivity.class);
                intent.putExtra("teamVo", teamVo);
                intent.putExtra("selectedList", packageMap.get(ALL));
                startActivityForResult(intent, REQUEST_MULTI_SAME);
            }
        });
        // Each branch redraws its section from packageMap, so toggling between the options keeps
        // the selections stored for both.
        segmented.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.btnSame:
                        layMultiSame.setVisibility(View.VISIBLE);
                        layMultiDiff.setVisibility(View.GONE);
                        setMultiSameView();
                        break;
                    case R.id.btnDiff:
                        layMultiSame.setVisibility(View.GONE);
                        layMultiDiff.setVisibility(View.VISIBLE);
                        setMultiDiffView(SignData.getUserList());
                        break;
                }
            }
        });
    }

    /**
     * Posts with the body [0, doctorId]. On success the first team becomes teamVo, is displayed,
     * and triggers the default-package load. An empty result leaves teamVo null, so the package
     * pickers keep refusing until a team is chosen by hand.
     */
    private void taskTeamList() {
        final ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.teamService");
        headers.put("X-Service-Method", "getTeamInformation");
        headers.put("X-Access-Token", application.getAccessToken());
        final ArrayList<Object> body = new ArrayList<>();
        body.add(0);
        body.add(application.getDocInfo().doctorId);
        NetClient.post(baseActivity, "*.jsonRequest", headers, body, TeamDocVo.class, new NetClient.Listener<TeamDocVo>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<TeamDocVo> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    TeamDocVo data = result.data;
                    ArrayList<TeamVo> list = data == null ? null : data.teamInformations;
                    // Any missing level (no data, null list or empty list) ends the call quietly,
                    // with no toast.
                    if (result.isEmpty() || list == null || list.isEmpty()) {
                        return;
                    }
                    teamVo = data.teamInformations.get(0);
                    setTeamDocView(teamVo);
                    taskDefultPackages(teamVo);
                } else {
                    showToast(result.getToast());
                    // The failure callback here only dismisses the loading dialog again.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                dismissLoadingDialog();
            }
        });

    }

    /**
     * Sends the team's orgId. The integer result becomes the is3one flag for the next screen: 1
     * gives true, and any other value, for example 0, gives false.
     */
    private void taskGet3One() {
        final ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.serviceService");
        headers.put("X-Service-Method", "getOrgServiceOpenByCode");
        headers.put("X-Access-Token", application.getAccessToken());
        final ArrayList<Object> body = new ArrayList<>();
        body.add(teamVo.orgId);
        NetClient.post(baseActivity, "*.jsonRequest", headers, body, Integer.class, new NetClient.Listener<Integer>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<Integer> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        // result.data is an Integer, so it is unboxed to compare with 1.
                        boolean is3one = result.data == 1;
                        Intent intent = new Intent(baseContext, SignValidateMultiNextActivity.class);
                        intent.putExtra("is3one", is3one);
                        intent.putExtra("userAddress", userAddress);
                        intent.putExtra("teamVo", teamVo);
                        // Contact name and phone are trimmed; an input of "  " reaches the next
                        // screen as an empty string.
                        intent.putExtra("contactName", etPersonName.getText().toString().trim());
                        intent.putExtra("contactPhone", etPersonPhone.getText().toString().trim());
                        intent.putExtra("samePack", isSamePackage());
                        // Both maps go into SignData before the start call so the next screen can
                        // read them.
                        SignData.setPersonGroupMap(prePersonGroupMap);
                        SignData.setPackageMap(packageMap);
                        startActivity(intent);
                    } else {
                        // A successful response with no data is treated as a failed submission.
                        showToast("提交失败");
                    }
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Wraps the whole parameter map as the single element of the request body. On success it only
     * dismisses the dialog; on failure it also shows the server's message.
     */
    private void taskSubmit(ArrayMap<String, Object> param) {
        final ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.signService");
        headers.put("X-Service-Method", "signApplySaved");
        headers.put("X-Access-Token", application.getAccessToken());
        final ArrayList<Object> body = new ArrayList<>();
        body.add(param);
        NetClient.post(baseActivity, "*.jsonRequest", headers, body, Integer.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> result) {
                dismissLoadingDialog();
                if (!result.isSuccess()) {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * A lone member always counts as same-package, whatever the toggle shows, because the toggle
     * is hidden in that layout.
     */
    private boolean isSamePackage() {
        if (SignData.getUserList().size() == 1) {
            return true;
        }
        return btnSame.isChecked();
    }

    /**
     * Builds one map per member, holding only the mpiId, in SignData's list order.
     */
    private ArrayList getParamMember() {
        ArrayList<Object> list = new ArrayList<>();
        for (SignPersonVo member : SignData.getUserList()) {
            ArrayMap<String, String> memberParam = new ArrayMap<>();
            memberParam.put("mpiId", member.mpiId);
            list.add(memberParam);
        }
        return list;
    }

    /**
     * In single or same-package mode it sends each ALL package without a member id. Otherwise it
     * sends each member's packages tagged with that member's mpiId; for example, two members with
     * one package each give two entries. The lists for the active mode must exist, which
     * isSelectedPackage checks, because iterating a null list would throw.
     */
    private ArrayList getParamPackage() {
        ArrayList<Object> list = new ArrayList<>();
        if (SignData.getUserList().size() == 1) {
            for (ServicePackageVo servicePackageVo : packageMap.get(ALL)) {
                ArrayMap<String, Object> packageParam = new ArrayMap<>();
                packageParam.put("spPackId", servicePackageVo.spPackId);
                packageParam.put("spPackName", servicePackageVo.spPackName);
                list.add(packageParam);
            }
        } else if (btnSame.isChecked()) {
            for (ServicePackageVo servicePackageVo : packageMap.get(ALL)) {
                ArrayMap<String, Object> packageParam = new ArrayMap<>();
                packageParam.put("spPackId", servicePackageVo.spPackId);
                packageParam.put("spPackName", servicePackageVo.spPackName);
                list.add(packageParam);
            }
        } else {
            for (SignPersonVo member : SignData.getUserList()) {
                ArrayList<ServicePackageVo> packages = packageMap.get(member.mpiId);
                for (ServicePackageVo servicePackageVo : packages) {
                    ArrayMap<String, Object> packageParam = new ArrayMap<>();
                    packageParam.put("spPackId", servicePackageVo.spPackId);
                    packageParam.put("spPackName", servicePackageVo.spPackName);
                    packageParam.put("mpiId", member.mpiId);
                    list.add(packageParam);
                }
            }
        }
        return list;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, whose toast names the missing
     * step. The two family checks apply only in family mode.
     */
    private boolean validate() {
        if (SignData.isFamilyMode() && !SignData.hasSelf()) {
            showToast("请先选择家庭代表");
            return false;
        }
        if (SignData.isFamilyMode() && !SignData.hasAllRelation()) {
            showToast("请先选择家庭关系");
            return false;
        }
        // Address and doctor are judged by the displayed labels, not by userAddress or teamVo.
        if (TextUtils.isEmpty(tvAddress.getText())) {
            showToast("请先选择居住地址");
            return false;
        }
        if (TextUtils.isEmpty(tvDoc.getText())) {
            showToast("请先选择家庭医生");
            return false;
        }
        if (!isSelectedPackage()) {
            showToast("请先选择服务包");
            return false;
        }
        return true;
    }

    /**
     * With no members it returns false. For one member, or the same-package option, a non-empty
     * ALL list is enough. Otherwise every member needs a non-empty list: three members with only
     * two lists gives false.
     */
    private boolean isSelectedPackage() {
        if (SignData.getUserList() == null || SignData.getUserList().isEmpty()) {
            return false;
        }
        if (SignData.getUserList().size() == 1) {
            ArrayList<ServicePackageVo> arrayList = packageMap.get(ALL);
            return arrayList != null && !arrayList.isEmpty();
        }
        if (btnSame.isChecked()) {
            ArrayList<ServicePackageVo> arrayList = packageMap.get(ALL);
            return arrayList != null && !arrayList.isEmpty();
        }
        for (SignPersonVo member : SignData.getUserList()) {
            // Looks members up by gainId, the same key used when per-member results and defaults
            // are rendered.
            ArrayList<ServicePackageVo> arrayList = packageMap.get(member.gainId());
            if (arrayList == null || arrayList.isEmpty()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("签约详情");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                showDialog("", "确定退出签约吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        back();
                    }
                });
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
        initView();
        tvPeriod.setText("1年");
        adapter = new MyAdapter();
        // adapterListener is a field initializer, so it already exists when findView runs from
        // onCreate.
        adapter.setOnItemClickListener(adapterListener);
        // Three-column grid; the remaining arguments are a transparent colour resource and zero
        // dimension resources.
        RecyclerViewUtil.initGrid(baseContext, recyclerview, 3,
                R.color.transparent,
                R.dimen.dp0,
                R.dimen.dp0,
                R.dimen.dp0
        );
        recyclerview.setAdapter(adapter);
    }

    /**
     * The placeholder cell opens the add-resident screen; a member cell opens that member's info
     * screen with the member passed along.
     */
    MultiItemTypeAdapter.OnItemClickListener<SignPersonVo> adapterListener = new MultiItemTypeAdapter.OnItemClickListener<SignPersonVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<SignPersonVo> datas, int position) {
            SignPersonVo item = datas.get(position);
            if (item.isAdd) {
                Intent intent = new Intent(baseContext, AddResidentsActivity.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(baseContext, SignPersonInfoActivity.class);
                intent.putExtra("userInfo", item);
                startActivity(intent);
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<SignPersonVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, SignPersonVo item, int parentPosition, int position) {

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Any result other than RESULT_OK returns early, so a cancelled picker changes nothing.
        switch (resultCode) {
            case RESULT_OK:
                break;
            case RESULT_CANCELED:
            default:
                return;
        }

        switch (requestCode) {
            case REQUEST_MULTI_SAME:
                // The returned list replaces ALL and is redrawn in the same-package section.
                ArrayList<ServicePackageVo> list = (ArrayList<ServicePackageVo>) intent.getSerializableExtra("selectedList");
                packageMap.put(ALL, list);
                setMultiSameView();
                break;
            case REQUEST_MULTI_DIFF:
                list = (ArrayList<ServicePackageVo>) intent.getSerializableExtra("selectedList");
                SignPersonVo personVo = (SignPersonVo) intent.getSerializableExtra("member");
                // The result is dropped if no row was recorded; otherwise it is stored under the
                // returned member's gainId and only that row is redrawn.
                if (curMultiDiffView != null) {
                    packageMap.put(personVo.gainId(), list);
                    setMultiDiffOneView(curMultiDiffView, personVo, list);
                }
                break;
            case REQUEST_SINGLE:
                list = (ArrayList<ServicePackageVo>) intent.getSerializableExtra("selectedList");
                packageMap.put(ALL, list);
                // 针对于选择单个人的情况，同时存储ALL和成员Id，否则只需要set "ALL" 即可
                ArrayList<SignPersonVo> signMembers = SignData.getUserList();
                if (signMembers != null && signMembers.size() == 1) {
                    packageMap.put(signMembers.get(0).gainId(), list);
                }
                setSingleView(list);
                break;
            case REQUEST_TEAM:
                TeamVo selectedTeamVo = (TeamVo) intent.getSerializableExtra("data");
                // Only a different team resets things. Clearing packageMap makes buildMpiIds
                // include every member again, so defaults are reloaded for the whole list under
                // the new team.
                if (!ObjectUtil.equals(teamVo, selectedTeamVo)) {
                    // 重建服务包信息
                    teamVo = selectedTeamVo;
                    rebuildPackageView();
                    setTeamDocView(teamVo);
                    taskDefultPackages(teamVo);
                }
                break;
            case REQUEST_FAMILY:
                break;
            case REQUEST_ADDRESS:
                // Updates userAddress in place from the picker's extras, using the keys sent when
                // the picker was opened.
                userAddress.address = intent.getStringExtra("detailadr");
                userAddress.province = intent.getStringExtra("provinceid");
                userAddress.provinceText = intent.getStringExtra("province");
                userAddress.district = intent.getStringExtra("districtid");
                userAddress.districtText = intent.getStringExtra("district");
                userAddress.city = intent.getStringExtra("cityid");
                userAddress.cityText = intent.getStringExtra("city");
                userAddress.street = intent.getStringExtra("streetid");
                userAddress.streetText = intent.getStringExtra("streetstr");
                setAddress(userAddress);
                break;
            case REQUEST_LEADER:
                break;
        }
    }

    /**
     * Zero or one member gets the single layout with a tappable package row; two or more get the
     * segmented choice. If neither radio button is checked, neither multi section is redrawn.
     */
    private void setPackageView(ArrayList<SignPersonVo> signMembers) {
        if (signMembers.isEmpty() || signMembers.size() == 1) {
            // 单人签约
            laySingle.setVisibility(View.VISIBLE);
            ivPackageArrow.setVisibility(View.VISIBLE);
            tvPackage.setVisibility(View.VISIBLE);
            EffectUtil.addClickEffect(layPackage);
            layPackage.setClickable(true);
            layMulti.setVisibility(View.GONE);
            segmented.setVisibility(View.GONE);
            // 设置服务包到view上
            setSingleViewByMember(signMembers);
        } else {
            // 多人签约
            laySingle.setVisibility(View.GONE);
            ivPackageArrow.setVisibility(View.GONE);
            tvPackage.setVisibility(View.INVISIBLE);
            // In the multi layout the package row is disabled and only the sections below it take
            // taps.
            layPackage.setOnTouchListener(null);
            layPackage.setClickable(false);
            layMulti.setVisibility(View.VISIBLE);
            segmented.setVisibility(View.VISIBLE);
            switch (segmented.getCheckedRadioButtonId()) {
                case R.id.btnSame:
                    layMultiSame.setVisibility(View.VISIBLE);
                    layMultiDiff.setVisibility(View.GONE);
                    setMultiSameView();
                    break;
                case R.id.btnDiff:
                    layMultiSame.setVisibility(View.GONE);
                    layMultiDiff.setVisibility(View.VISIBLE);
                    setMultiDiffView(SignData.getUserList());
                    break;
            }
        }
    }

    /**
     * Redraws a single per-member row in place, so the other rows keep their state without being
     * rebuilt.
     */
    private void setMultiDiffOneView(View itemView, SignPersonVo personVo, ArrayList<ServicePackageVo> list) {
        itemView.findViewById(R.id.layTop);
        TextView tvInfo = (TextView) itemView.findViewById(R.id.tvInfo);
        TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
        LinearLineWrapLayout lineContent = (LinearLineWrapLayout) itemView.findViewById(R.id.lineContent);
        tvName.setText(StringUtil.notNull(personVo.personName));
        lineContent.removeAllViews();
        if (list == null || list.isEmpty()) {
            tvInfo.setText("请选择");
        } else {
            tvInfo.setText("已选" + list.size());
            addPackageView(lineContent, list);
        }
    }

    /**
     * Rebuilds every per-member row from packageMap. Each click handler captures its own member
     * and row view, which is how a picker result finds its way back to the right row.
     */
    private void setMultiDiffView(ArrayList<SignPersonVo> signMembers) {
        layMultiDiff.removeAllViews();
        for (final SignPersonVo member : signMembers) {
            final View itemView = LayoutInflater.from(baseContext).inflate(R.layout.item_signdoc_multi_package, null);
            View layTop = itemView.findViewById(R.id.layTop);
            TextView tvInfo = (TextView) itemView.findViewById(R.id.tvInfo);
            TextView tvName = (TextView) itemView.findViewById(R.id.tvName);
            LinearLineWrapLayout lineContent = (LinearLineWrapLayout) itemView.findViewById(R.id.lineContent);
            tvName.setText(StringUtil.notNull(member.personName));
            ArrayList<ServicePackageVo> list = packageMap.get(member.gainId());
            lineContent.removeAllViews();
            if (list == null || list.isEmpty()) {
                tvInfo.setText("请选择");
            } else {
                tvInfo.setText("已选" + list.size());
                addPackageView(lineContent, list);
            }
            EffectUtil.addClickEffect(layTop);
            layTop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is recorded before the team check, so a later result still has a
                    // target.
                    curMultiDiffView = itemView;
                    if (teamVo == null) {
                        showToast("请先选择家庭医生");
                        return;
                    }
                    Intent intent = new Intent(baseContext, PackageListActivity.class);
                    intent.putExtra("teamVo", teamVo);
                    intent.putExtra("selectedList", packageMap.get(member.gainId()));
                    intent.putExtra("member", member);
                    startActivityForResult(intent, REQUEST_MULTI_DIFF);
                }
            });
            layMultiDiff.addView(itemView);
        }
    }

    /**
     * Prefers the member's own list and falls back to ALL. For example, defaults stored under the
     * member id are shown even while ALL is still null.
     */
    private void setSingleViewByMember(ArrayList<SignPersonVo> signMembers) {
        if (signMembers == null || signMembers.isEmpty()) {
            return;
        }
        SignPersonVo member = signMembers.get(0);
        ArrayList<ServicePackageVo> allList = packageMap.get(ALL);
        ArrayList<ServicePackageVo> list = (packageMap.get(member.gainId()) != null) ? packageMap.get(member.gainId()) : allList;
        setSingleView(list);
    }

    /**
     * An empty or null list clears the count text and shows no chips.
     */
    private void setSingleView(ArrayList<ServicePackageVo> list) {
        lineSingle.removeAllViews();
        if (list == null || list.isEmpty()) {
            tvPackage.setText("");
        } else {
            tvPackage.setText("已选" + list.size());
            addPackageView(lineSingle, list);
        }
    }

    /**
     * Mirrors setSingleView but for the shared list in the same-package section.
     */
    private void setMultiSameView() {
        ArrayList<ServicePackageVo> list = packageMap.get(ALL);
        lineMultiSame.removeAllViews();
        if (list == null || list.isEmpty()) {
            tvMultiSame.setText("");
        } else {
            tvMultiSame.setText("已选" + list.size());
            addPackageView(lineMultiSame, list);
        }
    }

    /**
     * Adds one chip per package, with margins from the dimension resources dp15 (left), dp5 (top
     * and bottom) and dp0 (right). Tapping a chip opens that package's detail screen.
     */
    private void addPackageView(LinearLineWrapLayout layout, ArrayList<ServicePackageVo> list) {
        for (final ServicePackageVo vo : list) {
            TextView tvContent = (TextView) LayoutInflater.from(baseContext).inflate(R.layout.item_service_package_simple, null);
            LinearLineWrapLayout.LayoutParams layoutParams = new LinearLineWrapLayout.LayoutParams(LinearLineWrapLayout.LayoutParams.WRAP_CONTENT, LinearLineWrapLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(getResources().getDimensionPixelSize(R.dimen.dp15), getResources().getDimensionPixelSize(R.dimen.dp5), getResources().getDimensionPixelSize(R.dimen.dp0), getResources().getDimensionPixelSize(R.dimen.dp5));
            tvContent.setLayoutParams(layoutParams);
            tvContent.setText(vo.spPackName);
            EffectUtil.addClickEffect(tvContent);
            tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(baseContext, PackageDetailActivity.class);
                    intent.putExtra("packageVo", vo);
                    startActivity(intent);
                }
            });
            layout.addView(tvContent);
        }
    }

    /**
     * Binds every widget from the layout; it must run before any other method touches these
     * fields.
     */
    private void initView() {
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        layMulitSameS = (LinearLayout) findViewById(R.id.layMulitSameS);
        tvAddress = (TextView) findViewById(R.id.tvAddress);
        layAddress = (LinearLayout) findViewById(R.id.layAddress);
        tvDoc = (TextView) findViewById(R.id.tvDoc);
        layDoc = (LinearLayout) findViewById(R.id.layDoc);
        tvPackage = (TextView) findViewById(R.id.tvPackage);
        ivPackageArrow = (ImageView) findViewById(R.id.ivPackageArrow);
        btnSame = (RadioButton) findViewById(R.id.btnSame);
        btnDiff = (RadioButton) findViewById(R.id.btnDiff);
        segmented = (SegmentedGroup) findViewById(R.id.segmented);
        layPackage = (LinearLayout) findViewById(R.id.layPackage);
        lineSingle = (LinearLineWrapLayout) findViewById(R.id.lineSingle);
        laySingle = (LinearLayout) findViewById(R.id.laySingle);
        layMultiDiff = (LinearLayout) findViewById(R.id.layMultiDiff);
        tvMultiSame = (TextView) findViewById(R.id.tvMultiSame);
        lineMultiSame = (LinearLineWrapLayout) findViewById(R.id.lineMultiSame);
        layMultiSame = (LinearLayout) findViewById(R.id.layMultiSame);
        layMulti = (LinearLayout) findViewById(R.id.layMulti);
        tvOrg = (TextView) findViewById(R.id.tvOrg);
        layOrg = (LinearLayout) findViewById(R.id.layOrg);
        tvPeriod = (TextView) findViewById(R.id.tvPeriod);
        layPeriod = (LinearLayout) findViewById(R.id.layPeriod);
        etPersonName = (EditText) findViewById(R.id.etPersonName);
        etPersonPhone = (EditText) findViewById(R.id.etPersonPhone);
        cbAgree = (CheckBox) findViewById(R.id.cbAgree);
        tvSignProtocol = (TextView) findViewById(R.id.tvSignProtocol);
        layProtocol = (LinearLayout) findViewById(R.id.layProtocol);
        tvSubmit = (TextView) findViewById(R.id.tvSubmit);
        scrollView = (NestedScrollView) findViewById(R.id.scrollView);
    }

    /**
     * Runs on the main thread and closes this screen once a sign-up success event is delivered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void submitSuccess(SignDocSuccessEvent event) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key shows the same confirmation as the action bar. Skipping super keeps the
        // default back handling from closing the screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showBack() {
        showDialog("", "确定要退出签约吗？", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    /**
     * Discards every package choice and its display, then rebuilds the per-member rows, which now
     * all read "请选择" because the map is empty.
     */
    private void rebuildPackageView() {
        packageMap.clear();
        tvPackage.setText("");
        lineSingle.removeAllViews();
        tvMultiSame.setText("");
        lineMultiSame.removeAllViews();
        layMultiDiff.removeAllViews();
        setMultiDiffView(SignData.getUserList());
    }

    private void setTeamDocView(TeamVo data) {
        // 显示组长姓名、团队名称及机构
        if (data != null) {
            // Shows the leader name and team name separated by two spaces; a null team clears both
            // labels.
            tvDoc.setText(StringUtil.notNull(data.teamLeaderName) + "  " + StringUtil.notNull(data.teamName));
            tvOrg.setText(StringUtil.notNull(data.orgFullName));
        } else {
            tvDoc.setText("");
            tvOrg.setText("");
        }
    }

    private void taskDefultPackages(TeamVo data) {
        // Without a team there is nothing to query. The call also stops when no member still needs
        // defaults.
        if (data == null) return;

        final ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("X-Service-Id", "cas.spPakcService");
        headers.put("X-Service-Method", "residentHostoriySpPack");
        headers.put("X-Access-Token", application.getAccessToken());
        final ArrayList<Object> body = new ArrayList<>();
        body.add(data.teamId);
        // Only members with an mpiId and no existing packageMap entry are requested. With members
        // A and B, where A already has packages, only B is sent.
        ArrayList<String> mpiIds = buildMpiIds(SignData.getUserList());
        if (mpiIds == null || mpiIds.isEmpty()) {
            return;
        }
        body.add(mpiIds);
        NetClient.post(baseActivity, "*.jsonRequest", headers, body, DefultPackageVo.class, new NetClient.Listener<ArrayList<DefultPackageVo>>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<DefultPackageVo>> result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        // Labels are stored before packages; setDefaultPackages then redraws the
                        // layout.
                        setDefaultPersonGroup(result.data);
                        setDefaultPackages(result.data);
                    }
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * Stores each resident's labels under their mpiId and skips entries without labels, so an
     * empty response never erases earlier labels.
     */
    private void setDefaultPersonGroup(ArrayList<DefultPackageVo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (DefultPackageVo vo : list) {
            ArrayList<ResidentLabelVo> labels = vo.gainLabelList();
            if (labels == null || labels.isEmpty()) {
                continue;
            }
            prePersonGroupMap.put(vo.mpiId, labels);
        }
    }

    /**
     * Stores each resident's defaults under their mpiId. The representative's defaults also fill
     * ALL, but only while ALL is empty, so a choice the user already made is not replaced.
     */
    private void setDefaultPackages(ArrayList<DefultPackageVo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        SignPersonVo self = SignData.getSelf();
        for (DefultPackageVo vo : list) {
            if (vo.packages == null || vo.packages.isEmpty()) {
                continue;
            }
            packageMap.put(vo.mpiId, vo.packages);
            if (self != null && TextUtils.equals(self.mpiId, vo.mpiId)) {
                ArrayList<ServicePackageVo> arrayList = packageMap.get(ALL);
                if (arrayList == null || arrayList.isEmpty()) {
                    packageMap.put(ALL, vo.packages);
                }
            }
        }

        // The layout is redrawn only when the map holds something.
        if (packageMap.isEmpty()) {
            return;
        }
        setPackageView(SignData.getUserList());
    }

    /**
     * Returns null for a null list. Otherwise it returns only the ids that are non-empty and not
     * yet keyed in packageMap, which taskDefultPackages treats as nothing to fetch when empty.
     */
    private ArrayList buildMpiIds(ArrayList<SignPersonVo> userList) {
        if (userList == null) {
            return null;
        }

        ArrayList<String> mpiIds = new ArrayList<>();
        for (SignPersonVo personVo : userList) {
            if (!TextUtils.isEmpty(personVo.mpiId) && !packageMap.containsKey(personVo.mpiId)) {
                mpiIds.add(personVo.mpiId);
            }
        }
        return mpiIds;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared sign-up data when this screen is destroyed.
        SignData.clear();
    }
}
