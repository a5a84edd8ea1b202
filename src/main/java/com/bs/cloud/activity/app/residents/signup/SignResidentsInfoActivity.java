/*
 * Walks a resident through a three-step sign-up screen: a data form filled from the
 * QuerySignStateVo passed in the intent, then a signing panel, then a completed state. A marker
 * image slides across the progress bar with a TranslateAnimation. Only when each slide ends does
 * the step counter advance and changeStatue recolour the bar and swap the visible panel. onCreate
 * must read the intent extra before findView, because findView fills the form from it, and must
 * set fromx and tox before startAnimation. Tapping the sex row opens a picker whose choice comes
 * back through onActivityResult and is kept as the row's text and tag.
 */
package com.bs.cloud.activity.app.residents.signup;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.DicActivity;
import com.bs.cloud.activity.common.address.AddressActivity;
import com.bs.cloud.cache.ModelCache;
import com.bs.cloud.model.choice.ChoiceItem;
import com.bs.cloud.model.resident.sign.QuerySignStateVo;
import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 签约，补全居民基本信息
 */
public class SignResidentsInfoActivity extends BaseActivity {

    /**
     * Connector lines of the progress bar; changeStatue paints them with the highlight colour up
     * to the current step and gray after it.
     */
    private View view_line_0_1, view_line_1_1, view_line_1_2, view_line_2_1, view_line_2_2, view_line_3_1;
    /**
     * Numbered step circles highlighted by changeStatue; onAnimationStart also gives the circle of
     * the step being left its own background while the marker moves.
     */
    private TextView tv_p1, tv_p2, tv_p3;
    /**
     * Marker that slides between step positions; it is visible only while a slide runs.
     */
    private ImageView iv_pp;
    /**
     * Step labels, recoloured by changeStatue as each step is reached.
     */
    private TextView tv_data_1, tv_sign_2, tv_complete_3;

    private LinearLayout ll_data_1;
    /**
     * Rows that open a picker or another screen when tapped; their handlers are set in
     * initListener.
     */
    private RelativeLayout rl_sex, rl_birthday, rl_address, rl_team, rl_service_package;
    private TextView tv_serviceBag, tv_mechanism, tv_time, tv_captain_name, tv_team_name, tv_address, tv_birthday, tv_sex, tv_id_num, tv_id_type;
    private EditText et_name, et_phone_oneself, et_name_others, et_phoen_others;

    private LinearLayout ll_sign_2;
    private SimpleDraweeView sdv_resident, sdv_doctor;
    private TextView tv_resident, tv_doctor, tv_confirmWay, tv_effectTime, tv_managementType, tv_protocol, tv_optionnumber;
    private EditText et_option;
    private Button bt_sign_2;
    /**
     * Sign-up state from the launching intent; findView reads its person and the person's
     * certificate directly, so none of these may be null.
     */
    private QuerySignStateVo signStateVo;

    /**
     * Screen width in pixels, measured in onCreate; every marker position is a fraction of it.
     */
    private float width;
    /**
     * Index of the last completed step: -1 until the first slide ends, then 0, 1 and 2. It changes
     * only in onAnimationEnd, so during a slide it still holds the step being left.
     */
    private int step = -1;
    /**
     * Request code that onActivityResult matches for the sex picker.
     */
    private static final int REQUEST_SEX = 1;
    /**
     * Start and end x offsets in pixels of the next slide; callers set both just before calling
     * startAnimation.
     */
    private float fromx = 0, tox = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_residents_info);

        signStateVo = (QuerySignStateVo) getIntent().getSerializableExtra("QuerySignStateVo");
        findView();
        initListener();

        // The screen width comes from the display metrics so that the marker positions scale with
        // the device.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        width = dm.widthPixels;

        // The first slide goes from a fixed 15dp inset to one sixth of the width, e.g. 180px on a
        // 1080px screen. Its end raises step from -1 to 0, which shows the data form.
        fromx = DensityUtil.dip2px(15);
        tox = width / 6;
        startAnimation();
    }

    @Override
    public void findView() {
        // findActionBar sets actionBar, which the calls below use, so it has to run first.
        findActionBar();
        actionBar.setTitle("资料填写");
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

        // The save action advances one step per tap by starting the next slide; the step itself
        // changes only when that slide ends.
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {

                // Targets are the centres of three equal thirds of the width. On a 1080px screen,
                // step 0 slides from 180 to 540 and step 1 from 540 to 900. At any other step
                // value a tap does nothing.
                if (step == 0) {
                    fromx = width / 6;
                    tox = width / 2;
                    startAnimation();
                } else if (step == 1) {
                    fromx = width / 2;
                    tox = width - width / 6;
                    startAnimation();
                }
            }

            @Override
            public int getDrawable() {
                return 0;
            }

            @Override
            public String getText() {
                return "保存";
            }
        });

        view_line_0_1 = findViewById(R.id.view_line_0_1);
        view_line_1_1 = findViewById(R.id.view_line_1_1);
        view_line_1_2 = findViewById(R.id.view_line_1_2);
        view_line_2_1 = findViewById(R.id.view_line_2_1);
        view_line_2_2 = findViewById(R.id.view_line_2_2);
        view_line_3_1 = findViewById(R.id.view_line_3_1);

        tv_p1 = (TextView) findViewById(R.id.tv_p1);
        tv_p2 = (TextView) findViewById(R.id.tv_p2);
        tv_p3 = (TextView) findViewById(R.id.tv_p3);
        iv_pp = (ImageView) findViewById(R.id.iv_pp);

        tv_data_1 = (TextView) findViewById(R.id.tv_data_1);
        tv_sign_2 = (TextView) findViewById(R.id.tv_sign_2);
        tv_complete_3 = (TextView) findViewById(R.id.tv_complete_3);

        ll_data_1 = (LinearLayout) findViewById(R.id.ll_data_1);

        rl_sex = (RelativeLayout) findViewById(R.id.rl_sex);
        rl_birthday = (RelativeLayout) findViewById(R.id.rl_birthday);
        rl_address = (RelativeLayout) findViewById(R.id.rl_address);
        rl_team = (RelativeLayout) findViewById(R.id.rl_team);
        rl_service_package = (RelativeLayout) findViewById(R.id.rl_service_package);
        tv_serviceBag = (TextView) findViewById(R.id.tv_serviceBag);
        tv_mechanism = (TextView) findViewById(R.id.tv_mechanism);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_captain_name = (TextView) findViewById(R.id.tv_captain_name);
        tv_team_name = (TextView) findViewById(R.id.tv_team_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_id_num = (TextView) findViewById(R.id.tv_id_num);
        tv_id_type = (TextView) findViewById(R.id.tv_id_type);

        et_name = (EditText) findViewById(R.id.et_name);
        et_phone_oneself = (EditText) findViewById(R.id.et_phone_oneself);
        et_name_others = (EditText) findViewById(R.id.et_name_others);
        et_phoen_others = (EditText) findViewById(R.id.et_phoen_others);


        // Prefill the form from the passed person; ModelCache turns the sex code into display
        // text. Only the text is set here, not the tag, so isSetValue treats the sex row as unset
        // until a picker result arrives.
        et_name.setText(signStateVo.person.personName);
        tv_id_type.setText(signStateVo.person.certificate.certificateTypeText);
        tv_id_num.setText(signStateVo.person.certificate.certificateNo);
        tv_sex.setText(ModelCache.getInstance().getSexTypeStr(signStateVo.person.sex));
        et_phone_oneself.setText(signStateVo.person.phoneNo);
        tv_address.setText(signStateVo.person.address);

        ll_sign_2 = (LinearLayout) findViewById(R.id.ll_sign_2);

        sdv_resident = (SimpleDraweeView) findViewById(R.id.sdv_resident);
        sdv_doctor = (SimpleDraweeView) findViewById(R.id.sdv_doctor);

        tv_resident = (TextView) findViewById(R.id.tv_resident);
        tv_doctor = (TextView) findViewById(R.id.tv_doctor);
        tv_confirmWay = (TextView) findViewById(R.id.tv_confirmWay);
        tv_effectTime = (TextView) findViewById(R.id.tv_effectTime);
        tv_managementType = (TextView) findViewById(R.id.tv_managementType);
        tv_protocol = (TextView) findViewById(R.id.tv_protocol);
        tv_optionnumber = (TextView) findViewById(R.id.tv_optionnumber);

        et_option = (EditText) findViewById(R.id.et_option);

        bt_sign_2 = (Button) findViewById(R.id.bt_sign_2);
    }

    private void initListener() {
        // Opens the dictionary picker for sex. It passes the current choice so the picker can
        // preselect it, or code 1 as the default when the row has no confirmed value.
        rl_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(baseContext, DicActivity.class);
                intent.putExtra("title", "性别");
                intent.putExtra("dataList", ModelCache.getInstance().getSexList());
                if (isSetValue(tv_sex))
                    intent.putExtra("result", new ChoiceItem((String) tv_sex.getTag(), tv_sex.getText().toString().trim()));
                else
                    intent.putExtra("result", new ChoiceItem("1", "男"));
                // The chosen item comes back in onActivityResult under REQUEST_SEX.
                startActivityForResult(intent, REQUEST_SEX);
            }
        });

        rl_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });

        // Starts the address screen with the isLocation flag. It is not started for a result, so
        // nothing comes back to this activity from it.
        rl_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(baseContext, AddressActivity.class);
                intent.putExtra("isLocation", true);
                startActivity(intent);
            }
        });

        // Team selection is likewise started without a result.
        rl_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(baseContext, ResidentSelectTeamActivity.class);
                startActivity(intent);
            }
        });
        rl_service_package.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A choice is applied only when the picker returns OK with data; a cancel leaves the row
        // unchanged.
        if (requestCode == REQUEST_SEX && resultCode == RESULT_OK && data != null) {
            ChoiceItem choice = (ChoiceItem) data.getSerializableExtra("result");
            tv_sex.setText(choice.itemName);
            // The tag keeps the choice's index, so isSetValue passes and the next picker opening
            // preselects this item.
            tv_sex.setTag(choice.index);
        }
    }

    /**
     * 设置了值
     */
    private boolean isSetValue(TextView tv) {
        // A row counts as set only when its tag is a non-empty String and its trimmed text is
        // neither empty nor the placeholder 请选择.
        return tv.getTag() != null && !StringUtil.isEmpty((String) tv.getTag()) && !"请选择".equals(tv.getText().toString().trim()) && !TextUtils.isEmpty(tv.getText().toString().trim());
    }

    /**
     * 改变状态
     */
    private void changeStatue() {
        // Applies the look of the step just reached. Step 0 shows the data form with circle 1
        // highlighted; step 1 swaps to the signing panel and highlights through circle 2; step 2
        // highlights every circle and line. Case 2 does not touch panel visibility, so the signing
        // panel stays shown, and any other value changes nothing.
        switch (step) {
            case 0:
                ll_data_1.setVisibility(View.VISIBLE);
                ll_sign_2.setVisibility(View.GONE);
                tv_data_1.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                tv_p1.setTextColor(ContextCompat.getColor(baseContext, R.color.white));
                tv_p1.setBackgroundResource(R.color.actionbar_bg1);
                view_line_0_1.setBackgroundResource(R.color.actionbar_bg1);
                view_line_1_1.setBackgroundResource(R.color.gray_text);
                view_line_1_2.setBackgroundResource(R.color.gray_text);
                view_line_2_1.setBackgroundResource(R.color.gray_text);
                view_line_2_2.setBackgroundResource(R.color.gray_text);
                view_line_3_1.setBackgroundResource(R.color.gray_text);
                break;
            case 1:
                ll_data_1.setVisibility(View.GONE);
                ll_sign_2.setVisibility(View.VISIBLE);
                tv_data_1.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                tv_p1.setTextColor(ContextCompat.getColor(baseContext, R.color.white));
                tv_p1.setBackgroundResource(R.color.actionbar_bg1);

                tv_sign_2.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                tv_p2.setTextColor(ContextCompat.getColor(baseContext, R.color.white));
                tv_p2.setBackgroundResource(R.color.actionbar_bg1);

                view_line_0_1.setBackgroundResource(R.color.actionbar_bg1);
                view_line_1_1.setBackgroundResource(R.color.actionbar_bg1);
                view_line_1_2.setBackgroundResource(R.color.actionbar_bg1);
                view_line_2_1.setBackgroundResource(R.color.gray_text);
                view_line_2_2.setBackgroundResource(R.color.gray_text);
                view_line_3_1.setBackgroundResource(R.color.gray_text);
                break;
            case 2:
                tv_data_1.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                tv_p1.setTextColor(ContextCompat.getColor(baseContext, R.color.white));
                tv_p1.setBackgroundResource(R.color.actionbar_bg1);

                tv_sign_2.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                tv_p2.setTextColor(ContextCompat.getColor(baseContext, R.color.white));
                tv_p2.setBackgroundResource(R.color.actionbar_bg1);

                tv_complete_3.setTextColor(ContextCompat.getColor(baseContext, R.color.actionbar_bg1));
                tv_p3.setTextColor(ContextCompat.getColor(baseContext, R.color.white));
                tv_p3.setBackgroundResource(R.color.actionbar_bg1);

                view_line_0_1.setBackgroundResource(R.color.actionbar_bg1);
                view_line_1_1.setBackgroundResource(R.color.actionbar_bg1);
                view_line_1_2.setBackgroundResource(R.color.actionbar_bg1);
                view_line_2_1.setBackgroundResource(R.color.actionbar_bg1);
                view_line_2_2.setBackgroundResource(R.color.actionbar_bg1);
                view_line_3_1.setBackgroundResource(R.color.actionbar_bg1);
                break;
            default:
                break;
        }
    }

    /**
     * 开始动画
     */
    private void startAnimation() {
        // The slide moves only along x, with both y offsets at 0. Each call builds a new animation
        // from the current fromx and tox.
        TranslateAnimation translateAnimation = new TranslateAnimation(fromx, tox, 0, 0);
        translateAnimation.setDuration(600);
        iv_pp.startAnimation(translateAnimation);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The marker becomes visible only when a slide begins and is hidden again when it
                // ends.
                iv_pp.setVisibility(View.VISIBLE);
                // step still names the step being left here. On the first slide it is -1, so no
                // circle changes.
                switch (step) {
                    case 0:
                        tv_p1.setBackgroundResource(R.color.actionbar_bg);
                        break;
                    case 1:
                        tv_p2.setBackgroundResource(R.color.actionbar_bg);
                        break;
                    case 2:
                        tv_p3.setBackgroundResource(R.color.actionbar_bg);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // step is raised before changeStatue so that the step just reached gets styled.
                step++;
                iv_pp.setVisibility(View.GONE);
                changeStatue();
            }
        });
    }
}
