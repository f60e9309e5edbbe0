// Stand-in for the host platform's form data model, which no registry serves: the form's field values by name.
package kd.bos.form;

public interface IDataModel {

    Object getValue(String name);

    void setValue(String name, Object value);
}
