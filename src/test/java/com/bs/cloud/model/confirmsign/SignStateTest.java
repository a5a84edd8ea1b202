/*
 * Unit checks of sign state codes, run without the backend rule. build sets a PatientVo's
 * signState and lets buildState write into a two-slot text array (and a four-int array the test
 * ignores). It returns the texts, with slot 0 the label and slot 1 the action. The last test
 * checks SignScanVo's big-state predicates for several codes.
 */
package com.bs.cloud.model.confirmsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bs.cloud.model.resident.sign.SignScanVo;
import com.bs.cloud.util.SignDocStateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The sign states behind the request lists' labels and the scan result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SignStateTest {

    private static String[] build(String signState) {
        PatientVo vo = new PatientVo();
        vo.signState = signState;
        // Both slots start empty, so a slot buildState leaves unwritten reads "", as the action
        // for state 33 does.
        String[] texts = {"", ""};
        vo.buildState(new int[4], texts);
        return texts;
    }

    @Test
    public void anUnsignRequestOffersToUnsignAndAnAgreedOneShowsUnsigned() {
        assertEquals("解约审核", build("31")[0]);
        assertEquals("解约", build("31")[1]);
        assertEquals("已解约", build("33")[0]);
        assertEquals("", build("33")[1]);
        assertTrue(SignDocStateUtil.isUnsignRefuse("33"));
        assertTrue(SignDocStateUtil.isUnsignNotPass("34"));
        assertEquals("审核人", SignDocStateUtil.getOperatePersonStr("34"));
    }

    /** A sign or change request that has no operate time yet is still to be signed. */
    @Test
    public void aRequestWithoutAnOperateTimeIsToBeSignedNotACrash() {
        // Apart from signState, every PatientVo field keeps its default, so there is no operate
        // time and buildState must still give 去签约 instead of failing.
        assertEquals("去签约", build("11")[0]);
        assertEquals("去签约", build("21")[0]);
    }

    @Test
    public void aScannedResidentIsSignedSigningOrFreeByTheLeadOfItsBigState() {
        SignScanVo scan = new SignScanVo();
        scan.signBigState = "21";
        assertTrue(scan.isBigSigned());
        assertFalse(scan.isBigUnsign());
        scan.signBigState = "11";
        assertTrue(scan.isBigSigning());
        scan.signBigState = "0";
        assertTrue(scan.isBigUnsign());
        // A null state makes all three predicates false, and none of them throws.
        scan.signBigState = null;
        assertFalse(scan.isBigSigned() || scan.isBigSigning() || scan.isBigUnsign());
    }
}
