// Stand-in for the host platform's QFilter, which no registry serves: one condition on a row's property, for the
// operators "=" and "not in" (an array of values).
package kd.bos.orm.query;

import java.util.Arrays;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;

public class QFilter {

    private final String property;
    private final String operator;
    private final Object value;

    public QFilter(String property, String operator, Object value) {
        this.property = property;
        this.operator = operator;
        this.value = value;
    }

    public boolean test(DynamicObject row) {
        Object actual = row.get(property);
        if ("=".equals(operator)) {
            return Objects.equals(actual, value);
        }
        if ("not in".equals(operator)) {
            // As in SQL, an unset value is in no list and out of none.
            return actual != null && !Arrays.asList((Object[]) value).contains(actual);
        }
        throw new UnsupportedOperationException("operator not supported here: " + operator);
    }
}
