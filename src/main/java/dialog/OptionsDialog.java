package dialog;

import android.content.Context;

/** A list of options to pick one from; with auto dismiss it closes as soon as one is picked. */
public class OptionsDialog {

    private final Context context;
    private final String[] options;
    private boolean autoDismiss;

    public OptionsDialog(Context context, String[] options) {
        this.context = context;
        this.options = options;
    }

    public OptionsDialog setAutoDismiss(boolean autoDismiss) {
        this.autoDismiss = autoDismiss;
        return this;
    }
}
