package com.selsalor.excalibur;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.bs.cloud.AppApplication;
import com.bs.cloud.AppUser;
import com.bs.cloud.BuildConfig;
import com.bs.cloud.Constants;
import com.bs.cloud.model.user.DocInfoVo;
import com.bs.cloud.util.DateUtil;
import com.selsalor.excalibur.activity.LSeaHealthActivity;
import com.selsalor.excalibur.model.LSeaSdkVo;
import com.selsalor.excalibur.net.LSeaRequestClient;

import org.apache.cordova.CordovaWebView;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URLDecoder;

import backend.Records;

/**
 * Example (README): the vital-signs H5 module, which a host app opens. After the app's start and
 * log-in, the host points the module at its server (the backend's stand-in), hands it its
 * parameters from the app's BuildConfig and the logged-in doctor, and opens its home; the home
 * loads and opens the H5 page, whose feedback entry takes a problem with a picture. What each
 * screen shows is printed.
 * Run with: mvn -B test -Dtest=HealthH5Example
 */
@RunWith(RobolectricTestRunner.class)
public class HealthH5Example {

    @Rule
    public final TestRule backend = AppUser.backend();

    /** The host's part: the module's server, its parameters, and its home opened. */
    public static void open(Activity host) {
        LSeaRequestClient.setHealthUrl(URI.create(Constants.HttpApiUrl).resolve("/myh/").toString());
        DocInfoVo doctor = AppApplication.appApplication.getIndexInfo().doctor;
        LSeaSdkVo vo = new LSeaSdkVo();
        vo.appKey = BuildConfig.selsalorAppkey;
        vo.secret = BuildConfig.selsalorSecret;
        vo.userid = doctor.doctorId;
        vo.phone = doctor.phoneNo;
        vo.un = doctor.phoneNo;
        vo.idType = "01";
        vo.idnum = doctor.idCard;
        vo.dName = doctor.doctorName;
        vo.dPhone = doctor.phoneNo;
        vo.gen = "1".equals(doctor.sex) ? "M" : "2".equals(doctor.sex) ? "F" : "O";
        vo.birth = doctor.dob == null ? null : DateUtil.getDateTime("yyyy-MM-dd", doctor.dob);
        if (doctor.orgDoctorList != null && !doctor.orgDoctorList.isEmpty()) {
            vo.idOrg = doctor.orgDoctorList.get(0).orgId;
            vo.nmOrg = doctor.orgDoctorList.get(0).orgFullName;
        }
        LseaOftenData.getInstance().setlSeaSdkVo(vo);
        host.startActivity(new Intent(host, LSeaHealthActivity.class));
    }

    /** The H5 page's call of a plugin, as its script makes it through Cordova's bridge. */
    public static void pageCalls(Activity page, String plugin, String action) {
        CordovaWebView web = ReflectionHelpers.getField(page, "appView");
        web.getPluginManager().exec(plugin, action, plugin + action, "[]");
        AppUser.idle(300);
    }

    /** The album, outside the app: what it gives back when the picture of that name is chosen in it. */
    public static Intent albumGives(Activity screen, String name) throws IOException {
        File picture = AppUser.redPicture(new File(screen.getCacheDir(), name));
        Uri chosen = Uri.parse("content://gallery/picture/" + name);
        shadowOf(screen.getContentResolver()).setCursor(chosen, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public String getString(int column) {
                return picture.getPath();
            }

            @Override
            public void close() {
            }
        });
        return new Intent().setData(chosen);
    }

    @Test
    public void healthModule() throws Exception {
        Activity main = AppUser.logIn();
        open(main);
        Activity home = AppUser.follow(main);
        AppUser.print("module home, loading", home.getWindow().getDecorView());
        Activity h5 = AppUser.follow(home);
        WebView web = (WebView) ReflectionHelpers.<CordovaWebView>getField(h5, "appView").getView();
        String url = shadowOf(web).getLastLoadedUrl();
        System.out.println("== H5 page (Cordova, start page www/index.html of the assets): " + url.substring(0, url.indexOf('?')));
        String data = url.substring(url.indexOf("data=") + 5, url.indexOf("&appkey="));
        System.out.println("   user handed to the page: " + URLDecoder.decode(URLDecoder.decode(data, "UTF-8"), "UTF-8"));

        pageCalls(h5, "MYHOpenPagePlugin", "feedback");
        Activity feedback = AppUser.follow(h5);
        AppUser.print("problem feedback", feedback.getWindow().getDecorView());
        AppUser.tap(feedback, "提交");
        System.out.println("   empty description, toast: " + ShadowToast.getTextOfLatestToast());

        AppUser.type(feedback, R.id.et_content, "血压页面打不开");
        shadowOf(feedback.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        feedback.findViewById(R.id.iv_4).performClick();
        AlertDialog choose = (AlertDialog) ShadowDialog.getLatestDialog();
        System.out.println("   picture slot tapped, choices: " + java.util.Arrays.toString(shadowOf(choose).getItems()));
        shadowOf(choose).clickOnItem(1);
        Intent asked = shadowOf(feedback).getNextStartedActivityForResult().intent;
        shadowOf(feedback).receiveResult(asked, Activity.RESULT_OK, albumGives(feedback, "problem.jpg"));
        AppUser.idle(2000);
        AppUser.print("problem feedback, with a picture", feedback.getWindow().getDecorView());
        System.out.println("   picture shown: " + feedback.findViewById(R.id.iv_1).isShown()
                + ", uploaded to the stand-in: " + Records.of("h5.files"));
        AppUser.tap(feedback, "提交");
        AppUser.waitFor(feedback::isFinishing, 10000);
        System.out.println("== feedback stored by the stand-in: " + Records.of("h5.feedbacks"));
        assertEquals(1, Records.of("h5.feedbacks").size());
    }
}
