// Stand-in for the host platform's ResManager, which no registry serves: the platform's translations are not
// rebuilt, so every text is its given default.
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String key, String group, Object... args) {
        return text;
    }
}
