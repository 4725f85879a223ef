/*
 * Formats a message by putting each argument in place of the next %s, and never lets an argument's
 * failing toString break the call.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class Strings {
  public static String lenientFormat(String str, Object... objArr) {
    String objectToString;
    int i = 0;
    int length;
    while (true) {
      length = objArr.length;
      if (i >= length) {
        break;
      }
      Object obj = objArr[i];
      if (obj == null) {
        objectToString = "null";
      } else {
        // A throwing toString is logged as a warning and replaced by a marker such as <Foo@1a2b
        // threw java.lang.RuntimeException>.
        try {
          objectToString = obj.toString();
        } catch (Exception e) {
          String str2 = obj.getClass().getName() + '@' + Integer.toHexString(System.identityHashCode(obj));
          Logger.getLogger("com.google.common.base.Strings").logp(Level.WARNING, "com.google.common.base.Strings", "lenientToString", "Exception during lenientFormat for ".concat(str2), e);
          objectToString = "<" + str2 + " threw " + e.getClass().getName() + ">";
        }
      }
      // The caller's argument array is overwritten with the converted strings.
      objArr[i] = objectToString;
      i++;
    }
    StringBuilder sb = new StringBuilder(str.length() + (length * 16));
    int i2 = 0;
    int i3 = 0;
    int length2;
    while (true) {
      length2 = objArr.length;
      if (i2 >= length2) {
        break;
      }
      int indexOf = str.indexOf("%s", i3);
      if (indexOf == -1) {
        break;
      }
      sb.append(str, i3, indexOf);
      sb.append(objArr[i2]);
      i2++;
      i3 = indexOf + 2;
    }
    sb.append(str, i3, str.length());
    // Arguments left over once the %s markers run out are added in brackets, so lenientFormat("a
    // %s", 1, 2) gives "a 1 [2]". Markers that have no argument stay as literal text.
    if (i2 < length2) {
      sb.append(" [");
      sb.append(objArr[i2]);
      for (int i4 = i2 + 1; i4 < objArr.length; i4++) {
        sb.append(", ");
        sb.append(objArr[i4]);
      }
      sb.append(']');
    }
    return sb.toString();
  }
}
