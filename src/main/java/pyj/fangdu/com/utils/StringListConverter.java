package pyj.fangdu.com.utils;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.converter.PropertyConverter;

/**
 * Stores a string list as items joined with "|". Items must not contain "|", or they split apart
 * on read.
 */
public class StringListConverter implements PropertyConverter<List<String>, String> {
    @Override
    public List<String> convertToEntityProperty(String databaseValue) {
        return parse(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(List<String> entityProperty) {
        return serialize(entityProperty);
    }

    /**
     * A trailing empty token is dropped by split. For example, "a|b|" becomes [a, b], and "" an
     * empty list. The returned list is fixed-size.
     */
    public List<String> parse(String serialised) {
        // "|" 在正则中需转义
        return (serialised == null) ? null : serialised.isEmpty() ? Arrays.<String>asList()
                : Arrays.asList(serialised.split("\\|"));
    }

    /**
     * Each item is followed by "|". For example, [a, b] becomes "a|b|", and an empty list becomes
     * "".
     */
    public String serialize(List<String> list) {
        if (list == null) {
            return null;
        } else {
            StringBuilder result = new StringBuilder();
            for (String item : list) {
                result.append(item);
                result.append("|");
            }
            return result.toString();
        }
    }
}
