package app.devicepolicy;

import android.content.DialogInterface;

/**
 * Listener de diálogo que no hace nada
 */
public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Left empty, so the dialog button closes the dialog and does nothing else.
     */
    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
