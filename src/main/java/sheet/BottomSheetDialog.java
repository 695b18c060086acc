/*
 * A plain Dialog that carries a bottom sheet view, its behavior and an EdgeToEdgeCallback as
 * public fields set by other code; the constructor sets none of them.
 */
package sheet;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

// A dialog showing a bottom sheet.
public class BottomSheetDialog extends Dialog {
    public BottomSheetBehavior behavior;
    public EdgeToEdgeCallback edgeToEdgeCallback;
    public View bottomSheet;

    public BottomSheetDialog(Context context) {
        super(context);
    }
}
