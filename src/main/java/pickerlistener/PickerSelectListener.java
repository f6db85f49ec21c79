package pickerlistener;

import android.view.View;

/** Told which row of each picker column was chosen; a one-column picker uses only option1. */
public interface PickerSelectListener {
    void onOptionsSelect(int option1, int option2, int option3, View view);
}
