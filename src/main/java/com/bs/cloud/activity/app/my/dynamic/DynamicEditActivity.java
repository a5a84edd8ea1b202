/*
 * Lets a doctor write a new post, or edit or delete an existing one, depending on whether a
 * DynamicVo arrives in the intent under INTENT_DYNAMIC_EDIT. onCreate reads that extra first.
 * findView then builds the action bar, avatar, text box, character counter and visibility picker,
 * and initListener wires the counter and the delete button; both later steps branch on dynamicVo,
 * so the order matters. Publishing goes through sign and removal through delete. Each posts to the
 * same JSON endpoint with service headers and, on success, refreshes the first open DynamicListAct
 * before leaving. mPermission holds the chosen visibility, and sign sends it with the post.
 */
package com.bs.cloud.activity.app.my.dynamic;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvomex.xlibs.compat.DialogClickListenerCompat;
import com.ralvomex.xlibs.core.cache.ActivityManager;
import com.ralvomex.xlibs.utils.DateFormatUtils;
import com.ralvomex.xlibs.widget.XDialog;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.dynamic.DynamicListAct;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.event.DynamicSuccessEvent;
import com.bs.cloud.model.my.dynamic.DynamicVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.FilterEmoji;
import com.bs.cloud.util.ImageSizeUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.dialog.LoadingDialog;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DynamicEditActivity extends BaseFrameActivity {

    /**
     * Intent extra key for the post to edit; when it is absent, the screen works in add mode (add
     * title, no delete button, add service method).
     */
    public static final String INTENT_DYNAMIC_EDIT = "intent_dynamic_edit";

    /**
     * Visibility codes kept in mPermission and sent as "permission"; the picker in findView and
     * the label switch after it map these four codes to the four labels one to one.
     */
    public static final int PERMISSION_ALL = 0;
    public static final int PERMISSION_TEAM = 1;
    public static final int PERMISSION_SIGN = 2;
    public static final int PERMISSION_TEAM_OR_SIGN = 3;
    private DynamicVo dynamicVo;
    private TextView delete;
    private EditText edit;
    private TextView editNum;
    /**
     * Starts as everyone, is overwritten with the edited post's value near the end of findView,
     * and then changes with each picker choice.
     */
    public int mPermission = PERMISSION_ALL;
    private SimpleDraweeView headIcon;
    private LoadingDialog loadingDialog;
    private Handler handler = new Handler();
    /**
     * Runs hideKeyboard; findView posts it with a 100 ms delay in edit mode, and onDestroy removes
     * it so it cannot fire after the activity is gone.
     */
    private Runnable keyboardRunnable = new Runnable() {
        @Override
        public void run() {
            hideKeyboard();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_edit);
        // initIntentData must run before findView and initListener, because both read dynamicVo to
        // choose between add and edit behaviour.
        initIntentData();
        findView();
        initListener();
    }

    private void initIntentData() {
        dynamicVo = (DynamicVo) getIntent().getSerializableExtra(INTENT_DYNAMIC_EDIT);
    }

    @Override
    public void findView() {
        findActionBar();
        headIcon = (SimpleDraweeView) findViewById(R.id.head_icon);
        edit = (EditText) findViewById(R.id.edit);
        edit.addTextChangedListener(new FilterEmoji(edit, baseContext));
        editNum = (TextView) findViewById(R.id.edit_num);
        delete = (TextView) findViewById(R.id.delete);
        loadingDialog = new LoadingDialog();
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
        // Publish action: it asks for confirmation only when the text is non-empty, and confirming
        // calls sign; empty text only shows a toast.
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public String getText() {
                return getResources().getString(R.string.dynamic_edit_sign);
            }

            @Override
            public void performAction(View view) {
                if (!StringUtil.isEmpty(edit.getText().toString()))
                    XDialog.showSelectDialogCustomButtonName(baseContext, "是否发布本次动态？", "取消", "确定", new DialogClickListenerCompat() {

                        @Override
                        public void confirm() {
                            sign();
                        }
                    });
                else
                    showToast(R.string.dynamic_edit_empty);
            }

            @Override
            public int getDrawable() {
                return 0;
            }
        });
        // A null dynamicVo means a new post, so the title switches between the add text and the
        // edit title resource.
        if (dynamicVo == null)
            actionBar.setTitle("新增动态");
        else
            actionBar.setTitle(R.string.dynamic_edit_title);
        // The avatar loads only when doctor info is present; the URL is sized to the view's layout
        // width, with avatar_none as the placeholder.
        if (application.getDocInfo() != null) {
            ImageUtil.showNetWorkImage(headIcon, ImageSizeUtil.getHeaderUrl(ImageUrlUtil.getUrl(Constants.HttpImgUrl, application.getDocInfo().avatarFileId), headIcon.getLayoutParams().width), R.drawable.avatar_none);
        }
        // The counter watcher is added later in initListener, so filling in the text here does not
        // update the counter; the next line sets the initial count by hand, e.g. a 35-character
        // post shows 35 at once.
        if (dynamicVo != null)
            edit.setText(dynamicVo.content);
        editNum.setText(getString(R.string.dynamic_edit_num, "" + edit.length()));
        EffectUtil.addClickEffect(delete);
        // Delete is offered only for an existing post, which also ensures that delete() always has
        // a dynamicVo whose newsId it can read.
        if (dynamicVo != null)
            delete.setVisibility(View.VISIBLE);
        else
            delete.setVisibility(View.GONE);
        if (dynamicVo != null) {
            handler.removeCallbacks(keyboardRunnable);
            handler.postDelayed(keyboardRunnable, 100);
        }

        // Visibility picker: a tap opens a list of the four audience labels, and the chosen one
        // sets both mPermission and the label in filter_result.
        final View pullFilter = findViewById(R.id.filter);

        CommonUtil.setBackgroudShape(pullFilter, R.color.white, 5.0F);

        pullFilter.setVisibility(View.VISIBLE);
        pullFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                XDialog.showListDialog(baseContext, "请选择谁可以看", new String[]{"所有人", "团队成员", "签约居民", "团队成员与签约居民"}, new XDialog.DialogItemClickListener() {
                    @Override
                    public void confirm(String value) {
                        switch (value) {
                            case "所有人":
                                mPermission = PERMISSION_ALL;
                                break;
                            case "团队成员":
                                mPermission = PERMISSION_TEAM;
                                break;
                            case "签约居民":
                                mPermission = PERMISSION_SIGN;
                                break;
                            case "团队成员与签约居民":
                                mPermission = PERMISSION_TEAM_OR_SIGN;
                                break;
                        }
                        setText(R.id.filter_result, value);
                    }
                });
            }
        });

        // Restores the saved visibility of the edited post; a code outside 0 to 3 is still kept in
        // mPermission, but the label keeps its layout default.
        if (dynamicVo != null) {
            mPermission = dynamicVo.permission;
            switch (mPermission) {
                case PERMISSION_ALL:
                    setText(R.id.filter_result, "所有人");
                    break;
                case PERMISSION_TEAM:
                    setText(R.id.filter_result, "团队成员");
                    break;
                case PERMISSION_SIGN:
                    setText(R.id.filter_result, "签约居民");
                    break;
                case PERMISSION_TEAM_OR_SIGN:
                    setText(R.id.filter_result, "团队成员与签约居民");
                    break;
            }
        }

    }

    /**
     * Adds the emoji filter, a live character counter, and the confirm-then-delete handler on the
     * delete button.
     */
    private void initListener() {
        edit.addTextChangedListener(new FilterEmoji(edit, baseContext));
        edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                editNum.setText(getString(R.string.dynamic_edit_num, "" + arg0.length()));
                // Only a length of exactly 200 triggers the toast, e.g. typing the 200th
                // character; a paste that jumps from 150 to 230 does not.
                if (arg0.length() == 200) {
                    showToast(R.string.dynamic_edit_count_beyond);
                }
            }

        });
        // Deletion first asks for confirmation; only the dialog's confirm click calls delete().
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(null, "确定删除该条动态吗？", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        delete();
                    }
                }, true);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops a pending keyboard runnable so it does not run against a destroyed activity.
        handler.removeCallbacks(keyboardRunnable);
        super.onDestroy();
    }

    @Override
    public boolean isEmpty() {
        // The base frame never treats this screen as empty.
        return false;
    }

    @Override
    public void onRefresh() {

    }


    /**
     * Sends the post as params [map, teamId]. The map holds content, permission and, when doctor
     * info is known, doctorId; in edit mode it also carries newsId, createUser, the current time
     * as createDt, a fixed tenantId and status "1". On success the open list is refreshed and the
     * screen closes; on any failure only the spinner and the dialog are cleared.
     */
    private void sign() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Access-Token", application.getAccessToken());
        // The method header set on the next line is always replaced below: the update method when
        // editing, the add method otherwise.
        header.put("X-Service-Id", "cas.doctDynamicNewsService");
        header.put("X-Service-Method", "addDoctNews");
        List<Object> params = new ArrayList<>();
        HashMap<String, Object> map = new HashMap<>();
        if (application.getDocInfo() != null) {
            map.put("doctorId", application.getDocInfo().doctorId);
        }
        map.put("content", edit.getText().toString());
        map.put("permission", mPermission);
        params.add(map);
        if (dynamicVo != null) {
            header.put("X-Service-Method", "cyUpdateDoctNews");
            // createDt is the send time formatted as yyyy-MM-dd HH:mm:ss, not the original
            // creation time of the post.
            map.put("createDt", DateFormatUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"));
            map.put("createUser", dynamicVo.createUser);
            map.put("newsId", dynamicVo.newsId);
            map.put("tenantId", "hcn.chaoyang");
            map.put("status", "1");
        } else {
            header.put("X-Service-Method", "cyAddDoctNews");
        }

        // The team id is appended after the map, so the server receives the two positional
        // arguments in that order.
        params.add(application.getIndexInfo().giveTeamId());
        NetClient.post(baseActivity, "*.jsonRequest", header, params, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                loadingDialog.build(DynamicEditActivity.this).show(null);
            }
            @Override
            public void onSuccess(ResultModel<NullModel> resultModel) {
                actionBar.endTitleRefresh();
                loadingDialog.dismiss();
                if (resultModel.isSuccess()) {
                    showToast(R.string.dynamic_edit_sign_success);
                    // 刷新
                    DynamicListAct act = openList();
                    if (act != null)
                        act.onPullDownToRefresh(null);
                    back();
                } else {
                    showToast(resultModel.getToast());
                    // A server-side failure reuses onFaile to stop the title spinner and dismiss
                    // the loading dialog, after the server's toast.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                actionBar.endTitleRefresh();
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Requires dynamicVo to be non-null, which holds because the delete button is only visible in
     * edit mode; the only parameter sent is the post's newsId.
     */
    private void delete() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Access-Token", application.getAccessToken());
        header.put("X-Service-Id", "cas.doctDynamicNewsService");
        header.put("X-Service-Method", "deleteDoctNews");
        List<Object> params = new ArrayList<>();
        params.add(dynamicVo.newsId);
        NetClient.post(baseActivity, "*.jsonRequest", header, params, NullModel.class, new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                loadingDialog.build(DynamicEditActivity.this).show(null);
            }
            @Override
            public void onSuccess(ResultModel<NullModel> resultModel) {
                actionBar.endTitleRefresh();
                loadingDialog.dismiss();
                if (resultModel.isSuccess()) {
                    // 刷新
                    DynamicListAct act = openList();
                    if (act != null)
                        act.onPullDownToRefresh(null);
                    showToast(R.string.dynamic_edit_delete_success);
                    // Informs EventBus subscribers of the deletion; DynamicShowActivity reacts by
                    // closing itself.
                    EventBus.getDefault().post(new DynamicSuccessEvent(DynamicSuccessEvent.DELETE_SUCCESS));
                    back();
                } else {
                    showToast(resultModel.getToast());
                    // Same cleanup path as a transport failure, run after showing the server's
                    // message.
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                actionBar.endTitleRefresh();
                loadingDialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The hardware back key needs confirmation before the unsaved text is discarded;
        // cancelling keeps the screen open.
        XDialog.showSelectDialogCustomButtonName(baseContext, "放弃本次编辑内容？", "取消", "放弃", new DialogClickListenerCompat() {
            @Override
            public void confirm() {
                finish();
            }
        });
    }

    /** The open post list, or null when none is open. */
    private DynamicListAct openList() {
        // ActivityManager may hold several list screens; only the first one found is returned and
        // refreshed.
        List<Activity> lists = ActivityManager.getInstance().findActivities(DynamicListAct.class);
        return lists.isEmpty() ? null : (DynamicListAct) lists.get(0);
    }
}
