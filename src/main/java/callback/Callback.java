package callback;

import com.obvelia.app.models.AppInstallState;

import kotlin.jvm.functions.Function1;

// Told of a clicked app; a Kotlin (AppInstallState) -> Any? lambda.
public interface Callback extends Function1<AppInstallState, Object> {
}
