/*
 * Converts text to pinyin one char at a time using a single shared pinyin4j format set to
 * lowercase without tone marks; the singleton is created eagerly when the class loads.
 */
package pyj.fangdu.com.sortlistview;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音（pinyin4j），非汉字原样保留
 */
public class CharacterParser {
    private static CharacterParser instance = new CharacterParser();
    private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    public static CharacterParser getInstance() {
        return instance;
    }

    public String toPinyin(String text) {
        StringBuilder builder = new StringBuilder();
        // Empty text yields an empty string.
        for (char c : text.toCharArray()) {
            String[] pinyins = null;
            try {
                // Returns null for a char with no Chinese reading, such as a Latin letter or
                // digit, which is then appended unchanged, so "A张" becomes "Azhang" with its case
                // kept.
                pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
            } catch (BadHanyuPinyinOutputFormatCombination e) {
                e.printStackTrace();
            }
            // 多音字取第一个读音
            builder.append(pinyins != null && pinyins.length > 0 ? pinyins[0] : String.valueOf(c));
        }
        return builder.toString();
    }
}
