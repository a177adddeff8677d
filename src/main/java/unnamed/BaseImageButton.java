/*
 * Abstract ImageButton base whose constructor always passes a null Context to ImageButton.
 */
package unnamed;

import android.widget.ImageButton;

public abstract class BaseImageButton extends ImageButton {
    protected BaseImageButton() {
        super(null);
    }
}
