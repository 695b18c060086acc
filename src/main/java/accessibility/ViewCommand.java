/*
 * A single action run against a given view, answering a boolean result.
 */
package accessibility;

import android.view.View;

// An accessibility action performed on a view.
public interface ViewCommand {
    boolean perform(View view);
}
