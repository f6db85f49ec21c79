package config;

/** The app's list colours by role, read from its colour resources. */
public class ColorScheme {
    private final AppConfigHolder holder;

    ColorScheme(AppConfigHolder holder) {
        this.holder = holder;
    }

    public Integer getMainTextColor() {
        return holder.getColor("common_list_main_text");
    }

    public Integer getSecondTextColor() {
        return holder.getColor("common_list_second_text");
    }

    public Integer getSeparatorColor() {
        return holder.getColor("common_list_separate_line");
    }

    /** Form texts: a title, a secondary label, an input's text and its hint. */
    public Integer getTitleColor() {
        return getMainTextColor();
    }

    public Integer getSecondaryTextColor() {
        return getSecondTextColor();
    }

    public Integer getInputTextColor() {
        return getMainTextColor();
    }

    public Integer getHintColor() {
        return holder.getColor("common_form_input_hint");
    }

    /** The gap between rows, in the page's background colour. */
    public Integer getSpacerColor() {
        return holder.getColor("background_main");
    }

    /** The theme's accent colours, and the colour that picks numbers out of a text. */
    public Integer getAccentColor() {
        return holder.getColor("project_main");
    }

    public Integer getSecondaryAccentColor() {
        return holder.getColor("project_second");
    }

    public Integer getHighlightColor() {
        return holder.getColor("text_important");
    }
}
