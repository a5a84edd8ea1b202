/*
 * Shows image attachments in a RecyclerView, either read-only (TYPE_VIEW) or editable (TYPE_EDIT).
 * It also offers static helpers that take a photo from the camera or album, shrink it into a cache
 * file and upload it. In edit mode the adapter list always ends with a placeholder bean of type 1
 * that shows an add icon. Tapping it fires Callback.onAdd, addNewsItem inserts real items before
 * it, and getResult filters it out. showChooseDialog and onActivityResult must get the same Uri
 * array, because the camera output Uri is written into its first slot by one and read back by the
 * other.
 */
package com.bs.cloud.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralvomex.xlibs.compat.DialogClickListenerCompat;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.core.recycler.OnListItemPartClickListener;
import com.ralvomex.xlibs.utils.ViewHolder;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.NetImageView;
import com.ralvomex.xlibs.widget.XDialog;
import com.bs.cloud.AppApplication;
import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.activity.common.ImgForFrescoActivity;
import com.bs.cloud.model.AttachmentsBean;
import com.bs.cloud.net.http.FastHttp;
import com.dallavan.baselib.util.CameraPhotoUtil;
import com.dallavan.baselib.util.ImageUtil;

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

public class ImagesHelper {

    RecyclerView mRecyclerView;

    /**
     * Shared by every method here; in edit mode its last element is the type-1 placeholder.
     */
    BaseAdapter<AttachmentsBean> mAdapter;

    /**
     * Passed to startActivityForResult and matched in onActivityResult, so the host activity must
     * forward its results with these codes unchanged.
     */
    private static int REQUEST_CAMERA = 111;
    private static int REQUEST_ALBUM = 112;

    /**
     * Only TYPE_VIEW and TYPE_EDIT are handled in bindView; any other value falls through the
     * switch and no image is loaded.
     */
    int mType;
    public static final int TYPE_VIEW = 0;
    public static final int TYPE_EDIT = 1;

    /**
     * Optional; when it is not set, tapping the placeholder does nothing.
     */
    public interface Callback {
        void onAdd();
    }

    Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    /**
     * The adapter is built right away, so setSize and setCallback can be called afterwards; Size
     * is read at bind time.
     */
    public ImagesHelper(RecyclerView rv, int type) {
        mRecyclerView = rv;
        mType = type;
        create();
    }

    private void create() {

        mRecyclerView.setAdapter(mAdapter = new BaseAdapter<AttachmentsBean>(mRecyclerView.getContext()) {
            @Override
            public void bindView(View v, int p, AttachmentsBean o) {
                NetImageView iv = ViewHolder.get(v, R.id.ii_img);
                ImageView d = ViewHolder.get(v, R.id.ii_del);
                // Size 0, the default, keeps the dimensions from item_img; otherwise the image
                // becomes a Size-pixel square and its cell 10dp larger, converted with
                // ViewUtil.dip2px.
                if (Size > 0) {
                    iv.getLayoutParams().width = Size;
                    iv.getLayoutParams().height = Size;
                    v.getLayoutParams().width = Size + ViewUtil.dip2px(mContext, 10);
                    v.getLayoutParams().height = Size + ViewUtil.dip2px(mContext, 10);
                }
                switch (mType) {
                    case TYPE_VIEW:
                        d.setVisibility(View.GONE);
                        iv.load(!TextUtils.isEmpty(o.thumbnail) ? "file://" + o.thumbnail : o.url);
                        break;
                    case TYPE_EDIT:
                        // Type 1 marks the add placeholder: it gets a fixed icon and no delete
                        // button.
                        if (o.type == 1) {
                            iv.setImageResource(R.drawable.ico_addpic);
                            d.setVisibility(View.GONE);
                        } else {
                            d.setVisibility(View.VISIBLE);
                            iv.load(!TextUtils.isEmpty(o.thumbnail) ? "file://" + o.thumbnail : o.url);
                        }
                        break;
                }
                // Both views share one listener, which tells them apart by view id.
                setOnClick(iv, o, p);
                setOnClick(d, o, p);
            }

            @Override
            public int getLayoutId() {
                return R.layout.item_img;
            }
        });
        // Seeds the edit list with the placeholder once, so it starts with one element.
        if (mType == TYPE_EDIT) {
            AttachmentsBean bean = new AttachmentsBean();
            bean.type = 1;
            mAdapter.getList().add(bean);
            mAdapter.notifyItemInserted(mAdapter.getItemCount());
        }
        mAdapter.setItemClick(new OnListItemPartClickListener() {
            @Override
            public void onListItemPartClick(View view, Object item, int i) {
                // Final because the dialog callback below uses the bean after this method returns.
                final AttachmentsBean o = (AttachmentsBean) item;
                int id = view.getId();
                if (id == R.id.ii_del) {
                    XDialog.showSelectDialog(view.getContext(), "确定删除?", new DialogClickListenerCompat() {
                        @Override
                        public void confirm() {
                            // Looks the bean up by reference instead of trusting i, since the list
                            // may change between the tap and the confirmation; if the bean is
                            // gone, p stays -1 and nothing is removed.
                            int p = -1;
                            for (int j = 0; j < mAdapter.getList().size(); j++) {
                                if (mAdapter.getList().get(j) == o) {
                                    p = j;
                                }
                            }
                            if (p < 0) return;
                            mAdapter.getList().remove(p);
                            mAdapter.notifyItemRemoved(p);
                        }
                    });
                } else if (id == R.id.ii_img) {
                    // A placeholder tap goes to the callback; a real image opens the full-screen
                    // viewer with a one-element list under the extra "imgList".
                    if (o.type == 1) {
                        if (mCallback != null) mCallback.onAdd();
                    } else {
                        ArrayList<String> paths = new ArrayList<String>();
                        paths.add(!TextUtils.isEmpty(o.thumbnail) ? o.thumbnail : o.url);
                        Intent intent = new Intent(mRecyclerView.getContext(),
                                ImgForFrescoActivity.class);
                        intent.putExtra("imgList", paths);
                        mRecyclerView.getContext().startActivity(intent);
                    }
                }
            }
        });
    }

    public void addNewsItem(String url, String thumbnail) {
        AttachmentsBean attachmentsBean = new AttachmentsBean();
        attachmentsBean.url = url;
        attachmentsBean.thumbnail = thumbnail;
        // In edit mode inserts just before the last item, so the placeholder stays at the end;
        // in view mode appends.
        // E.g. two photos plus the placeholder give a count of 3, so the new item goes to index 2.
        int index = mType == TYPE_EDIT ? mAdapter.getItemCount() - 1 : mAdapter.getItemCount();
        mAdapter.getList().add(index, attachmentsBean);
        mAdapter.notifyItemInserted(index);
    }

    public BaseAdapter<AttachmentsBean> getAdapter() {
        return mAdapter;
    }

    /**
     * Pixel side of each image square; 0 keeps the layout defaults.
     */
    int Size;

    /**
     * Applies only to rows bound afterwards; existing rows keep their size until rebound.
     */
    public void setSize(int size) {
        Size = size;
    }

    /**
     * Returns a new list holding the same bean objects as the adapter, minus the placeholder; in
     * view mode it returns every item.
     */
    public ArrayList<AttachmentsBean> getResult() {
        ArrayList<AttachmentsBean> res = new ArrayList<>();
        for (AttachmentsBean a : mAdapter.getList()) {
            if (a.type != 1) res.add(a);
        }
        return res;
    }

    /**
     * outUri needs at least one slot. The camera branch stores the intent's EXTRA_OUTPUT Uri in
     * outUri[0] before launching; the album branch leaves it untouched. A failed launch is printed
     * and swallowed, so no result will arrive.
     */
    public static void showChooseDialog(Activity context, Uri[] outUri) {
        XDialog.showListDialog(context, "请选择", new String[]{"相册", "相机"}, new XDialog.DialogItemClickListener() {
            @Override
            public void confirm(String s) {
                if (TextUtils.equals(s, "相机")) {
                    Intent startCamera = CameraPhotoUtil.cameraIntent(context, getImgFile((AppApplication) context.getApplication()));
                    Uri parcelableExtra = startCamera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                    outUri[0] = parcelableExtra;
                    try {
                        context.startActivityForResult(startCamera, REQUEST_CAMERA);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Intent startAl = CameraPhotoUtil.photoPickIntent();
                    try {
                        context.startActivityForResult(startAl, REQUEST_ALBUM);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Each call names a new file from the current time, so the camera target and the compressed
     * copy made in onActivityResult are separate files.
     */
    public static File getImgFile(AppApplication application) {
        return new File(application.getCacheDir("consultdoc"), "consultUpload" + System.currentTimeMillis() + ".jpeg");
    }

    public static void onActivityResult(Uri[] outUri, int requestCode, int resultCode, Intent data, Activity context, FastHttp.CallBack<String> callBack) {
        // Cancelled or failed results and unknown request codes end here or leave result null, so
        // nothing is processed or uploaded.
        if (resultCode != Activity.RESULT_OK) return;
        Uri result = null;
        if (requestCode == REQUEST_CAMERA) {
            result = outUri[0];
        } else if (requestCode == REQUEST_ALBUM) {
            if (data == null) return;
            result = data.getData();
        }
        if (result != null) {
            // The compressed copy goes to a fresh cache file, and the original picture is left in
            // place.
            String path = getImgFile((AppApplication) context.getApplication()).getPath();
            handleImage(context, result, path, callBack);
        }
    }

    /**
     * 图片处理
     *
     * @param imageUri 图片 Uri
     */
    private static void handleImage(final Activity context, final Uri imageUri, final String path, final FastHttp.CallBack<String> callBack) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // Runs on an io thread: the picture is resampled, saved to path, and its bitmap
                // recycled before the path is emitted.
                Bitmap bitmap = ImageUtil.resampleImage(context.getContentResolver(), imageUri, 1280, false);
                ImageUtil.saveBitmap(bitmap, path);
                bitmap.recycle();
                // The upload starts only from onComplete, after onNext has stored the path, so it
                // always follows the finished file write.
                e.onNext(path);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(@NonNull Disposable disposable) throws Exception {
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            String path;

            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object value) {
                if (value instanceof String) {
                    path = (String) value;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Any exception thrown while resampling or saving ends up here and is reported
                // with code 0.
                callBack.onFail(e.getMessage(), 0);
            }

            @Override
            public void onComplete() {
                // context must be a BaseActivity, or this cast throws.
                FastHttp.uploadFile((BaseActivity) context, path, callBack);
            }
        });
    }
}
