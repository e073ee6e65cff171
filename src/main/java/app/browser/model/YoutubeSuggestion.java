/*
 * A plain holder whose public fields are set once by the constructor, with no checks on the values
 * passed in.
 */
package app.browser.model;

/**
 * One site offered in place of YouTube: the url it opens, its title and its icon's drawable id.
 */
public class YoutubeSuggestion {
    public String url;
    public String title;
    public int icon;

    public YoutubeSuggestion(String url, String title, int icon) {
        this.url = url;
        this.title = title;
        this.icon = icon;
    }
}
