// Stand-in for the host platform's LocaleString, which no registry serves: one text, the same in every locale.
package kd.bos.dataentity.entity;

public class LocaleString {

    private final String value;

    public LocaleString(String value) {
        this.value = value;
    }

    public String getLocaleValue() {
        return value;
    }
}
