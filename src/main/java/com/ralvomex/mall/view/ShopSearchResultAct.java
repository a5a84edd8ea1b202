/*
 * Shows mall search results for the keyword passed in extra Key1. It hosts a FragmentMallMall
 * given the same Key1 argument and records that keyword at the front of the history that
 * ShopSearchAct displays.
 */
package com.ralvomex.mall.view;

import android.os.Bundle;
import android.text.TextUtils;

import com.ralvomex.mall.R;
import com.ralvomex.xlibs.core.MallBaseActivity;
import com.ralvomex.xlibs.core.cache.SessionData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShopSearchResultAct extends MallBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mall_act_search_result);
        FragmentMallMall fragmentMall = new FragmentMallMall();
        Bundle bundle = new Bundle();
        String key = getIntent().getStringExtra("Key1");
        bundle.putString("Key1", key);
        save(key);
        fragmentMall.setArguments(bundle);
        addFragmentContainer(contentFragment, fragmentMall, R.id.container);
    }

    /**
     * Moves key to the front of the semicolon-joined history, drops any earlier copy and keeps at
     * most 10 entries. For example, history "a;b;c;" with key "b" becomes [a, c], then [b, a, c],
     * and is stored as "b;a;c;" with a ';' after every key.
     */
    private void save(String key) {
        StringBuilder strb = new StringBuilder();

        List<String> keys = new ArrayList<>();
        String his = SessionData.getObject(mContext, "MALL_SEARCH_KEY", "").toString();
        if (!TextUtils.isEmpty(his)) {
            String[] tempKeys = his.split(";");
            keys = new ArrayList<>(Arrays.asList(tempKeys));
        }
        if (keys.contains(key)) {
            keys.remove(key);
        }
        keys.add(0, key);
        int size = keys.size();
        if (size > 10)
            size = 10;
        for (int i = 0; i < size; i++) {
            strb.append(keys.get(i));
            strb.append(";");
        }
        SessionData.setObject(mContext, "MALL_SEARCH_KEY", strb.toString());
    }


}
