/*
 * Checks encrypted calls in both directions without a backend. answer wraps a body string as a
 * JSON string field inside a code-200 envelope, in the shape of a server answer. The parser tests
 * pass that to Parser.parserData with ChoiceItem as the item type. The request test decrypts
 * AESUtils.getDateList's output with the same cipher settings used for encryption.
 */
package com.bs.cloud.net.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.bs.cloud.model.choice.ChoiceItem;
import com.bs.cloud.util.AESUtils;
import com.dallavan.baselib.model.http.ResultModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Calls sent with X-Service-Encrypt: the arguments go out as ciphertext and Parser reads the
 * encrypted body of the answer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EncryptedAnswerTest {

    private static String answer(String body) {
        // JSON.toJSONString quotes and escapes the ciphertext, so the envelope stays valid JSON
        // with the body as a string.
        return "{\"code\":200,\"msg\":\"ok\",\"body\":" + JSON.toJSONString(body) + "}";
    }

    @Test
    public void parserReadsAListFromAnEncryptedBody() {
        String plain = "[{\"index\":\"1\",\"itemName\":\"A型\"},{\"index\":\"2\",\"itemName\":\"B型\"}]";
        String body = AESUtils.aesEncrypt(plain, "utf-8", "AES/ECB/PKCS5Padding", "AES_KEY_16_BYTES", "AES_KEY_16_BYTES");

        ResultModel model = Parser.getInstance().parserData(answer(body), ChoiceItem.class);

        // statue 1 is what a parsed code-200 answer must carry.
        assertEquals(1, model.statue);
        List<ChoiceItem> data = (List<ChoiceItem>) model.data;
        // The list is compared through ChoiceItem.equals, and itemName is checked separately on
        // the next line.
        assertEquals(Arrays.asList(new ChoiceItem("1"), new ChoiceItem("2")), data);
        assertEquals("B型", data.get(1).itemName);
    }

    @Test
    public void parserStillReadsAnAnswerThatCameBackUnencrypted() {
        // Here the body is a plain JSON object, not a ciphertext string, so the parser must hand
        // back a single ChoiceItem.
        ResultModel model = Parser.getInstance().parserData(
                "{\"code\":200,\"body\":{\"index\":\"7\",\"itemName\":\"其他\"}}", ChoiceItem.class);

        assertEquals("其他", ((ChoiceItem) model.data).itemName);
    }

    @Test
    public void theRequestBodyCarriesTheArgumentsAsCiphertextOfTheirJson() {
        ArrayList<Object> args = new ArrayList<>();
        args.add("hcn.chaoyang.doctor_android");
        args.add(3);

        List<String> body = AESUtils.getDateList(args);

        // All the arguments go out together as one ciphertext element, not one element per
        // argument.
        assertEquals(1, body.size());
        // The element must differ from the plain JSON, yet decrypting it must give that JSON back
        // exactly.
        assertNotEquals(JSON.toJSONString(args), body.get(0));
        assertEquals(JSON.toJSONString(args),
                AESUtils.aesDecrypt(body.get(0), "utf-8", "AES/ECB/PKCS5Padding", "AES_KEY_16_BYTES", "AES_KEY_16_BYTES"));
    }
}
