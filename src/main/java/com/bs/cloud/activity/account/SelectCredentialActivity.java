/*
 * Lets the user attach two credential images, a front and a back, by camera capture or by picking
 * from the gallery, and hands both paths back to the caller. Paths from the "credentialList" extra
 * seed the two-slot imgPath array. Tapping a slot records it in curPhotoType, asks for storage and
 * camera permissions, then opens a chooser dialog. The chosen image comes back through
 * onActivityResult, and handleImage resamples and saves it on an IO thread and writes its path
 * into the recorded slot. Save returns imgPath as the "data" extra only when both slots are
 * filled.
 */
package com.bs.cloud.activity.account;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.FileUriPermissionCompat;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.facebook.drawee.view.SimpleDraweeView;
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

public class SelectCredentialActivity extends BaseActivity
{
    /**
     * Output location handed to the camera. onActivityResult reads the captured image back from
     * this field, not from the returned intent, so it must survive between starting the capture
     * and getting its result.
     */
    Uri cameraUri;
    private final int REQUEST_CAMERA = 0;
    private final int REQUEST_ALBUM = 1;
    /**
     * Slot the next image goes into. It is set by the tap on ivFront or ivVerso before the dialog
     * opens and read only in handleImage's onComplete, so it reflects the most recent tap. It
     * holds 0 until a slot is tapped, and 0 matches neither type.
     */
    int curPhotoType;
    private final int TYPE_FRONT = 1, TYPE_VERSO = 2;
    /**
     * Directory prefix for images saved by handleImage; the generated file name is appended
     * directly to it.
     */
    String imgDir;
    // 添加图片的时候保存照片到本地的路径
    String imgCacheDir;

    ImageView ivDelFront, ivDelVerso;
    SimpleDraweeView ivFront, ivVerso;

    /**
     * Index 0 is the front and index 1 is the back. Each entry is a remote URL, a local file path,
     * or null/empty when unset. The intent extra replaces the whole array, so any passed array
     * must hold at least two entries for initData and validate to index it.
     */
    String[] imgPath = new String[2];
    private Dialog builder;
    private View viewDialog;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_credential);
        imgDir = application.getStoreImageDir("credential");
        imgCacheDir = application.getCacheDir("credential");
        // The caller may pass paths chosen earlier; without the extra, both slots start as null.
        String[] strsUrl = getIntent().getStringArrayExtra("credentialList");
        if (strsUrl != null)
        {
            imgPath = strsUrl;
        }
        // findView must run before setListener and initData, because both use the views it looks
        // up.
        findView();
        setListener();
        initData();
    }

    private void initData()
    {
        if (!TextUtils.isEmpty(imgPath[0]))
        {
            if (imgPath[0].startsWith("http"))
            {
                ImageUtil.showNetWorkImage(ivFront, imgPath[0], R.drawable.ic_page_indicator);
            } else
            {
                ivFront.setImageURI("file://" + imgPath[0]);
                ivDelFront.setVisibility(View.VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(imgPath[1]))
        {
            if (imgPath[1].startsWith("http"))
            {
                ImageUtil.showNetWorkImage(ivVerso, imgPath[1], R.drawable.ic_page_indicator);
            } else
            {
                ivVerso.setImageURI("file://" + imgPath[1]);
                ivDelVerso.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void findView()
    {
        findActionBar();
        actionBar.setTitle("资质证书");
        actionBar.setBackAction(new DallavanActionBar.Action()
        {
            @Override
            public int getDrawable()
            {
                return R.drawable.btn_back;
            }

            @Override
            public void performAction(View view)
            {
                finish();
            }

            @Override
            public String getText()
            {
                return null;
            }
        });

        actionBar.addAction(new DallavanActionBar.Action()
        {
            @Override
            public String getText()
            {
                return "保存";
            }

            @Override
            public int getDrawable()
            {
                return 0;
            }

            @Override
            public void performAction(View view)
            {
                if (validate())
                {
                    // The launching intent is reused as the result, so any extras the caller sent
                    // come back alongside "data".
                    Intent intent = getIntent();
                    intent.putExtra("data", imgPath);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        ivFront = findViewById(R.id.ivFront);
        ivDelFront = findViewById(R.id.ivDelFront);
        ivVerso = findViewById(R.id.ivVerso);
        ivDelVerso = findViewById(R.id.ivDelVerso);
        // The chooser dialog is created once here; showCamera replaces its content each time it
        // opens.
        builder = new Dialog(baseContext, R.style.dialog_fullscreen);

    }

    /**
     * Checks the front before the back, so with both slots empty only the front message is shown.
     * Returns true only when both entries are non-empty.
     */
    private boolean validate()
    {
        if (TextUtils.isEmpty(imgPath[0]))
        {
            showToast("请先选择证书正面");
            return false;
        }
        if (TextUtils.isEmpty(imgPath[1]))
        {
            showToast("请先选择证书反面");
            return false;
        }

        return true;
    }

    private void setListener()
    {
        // 正面
        EffectUtil.addClickEffect(ivFront);
        ivFront.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 保存当前选的是正面
                curPhotoType = TYPE_FRONT;
                // The slot is recorded before the permission request because the image arrives
                // later through asynchronous callbacks that do not carry it.
                checkCameraPermission();
            }
        });
        //反面
        EffectUtil.addClickEffect(ivVerso);
        ivVerso.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 保存当前选的是反面
                curPhotoType = TYPE_VERSO;
                checkCameraPermission();
            }
        });
        //删除正面
        EffectUtil.addClickEffect(ivDelFront);
        ivDelFront.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Setting the slot to null makes Save fail validation until a new image is picked
                // for this side.
                ivDelFront.setVisibility(View.GONE);
                imgPath[0] = null;
                ImageUtil.showNetWorkImage(ivFront, null, R.drawable.ic_page_indicator);
            }
        });
        //删除反面
        EffectUtil.addClickEffect(ivDelVerso);
        ivDelVerso.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ivDelVerso.setVisibility(View.GONE);
                imgPath[1] = null;
                ImageUtil.showNetWorkImage(ivVerso, null, R.drawable.ic_page_indicator);
            }
        });

    }

    private void checkCameraPermission()
    {
        // The request emits one combined result that is true only when all three permissions are
        // granted. If any permission is denied, a toast is shown and no dialog opens.
        rxPermissions
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>()
                {
                    @Override
                    public void accept(@NonNull Boolean aBoolean) throws Exception
                    {
                        if (aBoolean)
                        {
                            showCamera();
                        } else
                        {
                            showToast("获取相机权限失败");
                        }
                    }
                });


    }

    public void showCamera()
    {
        // The dialog is shown first, then given a freshly inflated layout whose width is the
        // screen width reported by AppApplication.
        builder.show();
        viewDialog = LayoutInflater.from(SelectCredentialActivity.this).inflate(
                R.layout.dialog_photo, null);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(AppApplication.getWidthPixels(),
                        WindowManager.LayoutParams.WRAP_CONTENT);
        builder.setContentView(viewDialog, params);
        Button tvTitle = (Button) viewDialog.findViewById(R.id.tv_title);
        tvTitle.setText("添加照片");
        viewDialog.findViewById(R.id.btn_camera).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The camera option needs mounted external storage. If storage is unavailable,
                // only a toast is shown and the dialog stays open, whereas the gallery option
                // always dismisses it first.
                if (checkSDCard())
                {
                    builder.dismiss();
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // The URI returned here is both passed to the camera as EXTRA_OUTPUT and kept
                    // in cameraUri for onActivityResult.
                    cameraUri = FileUriPermissionCompat.adaptUriAndGrantPermission(baseContext,
                                                                                   intent,
                                                                                   getFile());
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
                    startActivityForResult(intent, REQUEST_CAMERA);
                } else
                {
                    showToast("SD卡不可用!");
                }
            }
        });
        viewDialog.findViewById(R.id.btn_photo).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                builder.dismiss();
                if (checkSDCard())
                {
                    Intent intent;
                    // On KitKat and later the gallery opens with ACTION_PICK on media-store
                    // images; earlier versions use ACTION_GET_CONTENT. In either case the chosen
                    // image's URI comes back as the result intent's data.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                    {
                        intent = new Intent(Intent.ACTION_PICK,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    } else
                    {
                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                        intent.setType("image/*");
                    }
                    startActivityForResult(intent, REQUEST_ALBUM);
                } else
                {
                    showToast("SD卡不可用!");
                }
            }
        });
        viewDialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                builder.dismiss();
            }
        });
    }

    /**
     * 判断SD卡是否可用
     *
     * @return 是否可用
     */
    private boolean checkSDCard()
    {
        String flag = Environment.getExternalStorageState();
        // Storage counts as usable only in the MEDIA_MOUNTED state; read-only and every other
        // state return false.
        if (flag.equals(Environment.MEDIA_MOUNTED))
        {
            return true;
        }
        return false;
    }

    /**
     * Names the capture file after the current time in milliseconds inside imgCacheDir; a time of
     * 123456 gives 123456.jpeg.
     */
    public File getFile()
    {
        long time = System.currentTimeMillis();
        File dir = new File(imgCacheDir);
        return new File(dir, time + ".jpeg");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        Uri uri = null;
        if (requestCode == REQUEST_CAMERA)
        {
            // The camera writes to the EXTRA_OUTPUT file, so its result is read from cameraUri
            // rather than from the returned intent. A cancelled capture leaves nothing to read.
            if (resultCode != RESULT_OK)
            {
                return;
            }
            uri = cameraUri;
        } else if (requestCode == REQUEST_ALBUM)
        {
            // A missing result intent means nothing was picked. A null getData() falls through to
            // the null check below.
            if (data == null)
            {
                return;
            }
            uri = data.getData();

        }
        // Catches both an empty pick and request codes other than the two handled here.
        if (uri == null)
        {
            return;
        }
        handleImage(uri);
    }

    /**
     * Emits the saved file path once and then completes. A loading dialog covers the work, and the
     * result fills the slot recorded in curPhotoType.
     */
    private void handleImage(final Uri uri)
    {
        Observable.create(new ObservableOnSubscribe<Object>()
        {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception
            {
                // Runs on the IO scheduler given by the first subscribeOn, which governs where
                // this create block executes. The bitmap is recycled once written, since only the
                // path is passed on.
                Bitmap bitmap = ImageUtil.resampleImage(getContentResolver(), uri, 1280, false);
                String path = imgDir + System.currentTimeMillis() + ".jepg";
                ImageUtil.saveBitmap(bitmap, path);
                bitmap.recycle();
                e.onNext(path);
                e.onComplete();
            }
        })
                .subscribeOn(Schedulers.io())

                .doOnSubscribe(new Consumer<Disposable>()
                {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception
                    {
                        // Placed above subscribeOn(mainThread), so the loading dialog is shown
                        // from the main thread when the stream is subscribed.
                        showLoadingDialog();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.<Object, ActivityEvent>bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>()
                {
                    Bitmap bitmap;
                    String imgName;

                    @Override
                    public void onSubscribe(Disposable disposable)
                    {

                    }

                    @Override
                    public void onNext(Object o)
                    {
                        // The create block emits the saved path as a String, which is stored in
                        // imgName for onComplete.
                        if (o instanceof Bitmap)
                        {
                            bitmap = (Bitmap) o;
                        }
                        if (o instanceof String)
                        {
                            imgName = (String) o;
                        }

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        // On failure only the loading dialog is dismissed; imgPath and both views
                        // keep their previous state.
                        dismissLoadingDialog();

                    }

                    @Override
                    public void onComplete()
                    {
                        dismissLoadingDialog();
                        // A curPhotoType of 1 fills slot 0 and the front view, and 2 fills slot 1
                        // and the back view. Any other value, such as 0, leaves both slots
                        // unchanged even though the file has already been saved.
                        if (curPhotoType == TYPE_FRONT)
                        {
                            imgPath[0] = imgName;
                            ivFront.setImageURI("file://" + imgName);
                            ivDelFront.setVisibility(View.VISIBLE);
                        } else if (curPhotoType == TYPE_VERSO)
                        {
                            imgPath[1] = imgName;
                            ivVerso.setImageURI("file://" + imgName);
                            ivDelVerso.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }
}
