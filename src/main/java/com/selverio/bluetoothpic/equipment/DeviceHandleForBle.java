/*
 * Drives one BLE measuring device whose kind is picked by the integer bluetoothType: handleStart
 * scans for a device whose name matches a fixed filter, binds BluetoothLeService and connects to
 * it, and the GATT broadcasts then move the flow on. On services discovered, command() enables
 * notifications, writes a start command or starts read polling. On data available,
 * dealwithResult() turns the payload into a model object and hands it to the listener as Gson
 * JSON. Status changes reach the same listener as negative codes through makeSignBack. The scan,
 * connect and poll timers share the mConnected, mScanning, mConnecting and mDataBack flags, and
 * all of their work is posted to one Handler.
 */
package com.selverio.bluetoothpic.equipment;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.selverio.android.common.utils.LogCat;
import com.selverio.android.common.utils.StringUtils;
import com.selverio.bluetoothpic.model.AnimalHeat;
import com.selverio.bluetoothpic.model.BG;
import com.selverio.bluetoothpic.model.BP;
import com.selverio.bluetoothpic.model.BluetoothData;
import com.selverio.bluetoothpic.model.HC;
import com.selverio.bluetoothpic.model.MeiLenWeight;
import com.selverio.bluetoothpic.model.Spo2;
import com.selverio.bluetoothpic.utils.Convert;
import com.selverio.bluetoothpic.utils.DataUtil;
import com.selverio.bluetoothpic.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * 连接设备
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class DeviceHandleForBle {

    private BluetoothAdapter mBluetoothAdapter;//蓝牙适配器
    private boolean mScanning;//正在扫描设备
    /**
     * Set only by the ACTION_GATT_CONNECTED branch of the receiver, and cleared by disconnect
     * broadcasts or disconnect(); handleStart uses it to choose between scanning and
     * re-signalling.
     */
    private boolean mConnected = false;//蓝牙是否连接
    private OnBleBPDataBackListener dataBackListener;//蓝牙数据回调
    private Context mContext;//上下文
    private String deviceName;//蓝牙名字
    private boolean hasBindService;//是否绑定服务
    private String deviceAddress;
    /**
     * Holds types 1, 3, 5 and 10 to a single result per measurement; handleStart clears it, and so
     * does a READY frame for type 10.
     */
    private boolean mDataBack = false;//是否回调过数据
    private int bluetoothType;//蓝牙类型

    /**
     * These three UUID strings are filled by initUuid for the current bluetoothType; an empty
     * targetService makes command() skip any setup.
     */
    String targetService = "";//连接服务的Uuid
    String target_comm_Charact = "";//发送指令的Uuid
    String target_data_Charact = "";//接收数据的Uuid
    /**
     * Used only by type 5: it is reset by a packet that starts with AA AA EE, and a packet ending
     * in 0x55 is appended before parsing.
     */
    String strCachedata = "";//分包数据缓存

    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected or destory, so
     * callers check it before use.
     */
    private BluetoothLeService mBluetoothService;//蓝牙服务
    /**
     * Set in command() from the service matching targetService; it is the characteristic that
     * notifications are enabled on, or that type 4 polls by reading.
     */
    private BluetoothGattCharacteristic mCharacteristic;//读取数据
    /**
     * Stays null unless target_comm_Charact is non-empty, which initUuid does only for types 2 and
     * 10.
     */
    private BluetoothGattCharacteristic mCharacteristic1;//发送指令

    private List<BluetoothDevice> deviceList = new ArrayList<BluetoothDevice>();//扫描到的设备列表

    /**
     * Type 10 only: true after a READY frame until a temperature result is delivered, so repeated
     * READY frames do not re-signal code -4.
     */
    private boolean mReady = false;

    private Timer mConnectTimer;//连接定时器
    private Timer mScanTimer;//扫描设备的定时器
    /**
     * One shared 20-second limit, used both by the scan timer and by the connect timer.
     */
    public static final int DEVICE_HANDLE_TIMEOUT = 20 * 1000;//扫描，并连接设备的超时时间
    private boolean mConnecting;//正在连接设备

    //连接蓝牙一直读取数据的定时器
    private boolean isWaitingData = true;
    /**
     * Type 4 polling reads the data characteristic 2000 ms after handleMenlenDevice starts, then
     * every 1500 ms, for example at 2.0 s, 3.5 s and 5.0 s.
     */
    public static final int TIMER_DELAY = 2000;
    public static final int TIMER_INTERVAL = 1500;
    private Timer mTimer;
    /**
     * Created on the constructing thread, so the timer callbacks post their work back to that
     * thread's looper rather than running it on Timer threads.
     */
    private Handler handler = new Handler();

    /**
     * The receiver is registered here, so each instance must end with destory() to unregister it.
     * The action strings must be the same ones the receiver compares against.
     */
    public DeviceHandleForBle(Context context, OnBleBPDataBackListener dataBackListener, int bluetoothType) {
        this.mContext = context;
        this.dataBackListener = dataBackListener;
        //手机的蓝牙适配器
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        this.bluetoothType = bluetoothType;
        //为uuid赋值
        initUuid();
        //注册蓝牙广播事件
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("android.bluetooth.adapter.action.CONNECTION_STATE_CHANGED");
        intentFilter.addAction("android.bluetooth.device.action.ACL_DISCONNECTED");
        mContext.registerReceiver(mGattUpdateReceiver, intentFilter);
    }

    /**
     * 在mGattUpdateReceiver接收到ACTION_DATA_AVAILABLE后进行相应的处理
     *
     * @param intent 里面带有接收的数据
     */
    private void dealwithResult(Intent intent) {
        // Type 1 needs more than 14 bytes. Bytes 1, 3 and 14 are read unsigned through & 0xff, so
        // 0x78 at data[1] gives "120". A short or missing payload emits code -8.
        if (bluetoothType == 1) {//血压
            byte[] data = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
            if (!StringUtils.isEmpty(new Object[]{data}) && data != null && data.length > 14) {
                BP bp = new BP();
                bp.setSbp((data[1] & 0xff) + "");
                bp.setDbp((data[3] & 0xff) + "");
                bp.setPulse((data[14] & 0xff) + "");
                if (dataBackListener != null) {
                    // The check sits inside the listener test, so with no listener every packet is
                    // parsed but mDataBack never becomes true.
                    if (mDataBack) return;
                    mDataBack = true;
                    BluetoothData bleData = new BluetoothData<>();
                    bleData.setData(bp);
                    bleData.setCode(0);
                    bleData.setMessage("success");
                    dataBackListener.onBleBPDataBack(new Gson().toJson(bleData));
                }
            } else {
                makeSignBack(8);
            }

        } else if (bluetoothType == 2) {

            byte[] data = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
            BluetoothData bleData = new BluetoothData<>();
            // Frames shorter than 10 bytes are rejected before data[9] is read; for a 0x44 result,
            // indices 10 to 12 need another length check further on.
            if (StringUtils.isEmpty(new Object[]{data}) || data.length < 10) {
                makeSignBack(8);
                return;
            }
            // Byte 9 is read as the command only when bytes 5 and 6 hold this command-frame
            // signature; the status commands report through code -10 with their text and then
            // return.
            if (data[5] == 0x12 && data[6] == 0x66) { // 命令帧
                byte cmd = data[9];// 命令
                switch (cmd) {
                    case 0x11:
                        makeSignBack(10, "试纸已插入");
                        return;
                    case 0x55:// 本次测量结束
                        makeSignBack(8);
                        return;
                    case 0x44:// 本次测量的结果
                        if (data.length < 13) {
                            makeSignBack(8);
                            return;
                        }
                        BG bg = new BG();
                        // The value is data[10] * 10 plus data[11] / 10.0, so 5 and 3 give 50 +
                        // 0.3 = "50.3". Byte 12 is only logged as two hex digits.
                        double str = (data[10] * 10);

                        String strF = "" + (str + data[11] / 10.0);
                        bg.setBg(strF);

                        LogCat.e("测试结果:" + (data[11] / 10.0));
                        String source = String.format("%02x", data[12]);
                        LogCat.e("liquid source code:" + source + "\n11为血液  22为质控液");

                        bleData.setCode(0);
                        bleData.setMessage("success");
                        bleData.setData(bg);
                        if (dataBackListener != null) {
                            // Type 2 clears isWaitingData but does not use mDataBack, so every
                            // 0x44 frame is delivered.
                            isWaitingData = false;
                            dataBackListener.onBleBPDataBack(new Gson().toJson(bleData));
                        }
                        break;
                    case 0x33:// 已加血
                        makeSignBack(10, "已加血");
                        return;
                    case 0x22:// 等待加血
                        makeSignBack(10, "等待加血");
                        return;
                }
            } else if ((data[5] & 0xff) == 0xD2 && data[6] == 0x66) {// 试纸已拔出
                makeSignBack(10, "试纸已拔出");
            }
        } else if (bluetoothType == 3) {//血氧
            // Type 3 reads an int array with the pulse at index 0 and the saturation at index 1;
            // fewer than two values give code -8.
            int[] spo = intent.getIntArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
            if (spo == null || spo.length < 2) {
                makeSignBack(8);
                return;
            }
            int pulse = spo[0];
            int spo2 = spo[1];
            if (dataBackListener != null) {
                if (mDataBack) return;
                mDataBack = true;
                BluetoothData bleData = new BluetoothData<>();
                Spo2 spo2Object = new Spo2();
                spo2Object.setSpo2(spo2 + "");
                spo2Object.setPulse(pulse + "");
                bleData.setData(spo2Object);
                bleData.setCode(0);
                bleData.setMessage("success");
                dataBackListener.onBleBPDataBack(new Gson().toJson(bleData));
            }
        } else if (bluetoothType == 4) {//体重
            // Type 4 gets a ready-made string; "0.0" is dropped without a signal, so polling goes
            // on until a non-zero weight arrives.
            String value = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");
            if (StringUtils.isEmpty(value)) {
                makeSignBack(8);
                return;
            }
            if (value.equals("0.0")) return;
            // Cancels the handleMenlenDevice polling timer; setting isWaitingData to false below
            // also stops any read that is already posted.
            if (mTimer != null)
                mTimer.cancel();
            // The code and message are not set on this result, unlike the other types, so the JSON
            // carries whatever defaults BluetoothData has.
            BluetoothData bleData = new BluetoothData<>();
            MeiLenWeight meiLenWeight = new MeiLenWeight();
            meiLenWeight.setWeight(value);
            bleData.setData(meiLenWeight);
            if (dataBackListener != null) {
                isWaitingData = false;
                dataBackListener.onBleBPDataBack(new Gson().toJson(bleData));
            }
        } else if (bluetoothType == 5) {
            byte[] data = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");
            if (data != null && data.length > 0) {
                // A packet that starts with AA AA EE opens a frame and replaces the cache. Packets
                // that come while isReading is false are ignored.
                if (data.length >= 3 && ((data[0] & 0xff) == 0xaa) && ((data[1] & 0xff) == 0xaa) && ((data[2] & 0xff) == 0xee)) {
                    isReading = true;
                    strCachedata = Utils.byteArrayToString(data);
                }
                if (isReading) {
                    // A last byte of 0x55 closes the frame: the cache is turned back into bytes
                    // and parsed as "FAT:HC-301B" data.
                    if ((data[data.length - 1] & 0xff) == 0x55) {
                        isReading = false;
                        strCachedata += Utils.byteArrayToString(data);
                        try {
                            byte[] data1 = Convert.toByteArray(strCachedata);
                            String result = DataUtil.getResults("FAT:HC-301B", data1, data1.length);
                            if (dataBackListener != null) {
                                if (mDataBack) return;
                                // Only a result containing both a comma and a colon is taken as
                                // JSON for HC; any other result leaves mDataBack false, so a later
                                // frame can still be delivered.
                                if (result.contains(",") && result.contains(":")) {
                                    mDataBack = true;
                                    BluetoothData bleData = new BluetoothData<>();
                                    HC hC = new Gson().fromJson(result, new TypeToken<HC>() {
                                    }.getType());
                                    bleData.setData(hC);
                                    bleData.setCode(0);
                                    bleData.setMessage("success");
                                    dataBackListener.onBleBPDataBack(new Gson().toJson(bleData));
                                }
                            }
                        } catch (Convert.ConvertException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        } else if (bluetoothType == 10) {//测温仪
            byte[] data = intent.getByteArrayExtra("com.example.bluetooth.le.EXTRA_DATA");

            if (data != null && data.length > 0) {
                // Type 10 payloads are decoded by DataUtil under the "MEDXING-IRT" key, either
                // into "READY" or into a comma-separated list of label:value fields.
                String result = DataUtil.getResults("MEDXING-IRT", data, data.length);
                // The first READY clears mDataBack so the coming measurement can be delivered, and
                // it emits code -4.
                if (result.equals("READY") && !mReady) {
                    mReady = true;
                    mDataBack = false;
                    makeSignBack(4);
                    return;
                }
                if (result.contains("体温") && result.contains(",") && result.contains(":")) {
                    // Fields are split on commas and then on colons, so "体温:36.5,环境:25.0" gives
                    // thermometer "36.5" and environment "25.0".
                    String array[] = result.split(",");
                    AnimalHeat animalHeat = new AnimalHeat();
                    animalHeat.setThermometer(array[0].split(":")[1]);
                    // The ambient value is kept only when it has no space in it; otherwise the
                    // field stays unset.
                    if (!array[1].split(":")[1].contains(" ")) {
                        animalHeat.setEnvironmentTemperature(array[1].split(":")[1]);
                    }
                    if (dataBackListener != null) {
                        if (mDataBack) return;
                        mDataBack = true;
                        mReady = false;
                        BluetoothData bleData = new BluetoothData<>();
                        bleData.setData(animalHeat);
                        bleData.setCode(0);
                        bleData.setMessage("success");
                        dataBackListener.onBleBPDataBack(new Gson().toJson(bleData));
                    }
                }

            }
        }
    }

    boolean isReading, isReadingVersion;
    int mIndex;

    /**
     * 开始测量数据(会搜索蓝牙设备，并连接)
     */
    public void handleStart() {
        // Clearing mDataBack first lets the next result be delivered even when the link is already
        // up.
        mDataBack = false;
        if (!mConnected) {
            //扫描并连接设备
            scanLeDevice(true);
        } else {//已经连接，但未收到数据
            if (bluetoothType == 4) {
                // -1 matches no case in makeSignBack, so this sends a BluetoothData whose code and
                // message are left unset, and polling then restarts.
                makeSignBack(-1);
                //处理梅稜体重数据
                handleMenlenDevice();
            } else {
                //回调连接成功的信号
                makeSignBack(1);
            }
        }
    }

    /**
     * 根据蓝牙类型初始化uuid
     */
    private void initUuid() {
        // Any other bluetoothType leaves every UUID empty, and command() then returns at once.
        switch (bluetoothType) {
            case 1://血压
                targetService = "00001810-0000-1000-8000-00805f9b34fb";
                target_data_Charact = "00002a35-0000-1000-8000-00805f9b34fb";
                break;
            case 2:
                targetService = "0003cdd0-0000-1000-8000-00805f9b0131";
                target_data_Charact = "0003cdd1-0000-1000-8000-00805f9b0131";
                target_comm_Charact = "0003cdd2-0000-1000-8000-00805f9b0131";//连接成功后发送指令用的
                break;
            case 3://血氧
            case 5:
                targetService = "0000fff0-0000-1000-8000-00805f9b34fb";
                target_data_Charact = "0000fff6-0000-1000-8000-00805f9b34fb";
                break;
            case 4://体重
                targetService = "f433bd80-75b8-11e2-97d9-0002a5d5c51b";
                target_data_Charact = "1a2ea400-75b9-11e2-be05-0002a5d5c51b";
                break;

            case 10://测温仪
                targetService = "0000ffb0-0000-1000-8000-00805f9b34fb";
                target_comm_Charact = "0000ffb1-0000-1000-8000-00805f9b34fb";//连接成功后发指令
                target_data_Charact = "0000ffb2-0000-1000-8000-00805f9b34fb";
                break;
        }
    }

    /**
     * 开始扫描并连接设备
     */
    private void scanLeDevice(final boolean enable) {
        // 定义此次扫描的返回数据,返回扫描到的蓝牙mac地址/蓝牙名称
        if (mLeScanCallback == null) {
            // Built once on the first scan and reused, so startLeScan and stopLeScan always get
            // the same callback object.
            mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
                @Override
                // device指扫描到的设备,scanRecord指扫描到的设备的附加信息.rssi指信号强度
                public void onLeScan(final BluetoothDevice device, int rssi,
                                     byte[] scanRecord) {
                    // Devices that report no name are skipped, since the name is the only thing
                    // matched.
                    if (device.getName() != null && !"null".equals(device.getName().toString())) {
                        LogCat.e("onLeScan:" + device.getName());
                        switch (bluetoothType) {
                            case 1:
                            case 3:
                            case 4:
                            case 5:
                            case 2:
                            case 10:
                                // All listed types share one name filter, so a matching device of
                                // any of these kinds is connected, whatever bluetoothType asked
                                // for.
                                if (device.getName().contains("Vivachek") || device.getName().contains("VScale")
                                        || device.getName().contains("HC-801B") || device.getName().contains("HC-301B")
                                        || device.getName().contains("MEDXING-IRT")) {
                                    deviceName = device.getName();
                                    deviceAddress = device.getAddress();
                                    contectDevice();
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
            };
        }

        // A scan start also arms the 20-second scan timeout, which reports code -9 if nothing is
        // connected by then.
        if (enable) {
            mScanning = true;
            startScanTimer();
            mBluetoothAdapter.startLeScan(mLeScanCallback);
        } else {
            mScanning = false;
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
        }
    }


    /**
     * 连接设备
     * 链接蓝牙服务（ServiceConnection）
     */
    private void contectDevice() {
        Log.e("findDevice", "设备--" + deviceName + "\n" + "address-" + deviceAddress);
        // The scan timer is cancelled before the scan stops, so the timeout cannot report code -9
        // after a device is found.
        if (mScanning) {
            mScanTimer.cancel();
            scanLeDevice(false);
        }
        //20秒未连接超时
        startConnectTimer();
        //绑定蓝牙服务
        if (!hasBindService) {
            Intent intent = new Intent(mContext, BluetoothLeService.class);
            // hasBindService keeps bindService's result, so a failed bind is retried on the next
            // connect, and a successful one is unbound only in destory.
            hasBindService = mContext.bindService(intent, mServiceConnection,
                    Context.BIND_AUTO_CREATE);
        } else {
            // Once bound, later connects go straight to the service; if it has not called back
            // yet, onServiceConnected will connect using the deviceAddress stored earlier.
            if (mBluetoothService != null) {
                mBluetoothService.connect(deviceAddress);
            }
        }
    }

    /**
     * 连接服务
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            // The binder is cast to the service's LocalBinder, so BluetoothLeService has to run in
            // this same process.
            mBluetoothService = ((BluetoothLeService.LocalBinder) service)
                    .getService();
            // A failed initialize emits code -3 and does not connect; the connect timer then fires
            // code -3 as well after 20 seconds.
            if (!mBluetoothService.initialize()) {
                makeSignBack(3);
                return;
            }
            //连接开始
            makeSignBack(2);
            // Automatically connects to the device upon successful start-up initialization.
            //连接蓝牙服务
            mBluetoothService.connect(deviceAddress);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mBluetoothService = null;
        }
    };


    /**
     * 广播接收
     * 连接：ACTION_GATT_CONNECTED
     * 断开：ACTION_GATT_DISCONNECTED
     * 开始读取数据：ACTION_GATT_SERVICES_DISCOVERED
     * 读取到数据：ACTION_DATA_AVAILABLE
     */
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Only the first connect broadcast signals -1 and stops the connect timeout; repeats
            // are ignored while mConnected stays true.
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {// 已连接GATT蓝牙的广播
                if (!mConnected) {
                    mConnected = true;
                    //回调连接成功的信号
                    makeSignBack(1);
                    if (mConnecting) {
                        mConnectTimer.cancel();
                        mConnecting = false;
                    }
                }
            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED"
                    .equals(action)) {
                if (mConnected) {
                    mConnected = false;
                }
                // The -3 signal is sent on every disconnect broadcast, even when mConnected was
                // already false.
                makeSignBack(3);
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED"
                    .equals(action)) {//发现GATT服务的广播
                //初始化BLE连接成功后，向设备发送命令
                command(mBluetoothService.getSupportedGattServices());
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {//处理数据的广播
                // Every incoming payload goes to dealwithResult, which branches on bluetoothType.
                dealwithResult(intent);
            }
        }
    };

    /**
     * 初始化蓝牙请求，允许BLE的读写数据(包括相应的设置and发送)
     */
    private void command(List<BluetoothGattService> gattServices) {
        // An unknown bluetoothType has no target service, so nothing is set up for it.
        if (TextUtils.isEmpty(targetService))
            return;
        // UUIDs are compared as lowercase strings, which is why the constants in initUuid are
        // lowercase.
        for (BluetoothGattService gattService : gattServices) {
            if (!gattService.getUuid().toString().equals(targetService)) {
                continue;
            } else {
                mCharacteristic = gattService.getCharacteristic(UUID
                        .fromString(target_data_Charact));
                if (!TextUtils.isEmpty(target_comm_Charact)) {
                    mCharacteristic1 = gattService.getCharacteristic(UUID
                            .fromString(target_comm_Charact));
                }
                break;
            }
        }
        // Without the data characteristic there is nothing to notify on or poll, so setup stops;
        // no signal is sent.
        if (mCharacteristic == null) {
            return;
        }

        if (bluetoothType == 1) {
            mBluetoothService.setCharacteristicNotification(
                    mCharacteristic, true);
        } else if (bluetoothType == 2) {
            // Type 2 writes the command from Utils.getComm(1) before it enables notifications on
            // the data characteristic.
            mCharacteristic1.setValue(Utils.getComm(1));
            mBluetoothService.writeCharacteristic(mCharacteristic1);
            mBluetoothService.setCharacteristicNotification(
                    mCharacteristic, true);
        } else if (bluetoothType == 5 || bluetoothType == 3) {
            mBluetoothService.setCharacteristicNotification(mCharacteristic, true);
        } else if (bluetoothType == 4) {
            handleMenlenDevice();
        } else if (bluetoothType == 10) {
            // Type 10 writes these two bytes to the command characteristic and then waits for the
            // READY frame over notifications.
            mCharacteristic1.setValue(new byte[]{0x06, 0x01});
            mBluetoothService.writeCharacteristic(mCharacteristic1);
            mBluetoothService.setCharacteristicNotification(mCharacteristic, true);
        }
    }

    /**
     * Sends command number pos to the device; it needs command() to have set mCharacteristic1 and
     * needs the service to be bound.
     */
    public void set(int pos) {
        mCharacteristic1.setValue(Utils.getComm(pos));
        mBluetoothService.writeCharacteristic(mCharacteristic1);
    }

    public void handleMenlenDevice() {
        // Sets the waiting flag again so that polling is live after an earlier weight cleared it.
        isWaitingData = true;
        //handler处理
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Any earlier poll timer is cancelled first, so there is never more than one poll loop at
        // a time.
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // Reads are skipped while disconnected or once a weight has arrived, but
                        // the timer keeps running until it is cancelled.
                        if (mConnected && isWaitingData) {
                            if (mBluetoothService != null) {
                                mBluetoothService.readCharacteristic(mCharacteristic);
                            }
                        }
                    }
                });
            }
        }, TIMER_DELAY, TIMER_INTERVAL);
    }

    /**
     * 扫描蓝牙的超时定时器
     */
    public void startScanTimer() {
        // Restarting cancels the old timeout, so a new scan gets a full 20 seconds.
        if (mScanTimer != null) {
            mScanTimer.cancel();
        }
        // The local timer is captured so that run() cancels this exact Timer thread, even if
        // mScanTimer has been replaced in the meantime.
        final Timer timer = new Timer();
        mScanTimer = timer;
        mScanTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // If a device was found, mScanning is already false, so a late timeout
                        // does nothing.
                        if (mScanning) {
                            makeSignBack(9);
                            scanLeDevice(false);
                        }
                    }
                });
            }
        }, DEVICE_HANDLE_TIMEOUT);
    }

    /**
     * 开启连接定时器
     */
    private void startConnectTimer() {
        // mConnecting stays true until the connect broadcast or this timeout clears it, and that
        // keeps the two from both acting.
        mConnecting = true;
        if (mConnectTimer != null) {
            mConnectTimer.cancel();
        }
        final Timer timer = new Timer();
        mConnectTimer = timer;
        mConnectTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                timer.cancel();
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        // On timeout the pending GATT attempt is dropped and -3 is emitted; -3
                        // matches no case in makeSignBack, so the JSON has no code or message set.
                        if (!mConnected && mConnecting) {
                            mConnecting = false;
                            if (mBluetoothService != null) {
                                mBluetoothService.disconnect();
                            }
                            makeSignBack(-3);
                        }
                    }
                });
            }
        }, DEVICE_HANDLE_TIMEOUT);
    }

    /**
     * Created lazily by scanLeDevice; it stays null until the first scan.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback;

    /**
     * 通过监听回调信号
     *
     * @param message 表示类型
     */
    private void makeSignBack(int message, String errMsg) {
        // Status n maps to code -n with a Chinese message: 1 gives -1 and "成功连接到" plus deviceName.
        // Numbers that match no case produce an empty BluetoothData.
        BluetoothData bleData = new BluetoothData<>();
        switch (message) {
            // 设备已经连接 直接开始测量
            case 1:
                bleData.setCode(-1);
                bleData.setMessage("成功连接到" + deviceName);
                break;
            // 正在连接设备
            case 2:
                bleData.setCode(-2);
                bleData.setMessage("尝试与" + deviceName + "连接");
                break;
            // 设备未连接 或已经断开链接
            case 3:
                bleData.setCode(-3);
                bleData.setMessage("未连接到" + deviceName);
                break;
            case 4:
                bleData.setCode(-4);
                bleData.setMessage("与" + deviceName + "已建立连接响应");
                break;
            case 5:
                bleData.setCode(-5);
                bleData.setMessage("蓝牙不可用");
                break;
            case 8:
                bleData.setCode(-8);
                bleData.setMessage("数据错误");
                break;
            case 9:
                bleData.setCode(-9);
                bleData.setMessage("未搜索到附近的" + Utils.getBluetoothName(bluetoothType) + "设备");
                break;
            case 10:
                bleData.setCode(-10);
                bleData.setMessage(errMsg);
                break;
        }
        // Each status goes to the same callback as measurement data, so listeners tell them apart
        // by the code, with 0 meaning success.
        if (dataBackListener != null) {
            dataBackListener.onBleBPDataBack(new Gson().toJson(bleData));
        }
    }

    /**
     * For every status except 10, the message comes from the switch, so an empty errMsg is enough.
     */
    private void makeSignBack(int message) {
        makeSignBack(message, "");
    }

    /**
     * 断开链接
     */
    public void disconnect() {
        // mConnected is cleared only when a service exists; the disconnect broadcast from the
        // service also emits code -3.
        if (mBluetoothService != null) {
            mBluetoothService.disconnect();
            mConnected = false;
        }
    }

    //注销方法
    public void destory() {
        // Disconnecting comes before the unbind, while mBluetoothService is still available.
        disconnect();
        if (hasBindService) {
            // hasBindService is not cleared, and the receiver is unregistered below, so this
            // method must run only once per instance.
            mContext.unbindService(mServiceConnection);
            if (mBluetoothService != null) {
                mBluetoothService = null;
            }
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mScanning) {
            scanLeDevice(false);
        }
        if (mScanTimer != null) {
            mScanTimer.cancel();
        }
        if (mConnectTimer != null) {
            mConnectTimer.cancel();
        }
        // Drops runnables that timers have already posted, so none of them runs after teardown.
        handler.removeCallbacksAndMessages(null);
        //注销mGattUpdateReceiver广播
        mContext.unregisterReceiver(mGattUpdateReceiver);
    }


    // 定义接口
    public interface OnBleBPDataBackListener {
        /**
         * Receives Gson JSON of a BluetoothData: code 0 with a model object for a result, or a
         * negative status code with a message.
         */
        void onBleBPDataBack(String json);
    }
}
