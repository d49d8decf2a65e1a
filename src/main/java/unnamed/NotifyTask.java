/*
 * Immutable value holding a notification's package name, id, tag and Notification object, with a
 * readable toString.
 */
package unnamed;

import android.app.Notification;

public final class NotifyTask {

    public final String packageName;

    public final int id;

    public final String tag;

    public final Notification notification;

    public NotifyTask(String packageName, int id, String tag, Notification notification) {
        this.packageName = packageName;
        this.id = id;
        this.tag = tag;
        this.notification = notification;
    }

    @Override
    public final String toString() {
       StringBuilder sb = new StringBuilder();
       sb.append("NotifyTask[packageName:");
       sb.append(packageName);
       sb.append(", id:");
       sb.append(id);
       sb.append(", tag:");
       // The Notification itself is left out of the text; the helper receives the tag and the
       // closing bracket, and its return value is the final string.
       return ShapeBuildersKt.appendTwoStrings(sb, tag, "]");
    }
}
