/*
 * Holds a single public title string, which is null until assigned.
 */
package elraro.manphotosuit.model;

public class NameHolder {
  public String title;
}
