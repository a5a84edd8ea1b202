/*
 * Turns Chinese text into Hanyu Pinyin with pinyin4j in three forms: full uppercase with
 * whitespace dropped, full lowercase with ü written as v, and uppercase initials only. Each
 * conversion builds its own output format, so the methods share no state. sort orders resident
 * records by their headerWord and compares letters through character2ASCII, which turns a string
 * into the number formed by its characters' decimal codes.
 */
package com.bs.cloud.util;

import com.bs.cloud.model.resident.ResidentRecordVo;
import com.dallavan.baselib.util.StringUtil;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PingYinUtil
{

    //按首字母排序，# 排在最后
    public static void sort(List<ResidentRecordVo> listData)
    {
        // Sorts the list in place: letters in ascending character-code order, then "#", then
        // empty headers.
        Collections.sort(listData, new Comparator<ResidentRecordVo>()
        {
            @Override
            public int compare(ResidentRecordVo server1, ResidentRecordVo server2)
            {
                // An empty headerWord sorts after any non-empty one, and two empty values compare
                // equal.
                if (StringUtil.isEmpty(server1.headerWord) || StringUtil.isEmpty(server2.headerWord))
                {
                    if (StringUtil.isEmpty(server1.headerWord) && StringUtil.isEmpty(server2.headerWord))
                    {
                        return 0;
                    }
                    return StringUtil.isEmpty(server1.headerWord) ? 1 : -1;
                }
                // Upper-casing first makes "a" and "A" equal; for example "b" against "c" becomes
                // 66 against 67, so the first record sorts earlier.
                String letter_1 = server1.headerWord.toUpperCase();
                String letter_2 = server2.headerWord.toUpperCase();
                if ("#".equals(letter_1) || "#".equals(letter_2))
                {
                    if (!"#".equals(letter_1) && "#".equals(letter_2))
                    {
                        return -1;
                    }
                    if ("#".equals(letter_1) && !"#".equals(letter_2))
                    {
                        return 1;
                    }
                    return 0;
                }
                // If character2ASCII throws, any operand not yet computed stays 0, so that record
                // compares as the lowest code.
                int operands_1 = 0;
                int operands_2 = 0;
                try
                {
                    operands_1 = PingYinUtil.character2ASCII(letter_1);
                    operands_2 = PingYinUtil.character2ASCII(letter_2);

                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                if (operands_1 > operands_2)
                {
                    return 1;
                }
                else if (operands_1 < operands_2)
                {
                    return -1;
                }

                return 0;
            }
        });
    }


    //拼音首字母转换成ASCII码
    public static int character2ASCII(String cha) {

        // Joins the decimal code of every character and parses the digits: "A" gives "65", so 65,
        // and "AB" gives "6566", so 6566. An empty string, or digits beyond the int range, make
        // parseInt throw NumberFormatException.
        String result = "";
        int ch;
        char [] chart = cha.toCharArray();
        StringBuilder aa = new StringBuilder();
        for (char anArr : chart) {

            aa.append((int) anArr);

        }
        result = aa.toString();

        ch = Integer.parseInt(result);

        return ch;

    }

    /*
    转换为大写拼音，忽略空白，无法转换的字符原样保留*/
    public static String getPinyinResident(String pinYinHua1)
    {
        StringBuilder pinYinHua = new StringBuilder();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        char[] charArray = pinYinHua1.toCharArray();
        // Characters for which pinyin4j returns null keep their case, so "a B" becomes "aB".
        for (int i = 0; i < charArray.length; i++) {
            if (!Character.isWhitespace(charArray[i])) {
                try {
                    String[] strings = PinyinHelper.toHanyuPinyinStringArray(charArray[i], defaultFormat);
                    if (strings !=null) {
                        // A character with several readings contributes only its first reading.
                        pinYinHua.append(strings[0]);
                    } else {
                        pinYinHua.append(charArray[i]);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A format error keeps the original character instead of dropping it.
                    pinYinHua.append(charArray[i]);
                }
            }
        }
        return pinYinHua.toString();
    }

    public static String getPingYin(String inputString) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // Output is lowercase and toneless, with ü written as v.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        char[] input = inputString.trim().toCharArray();
        String output = "";

        // The first char of the untrimmed input must be CJK, a letter or an underscore, or "" is
        // returned. A leading space or empty input therefore gives "".
        Pattern p = Pattern.compile("^[\u4E00-\u9FA5A-Za-z_]+$");
        String str=inputString.isEmpty() ? "" : inputString.substring(0,1);
        Matcher m = p.matcher(str);
        if( !m.find())
        {
            return "";
        }

        try {
            for (char curchar : input) {
                // Only characters in U+4E00 to U+9FA5 are looked up; digits, Latin letters and
                // punctuation pass through unchanged.
                if (java.lang.Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
                    output += temp != null ? temp[0] : java.lang.Character.toString(curchar);
                } else
                    output += java.lang.Character.toString(curchar);
            }

        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The catch sits outside the loop, so an error ends the conversion and the text built
            // so far is returned.
            e.printStackTrace();
        }
        return output;
    }

    /**
     * 汉字转换为汉语拼音首字母
     *
     * @param chines String
     * @return String
     */
    public static String converterToFirstSpell(String chines) {
        String pinyinName = "";
        char[] nameChar = chines.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (int i = 0; i < nameChar.length; i++) {
            // Codes up to 128 are copied unchanged and keep their case. Higher codes get the
            // uppercase first letter of their first reading, or are copied as they are when
            // pinyin4j has no reading.
            if (nameChar[i] > 128) {
                try {
                    String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], defaultFormat);
                    if (pinyins != null) {
                        pinyinName += pinyins[0].charAt(0);
                    } else {
                        pinyinName += nameChar[i];
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    // On a format error nothing is appended for this character.
                    e.printStackTrace();
                }
            } else {
                pinyinName += nameChar[i];
            }
        }
        return pinyinName;
    }

}
