/*
 * Full-screen capture screen that takes one picture, or lets the user pick one from the gallery,
 * and returns its path. setView reads the photo type and the callback id from the starting intent,
 * sets the preview rotation and overlay from the type, and points saving at the LSea folder.
 * listener then wires the shutter, camera switch, back, album and flash controls. Both the camera
 * container and the gallery result end in onPathEnd. That method puts the type and path into the
 * result only when the callback id is the text "null", and then finishes. The flash popup opens
 * and closes on alternate taps of the lightning icon and highlights the current mode.
 */
package com.selsalor.excalibur.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.selsalor.excalibur.LSeaConstants;
import com.selsalor.excalibur.R;
import com.selsalor.excalibur.view.CameraContainer;
import com.selsalor.excalibur.view.CameraView;

public class LSeaCameraActivity extends LSeaBaseActivity implements View.OnClickListener, CameraContainer.TakePictureListener {
    private CameraContainer mContainer;
    private ImageView mSwitchCameraView;
    private ImageView iv_pic;
    private ImageView iv_back;
    private ImageView iv_lightning;
    private TextView tv_photoalbum;
    private String mSaveRoot;
    private int type;
    /**
     * Must be present in the starting intent, because onPathEnd calls equals on it.
     */
    private String CallBackID;

    private ImageButton mCameraShutterButton;
    /**
     * Request code for the gallery pick, checked in onActivityResult.
     */
    private static final int IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView();
    }

    /**
     * Non-null while the flash popup is open. getPopupWindow uses it as a toggle.
     */
    private PopupWindow popupWindow = null;

    private void setView() {
        // Defaults to -1 when absent. That matches none of the branches below, so the rotation and
        // overlay keep their layout defaults.
        type = getIntent().getIntExtra(LSeaConstants.PHOTO_TYPE, -1);
        CallBackID = getIntent().getStringExtra("CallBackID");
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_lsea_photo);
        iv_pic = (ImageView) findViewById(R.id.iv_pic);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_photoalbum = (TextView) findViewById(R.id.tv_photoalbum);
        mSwitchCameraView = (ImageView) findViewById(R.id.btn_switch_camera);
        iv_lightning = (ImageView) findViewById(R.id.iv_lightning);
        mContainer = (CameraContainer) findViewById(R.id.container);
        // The container calls back here when camera permission is refused. The screen shows a
        // message and closes without a result.
        mContainer.setGetBack(new CameraContainer.GetBack() {
            @Override
            public void get() {
                Toast.makeText(LSeaCameraActivity.this, "权限被拒绝", Toast.LENGTH_SHORT).show();
                finish();
            }
        });
        // Front and reverse use rotations 1 and 2 and show the iv_pic overlay. Appearance uses 3
        // and hides the overlay.
        if (type == LSeaConstants.JUMP_PHOTO_FRONT) {
            mContainer.setRotate(1);
            iv_pic.setVisibility(View.VISIBLE);
        } else if (type == LSeaConstants.JUMP_PHOTO_REVERSE) {
            mContainer.setRotate(2);
            iv_pic.setVisibility(View.VISIBLE);
        } else if (type == LSeaConstants.JUMP_PHOTO_APPEARANCE) {
            mContainer.setRotate(3);
            iv_pic.setVisibility(View.GONE);
        }
        mCameraShutterButton = (ImageButton) findViewById(R.id.btn_shutter_camera);
        // Folder name handed to the container, under which it saves the pictures it takes.
        mSaveRoot = "LSea";
        mContainer.setRootPath(mSaveRoot);
        listener();
    }

    private void listener() {
        mSwitchCameraView.setOnClickListener(this);
        mCameraShutterButton.setOnClickListener(this);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_photoalbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the system picker on external images. The answer arrives in
                // onActivityResult with request code IMAGE.
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, IMAGE);
            }
        });
        iv_lightning.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPopupWindow(v);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful pick that carries data is handled. A cancelled pick leaves the screen
        // open.
        if (requestCode == IMAGE && resultCode == Activity.RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            String path = "file://" + cursor.getString(columnIndex);
            cursor.close();
            onPathEnd(path);
        }
    }

    private void getPopupWindow(View v) {

        // A second tap on the icon closes the open popup and returns, so taps alternate between
        // opening and closing it.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
            return;
        }
        popWindows(v);
    }

    private void popWindows(View v) {
        View popView = getLayoutInflater().inflate(R.layout.popup_lsea_camera, null, false);
        final TextView tv_on = (TextView) popView.findViewById(R.id.tv_on);
        final TextView tv_auto = (TextView) popView.findViewById(R.id.tv_auto);
        final TextView tv_off = (TextView) popView.findViewById(R.id.tv_off);
        // Colours the current mode green and the other two white. Each option below applies its
        // mode at once and repeats this colouring.
        if (mContainer.getFlashMode() == CameraView.FlashMode.ON) {
            tv_on.setTextColor(Color.parseColor("#35b46f"));
            tv_auto.setTextColor(Color.parseColor("#ffffff"));
            tv_off.setTextColor(Color.parseColor("#ffffff"));
        } else if (mContainer.getFlashMode() == CameraView.FlashMode.AUTO) {
            tv_auto.setTextColor(Color.parseColor("#35b46f"));
            tv_on.setTextColor(Color.parseColor("#ffffff"));
            tv_off.setTextColor(Color.parseColor("#ffffff"));
        } else if (mContainer.getFlashMode() == CameraView.FlashMode.OFF) {
            tv_off.setTextColor(Color.parseColor("#35b46f"));
            tv_on.setTextColor(Color.parseColor("#ffffff"));
            tv_auto.setTextColor(Color.parseColor("#ffffff"));
        }

        tv_auto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContainer.setFlashMode(CameraView.FlashMode.AUTO);
                tv_auto.setTextColor(Color.parseColor("#35b46f"));
                tv_on.setTextColor(Color.parseColor("#ffffff"));
                tv_off.setTextColor(Color.parseColor("#ffffff"));
            }
        });
        tv_on.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContainer.setFlashMode(CameraView.FlashMode.ON);
                tv_on.setTextColor(Color.parseColor("#35b46f"));
                tv_auto.setTextColor(Color.parseColor("#ffffff"));
                tv_off.setTextColor(Color.parseColor("#ffffff"));
            }
        });
        tv_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContainer.setFlashMode(CameraView.FlashMode.OFF);
                tv_off.setTextColor(Color.parseColor("#35b46f"));
                tv_on.setTextColor(Color.parseColor("#ffffff"));
                tv_auto.setTextColor(Color.parseColor("#ffffff"));
            }
        });

        // Focusable, so it takes input while it is open. It is placed to the right of the icon at
        // the icon's top edge: for example, an icon at x=20 with width 40 puts the popup at x=60.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth(), location[1]);
        // Touches that no option consumes reach this listener, which closes the popup and clears
        // the field so the next icon tap opens it again.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_shutter_camera) {
            // The shutter stays disabled until onTakePictureEnd re-enables it, which blocks a
            // second capture while one is in progress.
            mCameraShutterButton.setClickable(false);
            mContainer.takePicture(this);
        }
        if (id == R.id.btn_switch_camera) {
            mContainer.switchCamera();
        }
    }


    @Override
    public void onTakePictureEnd(Bitmap bm) {
        mCameraShutterButton.setClickable(true);
    }

    @Override
    public void onAnimtionEnd(Bitmap bm, boolean hasFocus) {

    }

    @Override
    public void onPathEnd(String path) {
        // A result is set only when the callback id is the literal text "null". With any other id
        // the screen finishes without result data.
        if (CallBackID.equals("null")) {
            Intent intent = new Intent();
            intent.putExtra(LSeaConstants.PHOTO_TYPE, type);
            intent.putExtra(LSeaConstants.PHOTO, path);
            setResult(Activity.RESULT_OK, intent);
        }
        // Finishes in every case, so the screen ends after one picture or pick.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
