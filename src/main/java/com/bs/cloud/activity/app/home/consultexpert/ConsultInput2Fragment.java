/*
 * Provides the message input bar of an expert consultation screen. Typed text, press-and-hold
 * voice clips, camera or album photos and a chosen resident card all end in uploadMsg, which posts
 * one multipart request to expertfile/sendMsg for the consultation in the ConsultIndexVo passed
 * through newInstance. Voice and photo files are prepared off the main thread with RxJava before
 * upload, and one loading dialog stays open through preparation and sending. onActivityCreated has
 * to run after onCreateView, because findView reads its views from mainView and setListener
 * attaches to those views.
 */
package com.bs.cloud.activity.app.home.consultexpert;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.consult.ConsultDetailSubVo;
import com.bs.cloud.model.consultexpert.ConsultIndexVo;
import com.bs.cloud.model.consultexpert.ResidentCardVo;
import com.bs.cloud.model.event.ConsultInputEvent;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.FilterEmoji;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.AppUtil;
import com.dallavan.baselib.util.CameraPhotoUtil;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.PermissionUtil;
import com.dallavan.baselib.widget.audio.MediaRecord;
import com.dallavan.baselib.widget.dialog.LoadingDialog;
import com.dallavan.baselib.widget.dialog.LoadingDialogSmall;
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

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConsultInput2Fragment extends BaseFrameFragment {
    /**
     * Message type codes sent as contentType. uploadMsg compares contentType to these fields with
     * ==, so callers pass the fields themselves; an equal string built elsewhere would not match.
     */
    protected static String CONTENT_TEXT = "01";//文字
    protected static String CONTENT_AUDIO = "02";//语音
    protected static String CONTENT_IMG = "03";//图片
    protected static String CONTENT_RESIDENT_CARD = "04";//居民就诊卡

    private ConsultIndexVo consultIndexVo;//头信息
    private String consultRecordId;//会诊单id
    private LoadingDialog loadingDialog;
    private LoadingDialogSmall loadingDialogSmall;

    private ImageView inputVoice, inputMore;
    private TextView voiceInput;//语音输入
    private LinearLayout moreArea, inputCamera, inputPicture, inputRCard;
    private EditText editInput;//文字输入

    /**
     * Request codes passed to startActivityForResult; onActivityResult tells the camera, album and
     * resident-card results apart by these three distinct values.
     */
    private int REQUEST_CAMERA = 0;
    private int REQUEST_ALBUM = 1;
    private int REQUEST_RCARD = 2;
    /**
     * Shared by getImgFile and getVoiceFile, so each new cache file gets a higher number than the
     * last, whichever kind it is.
     */
    private int fileRate = 0;//上传文件计数器，避免文件名称一样

    private MediaRecord mediaRecord;
    /**
     * Finger Y at press time and whether the user has slid up far enough to cancel; onMoveLisener
     * updates the flag and onUpLisener reads it.
     */
    private float voiceInputDownY = 0f;
    private boolean voiceInputCancel = false;
    /**
     * Output location handed to the camera app; onActivityResult reads the photo from here rather
     * than from the result Intent.
     */
    private Uri cameraUri;
    private String residentCardInfo;
    /**
     * Parsed from residentCardInfo in onActivityResult; uploadMsg reads only its first element for
     * objName and objId.
     */
    private ArrayList<ResidentCardVo> residentCardInfoList;//居民身份证信息，可能多个

    private ConsultInputInterface inputInterface;//输入状态监听

    /**
     * Stores the header in the arguments under "consultIndexVo", the same key onActivityCreated
     * reads back.
     */
    public static ConsultInput2Fragment newInstance(ConsultIndexVo consultIndexVo) {
        ConsultInput2Fragment fm = new ConsultInput2Fragment();
        Bundle data = new Bundle();
        data.putSerializable("consultIndexVo", consultIndexVo);
        fm.setArguments(data);
        return fm;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.consult_input, null);
        return mainView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getArguments() != null) {//头信息
            consultIndexVo = (ConsultIndexVo) getArguments().getSerializable("consultIndexVo");
        }
        // findView must come before setListener, because the listeners are attached to the views
        // it looks up.
        findView();
        setListener();
    }

    private void findView() {
        inputVoice = mainView.findViewById(R.id.input_voice);

        editInput = mainView.findViewById(R.id.edit_input);
        editInput.addTextChangedListener(new FilterEmoji(editInput, baseContext));
        voiceInput = mainView.findViewById(R.id.voice_input);

        inputMore = mainView.findViewById(R.id.input_more);
        moreArea = mainView.findViewById(R.id.more_area);

        inputCamera = mainView.findViewById(R.id.input_camera);
        inputPicture = mainView.findViewById(R.id.input_picture);
        inputRCard = mainView.findViewById(R.id.input_rcard);

        loadingDialog = new LoadingDialog();
        loadingDialogSmall = new LoadingDialogSmall();
        // mediaRecordInterface is a field initializer, so it is already set when passed here.
        mediaRecord = new MediaRecord(getContext(), mediaRecordInterface);

        EffectUtil.addClickEffect(inputVoice);
        EffectUtil.addClickEffect(inputMore);
        EffectUtil.addClickEffect(inputCamera);
        EffectUtil.addClickEffect(inputPicture);
        EffectUtil.addClickEffect(inputRCard);
        // Press-and-hold recording: pressing starts a new .mp3 file, sliding up arms cancel, and
        // releasing or a cancelled touch ends it through handleVoice.
        EffectUtil.addClickEffectRx(voiceInput, new EffectUtil.Listener() {
            @Override
            public void onDownLisener(View v, MotionEvent event) {
                voiceInputCancel = false;
                voiceInputDownY = event.getY();
                // Each press takes a fresh numbered file from getVoiceFile.
                mediaRecord.startRecord(getVoiceFile().getPath());
                if (inputInterface != null)
                    inputInterface.startRecord();
            }

            @Override
            public void onUpLisener(View v, MotionEvent event) {
                //只在录音状态下处理
                if (mediaRecord.getCurMode() != 1)
                    return;
                //小于一秒则取消，并且提示
                boolean tooShort = mediaRecord.getDuration() < 1000;
                // Example: a 0.8 s press gives a duration of 800 ms, under 1000, so the clip is
                // dropped with a toast; a 3 s press is sent unless voiceInputCancel was set by
                // sliding up.
                if (tooShort == false)//时间正常结束
                    handleVoice(mediaRecord, voiceInputCancel);
                else {//时间太短
                    showToast(R.string.record_too_short);
                    handleVoice(mediaRecord, true);
                }
            }

            @Override
            public void onCancelLisener(View v, MotionEvent event) {
                handleVoice(mediaRecord, true);
            }

            @Override
            public void onMoveLisener(View v, MotionEvent event) {
                float upY = event.getY();
                // Y grows downward, so down minus current is the upward slide distance. For
                // example, pressed at 500 and moved to 380 gives 120, over 100, so releasing now
                // cancels; moving back within 100 clears the flag again.
                if (voiceInputDownY - upY > 100) {
                    voiceInputCancel = true;
                    loadingDialogSmall.setMassage(getString(R.string.consult_record_let_go));
                } else {
                    loadingDialogSmall.setMassage(getString(R.string.consult_record_sliding_up));
                    voiceInputCancel = false;
                }
            }
        });
    }

    private void setListener() {
        inputVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the visibility of the text box and the hold-to-talk button, always closes
                // the extra area, and shows the keyboard only when the text box is the one now
                // visible.
                editInput.setVisibility(editInput.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                voiceInput.setVisibility(voiceInput.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                moreArea.setVisibility(View.GONE);
                if (editInput.getVisibility() == View.VISIBLE)
                    showKeyboard();
                else
                    hideKeyboard();
            }
        });
        inputMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden whether the extra area opens or closes.
                moreArea.setVisibility(moreArea.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                hideKeyboard();
            }
        });
        inputCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 1 means camera and 2 means album in goToCameraOrPicture.
                goToCameraOrPicture(1);
            }
        });
        inputPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToCameraOrPicture(2);
            }
        });
        editInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Send or Done on the keyboard sends non-empty text; an empty box still consumes
                // the action but sends nothing. The box is cleared only later, by
                // consultInputSuccess.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_DONE) {
                    String inputStr = editInput.getText().toString();
                    if (!TextUtils.isEmpty(inputStr))
                        uploadMsg(inputStr, null, CONTENT_TEXT);
                    return true;
                }
                return false;
            }
        });

        inputRCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection screen gets the same header; its result arrives in
                // onActivityResult as REQUEST_RCARD.
                Intent intent = new Intent(getActivity(), SelectResidentActivity.class);
                intent.putExtra("consultIndexVo", consultIndexVo);
                startActivityForResult(intent, REQUEST_RCARD);
            }
        });

        editInput.addTextChangedListener(new FilterEmoji(editInput, baseContext));
    }

    private void goToCameraOrPicture(int type) {//type1拍照2选取照片
        // Stops with a toast when external storage is unavailable, before any permission request.
        if (!AppUtil.checkSDCard()) {
            showToast("SD卡不可用!");
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0以上执行权限
            String[] permissions = new String[]{
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // On Android 6.0 and later both camera and storage permissions are requested; while
            // requestPermission returns false nothing is launched and the tap does nothing
            // further.
            if (!PermissionUtil.requestPermission(getContext(), permissions, 1))
                return;
        }
        if (type == 1) {
            Intent intent = CameraPhotoUtil.cameraIntent(baseContext, getImgFile());
            // Read back from the Intent built by CameraPhotoUtil so the same Uri is used when the
            // result comes in.
            cameraUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            Intent intent = CameraPhotoUtil.photoPickIntent();
            startActivityForResult(intent, REQUEST_ALBUM);
        }
    }

    /**
     * 获取缓存文件
     */
    public File getImgFile() {
        // Example, counter starting at 0: a camera tap takes consultUpload1.jpeg as the capture
        // target, then onActivityResult takes consultUpload2.jpeg for the compressed copy, so the
        // compressed file is written apart from its source.
        fileRate++;
        return new File(application.getCacheDir("consultdoc"), "consultUpload" + fileRate + ".jpeg");
    }

    public File getVoiceFile() {
        fileRate++;
        // Uses the same counter, so a voice file never reuses a number already taken by an image
        // in this fragment instance.
        return new File(application.getCacheDir("consultdoc"), "consultUpload" + fileRate + ".mp3");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three requests.
        if (resultCode != Activity.RESULT_OK)
            return;
        Uri uri = null;
        // Camera results use the saved cameraUri; album results need the Uri in the returned
        // Intent and stop when there is none.
        if (requestCode == REQUEST_CAMERA)
            uri = cameraUri;
        else if (requestCode == REQUEST_ALBUM) {
            if (data == null)
                return;
            uri = data.getData();
        } else if (requestCode == REQUEST_RCARD) {
            if (data == null)
                return;
            // The card JSON is kept as-is for the content parameter and also parsed into
            // residentCardInfoList, which uploadMsg reads for objName and objId, so the list must
            // be set before the upload call.
            residentCardInfo = data.getStringExtra("residentCardInfo");
            residentCardInfoList = (ArrayList<ResidentCardVo>) JSON.parseArray(residentCardInfo, ResidentCardVo.class);
            //成功选择居民身份后直接发送给医生
            uploadMsg(residentCardInfo, null, CONTENT_RESIDENT_CARD);
        }
        // Only the camera and album branches set uri, so a resident card result never reaches
        // handleImage.
        if (uri != null)
            handleImage(uri, getImgFile().getPath());
    }

    /**
     * 录音结束处理，未取消则上传语音
     */
    private void handleVoice(final MediaRecord mediaRecord, final boolean cancel) {
        // The small recording hint is closed first in every case.
        loadingDialogSmall.dismiss();
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // Runs on the io thread. A cancelled clip is stopped with false and emits nothing,
                // so onComplete sees a null path and only closes the dialog; a kept clip emits its
                // saved path.
                if (cancel)
                    mediaRecord.stopRecord(false);
                else {
                    mediaRecord.stopRecord(true);
                    e.onNext(mediaRecord.getSaveFilePath().getPath());
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(@NonNull Disposable disposable) throws Exception {
                // Runs on the main thread because of the subscribeOn(mainThread) after it; the
                // loading dialog is shown only for a clip that will be uploaded.
                if (!cancel)
                    loadingDialog.build(getContext()).show(null);
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.bindUntilEvent(baseActivity.lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    // Stays null unless the source emitted a path, which happens only for a kept
                    // clip.
                    String path;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        if (o instanceof String)
                            path = (String) o;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closes the dialog if stopping or saving the recording threw.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        // The dialog stays open into uploadMsg, whose onPrepare skips showing it
                        // again and whose callbacks close it.
                        if (path != null)
                            uploadMsg(null, path, CONTENT_AUDIO);
                        else
                            loadingDialog.dismiss();
                    }
                });
    }

    /**
     * 图片处理压缩
     */
    private void handleImage(final Uri uri, final String path) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // Decodes the picked or captured image through ImageUtil with 1280 as its size
                // argument, writes it to the cache path, then frees the bitmap before handing the
                // path on.
                Bitmap bitmap = ImageUtil.resampleImage(baseActivity.getContentResolver(), uri, 1280, false);
                ImageUtil.saveBitmap(bitmap, path);
                bitmap.recycle();
                e.onNext(path);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(@NonNull Disposable disposable) throws Exception {
                // Shown on the main thread before the io work starts and left open into uploadMsg.
                loadingDialog.build(getContext()).show(null);
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.bindUntilEvent(baseActivity.lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    String path;

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        if (o instanceof String)
                            path = (String) o;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a failure in decoding or saving lands here, and the upload is then
                        // skipped.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        // Sends the compressed copy, not the original Uri.
                        uploadMsg(null, path, CONTENT_IMG);
                    }
                });
    }

    /**
     * 文件上传，文字和图片语音一个结构
     */
    private void uploadMsg(final String content, String filePath, final String contentType) {
        // The access token goes in a header; everything else is a form parameter.
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Access-Token", application.getAccessToken());

        final ArrayMap<String, String> params = new ArrayMap<>();
        params.put("consultRecordId", consultIndexVo.consultRecordId);//会诊记录ID
        if (contentType == CONTENT_TEXT)//纯文字才加这个参数content，会诊消息内容
            params.put("content", content);
        // A resident card sends its raw JSON as content plus the first parsed card's name and id,
        // so residentCardInfoList must hold at least one entry.
        if (contentType == CONTENT_RESIDENT_CARD) {
            //居民身份证三个字段
            params.put("content", content);
            params.put("objName", residentCardInfoList.get(0).personName);//对象名称
            params.put("objId", residentCardInfoList.get(0).mpiId);//对象ID
            params.put("objType", "041");//对象类型：041居民就诊卡
        }

        params.put("contentType", contentType);//消息类型：01文字，02语音，03图片，04居民就诊卡
        // Operator fields are added only when doctor info is present, and the avatar id only when
        // it is non-null.
        if (application.getDocInfo() != null) {//操作人ID(即会诊发起人的ID)
            params.put("operateUser", application.getDocInfo().doctorId);
            params.put("operateUserName", application.getDocInfo().doctorName);
            String avatarFileId = application.getDocInfo().avatarFileId;
            if (avatarFileId != null)
                params.put("operateUserPicture", avatarFileId);
        }
        params.put("operaterType", "031");//操作人类型：031医生
        params.put("groupConsultFlag", consultIndexVo.groupConsultFlag);//是否多学科会诊：0否，1是
        // groupConsultFlag must be non-null here. "1" adds groupId and the group message code, and
        // any other value gets the single-receiver code; objId is sent as receiverId either way.
        if (consultIndexVo.groupConsultFlag.equals("1")) {//消息状态
            params.put("groupId", consultIndexVo.objId);
            params.put("messageCode", "04040503");//群组会诊
        } else
            params.put("messageCode", "04040502");//单接受者会诊
        params.put("receiverId", consultIndexVo.objId);//接收者用户ID
        params.put("receiverType", "031");//接收者类型（031医生）

        ArrayList<String> files = null;
        // Text messages never carry a file, voice and image pass their one path, and a resident
        // card passes null so no file list is sent.
        if (filePath != null && contentType != CONTENT_TEXT) {
            files = new ArrayList<>();
            files.add(filePath);
        }
        NetClient.uploadFile(baseActivity, Constants.HttpApiUrl + "expertfile/sendMsg", params,
                files, header, NullModel.class, "body", new NetClient.Listener<NullModel>() {
                    @Override
                    public void onPrepare() {
                        // Voice and image paths already opened the dialog, so it is shown here
                        // only when not already showing, which is the text and resident-card case.
                        if (!loadingDialog.isShowing())
                            loadingDialog.build(getContext()).show(null);
                    }

                    @Override
                    public void onSuccess(ResultModel<NullModel> resultModel) {
                        loadingDialog.dismiss();
                        // On success the event reports state "02" for this consultation's record
                        // id; server message "300" means the consultation is closed and is
                        // reported as state "08" after a toast. Any other failure only shows the
                        // server's toast.
                        if (resultModel.isSuccess()) {
                            ConsultInputEvent event = new ConsultInputEvent();
                            event.consultState = "02";
                            ConsultDetailSubVo subVo = new ConsultDetailSubVo();
                            subVo.consultServiceRecordId = consultIndexVo.consultRecordId;
                            event.detailVo = subVo;
                            EventBus.getDefault().post(event);
                        } else if ("300".equals(resultModel.message)) {
                            showToast(R.string.consult_already_close);
                            ConsultInputEvent event = new ConsultInputEvent();
                            event.consultState = "08";
                            ConsultDetailSubVo subVo = new ConsultDetailSubVo();
                            subVo.consultServiceRecordId = consultIndexVo.consultRecordId;
                            event.detailVo = subVo;
                            EventBus.getDefault().post(event);
                        } else
                            showToast(resultModel.getToast());
                    }

                    @Override
                    public void onFaile(Throwable throwable) {
                        // A network failure only closes the dialog; no event is posted, so the
                        // text box keeps its content.
                        loadingDialog.dismiss();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void consultInputSuccess(ConsultInputEvent event) {
        // Delivered on the main thread for any ConsultInputEvent, including both the "02" and "08"
        // ones uploadMsg posts, so the text box is cleared after either.
        editInput.setText("");
    }

    @Override
    public boolean isEmpty() {
        // Returns false unconditionally, and the three hooks below do nothing in this fragment.
        return false;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void startHint() {

    }

    @Override
    public void endHint() {

    }

    private MediaRecord.MediaRecordInterface mediaRecordInterface = new MediaRecord.MediaRecordInterface() {
        @Override
        public void onStateChange(int state, String path) {
            // RECORD_PLAY opens the slide-up hint, reaching the maximum length sends the clip as
            // if released normally, and any other state closes the hint.
            if (state == MediaRecord.RECORD_PLAY) {//开始录音
                loadingDialogSmall.build(getContext()).show(getString(R.string.consult_record_sliding_up));
            } else if (state == MediaRecord.RECORD_MAX_DURATION) {//达到最大时长
                showToast("最大支持60秒");
                // Passes false, so a clip that hits the limit is uploaded even if the finger had
                // slid up to cancel.
                handleVoice(mediaRecord, false);
                loadingDialogSmall.dismiss();
            } else {
                loadingDialogSmall.dismiss();
            }
        }
    };

    /**
     * Lets the host react when recording begins; startRecord is called on each press of the voice
     * button, but only if a listener was set.
     */
    public interface ConsultInputInterface {
        void startRecord();
    }

    public void setConsultINputInterface(ConsultInputInterface inputInterface) {
        this.inputInterface = inputInterface;
    }

    public void hideSoftInput() {//隐藏键盘
        // Uses the decor view's window token, so the keyboard is closed whichever view in the
        // window holds focus.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
    }
}
