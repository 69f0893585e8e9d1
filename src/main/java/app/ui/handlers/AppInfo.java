package app.ui.handlers;

/**
 * One app of the promo list: its name, icon URL and store package id.
 */
public class AppInfo {
    public String name;
    public String icon;
    public String link;

    public AppInfo(String name, String icon, String link) {
        this.name = name;
        this.icon = icon;
        this.link = link;
    }
}
