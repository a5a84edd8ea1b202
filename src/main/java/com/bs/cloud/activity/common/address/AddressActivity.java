/*
 * Edits a postal address held as province, city, district and street, each stored as an id plus a
 * display name, along with a free-text detail line. Starting values come from intent extras.
 * Region and street are picked on separate screens, which report back through a broadcast; the
 * receiver updates the fields and redraws both labels. The receiver is registered in onCreate and
 * unregistered in onDestroy, so picks arrive only while this screen exists. Saving writes every
 * part onto the launching intent and returns it as the result.
 */
package com.bs.cloud.activity.common.address;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.region.BaseRegionVo;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.widget.DallavanActionBar;

/**
 * 地址编辑：省市区由 AddressChooseActivity 选择，街道由 AddressStreetActivity 选择（两者以
 * "com.bs.cloud.doc.chaoyang.my.address" 广播回传，type 1 为省市区，type 2 为街道），再填写详细地址。
 * 打开时可带入已有地址（detailadr、provinceid/province、cityid/city、districtid/district、
 * streetid/streetstr），保存时以同样的键连同拼好的全文 "value" 返回给调用者。
 */
public class AddressActivity extends BaseActivity {
    /**
     * The chooser screens send their picks with this action, and it is the only action the
     * receiver listens for.
     */
    public static final String ACTION = "com.bs.cloud.doc.chaoyang.my.address";

    TextView tvRegion, tvStreet;
    EditText etDetail;
    /**
     * The current selection, shared by the receiver, the street button and save. Any of these can
     * be null.
     */
    String provinceId, province, cityId, city, districtId, district, streetId, street;

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "type" reads as 0 and matches neither branch, so the labels are only
            // redrawn with unchanged values.
            if (intent.getIntExtra("type", 0) == 1) {
                BaseRegionVo p = (BaseRegionVo) intent.getSerializableExtra("city1");
                BaseRegionVo c = (BaseRegionVo) intent.getSerializableExtra("city2");
                BaseRegionVo d = (BaseRegionVo) intent.getSerializableExtra("city3");
                // A level missing from the pick leaves that level's id and name null instead of
                // keeping the old values. For example, a region pick with no "city3" clears the
                // district.
                provinceId = p == null ? null : p.regionCode;
                province = p == null ? null : p.province;
                cityId = c == null ? null : c.regionCode;
                city = c == null ? null : c.city;
                districtId = d == null ? null : d.regionCode;
                district = d == null ? null : d.district;
                // A new region clears the street chosen under the old one.
                streetId = null;
                street = null;
            } else if (intent.getIntExtra("type", 0) == 2) {
                BaseRegionVo s = (BaseRegionVo) intent.getSerializableExtra("city4");
                streetId = s == null ? null : s.regionCode;
                street = s == null ? null : s.street;
            }
            showAddress();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address);
        Intent intent = getIntent();
        provinceId = intent.getStringExtra("provinceid");
        province = intent.getStringExtra("province");
        cityId = intent.getStringExtra("cityid");
        city = intent.getStringExtra("city");
        districtId = intent.getStringExtra("districtid");
        district = intent.getStringExtra("district");
        streetId = intent.getStringExtra("streetid");
        street = intent.getStringExtra("streetstr");
        findView();
        // The detail text is set after findView because etDetail only exists once the views have
        // been looked up.
        etDetail.setText(intent.getStringExtra("detailadr"));
        showAddress();
        registerReceiver(receiver, new IntentFilter(ACTION));
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("地址");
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
        getRight("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        tvRegion = (TextView) findViewById(R.id.tvAddressRegion);
        tvStreet = (TextView) findViewById(R.id.tvAddressStreet);
        etDetail = (EditText) findViewById(R.id.etAddressDetail);
        EffectUtil.addClickEffect(tvRegion);
        EffectUtil.addClickEffect(tvStreet);
        tvRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(baseContext, AddressChooseActivity.class));
            }
        });
        tvStreet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Streets are requested under the district when one is chosen, otherwise under the
                // city. A city-only pick with districtId empty sends cityId as "id".
                String parent = !TextUtils.isEmpty(districtId) ? districtId : cityId;
                if (TextUtils.isEmpty(parent)) {
                    showToast("请先选择省市区");
                    return;
                }
                Intent intent = new Intent(baseContext, AddressStreetActivity.class);
                intent.putExtra("id", parent);
                startActivity(intent);
            }
        });
    }

    private void showAddress() {
        // Null parts become empty strings, so a province-only pick shows just the province name,
        // and an empty selection falls back to the prompt.
        String region = notNull(province) + notNull(city) + notNull(district);
        tvRegion.setText(TextUtils.isEmpty(region) ? "请选择省市区" : region);
        tvStreet.setText(TextUtils.isEmpty(street) ? "请选择街道" : street);
    }

    private static String notNull(String s) {
        return s == null ? "" : s;
    }

    private void save() {
        // Only the province is required. City, district, street and detail may all be empty and
        // the address still saves.
        if (TextUtils.isEmpty(province)) {
            showToast("请选择省市区");
            return;
        }
        String detail = etDetail.getText().toString().trim();
        // The result reuses the launching intent, so any other extras it carried go back to the
        // caller, with the keys below overwritten.
        Intent intent = getIntent();
        intent.putExtra("provinceid", provinceId);
        intent.putExtra("province", province);
        intent.putExtra("cityid", cityId);
        intent.putExtra("city", city);
        intent.putExtra("districtid", districtId);
        intent.putExtra("district", district);
        intent.putExtra("streetid", streetId);
        intent.putExtra("streetstr", street);
        // The street name is written under both "streetstr" and "streetText".
        intent.putExtra("streetText", street);
        intent.putExtra("detailadr", detail);
        // "value" joins the parts with no separators. For example, province "A", city null,
        // district "C", street null and detail "5" give "AC5".
        intent.putExtra("value", notNull(province) + notNull(city) + notNull(district) + notNull(street) + detail);
        setResult(RESULT_OK, intent);
        hideKeyboard();
        finish();
    }

    @Override
    protected void onDestroy() {
        // This pairs with the registration in onCreate; once unregistered, no further picks reach
        // this screen.
        unregisterReceiver(receiver);
        super.onDestroy();
    }
}
