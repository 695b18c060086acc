package app.devicepolicy;

import base.VoidResult;
import checks.Checks;
import functions.UnaryFunction;

import com.obvelia.app.AppBaseController;
import com.obvelia.app.providers.PackageManagerProvider;
import com.obvelia.app.services.UpdateCheckService;

import java.util.Arrays;

/**
 * Funciones de un argumento: ignoran el valor o convierten un byte a hexadecimal
 */
public final class ValueMapper implements UnaryFunction {
    public final int kind;

    /**
     * Kinds 0 and 3 ignore their argument and return VoidResult. Every other kind expects a Byte
     * and returns text.
     */
    public ValueMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                Exception exc = (Exception) obj;
                int controllerInit = AppBaseController.classInit;
                return VoidResult.INSTANCE;
            case 1:
                return PackageManagerProvider.toHexByteFromFile(((Byte) obj).byteValue());
            case 2:
                return PackageManagerProvider.toHexByte(((Byte) obj).byteValue());
            case 3:
                ((Boolean) obj).booleanValue();
                int updateServiceInit = UpdateCheckService.classInit;
                return VoidResult.INSTANCE;
            default:
                byte byteValue = ((Byte) obj).byteValue();
                int serviceInit = UpdateCheckService.classInit;
                // On a Byte, "%02x" prints the unsigned value as two lowercase hex digits, so
                // (byte) -1 becomes "ff" and 10 becomes "0a".
                String format = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(byteValue)}, 1));
                Checks.checkNotNullValue(format, "format(...)");
                return format;
        }
    }
}
