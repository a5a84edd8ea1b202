/*
 * Shows the signed-in doctor's own posts in a pull-to-refresh list, with the doctor's avatar, the
 * post text and its creation date in each row. Pulling down or up calls the same remote method
 * with the doctor id, and only a boolean flag tells the two calls apart. Tapping a row opens the
 * edit screen with that post, and the action bar button opens the same screen with no post.
 */
package com.bs.cloud.activity.app.dynamic;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.my.dynamic.DynamicEditActivity;
import com.bs.cloud.activity.base.BaseListAct;
import com.bs.cloud.model.my.dynamic.DynamicVo;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.ImageUrlUtil;
import com.bs.cloud.util.RecyclerViewUtil;

import java.util.ArrayList;

public class DynamicListAct extends BaseListAct<DynamicVo> {

	/**
	 * Avatar URL built once in initUI and then read by every bound row, so all rows show the
	 * doctor's image rather than a per-post one.
	 */
	String _userIcon;

	@Override
	protected void initUI() {
		_userIcon = ImageUrlUtil.getUrl(Constants.HttpImgUrl, ((AppApplication) (getApplication())).getDocInfo().avatarFileId);

		addActionBar("我的动态").getRight("新增").setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, DynamicEditActivity.class);
				startActivity(intent);
			}
		});

		RecyclerViewUtil.initLinearV(mContext, getRecyclerView().getRefreshableView(), R.color.transparent, R.dimen.dp5);
	}

	@Override
	protected boolean autoRefresh() {
		return true;
	}

	@Override
	protected BaseAdapter<DynamicVo> initAdapter() {
		return new BaseAdapter<DynamicVo>(mContext) {
			@Override
			public int getLayoutId() {
				return R.layout.dynamic_act_list_item;
			}

			@Override
			public void bindView(View convertView, int position, DynamicVo obj) {
				NetImageView userIcon = ViewHolder.get(convertView, R.id.head_icon);
				userIcon.loadWithCircle(_userIcon, ((AppApplication) getApplication()).getDocInfo().gainHeaderRes());

				TextView content = setText(convertView, R.id.content, obj.content);
				// Only the date part of createDt is shown, so two posts from the same day look
				// alike here.
				setText(convertView, R.id.date, DateUtil.getDateTime("yyyy-MM-dd", obj.createDt));

				// The row, its text and its first child all get the same item and position, so a
				// tap on any of them reports this post.
				setOnClick(convertView, obj, position);
				setOnClick(content, obj, position);
				setOnClick(((ViewGroup) convertView).getChildAt(0), obj, position);
			}
		};
	}

	@Override
	public void onListItemPartClick(View view, Object item, int position) {
		DynamicVo vo = (DynamicVo) item;
		Intent intent = new Intent(mContext, DynamicEditActivity.class);
		// Only this path sets the extra; the add button starts the same activity without it.
		intent.putExtra("intent_dynamic_edit", vo);
		startActivity(intent);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		request(getBody(), "cas.doctDynamicNewsService", "cyGetDoctNewsListByPage", DynamicVo.class, false);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Same call as pull-down except for the final flag, which marks this as a pull-up request.
		request(getBody(), "cas.doctDynamicNewsService", "cyGetDoctNewsListByPage", DynamicVo.class, true);
	}

	/**
	 * One-element parameter list with just the doctor id; no paging value is added here.
	 */
	public ArrayList<Object> getBody() {
		ArrayList<Object> objectList = new ArrayList<Object>();
		objectList.add(((AppApplication) (getApplication())).getDocInfo().doctorId);
		return objectList;
	}
}
