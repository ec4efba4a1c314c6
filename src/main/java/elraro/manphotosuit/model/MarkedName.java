/*
 * Holds a name with a selection flag, false by default; Java-serializable.
 */
package elraro.manphotosuit.model;

import java.io.Serializable;

public class MarkedName implements Serializable {
  public String name;
  public boolean selected = false;
}
