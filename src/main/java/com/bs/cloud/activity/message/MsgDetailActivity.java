/*
 * Shows the notifications of one message category (given as a serializable "messageVo" extra) in a
 * paged list, and lets the user open, copy or delete them. taskGetData posts the category, page
 * number and page size to the message service; replies replace or extend dataList, which MyAdapter
 * renders through a LoadMoreWrapper. Long-pressing a row opens a popup that starts multi-select,
 * deletes that row or copies its text. Deletion goes showDelDialog → taskDelete → delSuccess,
 * which removes the rows locally only after the server reports success. The actionBar's text
 * action, tvDel and the adapter's isShow flag are switched together to enter or leave multi-select
 * mode.
 */
package com.bs.cloud.activity.message;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.message.MessageVo;
import com.bs.cloud.model.message.MsgDetailVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.MsgUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreView;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreWrapper;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selverio.healthy.AijkApi2;
import com.selverio.healthy.AijkApiException2;
import com.selverio.healthy.bean.UpdateBean;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息详情页
 */
public class MsgDetailActivity extends BaseFrameActivity {
    /**
     * Category passed in by the caller; findView reads its businessName and taskGetData its
     * businessType, so the extra must be present before either runs.
     */
    MessageVo messageVo;
    RecyclerView recyclerview;
    MyAdapter adapter;
    LoadMoreWrapper mLoadMoreWrapper;
    /**
     * Handed to the adapter at construction; the first page later replaces this reference, so the
     * adapter is re-pointed with setDatas on every load.
     */
    ArrayList<MsgDetailVo> dataList = new ArrayList<>();
    /**
     * Footer view whose state (more, end, error) decides whether scrolling to the bottom fetches
     * another page.
     */
    LoadMoreView loadView;
    /**
     * Bulk-delete button, visible only while multi-select mode is on.
     */
    TextView tvDel;

    /**
     * findView must run before setListener and taskGetData, because it assigns tvDel, adapter and
     * loadView, which they use.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
        messageVo = (MessageVo) getIntent().getSerializableExtra("messageVo");
        findView();
        setListener();
        taskGetData();
    }

    private void setListener() {
        EffectUtil.addClickEffect(tvDel);
        tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects every row whose isSelected flag is set, whether or not multi-select is
                // currently shown.
                ArrayList<MsgDetailVo> selected = adapter.getSelected();
                if (selected == null || selected.isEmpty()) {
                    showToast("请先选择要删除的条目");
                } else {
                    showDelDialog(selected);
                }
            }
        });
    }

    /**
     * 获取列表数据
     */
    private void taskGetData() {
        //请求参数
        ArrayMap<String, String> head = new ArrayMap<>();
        // The endpoint is generic, so the service and method are chosen by these headers, and the
        // access token authenticates the call.
        head.put("X-Service-Id", "cas.messageService");
        head.put("X-Service-Method", "getAllNotifications");
        head.put("X-Access-Token", application.getAccessToken());
        // Positional arguments: category, then page number, then page size; the order must match
        // what the service expects.
        ArrayList<Object> param = new ArrayList<>();
        param.add(messageVo.businessType);
        param.add(pageNo);
        param.add(pageSize);
        NetClient.post(baseActivity, "*.jsonRequest", head, param, MsgDetailVo.class, new NetClient.Listener<ArrayList<MsgDetailVo>>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<MsgDetailVo>> result) {
                actionBar.endTitleRefresh();
                frame.refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        viewHelper.restore();
                        // A full page means more may follow: with a page size of 10, 10 rows give
                        // STATE_MORE and 7 give STATE_END.
                        loadView.setState(result.data.size() >= pageSize ? LoadMoreView.STATE_MORE : LoadMoreView.STATE_END);
                        // Page 1 (first load or pull-to-refresh) discards earlier rows; later
                        // pages are appended.
                        if (pageNo == 1) {
                            dataList = result.data;
                        } else {
                            dataList.addAll(result.data);
                        }
                        // The wrapper, not the inner adapter, is notified because it is the
                        // adapter attached to the RecyclerView.
                        adapter.setDatas(dataList);
                        mLoadMoreWrapper.notifyDataSetChanged();
                    } else {
                        // An empty reply ends paging and shows the empty view, even on later
                        // pages.
                        loadView.setState(LoadMoreView.STATE_END);
                        showEmptyView();
                    }
                } else {
                    // A reply the server marks as unsuccessful is handled exactly like a network
                    // failure.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                actionBar.endTitleRefresh();
                frame.refreshComplete();
                showErrorView();
                // STATE_ERROR lets the footer's error listener retry the same page number.
                loadView.setState(LoadMoreView.STATE_ERROR);
            }
        });
    }

    @Override
    public void onRefresh() {
        // Restarting at page 1 makes the success handler replace the list instead of appending to
        // it.
        pageNo = 1;
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // Reports emptiness from the adapter's current data rather than from dataList.
        return adapter.getDatas() == null || adapter.getDatas().isEmpty();
    }

    @Override
    public void findView() {
        // Builds the action bar, list, divider and paging footer; the load-more listener and error
        // retry both go through taskGetData.
        findActionBar();
        actionBar.setTitle(StringUtil.notNull(messageVo.businessName));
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
        });
        // 取消多选
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "取消";
            }

            // Leaves multi-select mode; rows keep their isSelected flags, so re-entering the mode
            // shows the earlier choices.
            @Override
            public void performAction(View view) {
                tvDel.setVisibility(View.GONE);
                adapter.setShow(false);
                mLoadMoreWrapper.notifyDataSetChanged();
                actionBar.changeAction(View.GONE);
            }
        });
        // The cancel action stays hidden until multi-select mode is entered from the long-press
        // popup.
        actionBar.changeAction(View.GONE);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        tvDel = (TextView) findViewById(R.id.tvDel);
        initPtrFrameLayout();
        loadView = new LoadMoreView(this);
        // Retries with the current pageNo; after a failed load-more it was already incremented, so
        // the same page is fetched again.
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                taskGetData();
            }
        });
        // The adapter starts on the initially empty dataList and receives real rows after the
        // first successful load.
        adapter = new MyAdapter(dataList);
        adapter.setMessageVo(messageVo);
        adapter.setOnItemClickListener(adapterListener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(baseContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        // The divider is transparent, so it only adds spacing between rows.
        recyclerview.addItemDecoration(new HorizontalDividerItemDecoration.Builder(MsgDetailActivity.this)
                .color(ContextCompat.getColor(baseContext, R.color.transparent))
                .sizeResId(R.dimen.dp0_6)
                .marginResId(R.dimen.dp0, R.dimen.dp0).build());
        //添加加载更多
        mLoadMoreWrapper = new LoadMoreWrapper(adapter);
        mLoadMoreWrapper.setLoadMoreView(loadView);
        mLoadMoreWrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // canLoad gates the request by the footer's state, so a page is not requested
                // after the end is reached; pageNo advances before the call.
                if (loadView.canLoad()) {
                    pageNo++;
                    taskGetData();
                }
            }
        });
        recyclerview.setAdapter(mLoadMoreWrapper);
    }

    /**
     * 格式化证件类型
     *
     * @param cardType 证件类型
     */
    private String formatCardNo(String cardType) {
        // Drops the leading zero from the two-digit codes: "03" becomes "3"; "11" and "99" stay as
        // they are.
        if ("01".equals(cardType)) {
            cardType = "1";
        } else if ("02".equals(cardType)) {
            cardType = "2";
        } else if ("03".equals(cardType)) {
            cardType = "3";
        } else if ("04".equals(cardType)) {
            cardType = "4";
        } else if ("05".equals(cardType)) {
            cardType = "5";
        } else if ("06".equals(cardType)) {
            cardType = "6";
        } else if ("07".equals(cardType)) {
            cardType = "7";
        } else if ("11".equals(cardType)) {
            cardType = "11";
        } else if ("99".equals(cardType)) {
            cardType = "99";
        } else {
            // Any other value, including null, becomes "99".
            cardType = "99";
        }
        return cardType;
    }

    /**
     * Renders one notification per row and forwards clicks and long presses to the activity's
     * listener; isShow controls whether the selection icons appear.
     */
    static class MyAdapter extends CommonAdapter<MsgDetailVo> {
        /**
         * Multi-select flag; changes take effect only after the wrapper is notified.
         */
        private boolean isShow;
        private MessageVo messageVo;

        public boolean isShow() {
            return isShow;
        }

        public void setShow(boolean show) {
            isShow = show;
        }

        public void setMessageVo(MessageVo messageVo) {
            this.messageVo = messageVo;
        }

        public MyAdapter(List<MsgDetailVo> datas) {
            super(R.layout.item_msg_detail, datas);
        }

        public MyAdapter(int layoutId, List<MsgDetailVo> datas) {
            super(layoutId, datas);
        }

        @Override
        protected void convert(final ViewHolder holder, final MsgDetailVo item, final int position) {
            // Binds icon, text, time and selection state; listeners are rebound on every bind so
            // they carry the current item and position.
            SimpleDraweeView dvHeader = holder.getView(R.id.dvHeader);
            TextView tvTime = holder.getView(R.id.tvTime);
            TextView tvContent = holder.getView(R.id.tvContent);
            View layClick = holder.getView(R.id.layClick);
            View layContent = holder.getView(R.id.layContent);
            ImageView ivSelect = holder.getView(R.id.ivSelect);
            ImageUtil.showNetWorkImage(dvHeader, null, MsgUtil.getIcon(item.businessType));
            tvContent.setText(StringUtil.notNull(item.content));
            // Rows without a send time hide the time label instead of formatting null.
            if (item.sendTime == null) {
                tvTime.setVisibility(View.GONE);
            } else {
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(DateUtil.getDateTime("yyyy-MM-dd HH:mm", item.sendTime));
            }
            //选中状态
            ivSelect.setVisibility(isShow ? View.VISIBLE : View.GONE);
            // The icon follows the item's isSelected flag, which onItemViewClick toggles.
            ivSelect.setImageResource(item.isSelected ? R.drawable.btn_checked_n : R.drawable.btn_checked_p);
            // Reports the selection icon's own view, so the activity tells it apart from a content
            // tap by view id.
            ivSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(view, holder, item, position, -1);
                    }
                }
            });
            //是否能跳转
            layClick.setVisibility(MsgUtil.isInClick(item.notificationCode) ? View.VISIBLE : View.GONE);
            // 单击
            EffectUtil.addClickEffect(layContent);
            // Content taps are forwarded with pType -1; the activity picks the action by the
            // clicked view id.
            layContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
                    }
                }
            });
            //长按
            layContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemLongClick(null, holder.getConvertView(), holder, getDatas(), position);
                    }
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }

        /**
         * 获取选中数据
         */
        public ArrayList<MsgDetailVo> getSelected() {
            // Returns a new list of the flagged rows in display order; empty when nothing is
            // selected.
            ArrayList<MsgDetailVo> list = new ArrayList<>();
            for (MsgDetailVo vo : getDatas()) {
                if (vo.isSelected) {
                    list.add(vo);
                }
            }
            return list;
        }
    }

    /**
     * Receives the adapter's row events; the selection icon and content area are told apart by
     * view id.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<MsgDetailVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<MsgDetailVo> datas, int position) {
            MsgDetailVo vo = datas.get(position);
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, MsgDetailVo item, int position, int pType) {
            int id = view.getId();
            if (id == R.id.ivSelect) {
                // 选中
                item.isSelected = !item.isSelected;
                // Both adapters are notified so the change reaches the RecyclerView through the
                // wrapper.
                adapter.notifyItemChanged(position);
                mLoadMoreWrapper.notifyDataSetChanged();
            } else if (id == R.id.layContent) {
                // One specific notification code opens the AijkApi2 page instead of an in-app
                // screen.
                if (item.notificationCode.equals("04040235")) {
                    UpdateBean accountInfo = new UpdateBean();
                    // Backslashes are stripped from extras before parsing; each field is copied
                    // only when its key is present.
                    JSONObject object = JSON.parseObject(item.extras.replace("\\", ""));
                    if (object.containsKey("sex")) {
                        accountInfo.sex = object.getString("sex");
                    }
                    if (object.containsKey("name")) {
                        accountInfo.name = object.getString("name");
                    }
                    if (object.containsKey("cardType")) {
                        // The card type is normalised with formatCardNo, so an unknown value is
                        // sent as "99".
                        accountInfo.cardType = formatCardNo(object.getString("cardType"));
                    }
                    if (object.containsKey("mobile")) {
                        accountInfo.mobile = object.getString("mobile");
                    }
                    if (object.containsKey("cardNo")) {
                        accountInfo.cardNo = object.getString("cardNo");
                    }
                    try {
                        // A failure to open the page is only logged and the user stays on this
                        // list.
                        AijkApi2.openGasstationIndex(baseActivity, accountInfo, 2, new boolean[]{true, true, true, true, true, true, true});
                    } catch (AijkApiException2 e) {
                        e.printStackTrace();
                    }
                } else {
                    // 跳转消息模块
                    Intent intent = MsgUtil.getIntent(holder.getContext(), item.notificationCode, item.extras);
                    // A null intent from MsgUtil means the code has no target screen, so the tap
                    // does nothing.
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<MsgDetailVo> datas, int position) {
            final MsgDetailVo item = datas.get(position);
            // The popup is offered only outside multi-select mode.
            if (!adapter.isShow()) {
                showPop(holder, item, position);
            }
            return false;
        }
    };

    /**
     * Kept in fields so onDestroy can dismiss a popup that is still showing.
     */
    private View viewLong;
    private PopupWindow popLong;

    /**
     * 弹出长按点击
     */
    private void showPop(final ViewHolder holder, final MsgDetailVo item, final int position) {
        // Highlights the pressed row, then shows a popup above it with multi-select, delete and
        // copy actions.
        final View finalVIew = holder.getView(R.id.layContent);
        final TextView tvContent = (TextView) holder.getView(R.id.tvContent);
        // The highlight is undone in the dismiss listener, however the popup closes.
        finalVIew.setBackgroundResource(R.drawable.select_message);
        tvContent.setTextColor(ContextCompat.getColor(baseContext, R.color.gray_text));
        viewLong = LayoutInflater.from(baseContext).inflate(R.layout.item_long_click, null);
        // Popup size is half the screen width by 5.8% of its height, e.g. 540 x 111 on a 1080 x
        // 1920 screen.
        final PopupWindow popupWindow = new PopupWindow(viewLong, (int) (getResources().getDisplayMetrics().widthPixels * 0.5), (int) (getResources().getDisplayMetrics().heightPixels * 0.058));
        popLong = popupWindow;
        // A background together with setOutsideTouchable lets a touch outside the popup dismiss
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        final int[] location = new int[2];
        //获取控件在屏幕中的位置
        finalVIew.getLocationOnScreen(location);
        // Example on 1080 x 1920 with a full-width row at x 0: x = 0 + 540 - 465 / 2 = 308, and y
        // is 111 * 4 / 5 = 88 px above the row's top.
        popupWindow.showAtLocation(finalVIew, Gravity.NO_GRAVITY, location[0] + (finalVIew.getWidth() / 2) - (int) (getResources().getDisplayMetrics().widthPixels * 0.431) / 2, location[1] - popupWindow.getHeight() * 4 / 5);
        // Enters multi-select mode: shows the cancel action, selection icons and delete button.
        viewLong.findViewById(R.id.btn_more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionBar.changeAction(View.VISIBLE);
                adapter.setShow(true);
                mLoadMoreWrapper.notifyDataSetChanged();
                tvDel.setVisibility(View.VISIBLE);
                popupWindow.dismiss();


            }
        });
        // Deletes only the pressed row, through the same confirmation dialog as bulk delete.
        viewLong.findViewById(R.id.btn_dele).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<MsgDetailVo> list = new ArrayList<>();
                list.add(item);
                showDelDialog(list);
                popupWindow.dismiss();
            }
        });
        viewLong.findViewById(R.id.btn_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the raw content, not the text shown, which is made null-safe.
                ClipboardManager copy = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                copy.setText(item.content);
                showToast("复制成功");
                popupWindow.dismiss();
            }
        });

        // Restores the row's normal background and text color once the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                finalVIew.setBackgroundResource(R.drawable.default_message);
                tvContent.setTextColor(ContextCompat.getColor(baseContext, R.color.black_text));
            }
        });
    }


    /**
     * Holds the most recent confirmation dialog so onDestroy can dismiss it.
     */
    private Dialog builder;
    private View viewDialog;

    /**
     * 删除弹出会话框
     */
    private void showDelDialog(final ArrayList<MsgDetailVo> list) {
        // Nothing to confirm for a null or empty list.
        if (list == null || list.isEmpty()) {
            return;
        }
        // Reuses the photo-picker layout: the camera button is hidden and the photo button becomes
        // the confirm button.
        builder = new Dialog(baseContext, R.style.dialog_fullscreen);
        builder.show();
        viewDialog = LayoutInflater.from(baseContext).inflate(R.layout.dialog_photo, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                AppApplication.getWidthPixels(), LinearLayout.LayoutParams.WRAP_CONTENT);
        builder.setContentView(viewDialog, params);
        // The prompt differs between one row and several.
        String content = list.size() == 1 ? "是否删除该条信息" : "是否删除选中信息";
        Button button = (Button) viewDialog.findViewById(R.id.tv_title);
        button.setText(content);
        viewDialog.findViewById(R.id.btn_camera).setVisibility(View.GONE);
        Button btnPhoto = (Button) viewDialog.findViewById(R.id.btn_photo);
        btnPhoto.setTextColor(getResources().getColor(R.color.green20));
        btnPhoto.setText("确定");
        btnPhoto.findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request is sent before the dialog closes; rows are removed only when the
                // server replies with success.
                taskDelete(list);
                builder.dismiss();
            }
        });
        viewDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    /**
     * 提交批量删除
     */
    private void taskDelete(final ArrayList<MsgDetailVo> list) {
        //请求参数
        ArrayMap<String, String> head = new ArrayMap<>();
        // Same generic endpoint as loading, routed to the delete method by headers.
        head.put("X-Service-Id", "cas.messageService");
        head.put("X-Service-Method", "deleteNotification");
        head.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> param = new ArrayList<>();
        // The single positional argument is the whole list of notification ids.
        param.add(getParams(list));

        NetClient.post(baseActivity, "*.jsonRequest", head, param, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(ResultModel<NullModel> result) {
                dismissLoadingDialog();
                // On success the local list is updated; otherwise the failure path only hides the
                // loading dialog.
                if (result.isSuccess()) {
                    delSuccess(list);
                } else {
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                // Failures leave the list unchanged and show no message.
                dismissLoadingDialog();
            }
        });


    }

    /**
     * 删除成功后刷新页面
     */
    private void delSuccess(ArrayList<MsgDetailVo> list) {
        // Removes deleted rows locally instead of reloading, then leaves multi-select mode.
        if (list == null || list.isEmpty()) {
            return;
        }
        showToast("删除成功");
        //单条删除
        if (list.size() == 1) {
            // One row is found by indexOf, using MsgDetailVo's equality, and removed by position;
            // several rows are removed with removeAll followed by a full refresh.
            int index = adapter.getDatas().indexOf(list.get(0));
            if (index >= 0) {
                adapter.remove(index);
            }
        } else {
            //多条删除
            adapter.getDatas().removeAll(list);
            adapter.notifyDataSetChanged();
        }
        //退出多选状态
        tvDel.setVisibility(View.GONE);
        // Exiting multi-select mode happens after either delete path, including single deletes
        // from the popup.
        adapter.setShow(false);
        actionBar.changeAction(View.GONE);
        //延迟刷新列表
        recyclerview.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The wrapper is refreshed after 500 ms so footer and rows reflect the removal and
                // the cleared selection icons.
                mLoadMoreWrapper.notifyDataSetChanged();
            }
        }, 500);

        // Removing the last visible row switches to the empty view without another request.
        if (adapter.isEmpty()) {
            showEmptyView();
        }


    }


    /**
     * 获取删除请求参数
     */
    private ArrayList<Integer> getParams(ArrayList<MsgDetailVo> list) {
        // Turns each row's notificationId into an Integer, in list order; returns null for a null
        // or empty list.
        if (list == null || list.isEmpty()) {
            return null;
        }
        ArrayList<Integer> param = new ArrayList<>();
        for (MsgDetailVo vo : list) {
            param.add(Integer.valueOf(vo.notificationId));
        }
        return param;
    }


    @Override
    public void onDestroy() {
        // The dialog and popup are dismissed before destruction so no window outlives the
        // activity.
        if (builder != null && builder.isShowing()) {
            builder.dismiss();
        }
        if (popLong != null && popLong.isShowing()) {
            popLong.dismiss();
        }
        super.onDestroy();
    }
}
