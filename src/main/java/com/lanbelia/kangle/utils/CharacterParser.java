/*
 * A single shared instance holds one pinyin4j output format, set to lowercase with no tone marks.
 * getSelling uses it for every conversion.
 */
package com.lanbelia.kangle.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Chinese text to pinyin.
 */
public class CharacterParser {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final CharacterParser instance = new CharacterParser();
    private final HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return instance;
    }

    /**
     * The pinyin of a text, read as words with pinyin4j's phrase table (重庆 chongqing), other
     * characters kept; "#" for an empty text.
     */
    public String getSelling(String chinese) {
        String pinyin = "";
        try {
            // The separator "" joins the syllables directly. true keeps characters that are not
            // Chinese in the output.
            pinyin = PinyinHelper.toHanYuPinyinString(chinese, format, "", true);
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            e.printStackTrace();
        }
        // If the format exception is thrown, pinyin stays "" and the result is "#", as for an
        // empty text.
        return pinyin.length() == 0 ? "#" : pinyin;
    }
}
