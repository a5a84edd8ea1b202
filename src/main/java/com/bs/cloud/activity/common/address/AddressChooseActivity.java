/*
 * Lets the user pick a region in up to three levels (province, city, district) from RegionCache,
 * using one RecyclerView and adapter whose data is swapped at each level. The step field holds the
 * current level: item clicks store the chosen region and advance it, and the action-bar back
 * button goes back one level, restoring the earlier list and title, or calls back() at level 1. On
 * start, RegionCache.getInstance() runs on an io thread, and the province list is shown on the
 * main thread once it completes. A final choice is sent as a broadcast with type 1 and the chosen
 * regions as extras, then back() is called.
 */
package com.bs.cloud.activity.common.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.my.myinfo.MyInfoAddressProvinceAdapter;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.cache.RegionCache;
import com.bs.cloud.model.region.BaseRegionVo;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 选择地址
 */
public class AddressChooseActivity extends BaseActivity {
    /**
     * Regions chosen so far. provinceVo is set at step 1 and read by every later level, including
     * the back action at step 3, which uses its regionCode to rebuild the city list.
     */
    BaseRegionVo provinceVo;
    BaseRegionVo cityVo;
    BaseRegionVo districtVo;
    /**
     * Current level: 1 province, 2 city, 3 district. Both switches handle only these values, and
     * step moves by one per click or back press.
     */
    int step = 1;
    RecyclerView recyclerview;
    MyInfoAddressProvinceAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        findView();
        setClick();

        taskGetData();
    }

    /**
     * The io scheduler runs only the create block, while the later subscribeOn(main thread) makes
     * doOnSubscribe start the title refresh on the UI thread. The chain is bound to DESTROY, so
     * onComplete does not touch the views after the activity is destroyed.
     */
    private void taskGetData() {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // The returned instance is discarded; the call only makes sure the cache has been
                // obtained off the main thread before onComplete reads provinceList.
                RegionCache.getInstance();
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(@NonNull Disposable disposable) throws Exception {
                actionBar.startTitleRefresh();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY)).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {
                actionBar.endTitleRefresh();
                // This is the only place the initial province list is loaded, because the adapter
                // is created with null data in findView.
                adapter.setDatas(RegionCache.getInstance().provinceList);
            }
        });

    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("省选择");
        actionBar.setBackAction(new DallavanActionBar.Action() {

            @Override
            public void performAction(View view) {
                // Each back press undoes one level. For example, at step 3 it reloads the cities
                // of provinceVo and returns to step 2, and at step 1 it leaves the screen.
                switch (step) {
                    case 1:
                        back();
                        break;
                    case 2://市选择回退到省选择
                        adapter.setDatas(RegionCache.getInstance().provinceList);
                        actionBar.setTitle("省选择");
                        step--;
                        break;
                    case 3://区选择回退到市选择
                        adapter.setDatas(RegionCache.getInstance().citysMap.get(provinceVo.regionCode));
                        actionBar.setTitle(provinceVo.province);
                        step--;
                        break;
                }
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

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6);
        adapter = new MyInfoAddressProvinceAdapter(null);
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setAdapter(adapter);
    }

    void setClick() {
    }

    /**
     * datas is the list the adapter currently shows, so position indexes into whichever level step
     * names.
     */
    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<BaseRegionVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> datas, int position) {
            switch (step) {
                case 1:
                    provinceVo = datas.get(position);
                    actionBar.setTitle(provinceVo.province);
                    // Cities are looked up by the chosen province's regionCode, then the list
                    // scrolls to the top so the new level starts at its first item.
                    adapter.setDatas(RegionCache.getInstance().citysMap.get(provinceVo.regionCode));
                    recyclerview.smoothScrollToPosition(0);
                    step++;
                    break;
                case 2:
                    cityVo = datas.get(position);
                    List<BaseRegionVo> districts = RegionCache.getInstance().districtsMap.get(cityVo.regionCode);
                    // A city with no district list (missing or empty) ends the selection at city
                    // level: the broadcast then carries city1 and city2 but no city3.
                    if (districts != null && !districts.isEmpty()) {
                        actionBar.setTitle(provinceVo.province + cityVo.city);
                        adapter.setDatas(districts);
                        recyclerview.smoothScrollToPosition(0);
                        step++;
                    } else {
                        Toast.makeText(baseContext, "暂无可选区域或者街道", Toast.LENGTH_SHORT).show();

                        // Type 1 marks a province/city/district result; AddressStreetActivity uses
                        // the same action with type 2 for a street.
                        Intent intent = new Intent("com.bs.cloud.doc.chaoyang.my.address");
                        intent.putExtra("type", 1);
                        intent.putExtra("city1", provinceVo);
                        intent.putExtra("city2", cityVo);
                        sendBroadcast(intent);

                        back();
                    }
                    break;
                case 3:
                    districtVo = datas.get(position);

                    // At step 3 the broadcast carries all three levels, city1 to city3, taken from
                    // the fields filled by the earlier clicks.
                    Intent intent = new Intent("com.bs.cloud.doc.chaoyang.my.address");
                    intent.putExtra("type", 1);
                    intent.putExtra("city1", provinceVo);
                    intent.putExtra("city2", cityVo);
                    intent.putExtra("city3", districtVo);
                    sendBroadcast(intent);

                    back();
                    break;
            }
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, BaseRegionVo baseRegionVo, int i, int position) {

        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> datas, int position) {
            return false;
        }
    };
}
