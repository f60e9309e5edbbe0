// Stand-in for the host platform's DynamicObjectType, which no registry serves: an entity number and its display name.
package kd.bos.dataentity.entity;

public class DynamicObjectType {

    private final String name;
    private final LocaleString displayName;

    public DynamicObjectType(String name, String displayName) {
        this.name = name;
        this.displayName = new LocaleString(displayName);
    }

    public String getName() {
        return name;
    }

    public LocaleString getDisplayName() {
        return displayName;
    }
}
