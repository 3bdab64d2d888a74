/*
 * Turns Chinese text into a pinyin code with the jpinyin library, either the initial letters only
 * or the full spelling. It returns an empty string on null input or when the conversion fails.
 */
package com.cytetor.common.util;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 拼音码工具
 */
@Deprecated
public class SpellUtil {

    static Logger logger = LoggerFactory.getLogger(SpellUtil.class);

    /**
     * 获取拼音码
     * 
     * @param cnStr 汉字
     * @param onlyFirstSpell 是否只获取首字母
     * @return 拼音码
     */
    @Deprecated
    public static String getSpell(String cnStr, boolean onlyFirstSpell) {
        if (cnStr == null) {
            return "";
        }
        try {
            if (onlyFirstSpell) {
                return PinyinHelper.getShortPinyin(cnStr);
            }
            // The full syllables are joined with an empty separator, and the tone marks are
            // dropped.
            return PinyinHelper.convertToPinyinString(cnStr, "", PinyinFormat.WITHOUT_TONE);
        } catch (Exception e) {
            logger.warn("获取文字[" + cnStr + "]的拼音码失败,错误信息:[" + e.getMessage() + "]", e);
            return "";
        }
    }
}
