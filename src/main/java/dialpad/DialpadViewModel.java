/*
 * ViewModel holding the typed dialpad text, "" at first, so it outlives configuration changes and
 * a closed and reopened dialpad.
 */
package dialpad;

import androidx.lifecycle.ViewModel;

/**
 * The dialpad's text, kept while the activity lives so a reopened dialpad shows it again.
 */
public class DialpadViewModel extends ViewModel {
    private String dialpadText = "";

    public String getDialpadText() {
        return dialpadText;
    }

    public void setDialpadText(String dialpadText) {
        this.dialpadText = dialpadText;
    }
}
