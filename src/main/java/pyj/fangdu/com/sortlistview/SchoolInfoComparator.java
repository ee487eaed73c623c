/*
 * Orders SchoolInfo items by their sort letters so an index list groups them alphabetically. "@"
 * always sorts first and "#" always last, and other letters compare by String.compareTo, so "@" <
 * "A" < "B" < "#".
 */
package pyj.fangdu.com.sortlistview;

import android.text.TextUtils;

import java.util.Comparator;

import pyj.fangdu.com.bean.SchoolInfo;

public class SchoolInfoComparator implements Comparator<SchoolInfo> {
    @Override
    public int compare(SchoolInfo item1, SchoolInfo item2) {
        //这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
        // Equal letters, "@" and "#" among them, compare as equal, so either order gives the same.
        if (TextUtils.equals(item1.getSortLetters(), item2.getSortLetters())) {
            return 0;
        } else if (TextUtils.equals(item1.getSortLetters(), "@")
                || TextUtils.equals(item2.getSortLetters(), "#")) {
            return -1;
        } else if (TextUtils.equals(item1.getSortLetters(), "#")
                || TextUtils.equals(item2.getSortLetters(), "@")) {
            return 1;
        } else {
            // Ordinary letters fall through to natural string order.
            return item1.getSortLetters().compareTo(item2.getSortLetters());
        }
    }
}
