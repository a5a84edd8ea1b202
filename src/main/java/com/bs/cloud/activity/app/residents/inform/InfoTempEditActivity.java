/*
 * Loads a notification template by id from the server and lets the user edit its title, body and
 * pictures. It then passes the edited template to InfoResidentChoiceActivity. onCreate reads the
 * id from the intent and calls taskGetData, whose response stores informTempVo and decides whether
 * the title and the image area can be edited. Tapping an empty picture slot leads through a
 * permission request to a camera/album dialog; onActivityResult hands the chosen Uri to
 * handleImage, which builds a thumbnail and a saved copy off the main thread before placing them
 * in layImg. An InformResidentSuccessEvent closes the screen.
 */
package com.bs.cloud.activity.app.residents.inform;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.model.event.InformResidentSuccessEvent;
import com.bs.cloud.model.resident.inform.InformTempVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.FilterEmoji;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.util.CameraPhotoUtil;
import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.dallavan.baselib.widget.PictureLay;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InfoTempEditActivity extends BaseFrameActivity {
    /**
     * Intent extra key under which callers pass the template id; onCreate reads it into
     * notificationDefineId.
     */
    public static final String NOTIFICATION_DEFINE_ID = "notificationDefineId";
    private String notificationDefineId;
    EditText edit;
    private EditText etTitle;
    /**
     * Null until taskGetData succeeds with data; isEmpty checks this, so the next action cannot
     * forward a template that was never loaded.
     */
    private InformTempVo informTempVo;
    /**
     * One full-screen dialog, reused for every photo-source chooser; created in onCreate and
     * dismissed in onDestroy.
     */
    private Dialog builder;
    private LinearLayout llImageArea;
    private PictureLay layImg;
    private TextView tvEditNumber;
    /**
     * Request codes that let onActivityResult tell camera results from album results.
     */
    private int REQUEST_CAMERA = 5, REQUEST_ALBUM = 6;
    /**
     * Counter appended to cache file names by getImgFile. It is incremented before use, so the
     * first file is infotempedit1.jpeg and the next infotempedit2.jpeg. It is not saved, so it
     * starts at 0 again for each new activity instance.
     */
    private int fileRate = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_temp_edit);
        notificationDefineId = getIntent().getStringExtra(NOTIFICATION_DEFINE_ID);
        builder = new Dialog(this, R.style.dialog_fullscreen);

        // Views must be bound before taskGetData, because its callbacks write into etTitle, edit
        // and llImageArea.
        findView();
        taskGetData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed so it does not stay attached to a destroyed activity.
        if (builder != null) builder.dismiss();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle(R.string.inform_resident_edit_title);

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
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public String getText() {
                return getResources().getString(R.string.inform_resident_edit_next);
            }

            @Override
            public void performAction(View view) {
                // On success this copies the current title, body and local picture paths into the
                // loaded template and sends it as the "informtempvo" extra. Otherwise it shows the
                // title error when the title is empty, or else the content error. The content
                // error also covers a template that never loaded while both fields hold text.
                if (!isEmpty()) {
                    Intent intent = new Intent(InfoTempEditActivity.this, InfoResidentChoiceActivity.class);
                    informTempVo.notificationName = etTitle.getText().toString();
                    informTempVo.content = edit.getText().toString();
                    informTempVo.imgPath = layImg.getLocalPaths();
                    intent.putExtra("informtempvo", informTempVo);
                    startActivity(intent);
                } else {
                    if (TextUtils.isEmpty(etTitle.getText().toString())) {
                        showToast(R.string.inform_resident_title_error);
                    } else {
                        showToast(R.string.inform_resident_content_error);
                    }
                }
            }

            @Override
            public int getDrawable() {
                // A zero drawable, so this action is shown by its text alone.
                return 0;
            }
        });

        llImageArea = (LinearLayout) findViewById(R.id.llImageArea);
        etTitle = (EditText) findViewById(R.id.etTitle);
        edit = (EditText) findViewById(R.id.edit);

        layImg = (PictureLay) findViewById(R.id.layImg);
        tvEditNumber = (TextView) findViewById(R.id.tvEditNumber);
        initPtrFrameLayout();

        // Both fields get the emoji filter before the character-count watcher is added to edit.
        edit.addTextChangedListener(new FilterEmoji(edit, baseContext));//不能输入表情
        etTitle.addTextChangedListener(new FilterEmoji(etTitle, baseContext));//不能输入表情

        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the body length against 2000; for example, 15 characters give "(15/2000)".
                // The length counts UTF-16 chars.
                tvEditNumber.setText("(" + s.toString().length() + "/2000)");
            }
        });

        // Configures the picture grid with 4, a 5dp spacing, 78dp cell sizes and the add/delete
        // drawables. Tapping a slot starts the photo flow only when hasCurData is false; tapping
        // delete removes that picture.
        layImg.setDefault(4, DensityUtil.dip2px(5), DensityUtil.dip2px(78), DensityUtil.dip2px(78), R.drawable.add_picture, R.drawable.delete_pic, new PictureLay.Listener() {
            @Override
            public void onPicClick(PictureLay lay, ImageView addView, ImageView delView) {
                if (!lay.hasCurData()) {
                    checkCameraPermission();
                }
            }

            @Override
            public void onDelClick(PictureLay lay, ImageView addView, ImageView delView) {
                lay.deletePic();
            }
        });
        // Adds the initial add-picture slot so the user has something to tap.
        layImg.addDefPic();
    }

    private void taskGetData() {
        // The server routes the request by these headers (access token, service id, method); the
        // body is a list holding the template id as its only element.
        ArrayMap<String, String> heads = new ArrayMap<>();
        heads.put("X-Access-Token", application.getAccessToken());
        heads.put("X-Service-Id", "cas.residentNoticeService");
        heads.put("X-Service-Method", "getById");

        ArrayList<String> post = new ArrayList<>();
        post.add(notificationDefineId);
        NetClient.post(baseActivity, "*.jsonRequest", heads, post, InformTempVo.class, new NetClient.Listener<InformTempVo>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<InformTempVo> result) {
                actionBar.endTitleRefresh();
                refreshComplete();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        restoreView();
                        informTempVo = result.data;
                        // Only a template whose notificationCode equals this literal keeps the
                        // title editable and shows the image area, leaving both fields for the
                        // user to fill. Any other code locks the title, hides the pictures and
                        // prefills the title and body from the server.
                        if ("05050501".equals(informTempVo.notificationCode)) {
                            etTitle.setEnabled(true);
                            llImageArea.setVisibility(View.VISIBLE);
                        } else {
                            etTitle.setEnabled(false);
                            llImageArea.setVisibility(View.GONE);
                            edit.setText(result.data.content);
                            etTitle.setText(result.data.notificationName);
                        }
                    } else {
                        showEmptyView();
                    }
                } else {
                    // A server-reported failure shows its message and then reuses onFaile to stop
                    // the refresh indicators and show the error view.
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable e) {
                actionBar.endTitleRefresh();
                refreshComplete();
                showErrorView();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh repeats the load; on success informTempVo is replaced with the new data.
        taskGetData();
    }

    @Override
    public boolean isEmpty() {
        // True when no template is loaded yet or when the title or body is empty.
        return null == informTempVo || TextUtils.isEmpty(edit.getText().toString()) || TextUtils.isEmpty(etTitle.getText().toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results are ignored. The camera Uri comes from cameraUri, recorded at launch,
        // because the returned intent need not carry it; the album Uri comes from the returned
        // intent.
        if (resultCode != Activity.RESULT_OK) return;

        Uri uri = null;
        if (requestCode == REQUEST_CAMERA) {
            uri = cameraUri;
        } else if (requestCode == REQUEST_ALBUM) {
            if (data == null) return;
            uri = data.getData();
        }

        if (uri != null) {
            // A Uri that the layout already holds is rejected with a toast before any decoding
            // starts.
            if (layImg.isRepeat(uri)) {
                Toast.makeText(application, "请不要选择两张一样的图片", Toast.LENGTH_SHORT).show();
                return;
            }
            handleImage(uri);
        }
    }

    /**
     * Output Uri of the last camera launch, read back in onActivityResult.
     */
    private Uri cameraUri;

    private void checkCameraPermission() {
        // All three permissions are requested together; the single Boolean is true only when every
        // one of them was granted.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(@NonNull Boolean granted) throws Exception {
                        if (granted) {
                            showCamera();
                        } else {
                            showToast("获取相机权限失败");
                        }
                    }
                });
    }

    public void showCamera() {
        // The dialog is shown and its view inflated again on each call, so the button listeners
        // are rebound every time.
        builder.show();
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_photo, null);
        LayoutParams params = new LayoutParams(AppApplication.getWidthPixels(), LayoutParams.WRAP_CONTENT);

        builder.setContentView(view, params);
        Button tvTitle = (Button) view.findViewById(R.id.tv_title);
        tvTitle.setText("添加照片");
        view.findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path checks storage before dismissing, so the dialog stays open when
                // storage is unavailable; the album path dismisses first either way.
                if (checkSDCard()) {
                    builder.dismiss();
                    // Each launch gets a fresh cache file from getImgFile, and the intent's
                    // EXTRA_OUTPUT Uri is stored for the result handler.
                    Intent intent = CameraPhotoUtil.cameraIntent(baseContext, getImgFile());
                    cameraUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else {
                    Toast.makeText(InfoTempEditActivity.this, "SD卡不可用!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        view.findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                if (checkSDCard()) {
                    Intent intent = CameraPhotoUtil.photoPickIntent();
                    startActivityForResult(intent, REQUEST_ALBUM);
                } else {
                    Toast.makeText(InfoTempEditActivity.this, "SD卡不可用!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
            }
        });
    }

    /**
     * 检查SD卡
     */
    private boolean checkSDCard() {
        // Returns true only for the MEDIA_MOUNTED state; any other state, such as read-only,
        // returns false.
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public File getImgFile() {
        fileRate++;
        // Files go into the application's "infotemp" cache folder.
        return new File(application.getCacheDir("infotemp"), "infotempedit" + fileRate + ".jpeg");
    }

    private void handleImage(final Uri uri) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(@io.reactivex.annotations.NonNull ObservableEmitter<Object> emitter) throws Exception {
                // The same Uri is decoded twice: a 78dp version kept as the grid thumbnail, and a
                // 1280 version saved to a new cache file whose path becomes the picture's local
                // path.
                Bitmap bitmap = ImageUtil.resampleImage(getContentResolver(),
                        uri, DensityUtil.dip2px(78), true);
                Bitmap resampleImage = ImageUtil.resampleImage(getContentResolver(),
                        uri, 1280, false);
                String name = getImgFile().getPath();
                ImageUtil.saveBitmap(resampleImage, name);
                // The large bitmap is recycled right after saving; only the thumbnail leaves this
                // block.
                resampleImage.recycle();
                // Emits the thumbnail, then the path. The observer sorts them by type, and both
                // must arrive before onComplete uses them.
                emitter.onNext(bitmap);
                emitter.onNext(name);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        showLoadingDialog();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.<Object, ActivityEvent>bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    // These fields hold the two emitted values until onComplete.
                    Bitmap bitmap;
                    String imgName;


                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object value) {
                        if (value instanceof Bitmap) {
                            bitmap = (Bitmap) value;
                        }
                        if (value instanceof String) {
                            imgName = (String) value;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissLoadingDialog();
                        showToast("图片处理失败");
                    }

                    @Override
                    public void onComplete() {
                        // The picture enters the layout only after both values have arrived; after
                        // an error nothing is added and only a toast is shown.
                        dismissLoadingDialog();
                        layImg.setPic(bitmap, imgName, uri);
                    }
                });

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void informSignSuccess(InformResidentSuccessEvent event) {
        // Finishes the editor when the success event is delivered on the main thread.
        finish();
    }
}
