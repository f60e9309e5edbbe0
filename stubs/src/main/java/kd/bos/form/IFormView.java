// Stand-in for the host platform's IFormView, which no registry serves: a form with a data model and tips.
package kd.bos.form;

public interface IFormView {

    IDataModel getModel();

    void showTipNotification(String message);
}
