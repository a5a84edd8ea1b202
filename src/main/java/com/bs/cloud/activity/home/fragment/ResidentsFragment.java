/*
 * Resident list tab: it fetches resident records through ResidentRecordUtil and lists them in a
 * RecyclerView under a header row of shortcuts to signing, notice templates and management types.
 * The bar also has scan, add and search buttons. The record listener moves the frame between its
 * loading, content, empty and error views. startHint and onRefresh send the same request with two
 * null arguments. Row clicks go from the static adapter through itemClickListener, which opens
 * resident details or asks to dial, with runtime permissions requested through rxPermissions.
 */
package com.bs.cloud.activity.home.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import com.bs.cloud.activity.app.residents.ResidentDetailsActivity;
import com.bs.cloud.activity.app.residents.SearchResidentsActivity;
import com.bs.cloud.activity.app.residents.inform.InfoTempTypeActivity;
import com.bs.cloud.activity.app.residents.managementtype.ManagementTypeActivity;
import com.bs.cloud.activity.app.residents.signup.AddResidentsActivity;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.activity.common.CaptureActivity;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;
import com.bs.cloud.util.ResidentRecordUtil;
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

import java.util.List;

public class ResidentsFragment extends BaseFrameFragment {

    /**
     * Holds the resident rows. headerWrapper wraps it so the shortcut header sits at position 0
     * and the rows follow it.
     */
    public ResidentAdapter adapter;
    private RecyclerView recyclerview;
    private HeaderAndFooterWrapper headerWrapper;
    private ImageView iv_add, iv_sweep;
    private LinearLayout ll_search;
    private TextView tv_search_hint;
    private RelativeLayout rl_sign, rl_inform, rl_classify;


    /**
     * 通过接口获取居民信息
     */
    ResidentRecordUtil recordUtil;
    /**
     * onPrepare shows the loading view. onSuccess and onFile both call refreshComplete first, so
     * pull-to-refresh stops on every outcome.
     */
    private ResidentRecordUtil.OnResidentRecordListener onResidentRecordListener = new ResidentRecordUtil.OnResidentRecordListener() {
        @Override
        public void onPrepare() {
            showLoadingView();
        }

        @Override
        public void onSuccess(ResultModel<List<ResidentRecordVo>> resultModel) {
            refreshComplete();
            // When the server reports failure, its toast is shown and the path goes on through
            // onFile(null), so both kinds of failure end on the error view.
            if (resultModel.isSuccess()) {
                restoreView();
                if (!resultModel.isEmpty()) {
                    // The wrapper, not the adapter, is notified so positions are counted with the
                    // header included.
                    adapter.setDatas(resultModel.data);
                    headerWrapper.notifyDataSetChanged();
                } else {
                    // The adapter is cleared before the empty view is shown, so rows from an
                    // earlier fetch do not survive behind it.
                    adapter.clear();
                    showEmptyView();
                }
            } else {
                showToast(resultModel.getToast());
                onFile(null);
            }
        }

        @Override
        public void onFile(Throwable throwable) {
            refreshComplete();
            showErrorView();
        }
    };

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // recordUtil must exist before startHint or onRefresh can fire. findView sets
        // recyclerview, which initRecyclerView uses, and initRecyclerView looks up the header
        // rows, which initListener needs.
        recordUtil = new ResidentRecordUtil(baseActivity, onResidentRecordListener);
        findView();
        initPtrFrameLayout(mainView);
        initRecyclerView();
        initListener();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.fragment_residents, container, false);
        return mainView;
    }

    @Override
    public void startHint() {
        // Once loaded, every call fetches again. The first load also needs isReceiver. Each call
        // sends at most one request: if isLoaded and isReceiver are both false, nothing is sent.
        if (isLoaded) {
            recordUtil.getResidentRecord(null, null);
        }
        if (!isLoaded && isReceiver) {
            recordUtil.getResidentRecord(null, null);
            isLoaded = true;
        }
    }

    @Override
    public void onRefresh() {
        recordUtil.getResidentRecord(null, null);
    }

    private void findView() {
        recyclerview = (RecyclerView) mainView.findViewById(R.id.recyclerview);
        // Vertical linear layout with dividers in the line colour and the dip_05 thickness.
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.line, R
                .dimen.dip_05);
        iv_add = (ImageView) mainView.findViewById(R.id.iv_add);
        iv_sweep = (ImageView) mainView.findViewById(R.id.iv_sweep);
        ll_search = (LinearLayout) mainView.findViewById(R.id.ll_search);
        tv_search_hint = (TextView) mainView.findViewById(R.id.tv_search_hint);
        tv_search_hint.setText("输入居民姓名搜索");
    }

    private void initRecyclerView() {
        // The header is inflated with no parent; the wrapper gives it its place in the list.
        View headerView = View.inflate(baseContext, R.layout.inflate_residents_head, null);
        adapter = new ResidentAdapter();
        adapter.setOnItemClickListener(itemClickListener);
        headerWrapper = new HeaderAndFooterWrapper<ResidentRecordVo>(adapter);
        headerWrapper.addHeaderView(headerView);
        recyclerview.setAdapter(headerWrapper);
        //findview
        rl_sign = (RelativeLayout) headerView.findViewById(R.id.rl_sign);
        rl_inform = (RelativeLayout) headerView.findViewById(R.id.rl_inform);
        rl_classify = (RelativeLayout) headerView.findViewById(R.id.rl_classify);
    }

    private void initListener() {
        EffectUtil.addClickEffect(iv_sweep);
        iv_sweep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showZxing();
            }
        });
        EffectUtil.addClickEffect(iv_add);
        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, AddResidentsActivity.class);
                ResidentsFragment.this.startActivity(intent);
            }
        });
        EffectUtil.addClickEffect(ll_search);
        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, SearchResidentsActivity.class);
                // The search screen gets the team id from the application's index info.
                intent.putExtra("teamId", application.getIndexInfo().giveTeamId());
                ResidentsFragment.this.startActivity(intent);
            }
        });
        EffectUtil.addClickEffect(rl_sign);
        rl_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, SignTabActivity.class);
                ResidentsFragment.this.startActivity(intent);
            }
        });
        EffectUtil.addClickEffect(rl_inform);
        rl_inform.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, InfoTempTypeActivity.class);
                ResidentsFragment.this.startActivity(intent);
            }
        });
        EffectUtil.addClickEffect(rl_classify);
        rl_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(baseContext, ManagementTypeActivity.class);
                ResidentsFragment.this.startActivity(intent);
            }
        });
    }

    private void showZxing() {
        // Storage and camera permissions are requested together; the Boolean is true only when all
        // of them are granted.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission
                .READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent intent = new Intent(baseContext, CaptureActivity
                                    .class);
                            // The scan starts through the host activity with request code 1, so
                            // the result goes to the activity's onActivityResult, not the
                            // fragment's.
                            getActivity().startActivityForResult(intent, 1);
                        } else {
                            showToast("获取相机权限失败");
                        }
                    }
                });
    }

    @Override
    public boolean isEmpty() {
        // A null adapter, before initRecyclerView has run, counts as empty.
        return adapter == null || adapter.isEmpty();
    }

    /**
     * A static nested class with no link to the fragment: clicks go out only through the inherited
     * mOnItemClickListener.
     */
    static class ResidentAdapter extends CommonAdapter<ResidentRecordVo> {
        public ResidentAdapter() {
            super(R.layout.item_residents);
        }

        @Override
        protected void convert(final ViewHolder holder, final ResidentRecordVo item, final int position) {
            TextView tv_word = holder.getView(R.id.tv_word);
            SimpleDraweeView riv_head = holder.getView(R.id.riv_head);
            ImageView iv_sex = holder.getView(R.id.iv_sex);
            TextView tv_name = holder.getView(R.id.tv_name);
            TextView tv_age = holder.getView(R.id.tv_age);
            TextView tv_address = holder.getView(R.id.tv_address);
            ImageView iv_call_phone = holder.getView(R.id.iv_call_phone);
            RelativeLayout content = holder.getView(R.id.content);

            tv_word.setText(item.headerWord);
            // The call button is hidden on every row, while its click listener below is still
            // attached.
            iv_call_phone.setVisibility(View.GONE);
            // The relative head path is joined to the image host and sized to the layout-param
            // width; avatar_none is the placeholder.
            ImageUtil.showNetWorkImage(riv_head, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(com.bs.cloud.Constants.HttpImgUrl, item.personHeader), riv_head.getLayoutParams().width), R.drawable.avatar_none);
            iv_sex.setImageResource(item.isMan() ? R.drawable.service_plan_man : R.drawable.service_plan_woman);
            // A null or empty name or address is shown as an empty string, so a recycled row never
            // keeps the previous resident's text.
            tv_name.setText(StringUtil.isEmpty(item.personName) ? "" : item.personName);
            tv_age.setText(item.giveAge());
            tv_address.setText(StringUtil.isEmpty(item.address) ? "" : item.address);

            EffectUtil.addClickEffect(content);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener) {
                        // The clicked view is passed on so the listener can branch on its id. The
                        // state argument is always -1.
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                    }
                }
            });
            EffectUtil.addClickEffect(iv_call_phone);
            iv_call_phone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != mOnItemClickListener)
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                }
            });
        }
    }

    MultiItemTypeAdapter.OnItemClickListener itemClickListener = new MultiItemTypeAdapter.OnItemClickListener() {
        @Override
        public void onItemViewClick(View view, ViewHolder holder, Object obj, int position, int state) {
            // obj is the row's ResidentRecordVo. The branch is chosen by the clicked view's id,
            // not by position.
            final ResidentRecordVo vo = (ResidentRecordVo) obj;
            if (view.getId() == R.id.content) {
                Intent intent = new Intent(baseContext, ResidentDetailsActivity.class);
                intent.putExtra("signId", vo.signId);
                ResidentsFragment.this.startActivity(intent);
            }
            if (view.getId() == R.id.iv_call_phone) {
                if (StringUtil.isEmpty(vo.phoneNo)) {
                    Toast.makeText(baseContext, "手机号码为空", Toast.LENGTH_SHORT).show();
                } else {
                    ((BaseActivity) getActivity()).showDialog(null, "确定拨打该居民电话", "确定", "取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            permissionCall(vo);
                        }
                    }, null);
                }
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
            return false;
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List list, int position) {
        }
    };

    private void permissionCall(final ResidentRecordVo vo) {
        rxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            ((BaseActivity) getActivity()).dismissAlertDialog();
                            // ACTION_DIAL opens the dialer with the number filled in but does not
                            // place the call. For example, phoneNo "123" becomes "tel:123".
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setData(Uri.parse("tel:" + vo.phoneNo));
                            // No dialer app gives its own toast. Any other failure falls through
                            // to a general dial-failed toast.
                            try {
                                startActivity(callIntent);
                            } catch (
                                    ActivityNotFoundException ex)

                            {
                                showToast("未安装拨号程序");
                                ex.printStackTrace();
                            } catch (Exception e) {
                                showToast("拨号失败");
                                e.printStackTrace();
                            }
                        } else
                            showToast("获取权限失败");
                    }
                });
    }

    @Override
    public void endHint() {

    }
}
