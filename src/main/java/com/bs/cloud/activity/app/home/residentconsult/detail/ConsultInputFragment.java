/*
 * Builds the input bar of a consultation conversation, where a message can come from three places:
 * text typed in an edit field, a voice clip recorded by holding a button, or a picture from the
 * camera or gallery. All three end in uploadMsg, which sends a multipart request with the record
 * id, operator fields and an optional file. Voice and image messages first do their work on an io
 * thread through an RxJava Observable, which stops the recorder or resamples the bitmap while a
 * loading dialog shows, and then call uploadMsg on the main thread. A successful upload, or a
 * "300" reply, posts a ConsultInputEvent on the default EventBus, and consultInputSuccess clears
 * the text box when such an event arrives. onActivityCreated calls findView before setListener
 * because the listeners use the views and recorder that findView creates.
 */
package com.bs.cloud.activity.app.home.residentconsult.detail;

import android.Manifest;
import android.app.Activity;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bs.cloud.Constants;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameFragment;
import com.bs.cloud.model.NullModel;
import com.bs.cloud.model.consult.ConsultDetailSubVo;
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
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 咨询会话的输入框
 */
public class ConsultInputFragment extends BaseFrameFragment {
    /**
     * editInput and voiceInput are the two input modes, and the voice toggle flips their
     * visibility; moreArea holds the camera and gallery buttons.
     */
    private EditText     editInput;
    private TextView     voiceInput;
    private ImageView    inputVoice;
    private ImageView    inputMore;
    private LinearLayout moreArea;
    private ImageView    inputCamera;
    private ImageView    inputPicture;

    /**
     * mediaRecord is created in findView with mediaRecordInterface, which is a field initializer
     * and so is already set by the time findView runs.
     */
    private MediaRecord       mediaRecord;
    private LoadingDialog     loadingDialog;
    private LoadingDialogSmall loadingDialogSmall;
    /**
     * Read from the arguments in onActivityCreated; it stays null if the fragment was built
     * without arguments, and is then sent as-is in every upload.
     */
    private String            consultServiceRecordId;

    /**
     * Optional callback set through setConsultINputInterface; it is told when a voice recording
     * starts, and a null value is skipped.
     */
    private ConsultInputInterface inputInterface;

    /**
     * Content type codes that the callers pass to uploadMsg and that are sent as the contentType
     * parameter; uploadMsg tests them with ==, so its checks match when these same field objects
     * are passed, as every caller here does.
     */
    protected static String CONTENT_TEXT  = "01";
    protected static String CONTENT_AUDIO = "02";
    protected static String CONTENT_IMG   = "03";

    /**
     * Request codes that onActivityResult uses to tell a camera capture from a gallery pick.
     */
    private int REQUEST_CAMERA = 0;
    private int REQUEST_ALBUM  = 1;
    /**
     * Output Uri of the last camera intent; onActivityResult reads it instead of the result
     * intent, which camera apps commonly leave without data when EXTRA_OUTPUT is set.
     */
    private Uri cameraUri;

    /**
     * Counter shared by getImgFile and getVoiceFile, so each call gets a new name: for example a
     * first call gives consultUpload1.jpeg and the next gives consultUpload2.mp3. It starts at 0
     * for each fragment instance, so names can repeat across instances.
     */
    private int fileRate = 0;

    /**
     * voiceInputDownY is the touch Y at press time; voiceInputCancel is set by moves and read on
     * release to decide whether the clip is dropped.
     */
    private float   voiceInputDownY  = 0;
    private boolean voiceInputCancel = false;

    /**
     * Stores the id under the same key that onActivityCreated reads back.
     */
    public static ConsultInputFragment newInstance(String consultServiceRecordId) {
        ConsultInputFragment f = new ConsultInputFragment();
        Bundle               b = new Bundle();
        b.putString("consultServiceRecordId", consultServiceRecordId);
        f.setArguments(b);
        return f;
    }

    @Nullable
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container, final Bundle savedInstanceState) {
        // Inflating with a null parent means the container does not supply layout params for the
        // root of this layout.
        mainView = inflater.inflate(R.layout.fragment_consult_input, null);
        return mainView;
    }


    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (this.getArguments() != null) {
            consultServiceRecordId = this.getArguments().getString("consultServiceRecordId");
        }
        findView();
        setListener();
    }

    @Override
    public void onRefresh() {

    }


    /**
     * Always reports content, since this fragment only holds the input bar and has no list that
     * could be empty.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void startHint() {

    }

    @Override
    public void endHint() {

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

        // Both dialogs are created once and reused; each show is preceded by build(context).
        loadingDialog = new LoadingDialog();
        loadingDialogSmall = new LoadingDialogSmall();
        mediaRecord = new MediaRecord(getContext(), mediaRecordInterface);

        EffectUtil.addClickEffect(inputVoice);
        EffectUtil.addClickEffect(inputMore);
        EffectUtil.addClickEffect(inputCamera);
        EffectUtil.addClickEffect(inputPicture);
        // Press-and-hold handler for the voice button: pressing starts a recording, moving updates
        // the cancel flag, and releasing either sends or drops the clip.
        EffectUtil.addClickEffectRx(voiceInput, new EffectUtil.Listener() {
            @Override
            public void onDownLisener(View v, MotionEvent event) {
                voiceInputCancel = false;
                voiceInputDownY = event.getY();
                // getVoiceFile advances fileRate, so each recording is written to a new .mp3 name.
                mediaRecord.startRecord(getVoiceFile().getPath());

                if (inputInterface != null) {
                    inputInterface.startRecord();
                }
            }

            @Override
            public void onUpLisener(View v, MotionEvent event) {
                // only act while a recording is in progress
                if (mediaRecord.getCurMode() != 1) {
                    return;
                }
                // A recording with a duration below 1000 is treated as too short; it is stopped
                // with cancel set, so nothing is uploaded.
                boolean tooShort = mediaRecord.getDuration() < 1000;
                if (!tooShort) {
                    handleVoice(mediaRecord, voiceInputCancel);
                } else {
                    showToast(R.string.record_too_short);
                    handleVoice(mediaRecord, true);
                }
            }

            @Override
            public void onCancelLisener(View v, MotionEvent event) {
                // When the gesture is cancelled by the system, the clip is always dropped,
                // whatever the finger position.
                handleVoice(mediaRecord, true);
            }

            @Override
            public void onMoveLisener(View v, MotionEvent event) {
                float y = event.getY();
                // Y shrinks as the finger moves up, so pressing at 400 and moving to 290 gives a
                // difference of 110, which is over 100 and arms cancel; moving back to 350 gives
                // 50, which clears it and restores the slide-up hint.
                if (voiceInputDownY - y > 100) {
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
        // Flips the visibility of both the text field and the voice button, so they swap when
        // exactly one is visible, and always closes the more area; the keyboard follows the text
        // field.
        inputVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                editInput.setVisibility(editInput.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                voiceInput.setVisibility(voiceInput.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                moreArea.setVisibility(View.GONE);
                if (editInput.getVisibility() == View.VISIBLE) {
                    showKeyboard();
                } else {
                    hideKeyboard();
                }
            }
        });
        inputMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Toggles the camera and gallery panel and always hides the keyboard.
                moreArea.setVisibility(moreArea.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                hideKeyboard();
            }
        });
        inputCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Type 1 opens the camera; goToCameraOrPicture treats any other value, such as 2
                // here, as the gallery.
                goToCameraOrPicture(1);
            }
        });
        inputPicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                goToCameraOrPicture(2);
            }
        });
        editInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
                // Done and Send both submit; the event is consumed even when the text is empty,
                // and the text stays in the field until a ConsultInputEvent clears it.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEND) {
                    String text = editInput.getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        uploadMsg(text, null, CONTENT_TEXT);
                    }
                    return true;
                }
                return false;
            }
        });
        editInput.addTextChangedListener(new FilterEmoji(editInput, baseContext));
    }

    /**
     * Recorder state callback: the RECORD_PLAY mode shows the small dialog with the slide-up hint,
     * and reaching RECORD_MAX_DURATION stops the recording and uploads it without cancel; any
     * other mode just dismisses the dialog.
     */
    private MediaRecord.MediaRecordInterface mediaRecordInterface = new MediaRecord.MediaRecordInterface() {
        @Override
        public void onStateChange(final int mode, final String path) {
            if (mode == MediaRecord.RECORD_PLAY) {
                loadingDialogSmall.build(getContext()).show(getString(R.string.consult_record_sliding_up));
            } else if (mode == MediaRecord.RECORD_MAX_DURATION) {
                showToast("最大支持60秒");
                handleVoice(mediaRecord, false);
                loadingDialogSmall.dismiss();
            } else {
                loadingDialogSmall.dismiss();
            }
        }
    };

    private void goToCameraOrPicture(int type) {
        // Needs external storage; on Android M and later, both camera and gallery go ahead only
        // when requestPermission returns true for CAMERA plus WRITE_EXTERNAL_STORAGE, and
        // otherwise this call opens nothing.
        if (AppUtil.checkSDCard()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtil.requestPermission(getContext(), new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1)) {
                    if (type == 1) {
                        Intent intent = CameraPhotoUtil.cameraIntent(baseContext, getImgFile());
                        // Keeps the output Uri that cameraIntent put in the intent, for
                        // onActivityResult.
                        cameraUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                        startActivityForResult(intent, REQUEST_CAMERA);
                    } else {
                        startActivityForResult(CameraPhotoUtil.photoPickIntent(), REQUEST_ALBUM);
                    }
                }
            } else {
                if (type == 1) {
                    Intent intent = CameraPhotoUtil.cameraIntent(baseContext, getImgFile());
                    cameraUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else {
                    startActivityForResult(CameraPhotoUtil.photoPickIntent(), REQUEST_ALBUM);
                }
            }
        } else {
            showToast("SD卡不可用!");
        }
    }

    /**
     * Also called in onActivityResult for the resampled copy, so a capture saved as
     * consultUpload3.jpeg is re-encoded into a separate consultUpload4.jpeg.
     */
    public File getImgFile() {
        fileRate++;
        return new File(application.getCacheDir("consultdoc"), "consultUpload" + fileRate + ".jpeg");
    }

    public File getVoiceFile() {
        fileRate++;
        return new File(application.getCacheDir("consultdoc"), "consultUpload" + fileRate + ".mp3");
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed camera or gallery result is ignored without a message.
        if (resultCode != Activity.RESULT_OK)
            return;
        Uri uri = null;
        if (requestCode == REQUEST_CAMERA) {
            uri = cameraUri;
        } else if (requestCode == REQUEST_ALBUM) {
            if (data == null)
                return;
            uri = data.getData();
        }
        // An unknown request code leaves uri null, so nothing is processed.
        if (uri != null) {
            handleImage(uri, getImgFile().getPath());
        }
    }

    /**
     * Dismisses the hint dialog first, then stops the recorder on an io thread. When cancel is
     * set, it stops with false and emits nothing, so onComplete sees a null path and only
     * dismisses the loading dialog. Otherwise it stops with true and emits the saved file path,
     * which onComplete uploads as audio.
     */
    private void handleVoice(final MediaRecord mediaRecord, final boolean cancel) {
        loadingDialogSmall.dismiss();
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> e) throws Exception {

                if (cancel) {
                    mediaRecord.stopRecord(false);
                } else {
                    mediaRecord.stopRecord(true);
                    e.onNext(mediaRecord.getSaveFilePath().getPath());
                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {

                    @Override
                    public void accept(@io.reactivex.annotations.NonNull final Disposable disposable) throws Exception {
                        // The second subscribeOn places this callback on the main thread, before
                        // the io work starts; the loading dialog is shown only for a clip that
                        // will be sent.
                        if (!cancel) {
                            loadingDialog.build(getContext()).show(null);
                        }
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.bindUntilEvent(baseActivity.lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    // Holds the single emitted path; it stays null when the clip was cancelled.
                    String path;

                    @Override
                    public void onSubscribe(final Disposable d) {

                    }

                    @Override
                    public void onNext(final Object o) {
                        if (o instanceof String) {
                            path = (String) o;
                        }
                    }

                    @Override
                    public void onError(final Throwable e) {
                        // Any exception thrown while stopping the recorder lands here and only
                        // closes the dialog, with no message.
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        // The loading dialog is left open on the upload path; uploadMsg's
                        // onPrepare sees it is showing and does not build another one, and
                        // onSuccess or onFaile closes it.
                        if (path != null) {
                            uploadMsg(null, path, CONTENT_AUDIO);
                        } else {
                            loadingDialog.dismiss();
                        }
                    }
                });
    }

    private void handleImage(final Uri uri, final String path) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(final ObservableEmitter<Object> e) throws Exception {
                // Reads the picked image through the content resolver, resamples it, writes it to
                // path as the upload file and recycles the bitmap; any exception here goes to
                // onError, which closes the dialog.
                Bitmap bitmap = ImageUtil.resampleImage(baseActivity.getContentResolver(), uri, 1280, false);
                ImageUtil.saveBitmap(bitmap, path);
                bitmap.recycle();

                e.onNext(path);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {

                    @Override
                    public void accept(@io.reactivex.annotations.NonNull final Disposable disposable) throws Exception {
                        loadingDialog.build(getContext()).show(null);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.bindUntilEvent(baseActivity.lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    String path;

                    @Override
                    public void onSubscribe(final Disposable d) {

                    }

                    @Override
                    public void onNext(final Object o) {
                        if (o instanceof String) {
                            path = (String) o;
                        }
                    }

                    @Override
                    public void onError(final Throwable e) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onComplete() {
                        // Uploads the re-encoded file as an image message.
                        uploadMsg(null, path, CONTENT_IMG);
                    }
                });
    }

    /**
     * Sends one message to file/consultMsg with the access token header. The content parameter is
     * added only for text and a file only for non-text types with a path, and the operator id,
     * name and avatar are added when doctor info is available.
     */
    private void uploadMsg(final String content, final String filePath, final String contentType) {
        Map<String, String> header = new ArrayMap<>();
        header.put("X-Access-Token", application.getAccessToken());
        Map<String, String> param = new ArrayMap<>();
        param.put("consultServiceRecordId", consultServiceRecordId);
        if (contentType == CONTENT_TEXT) {
            param.put("content", content);
        }
        param.put("contentType", contentType);
        if (application.getDocInfo() != null) {
            param.put("operateUser", application.getDocInfo().doctorId);
            param.put("operateUserName", application.getDocInfo().doctorName);
            String avatarFileId = application.getDocInfo().avatarFileId;
            if (avatarFileId != null) {
                param.put("operateUserPicture", avatarFileId);
            }
        }
        // Fixed operator type code sent with every message.
        param.put("operaterType", "031");
        List<String> files = null;
        if (filePath != null && contentType != CONTENT_TEXT) {
            files = new ArrayList<>();
            files.add(filePath);
        }
        NetClient.uploadFile(baseActivity, Constants.HttpApiUrl + "file/consultMsg", param, files, header, NullModel.class, "body", new NetClient.Listener<NullModel>() {
            @Override
            public void onPrepare() {
                // Avoids stacking a second dialog when handleVoice or handleImage already opened
                // one.
                if (!loadingDialog.isShowing()) {
                    loadingDialog.build(getContext()).show(null);
                }

            }

            @Override
            public void onSuccess(final ResultModel<NullModel> model) {
                loadingDialog.dismiss();
                // On success it posts a ConsultInputEvent with state "02"; a "300" message shows
                // the closed-consultation toast and posts state "08"; any other reply shows the
                // server's toast. Both posted events carry only the record id in detailVo.
                if (model.isSuccess()) {
                    ConsultInputEvent event = new ConsultInputEvent();
                    event.consultState = "02";
                    ConsultDetailSubVo vo = new ConsultDetailSubVo();
                    vo.consultServiceRecordId = consultServiceRecordId;
                    event.detailVo = vo;
                    EventBus.getDefault().post(event);
                } else if ("300".equals(model.message)) {
                    showToast(R.string.consult_already_close);
                    ConsultInputEvent event = new ConsultInputEvent();
                    event.consultState = "08";
                    ConsultDetailSubVo vo = new ConsultDetailSubVo();
                    vo.consultServiceRecordId = consultServiceRecordId;
                    event.detailVo = vo;
                    EventBus.getDefault().post(event);
                } else {
                    showToast(model.getToast());
                }
            }

            @Override
            public void onFaile(final Throwable e) {
                // A network failure only closes the dialog; no message is shown.
                loadingDialog.dismiss();
            }
        });
    }


    /**
     * Delivered on the main thread while the fragment is registered with the default EventBus; any
     * ConsultInputEvent, including the "08" one and events posted elsewhere, clears the text
     * field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void consultInputSuccess(ConsultInputEvent event) {
        editInput.setText("");
    }

    public void setConsultINputInterface(ConsultInputInterface inputInterface) {
        this.inputInterface = inputInterface;
    }


    /**
     * Lets the host react when a voice recording starts; startRecord is called right after
     * recording begins on press.
     */
    public interface ConsultInputInterface {

        void startRecord();
    }
}
