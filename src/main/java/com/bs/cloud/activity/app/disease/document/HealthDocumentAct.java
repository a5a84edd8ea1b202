/*
 * Shows a health-record form as a list of titled sections, and each section holds its own nested
 * list of rows. A row is an editable field, a read-only value or a select row. Typed text is
 * written back into the row's model as the user types. Date rows open a date picker and store the
 * picked value. Choose rows record which row and section are pending, open a separate chooser, and
 * receive its answer later through chooseResult. Either way the whole section is then redrawn.
 */
package com.bs.cloud.activity.app.disease.document;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ralvomex.xlibs.compat.TextWatcherCompat;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.OnListItemPartClickListener;
import com.ralvomex.xlibs.core.recycler.RecyclerDivider;
import com.ralvomex.xlibs.utils.StringUtils;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.bs.cloud.R;
import com.bs.cloud.activity.app.disease.DiseaseChooseItemAct;
import com.bs.cloud.activity.app.disease.diabetes.DiseaseWork;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.customview.EnterView;
import com.bs.cloud.customview.SelectView;
import com.bs.cloud.customview.ShowView;
import com.bs.cloud.model.AlwaysHistoryVo;
import com.bs.cloud.model.FamilyHistoryVo;
import com.bs.cloud.model.HealthydocVo;
import com.bs.cloud.model.RDiseaseParent;
import com.bs.cloud.model.RFormItem;
import com.bs.cloud.net.http.FastHttp;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class HealthDocumentAct extends BaseActivity {

	/**
	 * Supplies the date picker used by date rows.
	 */
	DiseaseWork mDiseaseWork;
	BaseAdapter<RDiseaseParent> mBaseAdapter;
	/**
	 * Holds the field that last gained focus, so it can be cleared before a picker or chooser
	 * opens.
	 */
	View mCurrentFocusView;
	RFormItem mCurrent;// 当前选择的控件
	/**
	 * Position of the section in the outer list that holds mCurrent; chooseResult redraws that
	 * section.
	 */
	int mPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDiseaseWork = new DiseaseWork();
		setContentView(R.layout.disease_act_diabetes_edit);

		findView();
	}

	@Override
	public void findView() {
		findActionBarWithBack("健康档案");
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

			}
		});
		// Outer list: one row per section, with its title and nested list of fields.
		RecyclerView diabetes_list = (RecyclerView) findViewById(R.id.diabetes_list);
		RecyclerViewUtil.initLinearV(baseContext, diabetes_list, R.color.transparent, R.dimen.dp10);
		diabetes_list.setAdapter(mBaseAdapter = new BaseAdapter<RDiseaseParent>(baseContext) {
			@Override
			public void bindView(View view, final int position, final RDiseaseParent entity) {
				setText(view, R.id.disease_title, entity.title);

				// Rows are recycled, so this inner list may already carry a divider; adding one
				// only when none is present stops dividers from stacking. Nested scrolling is off
				// so the inner list scrolls with the outer one.
				RecyclerView diseaseChilds = ViewHolder.get(view, R.id.disease_childs);
				diseaseChilds.setNestedScrollingEnabled(false);
				if (diseaseChilds.getItemDecorationCount() == 0) {
					diseaseChilds.addItemDecoration(new RecyclerDivider());
				}

				// A new inner adapter is built on every outer bind and filled from the section's
				// childs list. That list is shared with the models, so edits made earlier show up
				// again.
				BaseAdapter<RFormItem> mBaseAdapter = new BaseAdapter<RFormItem>(HealthDocumentAct.this.baseContext) {
					@Override
					public void bindView(final View view, final int item, final RFormItem entity) {
						// Every control is hidden first because row views are recycled; the switch
						// then shows only the one that matches the row type.
						ViewHolder.get(view, R.id.edit_enter).setVisibility(View.GONE);

						ShowView edit_show = ViewHolder.get(view, R.id.edit_show);
						edit_show.setVisibility(View.GONE);

						TextView edit_unit = ViewHolder.get(view, R.id.edit_unit);
						edit_unit.setVisibility(View.GONE);

						SelectView edit_select = ViewHolder.get(view, R.id.edit_select);
						edit_select.setVisibility(View.GONE);

						switch (entity.type) {
							case RFormItem.TYPE_EDIT:
								ViewHolder.get(view, R.id.edit_enter).setVisibility(View.VISIBLE);
								final EnterView edit_edit = (EnterView) ViewHolder.get(view, R.id.edit_edit);

								edit_edit.setTitle(entity.title);
								// Removes the watcher attached to this field on an earlier bind, so
								// rebinding the row does not stack a second watcher on the same
								// field.
								edit_edit.removeRowWatcher();
								edit_edit.setText(entity.content);

								// Remembers the focused field so a later select click can clear
								// its focus.
								edit_edit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
									@Override
									public void onFocusChange(View v, boolean hasFocus) {
										edit_edit.manageClearButton();
										if (hasFocus) {
											mCurrentFocusView = v;
										}
									}
								});
								edit_edit.addRowWatcher(entity.TextWatcherCompat = new TextWatcherCompat() {
									@Override
									public void onTextChanged(CharSequence s, int start, int before, int count) {
										edit_edit.manageClearButton();
									}

									@Override
									public void afterTextChanged(Editable s) {
										// Writes the text back to the model, so the value survives
										// recycling and rebinding.
										entity.content = s.toString();
									}
								});

								// Number rows accept digits only, decimal rows also accept a
								// decimal point, and any other row gets plain text input.
								if (entity.isNumber || entity.isDecimal)
									edit_edit.setInputType(entity.isNumber ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
								else
									edit_edit.setInputType(InputType.TYPE_CLASS_TEXT);
								// The unit label stays hidden when the row has no unit, because it
								// was reset to GONE above.
								if (!TextUtils.isEmpty(entity.unit)) {
									edit_unit.setText(entity.unit);
									edit_unit.setVisibility(View.VISIBLE);
								}
								break;
							// Read-only rows show the title and content and take no input.
							case RFormItem.TYPE_SHOW:
								edit_show.setVisibility(View.VISIBLE);
								edit_show.setTitle(entity.title);
								edit_show.setText(entity.content);
								break;
							case RFormItem.TYPE_SELECT:
								edit_select.setVisibility(View.VISIBLE);
								// the click reports the section's position in the outer list
								setOnClick(edit_select, entity, position);
								edit_select.setTitle(entity.title);
								edit_select.setText(entity.content);
								break;
						}
					}

					@Override
					public int getLayoutId() {
						return R.layout.disease_act_diabetes_edit_item;
					}
				};
				diseaseChilds.setAdapter(mBaseAdapter);
				mBaseAdapter.addItems(entity.childs);

				mBaseAdapter.setItemClick(new OnListItemPartClickListener() {
					@Override
					public void onListItemPartClick(View view, Object entity, final int item) {
						// Clears focus from any field being edited before the picker or chooser
						// takes over.
						if (mCurrentFocusView != null) {
							mCurrentFocusView.clearFocus();
						}

						final RFormItem diseaseChild = (RFormItem) entity;
						// The category of the clicked row picks the action; any other category
						// does nothing.
						switch (diseaseChild.category) {
							case RFormItem.CATEGORY_DATE:
								mDiseaseWork.chooseDatePicker(HealthDocumentAct.this.baseContext, new FastHttp.CallBack<String>() {
									@Override
									public void onCall(String content) {
										diseaseChild.content = content;
										// Here item is the section's position, so the whole
										// section is rebound and the inner adapter is rebuilt with
										// the new content.
										HealthDocumentAct.this.mBaseAdapter.notifyItemChanged(item);
									}

									@Override
									public void onFail(String fail, int code) {

									}
								});
								break;
							case RFormItem.CATEGORY_CHOOSE:
								// Keeps the pending row and its section until chooseResult runs.
								mCurrent = diseaseChild;
								mPosition = item;
								DiseaseChooseItemAct.open(HealthDocumentAct.this.baseContext, diseaseChild);
								break;
						}
					}
				});
			}

			@Override
			public int getLayoutId() {
				return R.layout.disease_health_item_parent;
			}
		});

		// Every section below is filled from this record object.
		HealthydocVo healthydocVo = new HealthydocVo();

		AlwaysHistoryVo alwaysHistoryVo = null;
		// Several past-history entries are folded into the first one: each field becomes the
		// fields joined with single spaces. For example, diseases "A" and "B" give "A B". The
		// first entry itself is changed in place.
		if (!StringUtils.isEmpty(healthydocVo.alwaysHistory)) {
			alwaysHistoryVo = healthydocVo.alwaysHistory.get(0);
			if (healthydocVo.alwaysHistory.size() > 1) {
				for (int i = 1, size = healthydocVo.alwaysHistory.size(); i < size; i++) {
					AlwaysHistoryVo alwaysHistoryVoA = healthydocVo.alwaysHistory.get(i);
					alwaysHistoryVo.bloodTransfusion = alwaysHistoryVo.bloodTransfusion + " " + alwaysHistoryVoA.bloodTransfusion;
					alwaysHistoryVo.trauma = alwaysHistoryVo.trauma + " " + alwaysHistoryVoA.trauma;
					alwaysHistoryVo.disease = alwaysHistoryVo.disease + " " + alwaysHistoryVoA.disease;
					alwaysHistoryVo.surgery = alwaysHistoryVo.surgery + " " + alwaysHistoryVoA.surgery;
				}
			}
		}

		FamilyHistoryVo familyHistoryVo = null;
		// Family-history entries are folded the same way. With no entries, the rows below show an
		// empty string.
		if (!StringUtils.isEmpty(healthydocVo.familyHistory)) {
			familyHistoryVo = healthydocVo.familyHistory.get(0);
			if (healthydocVo.familyHistory.size() > 1) {
				for (int i = 1, size = healthydocVo.familyHistory.size(); i < size; i++) {
					FamilyHistoryVo familyHistoryVoA = healthydocVo.familyHistory.get(i);
					familyHistoryVo.father = familyHistoryVo.father + " " + familyHistoryVoA.father;
					familyHistoryVo.children = familyHistoryVo.children + " " + familyHistoryVoA.children;
					familyHistoryVo.mother = familyHistoryVo.mother + " " + familyHistoryVoA.mother;
					familyHistoryVo.brothersSisters = familyHistoryVo.brothersSisters + " " + familyHistoryVoA.brothersSisters;
				}
			}
		}

		// Each append adds one section and returns this activity, so the calls chain. Coded fields
		// such as sex show a readable label from HealthDictionary; for rows that offer choices,
		// HealthDictionary also supplies the option map.
		this.append("基本信息",
				new RFormItem("姓名", healthydocVo.title),
				new RFormItem("性别", HealthDictionary.getSex(healthydocVo.sex)).choose().map(HealthDictionary.getSex()),
				new RFormItem("出生年月", healthydocVo.dateOfBirth).date(),
				new RFormItem("证件号", healthydocVo.idCard),
				new RFormItem("手机号", healthydocVo.mobile).number(),
				new RFormItem("身高", healthydocVo.height).number(),
				new RFormItem("体重", healthydocVo.weight).number(),
				new RFormItem("血型", HealthDictionary.getBloodType(healthydocVo.bloodType)).choose().map(HealthDictionary.getBloodType()),
				new RFormItem("RH血型", healthydocVo.RHBloodType),
				new RFormItem("文化程度", HealthDictionary.getLevelEducation(healthydocVo.levelEducation)).choose().map(HealthDictionary.getLevelEducation()),
				new RFormItem("婚姻", HealthDictionary.getMarital(healthydocVo.marital)).choose().map(HealthDictionary.getMarital()),
				new RFormItem("民族", HealthDictionary.getNation(healthydocVo.nation)).choose().map(HealthDictionary.getNation()),
				new RFormItem("医疗支付方式", HealthDictionary.getPayWay(healthydocVo.payWay)).choose().map(HealthDictionary.getPayWay()),
				new RFormItem("联系人姓名", healthydocVo.contactTitle),
				new RFormItem("联系人电话", healthydocVo.contactMobile),
				new RFormItem("饮食", healthydocVo.diet),
				new RFormItem("活动", healthydocVo.activity))
				.append("既往史及其他",
						new RFormItem("药特过敏史", healthydocVo.allergyHistory),
						new RFormItem("暴露史", healthydocVo.exposureHistory),
						new RFormItem("遗传史", healthydocVo.geneticHistory),
						new RFormItem("既往史-疾病", alwaysHistoryVo != null ? alwaysHistoryVo.disease : ""),
						new RFormItem("既往史-手术", alwaysHistoryVo != null ? alwaysHistoryVo.surgery : ""),
						new RFormItem("既往史-外伤", alwaysHistoryVo != null ? alwaysHistoryVo.trauma : ""),
						new RFormItem("既往史-输血", alwaysHistoryVo != null ? alwaysHistoryVo.bloodTransfusion : ""),
						new RFormItem("家庭史-父亲", familyHistoryVo != null ? familyHistoryVo.father : ""),
						new RFormItem("家庭史-母亲", familyHistoryVo != null ? familyHistoryVo.mother : ""),
						new RFormItem("家庭史-兄妹", familyHistoryVo != null ? familyHistoryVo.brothersSisters : ""),
						new RFormItem("家庭史-子女", familyHistoryVo != null ? familyHistoryVo.children : ""),
						new RFormItem("吸烟史", healthydocVo.smokingHistory),
						new RFormItem("饮酒史", healthydocVo.drinkingHistory));
		// append writes straight into the adapter's list, so the list is refreshed once after all
		// sections are added.
		mBaseAdapter.notifyDataSetChanged();
	}

	/**
	 * Wraps the given rows, in the given order, in a new section and adds it after the existing
	 * ones.
	 */
	private HealthDocumentAct append(String title, RFormItem... items) {
		RDiseaseParent diseaseParent = new RDiseaseParent();
		diseaseParent.title = title;
		diseaseParent.childs = new ArrayList<>();
		diseaseParent.childs.addAll(Arrays.asList(items));

		mBaseAdapter.getList().add(diseaseParent);

		return this;
	}

	/**
	 * Applies the chooser's result to the row saved by the last choose click and redraws its
	 * section. It expects mCurrent and mPosition to have been set by that click.
	 */
	public void chooseResult(HashMap<String, String> map) {
		mCurrent.setResult(map);
		mBaseAdapter.notifyItemChanged(mPosition);
	}
}
