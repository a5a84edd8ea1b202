/*
 * Fetches signed residents and their teams from the server and merges the response into the
 * locally cached list on an IO thread. It then hands a filtered, sorted list to a listener on the
 * main thread. getResidentRecord builds the headers and the query and posts them through
 * NetClient. On success, MyObservableOnSubscribe merges records by mpiId, drops those outside the
 * returned teams, sorts, caches, then filters by team ids, mpiIds and keyword. The shared observer
 * passes the result, or any error, to whichever listener is set at delivery time. A Compat
 * listener can replace the headers and the body, and can turn caching off.
 */
package com.bs.cloud.util;

import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;

import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.resident.ResidentAndTeamVo;
import com.bs.cloud.model.resident.ResidentRecordVo;
import com.bs.cloud.model.team.TeamVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.log.AppLogger;
import com.dallavan.baselib.model.http.ResultModel;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ResidentRecordUtil
{
    /**
     * Supplies the access token, the index info and the lifecycle used to stop processing when the
     * activity is destroyed.
     */
    private BaseActivity baseActivity;
    /**
     * May be null; every callback is guarded by a null check.
     */
    private OnResidentRecordListener recordListener;
    private boolean isReset = false;

    public ResidentRecordUtil(@NonNull BaseActivity baseActivity)
    {
        this.baseActivity = baseActivity;

    }

    public ResidentRecordUtil(@NonNull BaseActivity baseActivity, OnResidentRecordListener recordListener)
    {
        this.baseActivity = baseActivity;
        this.recordListener = recordListener;

    }

    public void setOnResidentRecordListener(OnResidentRecordListener recordListener)
    {
        this.recordListener = recordListener;
    }

    /**
     * Filters by mpiIds only; team ids and keyword stay null, so neither of those filters applies.
     */
    public void getResidentRecord(List<String> mpiIds)
    {
        getResidentRecord(null, null, mpiIds);
    }

    public void getResidentRecord(ArrayList<String> teamIds, String keyword)
    {
        getResidentRecord(teamIds, keyword, null);
    }

    /**
     * Joins team ids with commas and removes the trailing comma, so ids 3 and 7 give "3,7". A null
     * or empty list gives "".
     */
    public String giveTeamId(List<TeamVo> teamList)
    {
        StringBuilder builder = new StringBuilder();
        if (teamList != null)
        {
            for (TeamVo item : teamList)
            {
                builder.append(item.teamId);
                builder.append(",");
            }
            if (builder.length() > 0)
            {
                builder.deleteCharAt(builder.length() - 1);
            }
        }
        return builder.toString();
    }

    /**
     * @param teamIds 查看ids 中是否有匹配  可null、
     * @param keyword 模糊查询 是否存在关键字 可null
     * @param mpiIds  判断本地的mpiId 是否存在 mpiIds 仅查询单个人时 mpiIds集合为null 方可调用
     */
    public void getResidentRecord(final ArrayList<String> teamIds, final String keyword, List<String> mpiIds)
    {
        // onPrepare runs synchronously, before the request is built.
        if (recordListener != null) recordListener.onPrepare();
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("X-Service-Id", "cas.residentService");
        heads.put("X-Service-Method", "getSignResidentAndTeamIdsList");
        heads.put("X-Access-Token", baseActivity.application.getAccessToken());
        heads.put("X-Service-Encrypt", "true");
        final IndexVo indexVo = baseActivity.application.getIndexInfo();
        ArrayList<Object> params = new ArrayList<>();

        Map<String, String> query = new ArrayMap<>();

        Long residentTime = LocalDataUtil.getInstance().getResidentTime();
        if (residentTime != 0)
        {
            // Sends the largest operateTime stored by the previous merge. When no time has been
            // stored yet (0), operTime is left out.
            query.put("operTime", DateUtil.getDateTime("yyyy-MM-dd HH:mm:ss", residentTime));
        }
        query.put("tenantId", "hcn.chaoyang");
        // Cached resident teams take priority; the index info's team ids are used only when no
        // cached teams exist.
        List<TeamVo> residentTeams = LocalDataUtil.getInstance().getResidentTeam();
        if (residentTeams != null && !residentTeams.isEmpty())
        {
            query.put("teamId", giveTeamId(residentTeams));
        }
        else
        {
            if (indexVo != null)
            {
                query.put("teamId", indexVo.giveTeamId());
            }
        }
        // The query always asks for page 1 with 10 entries.
        query.put("pageNo", "1");
        query.put("pageSize", "10");
        params.add(query);
        // startTime is a single field shared by both timing logs, so a second call before
        // processing ends overwrites it.
        startTime = System.currentTimeMillis();
        // A Compat listener replaces the default headers or body wholesale; returning null keeps
        // the default.
        if (recordListener != null && recordListener instanceof OnResidentRecordListenerCompat)
        {
            OnResidentRecordListenerCompat item = ((OnResidentRecordListenerCompat) recordListener);
            if (item.head() != null) heads = item.head();
            if (item.body() != null) params = item.body();
        }
        NetClient.post(baseActivity, "*.jsonRequest", heads, params, ResidentAndTeamVo.class, new NetClient.Listener<ResidentAndTeamVo>()
        {

            @Override
            public void onSuccess(ResultModel<ResidentAndTeamVo> result)
            {
                AppLogger.w("网络请求" + (System.currentTimeMillis() - startTime) / 1000 + "秒");
                if (result.isSuccess())
                {
                    // The index info is captured when the request is made, not when the response
                    // arrives.
                    MyObservableOnSubscribe subscribe = new MyObservableOnSubscribe(result, teamIds, keyword, mpiIds, indexVo != null ? indexVo.getTeamIds() : null);
                    if (recordListener != null && recordListener instanceof OnResidentRecordListenerCompat)
                        subscribe.setNeedCache(((OnResidentRecordListenerCompat) recordListener).needCache());
                    // The merge runs on an IO thread and is bound to the activity until DESTROY.
                    // Its single result is delivered on the main thread to the shared observer.
                    Observable.create(subscribe)//创建一个上游 Observable：
                            .subscribeOn(Schedulers.io())//io 线程（切换到IO线程）
                            .compose(RxLifecycle.bindUntilEvent(baseActivity.lifecycle(), ActivityEvent.DESTROY))
                            .observeOn(AndroidSchedulers.mainThread())//回到主线程去处理请求到的事件
                            .subscribe(observer)//订阅
                    ;
                }
                else if (recordListener != null)
                {
                    // A server-side failure reaches onSuccess with the server's message and status
                    // but no data.
                    ResultModel<List<ResidentRecordVo>> model1 = new ResultModel<>();
                    model1.message = result.message;
                    model1.statue = result.statue;
                    recordListener.onSuccess(model1);
                }
            }
            @Override
            public void onFaile(Throwable mThrowable)
            {
                // Transport failures go to onFile and never reach the merge.
                if (recordListener != null) recordListener.onFile(mThrowable);
            }

            @Override
            public void onPrepare()
            {
            }
        });
    }

    long startTime;

    /**
     * One instance is created per successful response. localRecord holds the list being merged and
     * is read by indexInLocal.
     */
    private class MyObservableOnSubscribe implements ObservableOnSubscribe<ResultModel<List<ResidentRecordVo>>>
    {
        private ResultModel<ResidentAndTeamVo> result;
        private ArrayList<ResidentRecordVo> localRecord;
        private ArrayList<String> teamIds;

        public void setNeedCache(boolean needCache)
        {
            mNeedCache = needCache;
        }

        boolean mNeedCache = true;
        private String keyword;
        private List<String> mpiIds;
        ArrayList<Integer> localTeamIdArr;

        public MyObservableOnSubscribe(ResultModel<ResidentAndTeamVo> result, ArrayList<String> teamIds, String keyword, List<String> mpiIds, ArrayList<Integer> arr)
        {
            this.result = result;
            this.teamIds = teamIds;
            this.keyword = keyword;
            this.mpiIds = mpiIds;
            this.localTeamIdArr = arr;
        }

        @Override
        public void subscribe(@NonNull ObservableEmitter<ResultModel<List<ResidentRecordVo>>> e) throws Exception
        {
            List<ResidentRecordVo> localArr = LocalDataUtil.getInstance().getResident();
            Long residentTime = LocalDataUtil.getInstance().getResidentTime();
            if (localArr != null && residentTime != 0)
            {
                // The copy is shallow: the list is new, but the record objects are the ones held
                // by the cache.
                localRecord = new ArrayList<>(localArr);

            }
            else
            {
                localRecord = new ArrayList<>();

            }
            if (!mNeedCache)
            {
                // With caching off, the merge starts from an empty list, so only records from this
                // response can be emitted.
                localRecord.clear();
            }
            // When result.isEmpty() is true, the merge and all cache writes are skipped, and the
            // local list is only filtered and emitted.
            if (!result.isEmpty())
            {
                // maxTime tracks the largest operateTime in this response; it becomes the next
                // request's operTime.
                Long maxTime = 0L;
                if (result.data.list != null && !result.data.list.isEmpty())
                {
                    //签约居民数据 和 本地的 数据进行数据同步
                    for (ResidentRecordVo resident : result.data.list)
                    {
                        if (resident.operateTime > maxTime)
                        {
                            maxTime = resident.operateTime;
                        }
                        // Any existing entry with the same mpiId is removed first, so each
                        // resident appears at most once. A resident whose new state is not
                        // big-signed is removed and not added back.
                        int i = indexInLocal(resident);

                        if (i != -1)
                        {
                            localRecord.remove(i);
                        }
                        if (SignDocStateUtil.isBigSigned(resident.signBigState))
                        {
                            //取姓名首字母，非字母的归为 #
                            resident.giveHeaderWord();
                            // Anything other than a single letter, such as "1", becomes "#", which
                            // sort places after every letter.
                            if (!resident.headerWord.toUpperCase().matches("[a-zA-Z]"))
                            {
                                resident.headerWord = "#";
                            }
                            localRecord.add(resident);
                        }
                    }
                }
                if (result.data.teamList != null)
                {
                    // Matches are collected first and removed afterwards, because removing inside
                    // a for-each loop would throw ConcurrentModificationException.
                    List<ResidentRecordVo> waitRemove = new ArrayList<>();
                    for (ResidentRecordVo resident : localRecord)
                    {
                        // contains depends on TeamVo equality with a TeamVo built from the
                        // resident's int team id.
                        if (!result.data.teamList.contains(new TeamVo(resident.gainTeamIdInt()))) //不在当前团队
                        {
                            waitRemove.add(resident);
                        }
                    }
                    if (!waitRemove.isEmpty())
                    {
                        localRecord.removeAll(waitRemove);
                    }
                }
                //重新对数据进行一次排序
                PingYinUtil.sort(localRecord);
                // The time is stored only when some returned record had a non-zero operateTime and
                // caching is on.
                if (maxTime != 0 && mNeedCache)
                {
                    LocalDataUtil.getInstance().setResidentTime(maxTime);
                }
                // Saved before the filter below, so the stored list stays unfiltered. When
                // mNeedCache is false the resident list and time are not saved, the team write
                // still happens, and setIndexInfo is skipped.
                if (mNeedCache)
                    LocalDataUtil.getInstance().setResident(localRecord);
                LocalDataUtil.getInstance().setResidentTeam(result.data.teamList);
                IndexVo vo = baseActivity.application.getIndexInfo();
                // The in-memory IndexVo gets the new team list even when caching is off.
                if (vo != null)
                    vo.teamList = result.data.teamList;
                if (mNeedCache && vo != null)
                    baseActivity.application.setIndexInfo(vo);
            }

            // A record must pass every filter that is given. Null or empty lists are ignored, a
            // null keyword is ignored, and an empty keyword keeps every record.
            if ((teamIds != null && teamIds.size() > 0) || keyword != null || (mpiIds != null && mpiIds.size() > 0))
            {
                //按团队、mpiId、关键字过滤
                Iterator<ResidentRecordVo> iterator = localRecord.iterator();
                while (iterator.hasNext())
                {
                    ResidentRecordVo item = iterator.next();
                    // isNeedBreak stops a second iterator.remove() on the same item, which would
                    // throw IllegalStateException.
                    boolean isNeedBreak = false;
                    if (teamIds != null && teamIds.size() > 0)
                    {
                        if (!teamIds.contains(item.teamId))
                        {
                            iterator.remove();
                            isNeedBreak = true;
                        }
                    }
                    if (!isNeedBreak && mpiIds != null && mpiIds.size() > 0)
                    {
                        if (!mpiIds.contains(item.mpiId))
                        {
                            iterator.remove();
                            isNeedBreak = true;
                        }
                    }
                    if (!isNeedBreak && keyword != null)
                    {
                        // Keyword matching is a case-sensitive substring test on personName.
                        if (!item.personName.contains(keyword))
                        {
                            iterator.remove();
                        }
                    }
                }
            }


            // The model carries the merged list together with the server's message and status.
            ResultModel<List<ResidentRecordVo>> model = new ResultModel<>();
            model.data = localRecord;
            model.message = result.message;
            model.statue = result.statue;
            AppLogger.w("数据处理" + (System.currentTimeMillis() - startTime) / 1000 + "秒");
            // Exactly one value is emitted, then the stream completes.
            e.onNext(model);//向下游发送数据
            e.onComplete();//向下游发送完毕
        }

        /**
         * 判断这个 新的resident 是否存在与本地的数组中
         *
         * @param resident 新
         * @return 存在的index
         */
        private int indexInLocal(ResidentRecordVo resident)
        {
            // Linear search that returns the first index with an equal mpiId, or -1. Local records
            // with a null mpiId never match.
            int index = -1;
            if (resident == null)
            {
                return index;
            }
            for (int i = 0; i < localRecord.size(); i++)
            {
                ResidentRecordVo item = localRecord.get(i);
                if (item.mpiId != null && item.mpiId.equals(resident.mpiId))
                {
                    index = i;
                    break;
                }
            }
            return index;
        }
    }

    /**
     * A single observer serves every call. It reads recordListener when each result arrives, not
     * when the request starts.
     */
    private Observer observer = new Observer<ResultModel<List<ResidentRecordVo>>>()
    {
        /**
         * 对错误的监听，并把错误的对象交给监听器
         */
        @Override
        public void onError(Throwable e)
        {
            if (recordListener != null) recordListener.onFile(e);

        }

        @Override
        public void onSubscribe(Disposable d)
        {

        }

        @Override
        public void onComplete()
        {

        }

        @Override
        public void onNext(@NonNull ResultModel<List<ResidentRecordVo>> result)
        {
            if (recordListener != null) recordListener.onSuccess(result);

        }

    };

    /**
     * 可自定义请求头、请求体以及是否缓存的监听器
     */
    public static abstract class OnResidentRecordListenerCompat implements OnResidentRecordListener
    {
        /**
         * 是否需要保存到本地内存、数据
         */
        public boolean needCache()
        {
            // Defaults to true, which keeps the normal cache writes.
            return true;
        }

        @Override
        public void onFile(Throwable throwable)
        {

        }

        @Override
        public void onSuccess(ResultModel<List<ResidentRecordVo>> result)
        {

        }

        @Override
        public void onPrepare()
        {

        }

        public ArrayList body()
        {
            // null keeps the default query body built in getResidentRecord.
            return null;
        }

        public ArrayMap<String, String> head()
        {
            // null keeps the default service headers.
            return null;
        }
    }

    public interface OnResidentRecordListener
    {
        /**
         * 请求到或者 获取到数据之后的回调
         */
        void onSuccess(ResultModel<List<ResidentRecordVo>> result);

        /**
         * 遇到错误后的处理，
         *
         * @param throwable
         */
        void onFile(Throwable throwable);

        /**
         * 在处理数据之前需要的准备工作
         */
        void onPrepare();

    }
}
