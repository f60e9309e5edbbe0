// Stand-in for a form view of the host platform, which is not rebuilt: holds the field values and keeps each
// tip shown, for the example and the tests.
package kd.bos.form;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandInFormView implements IFormView, IDataModel {

    private final Map<String, Object> values = new HashMap<>();
    private final List<String> tips = new ArrayList<>();

    @Override
    public IDataModel getModel() {
        return this;
    }

    @Override
    public Object getValue(String name) {
        return values.get(name);
    }

    @Override
    public void setValue(String name, Object value) {
        values.put(name, value);
    }

    @Override
    public void showTipNotification(String message) {
        tips.add(message);
    }

    public List<String> getTips() {
        return tips;
    }
}
