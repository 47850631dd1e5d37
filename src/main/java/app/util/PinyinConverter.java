/*
 * Converts a string to uppercase pinyin without tones, dropping whitespace, copying ASCII
 * characters unchanged and replacing other characters with their first pinyin4j reading.
 */
package app.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * description: 拼音转换工具
 */
public class PinyinConverter {

    /**
     * @param hanZi 汉字
     */
    public static String toPinyin(String hanZi)  {
        HanyuPinyinOutputFormat outputFormat = new HanyuPinyinOutputFormat();
        outputFormat.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        outputFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        StringBuilder builder = new StringBuilder();
        for(char hanZiChar : hanZi.toCharArray()){
            if(!Character.isWhitespace(hanZiChar)){
                // Characters at 128 or above go through pinyin4j; for example "北京 a" becomes
                // "BEIJINGA".
                if(hanZiChar < -127 || hanZiChar >= 128){  //如果是汉字
                    String strArr = "";
                    try {
                        String[] pinyinArray = PinyinHelper.toHanyuPinyinStringArray(hanZiChar, outputFormat);
                        // 无拼音的字符（如全角标点）返回null
                        if (pinyinArray != null && pinyinArray.length > 0) {
                            // Only the first reading is kept for characters with several
                            // pronunciations, and characters with no reading add nothing.
                            strArr = pinyinArray[0];
                        }
                        builder.append(strArr);
                    } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
                        badHanyuPinyinOutputFormatCombination.printStackTrace();
                        // On a format error strArr is still empty, so the character adds nothing
                        // and conversion goes on.
                        builder.append(strArr);
                    }
                }else{
                    builder.append(hanZiChar);
                }
            }
        }
        return builder.toString();
    }
}
