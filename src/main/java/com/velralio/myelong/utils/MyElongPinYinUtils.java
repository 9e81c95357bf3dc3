/*
 * Converts Chinese text to upper-case pinyin with no tone marks and no separator between
 * syllables. It works through one shared instance whose output format is set once in a static
 * block.
 */
package com.velralio.myelong.utils;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class MyElongPinYinUtils {

    /**
     * Shared by every call; configured once below and never changed afterwards.
     */
    private static final HanyuPinyinOutputFormat OUTPUT_FORMAT = new HanyuPinyinOutputFormat();
    private static final String EMPTY = "";
    static {
        OUTPUT_FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        OUTPUT_FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }
    
    private MyElongPinYinUtils() {}
    
    
    private static class SingletonInstance {
        private static final MyElongPinYinUtils INSTANCE = new MyElongPinYinUtils();
    } 
    
    public static MyElongPinYinUtils getInstance() {
        return SingletonInstance.INSTANCE;
    }
    
    /**
     * Returns "" for null or empty input, or when the format is rejected; for example "北京" gives
     * "BEIJING". The final true keeps characters that have no pinyin.
     */
    public String getPinYin(String chineseSource) {
        String result = EMPTY;
        if (!TextUtils.isEmpty(chineseSource)) {
            try {
                result = PinyinHelper.toHanYuPinyinString(chineseSource, OUTPUT_FORMAT, EMPTY, true);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
        }
        return result;
    }
}
