package button;

import java.util.Arrays;
import java.util.List;

/** The point detail's bottom buttons that PointButtonHandler runs: 1 search result, 2 a link. */
public class PointButtonConfig {
    private PointButtonConfig() {
    }

    public static List<Integer> getButtonIdList() {
        return Arrays.asList(1, 2);
    }
}
