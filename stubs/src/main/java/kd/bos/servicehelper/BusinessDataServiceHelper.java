// Stand-in for the host platform's BusinessDataServiceHelper, which no registry serves: an in-memory store stands
// in for the platform's database.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class BusinessDataServiceHelper {

    private static final Map<String, List<DynamicObject>> ROWS = new HashMap<>();

    /** Saves each row under its entity number, after those saved before. */
    public static void save(DynamicObject... rows) {
        for (DynamicObject row : rows) {
            ROWS.computeIfAbsent(row.getDynamicObjectType().getName(), name -> new ArrayList<>()).add(row);
        }
    }

    /** The rows saved for the entity number that pass every filter, in the order saved, with all their properties. */
    public static DynamicObject[] load(String entityName, String selectProperties, QFilter[] filters) {
        List<DynamicObject> found = new ArrayList<>();
        for (DynamicObject row : ROWS.getOrDefault(entityName, Collections.emptyList())) {
            if (Arrays.stream(filters).allMatch(filter -> filter.test(row))) {
                found.add(row);
            }
        }
        return found.toArray(new DynamicObject[0]);
    }
}
