package com.ixvovo.mmrmbase.model.local;

/**
 * One line of an information item. title is a string resource name or plain text; title_source
 * names the member data (e.g. "member_point") that replaces it once loaded; indicator_visible
 * marks a line that shows a "more" indicator.
 */
public class InformationElement {
    private String title;
    private String prefix;
    private String suffix;
    private String title_source;
    private boolean indicator_visible;

    public String getTitle() {
        return title;
    }

    /** The title as shown: the string resource of that name, else the plain text. */
    public String getTitle(android.content.Context context) {
        int id = title == null ? 0 : context.getResources().getIdentifier(title, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getTitle_source() {
        return title_source;
    }

    public boolean isIndicator_visible() {
        return indicator_visible;
    }

    public void setIndicator_visible(boolean indicator_visible) {
        this.indicator_visible = indicator_visible;
    }
}
