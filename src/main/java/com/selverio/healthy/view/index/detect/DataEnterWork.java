/*
 * Records one manual health reading (blood pressure, blood oxygen, temperature, weight or blood
 * sugar) or shows a saved one read-only, driven by the numeric id passed to Execute. Ids 0, 1, 2,
 * 4 and 5 go through init, which fills the shared date and time fields and then one show method
 * for that measurement. Ids 6 to 10 go through one check method, which reads the date, time and
 * wheel selections, validates them, and builds a MonitorDataBean plus a Devices entry placed into
 * the cached UpdateBean. postData then sends that UpdateBean and, on success, broadcasts the
 * MonitorDataBean and closes the screen.
 */
package com.selverio.healthy.view.index.detect;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralvomex.jkjc.R;
import com.selverio.android.common.netv2.ALDBaseHttpClient;
import com.selverio.android.common.netv2.ALDResult;
import com.selverio.android.common.netv2.HttpRequestPath;
import com.selverio.android.common.utils.CacheManager;
import com.selverio.android.common.utils.DateFormatUtils;
import com.selverio.bluetoothpic.http.utils.StringUtil;
import com.selverio.healthy.bean.Devices;
import com.selverio.healthy.bean.ItemTypeBean;
import com.selverio.healthy.bean.Items;
import com.selverio.healthy.bean.MonitorDataBean;
import com.selverio.healthy.bean.UpdateBean;
import com.selverio.healthy.net.IndexHttpClient;
import com.selverio.healthy.utils.StandardValueUtils;
import com.selverio.healthy.view.base.BaseActivity;
import com.selverio.healthy.view.base.IWork;
import com.selverio.healthy.view.base.IWorkResult;
import com.selverio.healthy.widget.loopview.LoopView;

import java.util.Calendar;
import java.util.Date;

/**
 * Work object bound to one BaseActivity; every view lookup and toast goes through getActivity(),
 * so it must only be used while that activity's layout is set.
 */
public class DataEnterWork extends IWork {
    public static final int SHOW_SUGAR  = 1;
    public static final int SHOW_HEART  = 2;
    public static final int SHOW_FAT    = 3;
    /**
     * The check ids start at 6 so they never collide with the display ids 0, 1, 2, 4 and 5 handled
     * in Execute.
     */
    public static final int CHECK_TIWEN = 6;
    public static final int CHECK_TIZHONG = 7;
    public static final int CHECK_XUEYA   = 8;
    public static final int CHECK_XUEYANG = 9;
    public static final int CHECK_BLOODSUGAR=10;
    /**
     * Read once from the CacheManager singleton when the object is built; every check method
     * clears its devices and puts in a fresh one, so only the latest submission is sent.
     */
    private UpdateBean updateBean = CacheManager.getInstance().getUpdateBean();
    /**
     * Rebuilt by each check method before postData runs, and read later inside the postData
     * callback as the broadcast extra, so the broadcast always carries the reading just validated.
     */
    private MonitorDataBean monitorDataBean;
    public DataEnterWork(BaseActivity activity) {
        super(activity);
    }

    @Override
    public <T> T Execute(int id, IWorkResult workResult, Object... params) {
        // Id 3 and any id not listed fall through with nothing done, and the method returns null
        // for every id, so callers get no typed result back.
        switch (id){

            case 0://血压
            case 1://血氧
            case 2://体温
            case 4://体重
            case 5:{//血糖
                // A missing first parameter means entry mode; a present one must be a
                // MonitorDataBean or the cast throws ClassCastException.
                MonitorDataBean data = params.length>0?(MonitorDataBean)params[0]:null;
                init(id, data);
            }break;
            case CHECK_TIWEN:{
                checkTiwen();
            }break;
            case CHECK_TIZHONG:{
                checkTizhong();
            }break;
            case CHECK_XUEYA:{
                checkBloodPressure();
            }break;
            case CHECK_XUEYANG:{
                checkXueyang();
            }break;
            case CHECK_BLOODSUGAR:{
                checkBloodSugar();
            }
        }
        return null;
    }
    /**
     * Chooses between detail mode (data present) and entry mode (data null) and then hands the
     * same data to the show method for the id, which fills the measurement-specific fields.
     */
    private void init(int id, MonitorDataBean data){
        if (data!=null){
            // The stored date string is reformatted into two parts: the day goes to the date
            // field, and the time, parsed with the full seconds pattern, goes to the time field as
            // hours and minutes only.
            String date= DateFormatUtils.formatStrToStr(data.date,"yyyy-MM-dd");
            String time=DateFormatUtils.formatDateStr(data.date,"yyyy-MM-dd HH:mm:ss","HH:mm");
            getActivity().setText(R.id.bpenter_date,date);
            getActivity().setText(R.id.bpenter_time,time);
            // A saved reading cannot be re-dated, so both pickers are disabled and the save button
            // is hidden.
            getActivity().$(R.id.date_rLayout).setEnabled(false);
            getActivity().$(R.id.time_rLayout).setEnabled(false);
            // Source 2 is labelled as a device reading; every other value, including the 1 that
            // the check methods store, is labelled as manual.
            getActivity().setText(R.id.blooddatails_datasource,data.source==2?"设备测量":"手工测量");
            getActivity().setText(R.id.blooddatails_runner,data.operator);
            getActivity().GONE(R.id.bloodpressuredatasave);
        }else {
            // Entry mode starts from the current moment, and the details block is hidden because
            // there is no source or operator yet.
            Date d=new Date(System.currentTimeMillis());
            String date=DateFormatUtils.formatDate(d,"yyyy-MM-dd");
            String time=DateFormatUtils.formatDate(d,"HH:mm");
            getActivity().setText(R.id.bpenter_date,date);
            getActivity().setText(R.id.bpenter_time,time);
            getActivity().GONE(R.id.details_enter);
        }
        switch (id){
            case 0:{  //血压
                showBloodPressure(data);
            }break;
            case 1:{ //血氧
                showXueyang(data);
            }break;
            case 2:{//体温
                showTiwen(data);
            }break;
            case 4:{ //体重
                showTizhong(data);
            }break;
            case 5:{  //血糖
                showSugar(data);
            }break;
        }
    }

    /**
     * Shows the sugar panel; in detail mode the value and both target ranges are filled and
     * locked, in entry mode only the title changes.
     */
    private void showSugar(final MonitorDataBean data) {
        VISIBLE(R.id.bloodsugar_enter);
        if (data!=null){
            getActivity().setTitle("血糖数据详情");
            // A record holds either a fasting or a postprandial value, so the fasting one is shown
            // unless it is "0" or empty, in which case the postprandial one is used;
            // checkBloodSugar sets just one of the two.
            getActivity().setText(R.id.enter_bloodsugar,"0".equals(data.fastingXT)||StringUtil.isEmpty(data.fastingXT)?data.postprandialXT:data.fastingXT).setEnabled(false);
            getActivity().setText(R.id.target_xuetang,data.lower+"-"+data.upper+"mmol/L").setEnabled(false);
            getActivity().setText(R.id.target_xuetang_hou,data.lower2+"-"+data.upper2+"mmol/L").setEnabled(false);
            // The range text is first built from the record's bounds and then overwritten with the
            // standard fasting range whenever either bound is empty.
            if (StringUtil.isEmpty(data.lower)||StringUtil.isEmpty(data.upper)){
                getActivity().setText(R.id.target_xuetang, StandardValueUtils.getStandardFastingBloodLower(mContext)+"-"+StandardValueUtils.getStandardFastingBloodUpper(mContext)+"mmol/L").setEnabled(false);
            }
            // Same fallback for the postprandial range, using the second pair of bounds.
            if (StringUtil.isEmpty(data.lower2)||StringUtil.isEmpty(data.upper2)){
                getActivity().setText(R.id.target_xuetang_hou, StandardValueUtils.getStandardPostprandialBloodLower(mContext)+"-"+StandardValueUtils.getStandardPostprandialBloodUpper(mContext)+"mmol/L").setEnabled(false);
            }
        }else {
            getActivity().setTitle("录入血糖数据");
        }
    }

    private void showXueyang(final MonitorDataBean data) {
        VISIBLE(R.id.show_xueyang);
        if (data!=null){
            getActivity().setTitle("血氧数据详情");
            getActivity().setText(R.id.enter_xueyang,data.value).setEnabled(false);
            // Oxygen uses a fixed target text, not bounds from the record.
            getActivity().setText(R.id.target_xuyang,"大于94%").setEnabled(false);
        }else {
            getActivity().setTitle("录入血氧数据");
        }
    }

    private void showTizhong(final MonitorDataBean data) {
        VISIBLE(R.id.show_tizhong);
        if (data!=null){
            getActivity().setTitle("体重数据详情");
            getActivity().setText(R.id.enter_tizhong,data.value).setEnabled(false);
            getActivity().setText(R.id.target_tizhong,data.lower+"-"+data.upper+"kg").setEnabled(false);
            // When the record lacks either weight bound, the standard weight range from
            // StandardValueUtils replaces the text set just above.
            if (StringUtil.isEmpty(data.lower)||StringUtil.isEmpty(data.upper)){
                getActivity().setText(R.id.target_tizhong, StandardValueUtils.getStandardWeightLower(mContext)+"-"+StandardValueUtils.getStandardWeightUpper(mContext)+"kg").setEnabled(false);
            }
        }else {
            getActivity().setTitle("录入体重数据");
        }
    }

    private void showTiwen(MonitorDataBean data) {
        VISIBLE(R.id.show_tiwen);
        if (data!=null){
            getActivity().setTitle("体温数据详情");
            getActivity().setText(R.id.enter_tiwen,data.value).setEnabled(false);
            getActivity().setText(R.id.target_tiwen,data.lower+"-"+data.upper+"℃").setEnabled(false);
            // Missing temperature bounds fall back to the standard temperature range.
            if (StringUtil.isEmpty(data.lower)||StringUtil.isEmpty(data.upper)){
                getActivity().setText(R.id.target_tiwen, StandardValueUtils.getStandardTemperatureLower(mContext)+"-"+StandardValueUtils.getStandardTemperatureUpper(mContext)+"℃").setEnabled(false);
            }
        }else {
            getActivity().setTitle("录入体温数据");
        }
    }

    private void showBloodPressure(MonitorDataBean data) {
        // Unlike the other show methods, the blood pressure panel is made visible only in detail
        // mode; entry mode only sets the title.
        if (data!=null){
            VISIBLE(R.id.bloodpressure_enter);
            getActivity().setTitle("血压数据详情");
            getActivity().setText(R.id.enter_heigh,data.systolic).setEnabled(false);
            getActivity().setText(R.id.enter_low,data.diastolic).setEnabled(false);
            getActivity().setText(R.id.shousuoya2, data.lower+"-"+data.upper+"mmHg").setEnabled(false);
            getActivity().setText(R.id.shuzhangya2, data.lower2+"-"+data.upper2+"mmHg").setEnabled(false);
            // Systolic bounds use lower/upper and diastolic bounds use lower2/upper2; each pair
            // falls back to the standard range on its own.
            if (StringUtil.isEmpty(data.lower)||StringUtil.isEmpty(data.upper)){
                getActivity().setText(R.id.shousuoya2, StandardValueUtils.getStandardSystolicLower(mContext)+"-"+StandardValueUtils.getStandardSystolicUpper(mContext)+"mmHg").setEnabled(false);
            }
            if (StringUtil.isEmpty(data.lower2)||StringUtil.isEmpty(data.upper2)){
                getActivity().setText(R.id.shuzhangya2, StandardValueUtils.getStandardDiastolicLower(mContext)+"-"+StandardValueUtils.getStandardDiastolicUpper(mContext)+"mmHg").setEnabled(false);
            }
        }else {
            getActivity().setTitle("录入血压数据");
        }
    }

    private void checkXueyang() {
        TextView bpenter_datetv= (TextView) getActivity().$(R.id.bpenter_date);
        TextView bpenter_timetv= (TextView) getActivity().$(R.id.bpenter_time);
        // Date "yyyy-MM-dd" plus time "HH:mm" plus ":00" gives exactly the "yyyy-MM-dd HH:mm:ss"
        // pattern that isBeforeNowDate parses, so the seconds are always zero.
        String datetime=bpenter_datetv.getText().toString()+" "+ bpenter_timetv.getText().toString()+":00";
        boolean isAfterTg= isBeforeNowDate(datetime);
        if (!isAfterTg){
            getActivity().showToast("不能选择未来时间哦～");
            return;
        }
        LoopView center= (LoopView) getActivity().$(R.id.enter_center);
        // The value is the label of the selected wheel entry, so Integer.parseInt throws
        // NumberFormatException if that label is not a plain integer.
        String centerstr=center.getDefaultList().get(center.getSelectedItem());
        int xueyang= Integer.parseInt(centerstr);
        if (xueyang<75 || xueyang>100){
            getActivity().showToast("血氧要在75-100之间哦～");
            return;
        }
        // Category 1 matches the id init uses to show oxygen, and source 1 makes init label it as
        // manual when it is reopened.
        monitorDataBean =new MonitorDataBean();
        monitorDataBean.meter_type=10;
        monitorDataBean.source=1;
        monitorDataBean.date=datetime;
        monitorDataBean.category= 1;
        monitorDataBean.value= xueyang+"";
        // Without a cached UpdateBean nothing is posted and no message is shown, although
        // monitorDataBean has already been replaced.
        if (updateBean==null)return;
        Devices devices=new Devices();
        devices.deviceSn="00";
        devices.measureDate=datetime;
        devices.inputer=updateBean.inputer;
        devices.deviceModel="手动输入";
        devices.deviceTitle="手动输入";
        Items items=new Items();
        // The item type is looked up in the cache by its display name; if none is found the device
        // gets no oxygen item but is still posted.
        ItemTypeBean typexueyang= CacheManager.getInstance().getItemTypeBeanByName(mContext,"血氧饱和度");
        if (typexueyang!=null){
            items.itemSn=typexueyang.sn;
            items.itemTitle="血氧饱和度";
            items.measureValue=xueyang+"";
            items.lower=StandardValueUtils.getStandardOxygenLower(mContext);
            items.measureTip=StandardValueUtils.getOxygenStatus(mContext,xueyang);
            items.measureUnits="%";
            devices.setItem(items);
        }
        updateBean.clearDevice();
        updateBean.setDevice(devices);
        postData();

    }

    private void checkTizhong() {
        TextView bpenter_datetv= (TextView) getActivity().$(R.id.bpenter_date);
        TextView bpenter_timetv= (TextView) getActivity().$(R.id.bpenter_time);
        String datetime=bpenter_datetv.getText().toString()+" "+ bpenter_timetv.getText().toString()+":00";
        boolean isAfterTg= isBeforeNowDate(datetime);
        if (!isAfterTg){
            getActivity().showToast("不能选择未来时间哦～");
            return;
        }
        LoopView center= (LoopView) getActivity().$(R.id.enter_center); //整数位
        LoopView right= (LoopView) getActivity().$(R.id.enter_right);  //小数位
        String integerPart=center.getDefaultList().get(center.getSelectedItem());
        String decimalPart=right.getDefaultList().get(right.getSelectedItem());
        // The two wheel labels are joined as text before parsing, so the decimal wheel's labels
        // must carry their own point: "65" and ".5" give 65.5, whereas "65" and "5" would give 655
        // and be rejected by the range check.
        String tizhongs=integerPart+decimalPart;
        float tizhong= Float.parseFloat(tizhongs);
        if (tizhong<0 || tizhong>120 ){
            getActivity().showToast("体重要在0-120之间哦～");
            return;
        }
        monitorDataBean =new MonitorDataBean();
        monitorDataBean.meter_type=10;
        monitorDataBean.source=1;
        monitorDataBean.date=datetime;
        monitorDataBean.category=4;
        // The stored value is the parsed float as text, so a joined "65.50" is sent as "65.5".
        monitorDataBean.value=tizhong+"";
        if (updateBean==null)return;
        Devices devices=new Devices();
        devices.deviceSn="00";
        devices.measureDate=datetime;
        devices.inputer=updateBean.inputer;
        devices.deviceModel="手动输入";
        devices.deviceTitle="手动输入";
        Items items=new Items();
        ItemTypeBean typetizhong= CacheManager.getInstance().getItemTypeBeanByName(mContext,"体重");
        if (typetizhong!=null){
            items.itemSn=typetizhong.sn;
            items.itemTitle="体重";
            items.measureValue=tizhong+"";
            items.upper=StandardValueUtils.getStandardWeightUpper(mContext);
            items.lower=StandardValueUtils.getStandardWeightLower(mContext);
            items.measureTip=StandardValueUtils.getWeightStatus(mContext,tizhong);
            items.measureUnits="kg";
            devices.setItem(items);
        }

        Items itemlen=new Items();
        ItemTypeBean typelen= CacheManager.getInstance().getItemTypeBeanByName(mContext,"身高");
        // Height and BMI items are added only when the weight type exists, their own type exists
        // and a non-zero height is stored, because BMI cannot be computed without a height.
        if (typetizhong!=null && typelen!=null && StandardValueUtils.getHeight(mContext)!=0){
            itemlen.itemSn=typelen.sn;
            itemlen.itemTitle="身高";
            itemlen.measureValue=StandardValueUtils.getHeight(mContext)+"";
            itemlen.measureUnits="cm";
            devices.setItem(itemlen);
        }

        Items itembmi=new Items();
        ItemTypeBean typebmi= CacheManager.getInstance().getItemTypeBeanByName(mContext,"BMI");
        if (typetizhong!=null && typebmi!=null && StandardValueUtils.getHeight(mContext)!=0){
            itembmi.itemSn=typebmi.sn;
            itembmi.itemTitle="BMI";
            // BMI comes from the stored height and the weight just entered, through
            // StandardValueUtils.getBMI.
            itembmi.measureValue=StandardValueUtils.getBMI(StandardValueUtils.getHeight(mContext),tizhong)+"";
            itembmi.upper=StandardValueUtils.getStandardBMIUpper(mContext);
            itembmi.lower=StandardValueUtils.getStandardBMILower(mContext);
            itembmi.measureTip=StandardValueUtils.getBMIStatus(mContext,tizhong);
            devices.setItem(itembmi);
        }
        updateBean.clearDevice();
        updateBean.setDevice(devices);
        postData();
    }

    private void checkBloodSugar() {
        TextView bpenter_datetv= (TextView) getActivity().$(R.id.bpenter_date);
        TextView bpenter_timetv= (TextView) getActivity().$(R.id.bpenter_time);
        String datetime=bpenter_datetv.getText().toString()+" "+ bpenter_timetv.getText().toString()+":00";
        boolean isAfterTg= isBeforeNowDate(datetime);
        if (!isAfterTg){
            getActivity().showToast("不能选择未来时间哦～");
            return;
        }

        LoopView center= (LoopView) getActivity().$(R.id.enter_center); //整数位
        LoopView left= (LoopView) getActivity().$(R.id.enter_left);     //餐前餐后
        LoopView right= (LoopView) getActivity().$(R.id.enter_right);  //小数位
        // Integer and decimal wheels are joined as in checkTizhong, then parsed as a Double only
        // for the 2 to 30 range check.
        String bloodsugar=center.getDefaultList().get(center.getSelectedItem());
        String bloodsugarlownumber=right.getDefaultList().get(right.getSelectedItem());
        String xuetangs= bloodsugar+bloodsugarlownumber ;
        Double xuetang=Double.parseDouble(xuetangs);
        if (xuetang<2 || xuetang>30){
            getActivity().showToast("血糖要在2-30之间哦～");
            return;
        }

        monitorDataBean =new MonitorDataBean();
        monitorDataBean.meter_type=10;
        monitorDataBean.source=1;
        monitorDataBean.date=datetime;
        monitorDataBean.category=5;
        // Unlike weight and temperature, the raw joined string is stored, so the text is kept
        // exactly as selected.
        monitorDataBean.value=xuetangs+"";
        if (updateBean==null)return;


        Devices devices=new Devices();
        devices.deviceSn="00";
        devices.measureDate=datetime;
        devices.inputer=updateBean.inputer;
        devices.deviceModel="手动输入";
        devices.deviceTitle="手动输入";


        Items items=new Items();
        // The left wheel's label is prefixed to the sugar title, and the combined title selects
        // both the cached item type and the fasting or postprandial branch.
        String type= left.getDefaultList().get(left.getSelectedItem());
        String title=type+"血糖";
        ItemTypeBean typetizhong= CacheManager.getInstance().getItemTypeBeanByName(mContext,title);
        if (typetizhong!=null){
            items.itemSn=typetizhong.sn;
            items.itemTitle=title;
            items.measureValue=xuetangs;
            Boolean isqian =StandardValueUtils.isBeforeEat(title);
            // isBeforeEat may return null; null and false both take the postprandial branch, so
            // only an explicit true is treated as fasting.
            if (isqian!=null && isqian){
                items.upper= StandardValueUtils.getStandardFastingBloodUpper(mContext);//空腹血糖 餐前
                items.lower=StandardValueUtils.getStandardFastingBloodLower(mContext);
                items.measureTip=StandardValueUtils.getFastingBloodStatus(mContext,items.measureValue);
                // Only one of fastingXT and postprandialXT is set, which is the rule showSugar
                // depends on when it picks the value to display.
                monitorDataBean.fastingXT=xuetangs;
            }else {//餐后
                items.upper=StandardValueUtils.getStandardPostprandialBloodUpper(mContext);
                items.lower=StandardValueUtils.getStandardPostprandialBloodLower(mContext);
                items.measureTip=StandardValueUtils.getPostprandialBloodStatus(mContext,items.measureValue);
                monitorDataBean.postprandialXT=xuetangs;
            }
            monitorDataBean.title=title;
            items.measureUnits="mmol/L";
            devices.setItem(items);

        }
        updateBean.clearDevice();
        updateBean.setDevice(devices);
        postData();
    }


    private void checkTiwen() {
        TextView bpenter_datetv= (TextView) getActivity().$(R.id.bpenter_date);
        TextView bpenter_timetv= (TextView) getActivity().$(R.id.bpenter_time);
        String datetime=bpenter_datetv.getText().toString()+" "+ bpenter_timetv.getText().toString()+":00";
        boolean isAfterTg= isBeforeNowDate(datetime);
        if (!isAfterTg){
            getActivity().showToast("不能选择未来时间哦～");
            return;
        }
        LoopView center= (LoopView) getActivity().$(R.id.enter_center); //整数位
        LoopView right= (LoopView) getActivity().$(R.id.enter_right);  //小数位
        String integerPart=center.getDefaultList().get(center.getSelectedItem());
        String decimalPart=right.getDefaultList().get(right.getSelectedItem());
        // Joined and parsed like weight; 34 to 41 inclusive passes, so 41.0 is accepted and 41.1
        // rejected.
        String tiwens=integerPart+decimalPart;
        float tiwen= Float.parseFloat(tiwens);
        if (tiwen<34 || tiwen>41 ){
            getActivity().showToast("体温要在34-41之间哦～");
            return;
        }
        monitorDataBean =new MonitorDataBean();
        monitorDataBean.meter_type=10;
        monitorDataBean.source=1;
        monitorDataBean.date=datetime;
        monitorDataBean.category=2;
        monitorDataBean.value=tiwen+"";
        if (updateBean==null)return;

        Devices devices=new Devices();
        devices.deviceSn="00";
        devices.measureDate=datetime;
        devices.inputer=updateBean.inputer;
        devices.deviceModel="手动输入";
        devices.deviceTitle="手动输入";
        Items items=new Items();
        ItemTypeBean typetiwen= CacheManager.getInstance().getItemTypeBeanByName(mContext,"体温");
        if (typetiwen!=null){
            items.itemSn=typetiwen.sn;
            items.itemTitle="体温";
            items.measureValue=tiwen+"";
            items.upper=StandardValueUtils.getStandardTemperatureUpper(mContext);
            items.lower=StandardValueUtils.getStandardTemperatureLower(mContext);
            items.measureTip=StandardValueUtils.getTemperatureStatus(mContext,tiwen);
            items.measureUnits="℃";
            devices.setItem(items);
        }
        updateBean.clearDevice();
        updateBean.setDevice(devices);
        postData();
    }


    private void checkBloodPressure() {
        LoopView shousuo= (LoopView) getActivity().$(R.id.enter_left);
        // The wheel index is turned into a pressure by adding 20, so index 0 means 20 mmHg and
        // index 100 means 120 mmHg; the wheel labels are not read here.
        int sys=shousuo.getSelectedItem()+20;
        LoopView shuzhang= (LoopView) getActivity().$(R.id.enter_center);
        int dis=shuzhang.getSelectedItem()+20;
        TextView bpenter_datetv= (TextView) getActivity().$(R.id.bpenter_date);
        TextView bpenter_timetv= (TextView) getActivity().$(R.id.bpenter_time);
        String datetime=bpenter_datetv.getText().toString()+" "+ bpenter_timetv.getText().toString()+":00";
        boolean isAfterTg= isBeforeNowDate(datetime);
        if (!isAfterTg){
            getActivity().showToast("不能选择未来时间哦～");
            return;
        }
        // With the offset, the upper limit is what matters: any index above 180 gives a value over
        // 200 and is rejected.
        if (sys>200 || sys<20 ){
            getActivity().showToast("收缩压要在20-200之间哦～");
            return;
        }
        if (dis<20 || dis>200){
            getActivity().showToast("舒张压要在20-200之间哦～");
            return;
        }
        // Equal values are rejected too, so 120 over 120 fails while 120 over 119 passes.
        if (dis>=sys){
            getActivity().showToast("舒张压不能大于等于收缩压哦～");
            return;
        }


        monitorDataBean =new MonitorDataBean();
        monitorDataBean.meter_type=10;
        monitorDataBean.source=1;
        monitorDataBean.date=datetime;
        // Category 0 matches the display id for blood pressure; systolic and diastolic are stored
        // separately and value is left unset.
        monitorDataBean.category=0;
        monitorDataBean.systolic=sys+"";
        monitorDataBean.diastolic=dis+"";
        if (updateBean==null)return;

        Devices devices=new Devices();
        devices.deviceSn="00";
        devices.measureDate=datetime;
        devices.inputer=updateBean.inputer;
        devices.deviceModel="手动输入";
        devices.deviceTitle="手动输入";
        Items items=new Items();
        // Systolic and diastolic items are looked up and added independently, so a missing type
        // drops only its own item.
        ItemTypeBean typesys= CacheManager.getInstance().getItemTypeBeanByName(mContext,"收缩压");
        if (typesys!=null){
            items.itemSn=typesys.sn;
            items.itemTitle="收缩压";
            items.measureValue=sys+"";
            items.upper=StandardValueUtils.getStandardSystolicUpper(mContext);
            items.lower=StandardValueUtils.getStandardSystolicLower(mContext);
            items.measureTip=StandardValueUtils.getSystolicStatus(mContext,items.measureValue);
            items.measureUnits="mmHg";
            devices.setItem(items);
        }

        Items items2=new Items();
        ItemTypeBean typedis= CacheManager.getInstance().getItemTypeBeanByName(mContext,"舒张压");
        if (typedis!=null){
            items2.itemSn=typedis.sn;
            items2.itemTitle="舒张压";
            items2.measureValue=dis+"";
            items2.upper=StandardValueUtils.getStandardDiastolicUpper(mContext);
            items2.lower=StandardValueUtils.getStandardDiastolicLower(mContext);
            items2.measureTip=StandardValueUtils.getDiastolicStatus(mContext,items2.measureValue);
            items2.measureUnits="mmHg";
            devices.setItem(items2);
        }
        updateBean.clearDevice();
        updateBean.setDevice(devices);
        postData();
    }

    /**
     * Sends the cached UpdateBean through IndexHttpClient under TAG_UPDATE_DATA and handles the
     * reply in the callback; it must run after a check method has filled updateBean and
     * monitorDataBean.
     */
    private void postData() {
        // The save button is disabled during the request to prevent a second submission and is
        // re-enabled first thing in the callback, whatever the outcome.
        getActivity().$(R.id.bloodpressuredatasave).setEnabled(false);
        getActivity().showProgressDialog("");
        getActivity().getData(new BaseActivity.OnResult() {
                                  @Override
                                  public void onResult(ALDBaseHttpClient client, HttpRequestPath hrp, String code, ALDResult result, String msg) {
                                      getActivity().$(R.id.bloodpressuredatasave).setEnabled(true);
                                      // Code "1" is success: a plain "bloodpressurelist" broadcast
                                      // goes out, then a package-scoped "graph_work_get_data"
                                      // broadcast carrying the new reading, and only then does the
                                      // activity finish.
                                      if(code.equals("1")){ //成功
                                          getActivity().showToast("保存成功");
                                          Intent i=new Intent("bloodpressurelist");
                                          getActivity().sendBroadcast(i);
                                          Intent intent = new Intent();
                                          intent.setAction("graph_work_get_data");
                                          intent.setPackage(getActivity().getPackageName());
                                          intent.putExtra("data",monitorDataBean);
                                          getActivity().sendBroadcast(intent);
                                          getActivity().finish();
                                      }else if (code.equals("-400")||code.equals("-100")){
                                          getActivity().showToast(msg);
                                      }else {
                                          if (TextUtils.isEmpty(msg)){
                                              msg="保存失败...";
                                          }
                                          getActivity().showToast(msg);
                                      }
                                  }
                              }, IndexHttpClient.TAG_UPDATE_DATA,
                IndexHttpClient.class)
                .updateData(updateBean);
    }

    /**
     * Returns true when the parsed time is not after the current moment, so a time equal to now
     * passes; a time chosen in the current minute passes too, because its seconds are zero.
     */
    private boolean isBeforeNowDate(String str) {
        Date d= Calendar.getInstance().getTime();
        Date dt= DateFormatUtils.formatStrToDate(str,"yyyy-MM-dd HH:mm:ss");
        return !dt.after(d);
    }
}
