package app.devicepolicy;

import com.obvelia.app.providers.PackageManagerProvider;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Funciones de un argumento: ignoran el valor o convierten un byte a hexadecimal
 */
public final class ValueMapper implements Function1<Object, Object> {
    public final int kind;

    /**
     * Kinds 0 and 3 ignore their argument and return Unit. Every other kind expects a Byte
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
                return Unit.INSTANCE;
            case 1:
                return PackageManagerProvider.toHexByteFromFile(((Byte) obj).byteValue());
            case 2:
                return PackageManagerProvider.toHexByte(((Byte) obj).byteValue());
            case 3:
                ((Boolean) obj).booleanValue();
                return Unit.INSTANCE;
            default:
                byte byteValue = ((Byte) obj).byteValue();
                // On a Byte, "%02x" prints the unsigned value as two lowercase hex digits, so
                // (byte) -1 becomes "ff" and 10 becomes "0a".
                String format = String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(byteValue)}, 1));
                Intrinsics.checkNotNullExpressionValue(format, "format(...)");
                return format;
        }
    }
}
