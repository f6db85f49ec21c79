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
}
