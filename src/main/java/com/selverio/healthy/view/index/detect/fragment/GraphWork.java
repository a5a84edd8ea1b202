/*
 * Loads one category's measurements for a day, week, month or recent-readings view and draws them
 * as an animated line chart inside the owning fragment. Execute hands the operation code to
 * initData. That method either reuses readings passed in the fragment arguments, or works out a
 * date range and requests readings or daily summaries through the fragment's getData client. Both
 * request callbacks and the no-session path end in initGraph. initGraph notifies a
 * FragmentBPRecord or FragmentSugarGraphList parent, fills in date fields, builds x ticks with
 * createXAis, maps readings to chart coordinates, and sets thresholds, viewport and zoom. The
 * category stored by the constructor drives the field mapping, y scale, line count and thresholds
 * throughout.
 */
package com.selverio.healthy.view.index.detect.fragment;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.netv2.ALDBaseHttpClient;
import com.selverio.android.common.netv2.ALDResult;
import com.selverio.android.common.netv2.HttpRequestPath;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.android.common.utils.KeyValueUtils;
import com.selverio.android.common.utils.LogCat;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.bluetoothpic.http.utils.StringUtil;
import com.selverio.healthy.bean.GraphListMergeBean;
import com.selverio.healthy.bean.ItemTypeBean;
import com.selverio.healthy.bean.ListItemBean;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.net.IndexHttpClient;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.view.base.BaseActivity;
import com.selverio.healthy.view.base.BaseFragment;
import com.selverio.healthy.view.base.IWork;
import com.selverio.healthy.view.base.IWorkResult;
import com.selverio.healthy.view.index.detect.BloodListActivity;
import com.selverio.healthy.widget.chart.gesture.ZoomType;
import com.selverio.healthy.widget.chart.model.Axis;
import com.selverio.healthy.widget.chart.model.AxisValue;
import com.selverio.healthy.widget.chart.model.Line;
import com.selverio.healthy.widget.chart.model.LineChartData;
import com.selverio.healthy.widget.chart.model.PointValue;
import com.selverio.healthy.widget.chart.model.Viewport;
import com.selverio.healthy.widget.chart.view.LineChartView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Bound to one fragment. initGraph looks up R.id.chart, R.id.flags_layout and R.id.quxian_text
 * through that fragment, so its view must contain them when data arrives.
 */
public class GraphWork extends IWork {

    /**
     * Operation codes accepted by Execute. The same values later select the date range, the x-tick
     * spacing, the x label format and how each reading's x coordinate is computed.
     */
    public static final int SHOW_DAY_GRAPH = 0;
    public static final int SHOW_WEEK_GRAPH = 1;
    public static final int SHOW_MONTH_GRAPH = 2;
    public static final int SHOW_NEARBY = 3;
    /**
     * Carries only the chosen category and meter_type. Its category is read everywhere to choose
     * the request, the field mapping, the y scale and the thresholds.
     */
    private MonitorDataBean mMonitorDataBean = new MonitorDataBean();
    /**
     * Packed ARGB colour ints passed as the normal colour to Line.setLevelColor. The animation
     * runnable switches on line.getColor() against these values to find each line's real points,
     * so two constants with equal values cannot both be case labels there.
     */
    public static final int BLOOD_PRESSURES_SYSTOLIC = -8291859;     //收缩压
    public static final int BLOOD_PRESSURES_DIASTOLIC = -16669699;    //舒张压
    /**
     * Shares its value with BLOOD_SUGAR_MEAL. Its case in the animation switch therefore also
     * matches a line coloured BLOOD_SUGAR_MEAL and sends it to the second point list.
     */
    @Deprecated
    public static final int BLOOD_PRESSURES_HEART = -16669698;        //心率

    public static final int HEART_RATE = -16669697;       //心率

    public static final int TIWEN_COLOR = -16669710;      //体温
    public static final int XUEYANG_COLOR = -16669711;    //血氧
    public static final int NORMAL_COLOR = -16669701;     //体重
    public static final int BODY_FAT = Color.parseColor("#01A3FC");         //体脂

    public static final int BLOOD_SUGAR_FAST = -8291857;     //空腹血糖
    /**
     * Same int as the deprecated heart colour above, so it is reached in the animation switch
     * through that constant's case.
     */
    public static final int BLOOD_SUGAR_MEAL = -16669698;    //餐后血糖
    public static final int BLOOD_SUGAR_DEF = -16669700;     //血糖


    /**
     * Used as the high and low level colours of every line, alongside each category's own normal
     * colour.
     */
    public static final int COLOR_LOW = -16730520;    //偏低
    public static final int COLOR_HIGH = -1013248;   //偏高



    /**
     * Stores the category that decides every later branch. No request is made until Execute is
     * called.
     */
    public GraphWork(BaseFragment fragment,int category){
        super(fragment);

        mMonitorDataBean.category = category;
        mMonitorDataBean.meter_type=10;


    }

    int pageNo = 0;

    /**
     * All four operation codes fall through to initData(int), and any other code does nothing. The
     * method returns null and ignores result and param, so output reaches the screen only through
     * initGraph.
     */
    @Override
    public <T> T Execute(final int operationCode, final IWorkResult result, Object... param) {
        switch (operationCode){
            case SHOW_DAY_GRAPH:
                //查询天数据
            case SHOW_WEEK_GRAPH:
                //查询周数据
            case SHOW_MONTH_GRAPH:
                //查询月数据
            case SHOW_NEARBY:
                //最近数据
                initData(operationCode);
                break;
        }
        return null;
    }

    /**
     * Draws data handed over by a FragmentSugarGraphList parent, or else computes the range and
     * dayCount for the operation and starts a request. Day and recent modes use the per-reading
     * request; week and month use the per-day request.
     */
    private void initData(int operationCode) {

        //判断父亲类型，根据父类处理数据
        if(getFragment().getParentFragment() instanceof FragmentSugarGraphList){
            // Readings come from the fragment arguments under key2. Only a non-null bean with a
            // non-empty dataBeans list skips the network; every other case falls through to the
            // request below.
            GraphListMergeBean bean = (GraphListMergeBean) getFragment().getArguments().getSerializable("key2");
            if(bean!=null){
                if(!StringUtils.isEmpty(bean.dataBeans)){
                    initGraph(bean.dataBeans,bean.endDate,bean.dayCount,operationCode);
                    return;
                }
            }
        }
        switch (operationCode){
            //查询天数据
            case SHOW_DAY_GRAPH:
                // Covers today from 00:00:00 to 23:59:59, with dayCount 1 and the current moment
                // as the end date.
                long timeInMillis = System.currentTimeMillis();
                initData(DateFormatUtils.formatDate(timeInMillis, "yyyy-MM-dd") + " 00:00:00", DateFormatUtils.formatDate(timeInMillis, "yyyy-MM-dd") + " 23:59:59", 1,new Date(),operationCode);

                break;
            //查询周数据
            case SHOW_WEEK_GRAPH:
                Calendar instance1 = Calendar.getInstance();
                // Calendar is lenient by default, so adding one on the last day of a month rolls
                // into the next month. The end date becomes tomorrow at the current time of day.
                instance1.set(Calendar.DAY_OF_MONTH,instance1.get(Calendar.DAY_OF_MONTH)+1);
                Date date4 = instance1.getTime();

                int weekDayCount=6;
                // Week mode begins six days before tomorrow with dayCount 6. createXAis then
                // yields seven daily ticks, from that begin day through tomorrow.
                Date date3 = DateFormatUtils.addDate(date4, -6);
                String format3 = DateFormatUtils.formatDate(date4);
                initDailyData(DateFormatUtils.formatDate(date3), format3, weekDayCount, date4,operationCode);

                break;
            //查询月数据
            case SHOW_MONTH_GRAPH:
                Calendar instance2 = Calendar.getInstance();
                instance2.set(Calendar.DAY_OF_MONTH,instance2.get(Calendar.DAY_OF_MONTH)+1);
                Date date2 = instance2.getTime();

                // Month mode begins 28 days before tomorrow. With dayCount 28, createXAis makes
                // five ticks spaced seven days apart.
                int monthDayCount = 28;
                Date date1 = DateFormatUtils.addDate(date2, -28);
                String format = DateFormatUtils.formatDate(date2);
                String format1= DateFormatUtils.formatDate(date1);
                initDailyData(format1, format, monthDayCount, date2,operationCode);
                break;
            //最近数据
            case SHOW_NEARBY:
                // Recent mode starts the range at a fixed early date so every reading up to today
                // is requested. dayCount 7 only sizes a provisional axis, which initGraph replaces
                // with the readings themselves.
                initData("2010-01-01 00:00:00", DateFormatUtils.formatDate(System.currentTimeMillis(),"yyyy-MM-dd")+" 23:59:59", 7,new Date(),SHOW_NEARBY);
                break;
        }

    }

    /**
     * Fetches individual readings in the range and converts each one for this instance's category.
     * A filled result, an empty result and an error code all end in initGraph, with endDate1,
     * dayCount and operationCode passed through unchanged.
     */
    public void initData(String beginDate, String endDate, final int dayCount, final Date endDate1,final int operationCode){

        UpdateBean updateBean = CacheManager.getInstance().getUpdateBean();
        // Without a cached UpdateBean there is no card or data id to query, so an empty chart is
        // drawn instead.
        if(updateBean==null){

            initGraph(new ArrayList<MonitorDataBean>(),endDate1,dayCount,operationCode);
            return;
        }
        // The callback, not this method, builds the graph. Card number, card type and data id come
        // from the cached UpdateBean.
        getFragment().getData(new BaseActivity.OnResult() {
            @Override
            public void onResult(ALDBaseHttpClient request, HttpRequestPath curRequestPath, String code, ALDResult result, String resultMsg) {
                List<MonitorDataBean> bean = new ArrayList<>();
                List<ListItemBean> list = (List<ListItemBean>) result.getObj();
                if(!StringUtils.isEmpty(list)){
                    for (ListItemBean listItemBean  : list) {
                        MonitorDataBean monitorDataBean = listItemBean.convert(mMonitorDataBean.category);
                        bean.add(monitorDataBean);
                    }
                    initGraph(bean,endDate1,dayCount,operationCode);
                }else {
                    // The -400 and -100 branches are empty, so every failure code is drawn like an
                    // empty result.
                    if(code.equals("-400")){
                    }else if(code.equals("-100")){
                    }
                    initGraph(bean,endDate1,dayCount,operationCode);
                }

            }
        },IndexHttpClient.TAG_GET_DATE,IndexHttpClient.class).getDate(KeyValueUtils.getClassifySn(mMonitorDataBean.category),updateBean.cardNo, updateBean.cardType,beginDate,endDate,1,100,updateBean.dataId, "restMdcDataService");
    }

    /**
     * Fetches per-day summaries and turns each day's key/value map into one MonitorDataBean. Only
     * days that yield at least one value are kept, and the result is drawn through initGraph.
     */
    public void initDailyData(String beginDate, String endDate, final int dayCount,
                              final Date endDate1, final int operationCode){

        //血压直接调用其他的接口
        if(mMonitorDataBean.category == 0){

            initData(beginDate, endDate,dayCount,endDate1,operationCode);
            return;
        }
        UpdateBean updateBean = CacheManager.getInstance().getUpdateBean();
        if(updateBean==null){

            initGraph(new ArrayList<MonitorDataBean>(),endDate1,dayCount,operationCode);
            return;
        }
        getFragment().getData(new BaseActivity.OnResult() {
            @Override
            public void onResult(ALDBaseHttpClient request, HttpRequestPath curRequestPath, String code, ALDResult result, String resultMsg) {
                List<MonitorDataBean> bean = new ArrayList<>();
                List<ItemTypeBean> beans = new ArrayList<>();
                List<ListItemBean> list = (List<ListItemBean>) result.getObj();
                if(!StringUtils.isEmpty(list)){

                    // Each daily item becomes one candidate bean. Its map keys are item codes,
                    // resolved to ItemTypeBean titles through CacheManager.
                    for (ListItemBean daily : list) {
                        MonitorDataBean monitorDataBean = new MonitorDataBean();
                        Map<String, String> dataMap = daily.getDataMap();
                        Set<String> keySet = dataMap.keySet();
                        // Titles are matched against fixed names for each category. If several
                        // keys map to the same field, the later key in the map's iteration order
                        // overwrites the earlier value.
                        for (String s  : keySet) {
                            ItemTypeBean typeBean = CacheManager.getInstance().getItemTypeBeanByCode(mContext, s);
                            if(mMonitorDataBean.category == 0){
                                if ("收缩压".equals(typeBean.title)) {
                                    monitorDataBean.systolic = dataMap.get(s);
                                }else if ("舒张压".equals(typeBean.title)) {
                                    monitorDataBean.diastolic = dataMap.get(s);
                                }
                            }else if(mMonitorDataBean.category == 1){
                                if("血氧饱和度".equals(typeBean.title)){
                                    monitorDataBean.value = dataMap.get(s);
                                }
                            }else if(mMonitorDataBean.category == 2){

                                if("体温".equals(typeBean.title)){
                                    monitorDataBean.value = dataMap.get(s);
                                }
                            }else if(mMonitorDataBean.category == 4){
                                if("体重".equals(typeBean.title)){
                                    monitorDataBean.value = dataMap.get(s);
                                }
                            }else if(mMonitorDataBean.category == 5){
                                // Blood sugar keeps only non-empty values other than the literal
                                // "0", and only when the item type has a title. isBeforeEat
                                // returning true stores the value as fasting; false or null stores
                                // it as postprandial. The last matching key also sets the bean's
                                // title.
                                String value = dataMap.get(s);
                                if(!TextUtils.isEmpty(value)&&!"0".equals(value)){
                                    if(typeBean.title!=null){
                                        LogCat.w("Type="+typeBean.title + " Value="+value);
                                        Boolean isBefore = StandardValueUtils.isBeforeEat(typeBean.title);
                                        if(isBefore!=null && isBefore){
                                            monitorDataBean.fastingXT = value;
                                        }else {
                                            monitorDataBean.postprandialXT = value;
                                        }
                                        monitorDataBean.title = typeBean.title;
                                    }
                                }
                            }
                        }

                        // A day with no usable field is dropped, so it neither plots a point nor
                        // reaches the parent fragments.
                        if(StringUtils.isEmpty(monitorDataBean.systolic)
                                &&StringUtils.isEmpty(monitorDataBean.diastolic)
                                &&StringUtils.isEmpty(monitorDataBean.value)
                                &&StringUtils.isEmpty(monitorDataBean.fastingXT)
                                &&StringUtils.isEmpty(monitorDataBean.postprandialXT)
                                ){
                            continue;
                        }

                        // initGraph parses this date as yyyy-MM-dd HH:mm:ss. If it is in another
                        // form, the bean's hour, minute and date fields stay unset.
                        monitorDataBean.id = daily.device_id;
                        monitorDataBean.date = daily.measure_date;

                        bean.add(monitorDataBean);

                    }
                    initGraph(bean,endDate1,dayCount,operationCode);
                }else {
                    if(code.equals("-400")){
                    }else if(code.equals("-100")){
                    }

                    initGraph(bean,endDate1,dayCount,operationCode);

                }
            }
        },IndexHttpClient.TAG_DAILY_DATE,IndexHttpClient.class).getDailyDate(KeyValueUtils.getClassifySn(mMonitorDataBean.category),updateBean.cardNo, updateBean.cardType,beginDate,endDate,1,100,updateBean.dataId);
    }

    /**
     * Renders the list into R.id.chart. It first lets the parent fragment react, then derives time
     * fields from each date and builds the x and y axes. It creates one or two lines whose points
     * start low and animate to their real values, and fixes the viewport and zoom. The list passed
     * in is modified: recent mode pads, trims and sorts it in place.
     */
    public void initGraph(final List<MonitorDataBean> monitorDataBeans, final Date endDate1, final int dayCount, final int operationCode){

        // A blood-pressure record parent receives normal and abnormal counts from handleData
        // before drawing starts.
        if(getFragment().getParentFragment() instanceof FragmentBPRecord){
            handleData(operationCode,monitorDataBeans);

        }

        // A sugar list parent receives the raw list, end date, day count and mode.
        if(getFragment().getParentFragment() instanceof FragmentSugarGraphList){
            ((FragmentSugarGraphList)getFragment().getParentFragment()).dataLoadOK(monitorDataBeans,endDate1,dayCount,operationCode);
        }

        final LineChartView chart = (LineChartView) getFragment().$(R.id.chart);
        chart.setVisibility(View.VISIBLE);
        getFragment().$(R.id.flags_layout).setVisibility(View.VISIBLE);
        // The flags legend is hidden for blood sugar only.
        if(mMonitorDataBean.category==5){
            getFragment().$(R.id.flags_layout).setVisibility(View.GONE);
        }

        final SparseArray<List<PointValue>> pointArray = new SparseArray<>();

        // Parses each date and caches its calendar parts and dataTime on the bean, with month made
        // one-based. A date that fails to parse is logged, and that bean keeps its previous
        // fields.
        for (MonitorDataBean bean : monitorDataBeans) {

            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",Locale.getDefault());
                Date parse = sdf.parse(bean.date);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(parse);
                bean.day = calendar.get(Calendar.DAY_OF_MONTH);
                bean.hour = calendar.get(Calendar.HOUR_OF_DAY);
                bean.month = calendar.get(Calendar.MONTH)+1;
                bean.year = calendar.get(Calendar.YEAR);
                bean.minute = calendar.get(Calendar.MINUTE);
                bean.second = calendar.get(Calendar.SECOND);

                bean.dataTime = calendar.getTimeInMillis();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }


        // For day, week and month these tick beans remain the x axis, and each tick's index is its
        // x coordinate.
        List<MonitorDataBean> XvalueList = createXAis(endDate1, dayCount,operationCode);



        // Recent mode always shows exactly seven slots. With three readings, four placeholders
        // with systolic and diastolic "0.0" are inserted at the front. With ten, the last three in
        // arrival order are removed before sorting.
        if(operationCode == SHOW_NEARBY){
            if(monitorDataBeans.size()<7){
                int addSize = 7-monitorDataBeans.size();
                for(int i =0;i<addSize;i++){
                    //不足七个点的话，在前面补空数据。
                    MonitorDataBean value = new MonitorDataBean();
                    value.systolic = "0.0";
                    value.diastolic = "0.0";
                    monitorDataBeans.add(0,value);
                }
            }else {
                while (monitorDataBeans.size()>7){
                    monitorDataBeans.remove(monitorDataBeans.size()-1);
                }
            }

            // Sorting uses MonitorDataBean's own ordering and runs after trimming, so which seven
            // readings survive depends on the order the list arrived in.
            Collections.sort(monitorDataBeans);

            // The readings themselves become the x axis, one tick per reading, which matches the x
            // = k used for their points below.
            XvalueList.clear();
            XvalueList.addAll(monitorDataBeans);
        }

        // Each label sits at its tick's index, so labels line up with the index-based x
        // coordinates computed for points.
        List<AxisValue> xAxisValues =new ArrayList<>();
        for (int i = 0; i < XvalueList.size(); i++) {

            String xLabel ="" ;
            MonitorDataBean monitorData = XvalueList.get(i);
            switch (operationCode){
                //查询天数据
                case SHOW_DAY_GRAPH:
                    // Day ticks are labelled with their hour: 0, 6, 12, 18 and 24.
                    xLabel = monitorData.hour+"";
                    AxisValue axisValue = new AxisValue(i).setLabel(xLabel);
                    xAxisValues.add(axisValue);
                    break;
                //查询周数据
                case SHOW_WEEK_GRAPH:
                //查询月数据
                case SHOW_MONTH_GRAPH:

                    AxisValue axisValue1 = null;

                    // Week and month label the first and last ticks with month and day, and the
                    // inner ticks with the day number only.
                    if(i==0||i==XvalueList.size()-1){
                        xLabel = monitorData.month+"月"+monitorData.day+"日";
                        axisValue1 = new AxisValue(i).setLabel(xLabel);
                    }else{
                        xLabel = monitorData.day+"";
                        axisValue1 = new AxisValue(i).setLabel(xLabel);
                    }
                    xAxisValues.add(axisValue1);
                    break;
                //最近数据
                case SHOW_NEARBY:

                    // Beans whose month is not above zero, such as the front placeholders, show
                    // -/-; real readings show month.day.
                    xLabel = monitorData.month>0?monitorData.month+"."+monitorData.day:"-/-" ;
                    AxisValue axisValue2 = new AxisValue(i).setLabel(xLabel);
                    xAxisValues.add(axisValue2);

                    break;
                default:
                    // Other codes label a tick at hour 0 with day/month, and any other tick with
                    // its hour.
                    String label = monitorData.hour==0?(monitorData.day+"/"+monitorData.month):monitorData.hour+"";
                    AxisValue axisValue3 = new AxisValue(i).setLabel(label);
                    xAxisValues.add(axisValue3);
                    break;


            }

        }

        // Fixed y ticks for each category. The last value in each array equals the viewport top
        // set further down, although the viewport bottom is always 0.
        String xList[] = {"20","50","80","110","140","170","200"};              //y轴数值  血压
        String xList2[] = {"75","80","85","90","95","100"};                     //血氧
        String xList3[] = {"34","35","36","37","38","39","40","41"};            //体温
        String xList4[] = {"0","20","40","60","80","100","120"};                    //体重 体脂
        String xList5[] = {"0 ","5 ","10 ","15 ","20 ","25 ","30 "};                //血糖

        // Blood pressure draws two lines (systolic and diastolic); each other handled category
        // draws one.
        int linesNum = 0;
        //血压
        if (mMonitorDataBean.category == 0) {
            //收缩压  舒张压两根线
            xList = xList;
            linesNum = 2;

        }else if(mMonitorDataBean.category==1){
            //血氧
            xList = xList2;
            linesNum = 1;
        }else if(mMonitorDataBean.category==2){
            //体温
            xList = xList3;
            linesNum = 1;
        }else if(mMonitorDataBean.category==4){
            //体重 体脂
            xList = xList4;
            linesNum = 1;

        }
        else if(mMonitorDataBean.category==5){
            //血糖
            xList = xList5;
            linesNum = 1;
        }else {
            xList = null;
        }

        List<AxisValue> xAxisValue_Ys = new ArrayList<>();

        //左下角开始算
        for(int i=0;i<xList.length;i++){
            // Each tick sits at its numeric value. Float.parseFloat ignores the trailing spaces in
            // the sugar labels, which remain only in the shown text.
            AxisValue layValue = new AxisValue(Float.parseFloat(xList[i])).setLabel(xList[i]);
            xAxisValue_Ys.add(layValue);
        }
        //每一根线
        List<Line> lines = new ArrayList<Line>();
        // For line i, pointValues holds the drawn points at their animation start height.
        // listDatas holds the same points at their real height, in the same order, so the runnable
        // can pair them by index.
        for (int i = 0; i < linesNum; i++) {

            List<PointValue> pointValues = new ArrayList<PointValue>();
            List<PointValue> listDatas = new ArrayList<PointValue>();

            //处理数据到图表中
            for (int k = 0; k < monitorDataBeans.size(); k++) {
                MonitorDataBean monitorData = monitorDataBeans.get(k);
                PointValue pointValue = new PointValue();
                // A day index counted back from dayCount using getDaySub against the end date. The
                // hour offset below is built from it, the reading's hour and a minute fraction.
                long avageValuesSub = dayCount-DateFormatUtils.getDaySub(DateFormatUtils.formatStrToDate(monitorData.date, "yyyy-MM-dd HH:mm:ss"), endDate1);
                //前一天起算的小时数
                int x_hour = (int) (avageValuesSub - 1) * 24 + monitorData.hour;
                //每分钟百分比
                float minutePercent = Float.parseFloat(monitorData.minute +"")/60;
                float avageValues = x_hour + minutePercent;



                // Day mode divides by 6 to match ticks six hours apart. With a day index of 1, a
                // reading at 14:30 gives x_hour 14 plus 30/60, and 14.5 / 6 ≈ 2.42, between the
                // ticks labelled 12 and 18.
                if (operationCode == SHOW_DAY_GRAPH) {
                    avageValues = avageValues / 6;

                }else if(operationCode == SHOW_WEEK_GRAPH){
                    // Week mode uses day units: day index plus hour/24. A reading at 18:00 with
                    // day index 3 sits at 3.75, and minutes are ignored.
                    avageValues = Float.parseFloat(monitorData.hour+"")/24 + avageValuesSub;
                } else if (operationCode ==SHOW_MONTH_GRAPH ) {
                    // Month mode uses week units and ignores the time of day. A day index of 14
                    // gives x = 2, the third tick.
                    avageValues = Float.parseFloat(avageValuesSub + "") / 7;

                }else if(operationCode == SHOW_NEARBY){
                    // Recent mode places readings at their list position, 0 to 6.
                    avageValues =k;
                }

                // valueYAis is the real height. pointStart is the height the point shows before
                // the animation moves it up to valueYAis.
                float valueYAis = 0;

                //动画起始点的纵坐标
                float pointStart = 0;

                //血压
                if (mMonitorDataBean.category==0) {
                    if (i == 0) {
                        //收缩压
                        valueYAis = Float.parseFloat(monitorData.systolic);
                        pointStart = 1;
                    } else if (i == 1) {
                        //舒张压
                        valueYAis = Float.parseFloat(monitorData.diastolic);
                        pointStart = 2;
                    }
                }else if(mMonitorDataBean.category==1){
                    //血氧
                    if (!TextUtils.isEmpty(monitorData.value)) {
                        valueYAis = Float.parseFloat(monitorData.value);
                    }
                }else if(mMonitorDataBean.category==2){
                    //体温
                    if (!TextUtils.isEmpty(monitorData.value)) {
                        valueYAis = Float.parseFloat(monitorData.value);
                    }
                }else if(mMonitorDataBean.category==4){
                    //体重 体脂
                    if (!TextUtils.isEmpty(monitorData.value)) {
                        valueYAis = Float.parseFloat(monitorData.value);
                    }
                }else if(mMonitorDataBean.category==5){
                    //血糖
                    if (!StringUtil.isEmpty(monitorData.fastingXT)) {
                        // When a day has both values, only the fasting one is plotted.
                        // isBeforeFast marks the point so per-point thresholds can be chosen
                        // below.
                        valueYAis = Float.parseFloat(monitorData.fastingXT);
                        pointValue.isBeforeFast = true;
                        pointStart = 1;
                    }else if(!StringUtil.isEmpty(monitorData.postprandialXT)){
                        valueYAis = Float.parseFloat(monitorData.postprandialXT);
                        pointStart = 2;
                    }
                }


                //没有值的点不绘制
                if (valueYAis == 0) {
                    // A zero or missing value means no point. This also drops the recent-mode
                    // placeholders.
                    continue;
                }

                // Each reading yields two points with the same x. pointValue, at the real height,
                // goes to listDatas. tempPointValue, at the start height, goes into the line, so
                // the chart first draws the low copy.
                pointValue.set(avageValues, valueYAis);
                PointValue tempPointValue = new PointValue(avageValues, pointStart);
                tempPointValue.isBeforeFast = pointValue.isBeforeFast;
                pointValues.add(tempPointValue);
                listDatas.add(pointValue);
            }

            // Stored by line index (0 or 1) for the delayed animation.
            pointArray.put(i,listDatas);

            Line line = new Line(pointValues);


            // needDashLine is set for day and recent modes, except blood sugar, and cleared for
            // week and month.
            if(operationCode==SHOW_DAY_GRAPH || operationCode==SHOW_NEARBY){
                if(mMonitorDataBean.category==5){
                    line.needDashLine = false;
                }else {
                    line.needDashLine = true;

                }
            }else {
                line.needDashLine = false;

            }

                // Every line is given the number of y ticks.
                line.lineCount = xAxisValue_Ys.size();

            if (i == 0) {
                if(mMonitorDataBean.category==0){
                    line.setLevelColor(COLOR_HIGH,BLOOD_PRESSURES_SYSTOLIC,COLOR_LOW);
                    line.high = StandardValueUtils.getStandardSystolicUpper(mContext);
                    line.low = StandardValueUtils.getStandardSystolicLower(mContext);
                }else if (mMonitorDataBean.category==1){
                    line.setLevelColor(COLOR_HIGH,XUEYANG_COLOR,COLOR_LOW);
                    // Oxygen sets only a low threshold, scaled by 100; no high is assigned here.
                    line.low = StandardValueUtils.getStandardOxygenLower(mContext)*100;
                }else if (mMonitorDataBean.category==2){
                    line.setLevelColor(COLOR_HIGH,TIWEN_COLOR,COLOR_LOW);
                    line.high = StandardValueUtils.getStandardTemperatureUpper(mContext);
                    line.low = StandardValueUtils.getStandardTemperatureLower(mContext);
                }else if (mMonitorDataBean.category==4){
                    line.setLevelColor(COLOR_HIGH,NORMAL_COLOR,COLOR_LOW);
                    line.high = StandardValueUtils.getStandardWeightUpper(mContext);
                    line.low = StandardValueUtils.getStandardWeightLower(mContext);
                }else if (mMonitorDataBean.category==5){
                    line.setLevelColor(COLOR_HIGH,BLOOD_SUGAR_DEF,COLOR_LOW);
                    // One sugar line can mix fasting and postprandial points. Each point therefore
                    // gets the thresholds for its own kind, while the line itself carries the
                    // fasting pair.
                    for (PointValue value : line.getValues()){
                        if(value.isBeforeFast){
                            value.high = StandardValueUtils.getStandardFastingBloodUpper(mContext);
                            value.low = StandardValueUtils.getStandardFastingBloodLower(mContext);
                        }else {
                            value.high = StandardValueUtils.getStandardPostprandialBloodUpper(mContext);
                            value.low = StandardValueUtils.getStandardPostprandialBloodLower(mContext);
                        }
                    }
                    line.high = StandardValueUtils.getStandardFastingBloodUpper(mContext);
                    line.low = StandardValueUtils.getStandardFastingBloodLower(mContext);
                }

            }else if(i ==1){
                if(mMonitorDataBean.category==0){

                    line.setLevelColor(COLOR_HIGH,BLOOD_PRESSURES_DIASTOLIC,COLOR_LOW);
                    line.high = StandardValueUtils.getStandardDiastolicUpper(mContext);
                    line.low = StandardValueUtils.getStandardDiastolicLower(mContext);

                }else if (mMonitorDataBean.category==5){
                    line.setLevelColor(COLOR_HIGH,BLOOD_SUGAR_MEAL,COLOR_LOW);
                    line.high = StandardValueUtils.getStandardPostprandialBloodUpper(mContext);
                    line.low = StandardValueUtils.getStandardPostprandialBloodLower(mContext);
                }
            }




            line.setHasLabelsOnlyForSelected(true);

            line.setPointRadius(3);

            line.setStrokeWidth(1);


            lines.add(line);
        }
        // All lines go into one data object, which the delayed runnable reads back.
        final LineChartData data = new LineChartData(lines);






        //是否隐藏(x轴的字体 左边和下面的线)
        Axis axisX = new Axis(xAxisValues).setHasLines(true).setLineColor(0).setHasSeparationLine(false); // 设置是否有分割线
        //set color to axis
        axisX.setTextColor(Color.parseColor("#999999"));
        // The x axis above draws its line in colour 0, which is fully transparent on Android. The
        // y axis draws grey grid lines with a separation line.
        Axis axisY = new Axis(xAxisValue_Ys).setHasLines(true).setLineColor(Color.parseColor("#cccccc")).setHasSeparationLine(true);
        axisY.setTextColor(Color.parseColor("#999999"));

        data.setAxisXBottom(axisX);
        data.setAxisYLeft(axisY);
        chart.setLineChartData(data);
        //关闭视口自动计算
        chart.setViewportCalculationEnabled(false);
        //关闭横向滚动
        chart.setScrollEnabled(false);
        // With automatic viewport calculation turned off, this manual viewport stays in force: x
        // runs from 0 to the tick count, and y from 0 to a per-category top.
        Viewport v = new Viewport(chart.getMaximumViewport());
        v.bottom = 0;
        if(mMonitorDataBean.category==0){
            v.top = 200 ;
        }else if(mMonitorDataBean.category==1){
            v.top = 100 ;
        }else if(mMonitorDataBean.category==2){
            v.top = 41;
        }else if(mMonitorDataBean.category==4){
            v.top = 120;
        }else if(mMonitorDataBean.category==5){
            v.top = 30;
        }

        v.left = 0;


        // The right edge equals the number of ticks: 5 for day, 7 for week, 5 for month and 7 for
        // recent.
        v.right = XvalueList.size();


        chart.setMaximumViewport(v);
        chart.setCurrentViewport(v);
        chart.setZoomType(ZoomType.HORIZONTAL);


        //最大缩放比例
        float max = Float.valueOf(XvalueList.size()+"")/6.5f;
        // The maximum zoom is the tick count divided by a per-mode constant. Day gives 5 / 4.0 =
        // 1.25, week 7 / 6.45 ≈ 1.09, month 5 / 4.25 ≈ 1.18, and recent 7 / 6.5 ≈ 1.08.
        if(operationCode==SHOW_DAY_GRAPH){
            max = Float.valueOf(XvalueList.size()+"")/4.0f;
        }else if(operationCode==SHOW_WEEK_GRAPH){
            max = Float.valueOf(XvalueList.size()+"")/6.45f;
        }else if(operationCode==SHOW_MONTH_GRAPH){
            max = Float.valueOf(XvalueList.size()+"")/4.25f;
        }

        // Reset on every draw, so clicks after a redraw start again from a divisor of 4.0.
        zoom = 4.0f;
        final List<MonitorDataBean> xValues = XvalueList;
        // Each click adds 0.1 to the shared divisor and applies tick count / zoom, so repeated
        // clicks lower the zoom level. With seven ticks the first click gives 7 / 4.1 ≈ 1.71. The
        // listener replaces any earlier one and keeps this draw's tick list.
        getFragment().$(R.id.quxian_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoom = zoom+0.1f;
                float max = Float.valueOf(xValues.size()+"")/zoom;
                //放大缩小
                chart.setZoomEnabled(true);
                chart.setZoomType(ZoomType.HORIZONTAL);
                chart.setZoomLevel(1.5f,0,max);
            }
        });

        chart.setMaxZoom(max);
        //距离左边位置
        if(operationCode == SHOW_WEEK_GRAPH){
            // Week mode calls setZoomLevel with x 1.5; other modes use x 0. Both use the computed
            // maximum.
            chart.setZoomLevel(1.5f,0,max);

        }else {
            chart.setZoomLevel(0,0,max);
        }



        // After 500 ms the points move from their start heights to their real values over a 1000
        // ms animation. User zoom is turned off first so a gesture does not cancel the animation.
        chart.postDelayed(new Runnable() {
            @Override
            public void run() {
                // to avoid cancel animation
                chart.setZoomEnabled(false);
                for (Line line : data.getLines()) {
                    List<PointValue> refPoints = null;
                    List<PointValue> values = line.getValues();
                    int size = values.size();
                    int color = line.getColor();
                    // The line's colour, matched against the normal colours given to
                    // setLevelColor, selects which stored real-point list to use.
                    switch (color){
                        case BLOOD_PRESSURES_SYSTOLIC:
                        case BLOOD_SUGAR_FAST:
                            refPoints = pointArray.get(0);
                            break;
                        case BLOOD_PRESSURES_DIASTOLIC:
                        case BLOOD_PRESSURES_HEART:
                            refPoints = pointArray.get(1);
                            break;
                        case NORMAL_COLOR:
                        case BLOOD_SUGAR_DEF:
                        case XUEYANG_COLOR:
                        case TIWEN_COLOR:
                            refPoints = pointArray.get(0);
                            break;
                    }
                    for (int i=0;i<size;i++){
                        PointValue value = line.getValues().get(i);
                        // Index i pairs each drawn point with the real point added beside it in
                        // the same pass, so both lists have the same size.
                        PointValue refPoint = refPoints.get(i);
                        value.setTarget(value.getX(),refPoint.getY());
                    }
                }
                // 设置折线图动画时长
                chart.startDataAnimation(1000);
            }
        },500);


        // Tapping a point still selects it, while zooming stays off until the quxian_text click
        // turns it on.
        chart.setValueSelectionEnabled(true);
        //关闭缩放
        chart.setZoomEnabled(false);
    }

    /**
     * Counts blood-pressure readings with both values inside the stored limits, inclusive, as
     * normal and the rest as abnormal. It then passes the counts and the normal percentage to a
     * FragmentBPRecord parent.
     */
    private void handleData(int operationCode,List<MonitorDataBean> monitorDataBeans) {


        int higthPressures = StandardValueUtils.getStandardSystolicUpper(mContext);
        int lowPressures = StandardValueUtils.getStandardSystolicLower(mContext);
        int hightPressures1 = StandardValueUtils.getStandardDiastolicUpper(mContext);
        int lowPressures1 = StandardValueUtils.getStandardDiastolicLower(mContext);
        //数据在标准值范围内的，为正常数据
        int normaldata = 0;
        //其余为异常数据
        int abnormaldata = 0;
        // Only beans whose own category is 0 are counted; the others leave both totals unchanged.
        for(MonitorDataBean bean :monitorDataBeans){

            //血压
            if(bean.category==0){

                float systolic = Float.parseFloat(bean.systolic);
                float diastolic = Float.parseFloat(bean.diastolic);

                //收缩压在正常范围并且舒张压在正常范围内。即为正常数据
                if(systolic>=lowPressures&&systolic<=higthPressures&&
                        diastolic>=lowPressures1&&diastolic<=hightPressures1){
                    normaldata++;
                }else {
                    abnormaldata++;
                }

            }
        }

        //正常数据的百分比
        float percentData= normaldata*1.0f/(normaldata+abnormaldata);

        // The percentage is truncated: 3 normal and 1 abnormal give 0.75 and then 75. With no
        // counted readings the division is 0/0, which is NaN in float, and the int cast yields 0.
        int percent = (int) (percentData*100);

        BloodListActivity activity = (BloodListActivity) getFragment().getActivity();

        if(getFragment().getParentFragment() instanceof FragmentBPRecord){

            ((FragmentBPRecord)getFragment().getParentFragment()).setGraph(operationCode,normaldata,abnormaldata,percent,true);
        }
    }

    /**
     * True when both beans fall in the same hour of the same day. Minutes and seconds are not
     * compared.
     */
    public boolean compare(MonitorDataBean bean1, MonitorDataBean bean2) {
        boolean isEquels = false;
        if (bean1.year == bean2.year) {
            if (bean1.month == bean2.month) {
                if (bean1.day == bean2.day) {
                    if (bean1.hour == bean2.hour) {
                        isEquels = true;
                    }
                }
            }
        }
        return isEquels;
    }

    /**
     * Builds one bean per x tick by stepping i through the hours 0..dayCount*24. It keeps every
     * 6th hour for day, every 24th for week and every 168th for month; other codes keep every
     * hour. Each bean carries its tick's hour and calendar date.
     */
    public List<MonitorDataBean> createXAis(Date endDate1, int dayCount,int operationCode){
        List<MonitorDataBean> XvalueList = new ArrayList<>();
        int count = dayCount*24;
        //创建X轴坐标
        for(int i=0;i<=count;i++){
            // Each clause passes unless its own mode is active, so only the current mode's spacing
            // applies. For day with dayCount 1, i = 0, 6, 12, 18, 24 gives five ticks.
            if((operationCode!=SHOW_DAY_GRAPH||i%6==0)&&(operationCode!=SHOW_WEEK_GRAPH||i%24==0)&&
                    (operationCode!=SHOW_MONTH_GRAPH||i%168==0)){
                MonitorDataBean data = new MonitorDataBean();

                if(operationCode==SHOW_DAY_GRAPH){
                    // For day, i % 666 leaves i unchanged, so the last tick reads hour 24 rather
                    // than 0. Other modes wrap to the hour of day.
                    data.hour = i%666;
                }else {
                    data.hour = i%24;
                }
                //足足多了一天
                int daySub = i/24+1;
                // Day mode counts from day 1, so i = 24 lands one day after the end date; week and
                // month count from 0. For week with dayCount 6, i = 144 gives 6 − 6 = 0, the end
                // date itself, and i = 0 gives six days earlier.
                if(operationCode==SHOW_WEEK_GRAPH || operationCode==SHOW_MONTH_GRAPH){
                    daySub = daySub - 1;
                }
                long vauleSun = daySub - dayCount;

                try {
                    // The tick's day, one-based month and year come from the shifted date. If this
                    // step fails, they stay unset but the bean is still added.
                    Date date = DateFormatUtils.addDate(endDate1, vauleSun);
                    data.date = DateFormatUtils.formatDate(date);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date);
                    data.day = calendar.get(Calendar.DAY_OF_MONTH);
                    data.month = calendar.get(Calendar.MONTH)+1;
                    data.year = calendar.get(Calendar.YEAR);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                XvalueList.add(data);

            }
        }
        return XvalueList;
    }

    /**
     * The divisor used by the quxian_text click handler. initGraph resets it to 4.0 on each draw.
     */
    float zoom ;
}
