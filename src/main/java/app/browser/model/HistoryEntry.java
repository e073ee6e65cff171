/*
 * Holds the name, URL and icon string of one history suggestion, each starting empty; toString
 * reports only the icon's length, or 48 when it is null.
 */
package app.browser.model;

public class HistoryEntry {
    public String name = "";
    public String url = "";
    public String icon = "";

    @Override
    public String toString(){
        return "History{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", icon='" + ((icon != null) ? icon.length() : 48) + '\'' +
                '}';
    }
}
