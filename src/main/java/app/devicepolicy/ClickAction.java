/*
 * Click listener whose behaviour is picked by kind. Kind 0 reads a phone number from a list of
 * key/value settings and opens the dialer with it. Any other kind forwards an app item to an
 * adapter's click callback. Both payload fields are untyped and cast per kind, so the constructor
 * arguments must match the kind chosen.
 */
package app.devicepolicy;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.ui.list.AppListAdapter;

import com.obvelia.app.PaymentInfo;
import com.obvelia.app.models.AppInstallState;
import com.obvelia.app.models.Configuracion;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

/**
 * Acciones de clic: marcar el teléfono configurado o avisar la app pulsada
 */
public final class ClickAction implements View.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public ClickAction(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        // For kind 0, first is the settings list and second is the PaymentInfo used as the
        // Context. For other kinds, first is the adapter and second is the clicked item. A wrong
        // pairing fails with ClassCastException.
        switch (kind) {
            case 0:
                ArrayList arrayList = (ArrayList) first;
                Context paymentInfo = (PaymentInfo) second;
                String phone = "";
                // A null list, a missing "phone" entry or a null value all leave phone empty, so
                // the dialer opens with just "tel:".
                if (arrayList != null) {
                    // Busca la configuración con la clave "phone"
                    Iterator iterator = arrayList.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            // second is reused as the search result and reset to null when nothing
                            // matched, so the null check below tells a hit from a miss.
                            second = null;
                            break;
                        } else {
                            second = iterator.next();
                            // The first entry whose key is "phone" wins, and later duplicates are
                            // ignored.
                            if (Intrinsics.areEqual(((Configuracion) second).getKey(), "phone")) {
                                break;
                            }
                        }
                    }
                    Configuracion configuracion = (Configuracion) second;
                    if (configuracion != null) {
                        String value = configuracion.getValue();
                        if (value != null) {
                            phone = value;
                        }
                    }
                }
                // ACTION_DIAL only opens the dialer with the number filled in; the user still has
                // to place the call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phone));
                paymentInfo.startActivity(intent);
                return;
            default:
                AppListAdapter appListAdapter = (AppListAdapter) first;
                AppInstallState appInstallState = (AppInstallState) second;
                // The callback is read from the adapter when the click happens, not when this
                // listener is built.
                appListAdapter.clickListener.invoke(appInstallState);
                return;
        }
    }
}
