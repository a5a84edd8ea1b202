/*
 * Feedback screen: the user writes a problem description, edits a contact number prefilled from
 * the shared SDK data, and attaches pictures taken with the camera screen or picked from the
 * gallery. Each picture is uploaded as soon as it is chosen. The id the server returns is kept in
 * listStr in the same left-to-right order as the visible thumbnails iv_1 to iv_3. Deleting a
 * thumbnail removes its id by that same ordering, so listStr and thumbnail visibility must always
 * change together. Submitting joins the ids into one field, posts the form as JSON and closes the
 * screen on success.
 */
package com.selsalor.excalibur.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selsalor.excalibur.LSeaConstants;
import com.selsalor.excalibur.LseaOftenData;
import com.selsalor.excalibur.R;
import com.selsalor.excalibur.controller.LSeaLocalDataTask;
import com.selsalor.excalibur.controller.LSeaNetListener;
import com.selsalor.excalibur.controller.LSeaUpLoadListener;
import com.selsalor.excalibur.controller.LSeaUploadFileTask;
import com.selsalor.excalibur.utils.LSeaLogUtils;
import com.selsalor.excalibur.utils.LSeaToastUtils;
import com.selsalor.excalibur.utils.LSeaUtils;
import com.selsalor.excalibur.view.LSeaPhotoDiaLog;
import com.selsalor.excalibur.view.LSeaUndoDialog;
import com.umeng.analytics.MobclickAgent;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class LSeaProblemBackActivity extends LSeaActionBarActivity {

    private TextView tv_complete;
    private ImageView iv_1, iv_2, iv_3, iv_4;
    private LinearLayout ll_1;
    private EditText et_phone, et_content;
    /**
     * Kept in a field so camera() and album() can dismiss the dialog, including when they run
     * later from onRequestPermissionsResult; it always refers to the dialog most recently built by
     * showPhoto.
     */
    private LSeaPhotoDiaLog diaLog;
    /**
     * Holds the last feedback post started by submit(); each submit replaces it.
     */
    private LSeaLocalDataTask task = null;

    /**
     * Rebuilt from listStr at every submit, so ids of deleted pictures are not carried over.
     */
    private String pictures = "";
    /**
     * Server ids of uploaded pictures, ordered like the visible thumbnails: with iv_1 and iv_3
     * shown it holds two ids, iv_1's then iv_3's. It is created in logicData, and the click and
     * upload callbacks assume it is non-null.
     */
    private List<String> listStr = null;

    @Override
    protected void onResume() {
        // Paired with the call in onPause so the analytics agent can track when this screen is in
        // the foreground.
        super.onResume();
        MobclickAgent.onResume(baseContext);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(baseContext);
    }

    // 加载布局
    @Override
    protected void loadViewLayout() {
        tv_title_center.setText("问题反馈");
        setContentView(R.layout.activity_lsea_problem_back);
    }

    // 初始化控件
    @Override
    protected void findViews() {
        iv_1 = (ImageView) findViewById(R.id.iv_1);
        iv_2 = (ImageView) findViewById(R.id.iv_2);
        iv_3 = (ImageView) findViewById(R.id.iv_3);
        iv_4 = (ImageView) findViewById(R.id.iv_4);
        ll_1 = (LinearLayout) findViewById(R.id.ll_1);

        et_phone = (EditText) findViewById(R.id.et_phone);
        et_content = (EditText) findViewById(R.id.et_content);

        tv_complete = (TextView) findViewById(R.id.tv_complete);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // An empty description closes the screen at once; any other text shows the undo dialog,
        // and only its successful() callback finishes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (et_content.getText().toString().equals("")) {
                finish();
            } else {
                LSeaUndoDialog undo = new LSeaUndoDialog(baseContext, "您的问题未提交，是否提交？", new LSeaUndoDialog.LSeaUndoListener() {

                    @Override
                    public void successful() {
                        finish();
                    }

                });
                undo.show();
            }

        }
        // Returns false for every key, including back, so the event is never reported as consumed
        // here.
        return false;
    }

    // 添加监听
    @Override
    protected void addListener() {
        // The title-bar back arrow uses the same empty-description rule as onKeyDown.
        iv_title_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (et_content.getText().toString().equals("")) {
                    finish();
                } else {
                    LSeaUndoDialog undo = new LSeaUndoDialog(baseContext, "您的问题未提交，是否提交？", new LSeaUndoDialog.LSeaUndoListener() {

                        @Override
                        public void successful() {
                            finish();
                        }

                    });
                    undo.show();
                }

            }
        });

        // Thumbnails iv_1 to iv_3 open the photo dialog with the delete flag set and their own
        // slot index, which delListener uses to find the id to drop.
        iv_1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPhoto(true, 0);
            }
        });

        iv_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPhoto(true, 1);
            }
        });

        iv_3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPhoto(true, 2);
            }
        });

        // iv_4 is the add button; it opens the dialog with the delete flag off. It is hidden once
        // iv_3 is filled or three ids are held, and shown again by any delete.
        iv_4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showPhoto(false, 0);
            }
        });

        tv_complete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The check is on the raw text, so a description of only spaces passes here and
                // submit() then sends it trimmed to an empty string.
                if (et_content.getText().toString().equals("")) {
                    LSeaToastUtils.show(baseContext, "问题描述不能为空，请输入");
                } else {
                    submit();
                }

            }
        });
    }

    // 将数据展示
    @Override
    protected void logicData() {
        // Starts with an empty list, so the screen opens with no attachments.
        listStr = new ArrayList<String>();
        et_phone.setText(LseaOftenData.getInstance().getlSeaSdkVo().phone);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After a camera request, a grant opens the camera screen. A refusal falls back to the
        // gallery only if storage permission is already held; otherwise a refusal toast is shown.
        // Only the first result is read, since each request asks for one permission.
        if (requestCode == LSeaConstants.PERMISSIOS_CODE_CAMERA) {// 权限
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                camera();
            } else {
                if (ContextCompat.checkSelfPermission(baseContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    Toast.makeText(getApplicationContext(), "授权拒绝", Toast.LENGTH_SHORT).show();
                } else {
                    album();
                }
            }
        }

        // After a storage request from photoListener, a grant opens the gallery and a refusal
        // shows a toast.
        if (requestCode == LSeaConstants.PERMISSIOS_CODE_WRITE) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                album();
            } else {
                Toast.makeText(getApplicationContext(), "授权拒绝", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays null on cancel or on any other request code, which ends the method below without
        // uploading.
        String imgPath = null;

        LSeaLogUtils.e("resultCode" + resultCode + "requestCode" + requestCode);

        // JUMP_PHOTO is the camera screen's request code. That screen returns the picture path in
        // the "path" extra.
        if (requestCode == LSeaConstants.JUMP_PHOTO && resultCode == RESULT_OK) {
            imgPath = data.getStringExtra("path");
        }

        if (requestCode == LSeaConstants.JUMP_ALBUM && resultCode == RESULT_OK) {
            Uri selectedImage = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            cursor.moveToFirst();
            imgPath = "file://" + cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
            cursor.close();
        }

        if (imgPath == null) {
            return;
        }

        // The UUID with its four dashes removed, leaving 32 hex characters; it is passed to the
        // upload task as its second argument.
        final String uuId = UUID.randomUUID().toString().replace("-", "");
        StringBuffer upUrl = new StringBuffer();
        // The random query value makes each upload URL differ, and acl comes from the shared login
        // data.
        upUrl.append("v1/usr/upload?random=" + Math.random() + "&acl=" + LseaOftenData.getInstance().getAcl());
        LSeaUploadFileTask upfes = new LSeaUploadFileTask(baseContext, 3, new LSeaUpLoadListener() {

            @Override
            public void uploadStart(int type) {
                // Wrapped in runOnUiThread so the loading view is shown on the main thread,
                // whichever thread calls uploadStart.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        showLoading();
                    }
                });
            }

            @Override
            public void uploadSussful(int type, String imgPath, final String dataBack) {
                FileInputStream is = null;
                String[] path = imgPath.split("file://");
                try {
                    is = new FileInputStream(path[1]);
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                }

                // The first hidden thumbnail from the left takes the picture, and it is found
                // before any view is made visible below. Example: with iv_1 shown, iv_2 deleted
                // and iv_3 shown, slot is 1. listIndex(1) counts one visible thumbnail before it,
                // so the new id is inserted at index 1, between iv_1's and iv_3's ids. When all
                // three are visible, slot is 3 and the id is appended.
                int slot = iv_1.getVisibility() != View.VISIBLE ? 0 : iv_2.getVisibility() != View.VISIBLE ? 1 : iv_3.getVisibility() != View.VISIBLE ? 2 : 3;
                listStr.add(listIndex(slot), dataBack);
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // The first empty slot takes the picture, and its id goes at the matching list
                // position. The first picture hides the ll_1 placeholder, and the third hides the
                // iv_4 add button, which caps attachments at three.
                if (slot == 0) {
                    ll_1.setVisibility(View.GONE);
                    iv_1.setImageBitmap(bitmap);
                    iv_1.setVisibility(View.VISIBLE);

                } else if (slot == 1) {
                    iv_2.setImageBitmap(bitmap);
                    iv_2.setVisibility(View.VISIBLE);
                } else if (slot == 2) {
                    iv_3.setImageBitmap(bitmap);
                    iv_3.setVisibility(View.VISIBLE);
                    iv_4.setVisibility(View.GONE);
                }
                // Also hides the add button when three ids are held and the last slot filled was
                // not iv_3, for example when iv_2 is refilled after a delete.
                if (listStr.size() == 3) {
                    iv_4.setVisibility(View.GONE);
                }
                // Loading is dismissed on both success and failure, so it does not stay up after
                // an upload ends.
                dimessLoading();
            }

            @Override
            public void uploadFail(String urls, String err) {
                LSeaToastUtils.show(baseContext, "上传图片失败");
                dimessLoading();
            }
        });
        LSeaLogUtils.e("uuId==" + uuId);
        // The task gets the upload URL, the random id and the local image path.
        upfes.execute(new String[]{upUrl.toString(), uuId, imgPath});
    }

    private void camera() {
        // Opens the app's own camera screen only if the SD card check passes; either way, the
        // photo dialog is dismissed.
        if (LSeaUtils.checkSDCard()) {
            Intent intents = new Intent(baseContext, LSeaCameraActivity.class);
            intents.putExtra(LSeaConstants.PHOTO_TYPE, LSeaConstants.JUMP_PHOTO_APPEARANCE);
            intents.putExtra("CallBackID", "null");
            startActivityForResult(intents, LSeaConstants.JUMP_PHOTO);
        } else {
            Toast.makeText(baseContext, "SD卡不可用!", Toast.LENGTH_SHORT).show();
        }
        diaLog.dismiss();
    }

    private void album() {
        // Gallery picker over external images; its result arrives with JUMP_ALBUM in
        // onActivityResult.
        Intent intents = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intents, LSeaConstants.JUMP_ALBUM);
        diaLog.dismiss();
    }

    private void showPhoto(boolean isDelet, final int pos) {
        diaLog = new LSeaPhotoDiaLog(baseContext, isDelet, new LSeaPhotoDiaLog.OnClickListener() {

            @Override
            public void cameraListener() {
                // Runtime camera permission is requested only on M and later; below that, the
                // camera screen opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(baseContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(LSeaProblemBackActivity.this, new String[]{Manifest.permission.CAMERA}, LSeaConstants.PERMISSIOS_CODE_CAMERA);
                    } else {
                        camera();
                    }
                } else {
                    camera();
                }
            }

            @Override
            public void photoListener() {

                // A value above LOLLIPOP_MR1 is the same as SDK_INT >= M, the first level with
                // runtime permissions.
                if (Integer.valueOf(Build.VERSION.SDK) > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    if (ContextCompat.checkSelfPermission(baseContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(LSeaProblemBackActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, LSeaConstants.PERMISSIOS_CODE_WRITE);
                    } else {
                        album();
                    }
                } else {
                    album();
                }

            }

            @Override
            public void delListener() {
                // Finds the id for the tapped slot. Example: with iv_1 and iv_3 shown and ids [a,
                // c], tapping iv_3 gives pos 2 ≥ size 2, so the last id c is removed; tapping iv_1
                // gives listIndex(0) = 0, so a is removed. With all three shown, pos 1 gives
                // listIndex(1) = 1, the middle id.
                if (pos >= listStr.size()) {
                    listStr.remove(listStr.size() - 1);
                } else {
                    listStr.remove(listIndex(pos));
                }
                // Hiding one thumbnail frees a slot, so the add button reappears.
                if (pos == 0) {
                    iv_1.setVisibility(View.GONE);
                    iv_4.setVisibility(View.VISIBLE);
                } else if (pos == 1) {
                    iv_2.setVisibility(View.GONE);
                    iv_4.setVisibility(View.VISIBLE);
                } else if (pos == 2) {
                    iv_3.setVisibility(View.GONE);
                    iv_4.setVisibility(View.VISIBLE);
                }

                // With no ids left, the ll_1 placeholder comes back; it was hidden when slot 0
                // took the first picture.
                if (listStr.size() == 0) {
                    ll_1.setVisibility(View.VISIBLE);
                    iv_4.setVisibility(View.VISIBLE);
                }

                diaLog.dismiss();
            }
        });
        diaLog.show();
    }

    /**
     * Maps a thumbnail slot to a position in listStr by counting the visible thumbnails to its
     * left. Example: with iv_1 gone and iv_2 and iv_3 visible, listIndex(2) = 1 and listIndex(0) =
     * 0; slot 3 counts all three.
     */
    private int listIndex(int slot) {
        ImageView[] slots = {iv_1, iv_2, iv_3};
        int index = 0;
        for (int i = 0; i < slot; i++) {
            if (slots[i].getVisibility() == View.VISIBLE) {
                index++;
            }
        }
        return index;
    }

    private void submit() {
        // Each id gets a leading comma: ids [a, b] give ",a,b", and an empty list gives an empty
        // string.
        pictures = "";
        for (int i = 0; i < listStr.size(); i++) {
            pictures += "," + listStr.get(i);
        }
        Map<String, String> params = new HashMap<String, String>();
        // The user id and the trimmed description are joined by the "$@$" separator into one
        // field.
        params.put("fb_content", LseaOftenData.getInstance().getlSeaSdkVo().userid + "$@$" + et_content.getText().toString().trim());
        params.put("fb_contact", et_phone.getText().toString().trim());
        params.put("pictures", pictures);
        // regisName is taken from the logged-in user data.
        params.put("regisName", LseaOftenData.getInstance().getUserVo().nmPern);

        StringBuffer sbBuffer = new StringBuffer();
        // Feedback endpoint, with the same acl query value as the upload URL.
        sbBuffer.append("v1/usr/9999999999999999/feedback?acl=" + LseaOftenData.getInstance().getAcl());
        task = new LSeaLocalDataTask("post", new LSeaNetListener() {

            @Override
            public void onStart() {
                showLoading();
            }

            // Only a successful post closes the screen; on failure, the form and the pictures stay
            // so the user can send again.
            @Override
            public void onSuccess(String url, String result) {
                dimessLoading();
                finish();
            }

            @Override
            public void onFailure(String url, String error) {
                dimessLoading();
                LSeaToastUtils.show(baseContext, "提交问题反馈失败！");
            }
        });
        // The cast holds because params is built as a HashMap; the task gets the URL and the form
        // as a JSON string.
        task.execute(new String[]{sbBuffer.toString(), LSeaUtils.hashMapToJson((HashMap<String, String>) params)});
    }

}
