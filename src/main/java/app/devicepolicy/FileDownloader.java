/*
 * Coroutine body that streams the bytes at a URL into a named file under the app's internal files
 * directory and yields Boolean true on success. Both streams are closed through closeFinally,
 * which adds any close error to the original failure as suppressed. Any Exception along the way is
 * printed and turned into false instead of propagating. It does blocking network and disk work, so
 * the dispatcher it runs on matters.
 */
package app.devicepolicy;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * Descarga una URL a un archivo interno de la app y devuelve si tuvo éxito
 */
public final class FileDownloader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String url;
    public final Context context;
    public final String fileName;

    public FileDownloader(Context context, String url, String fileName, Continuation continuation) {
        super(2, continuation);
        this.url = url;
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // A new instance per start keeps the same context, URL and file name.
        return new FileDownloader(this.context, this.url, this.fileName, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FileDownloader) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean downloaded;
        ResultKt.throwOnFailure(obj);
        try {
            InputStream openStream = new URL(this.url).openStream();
            try {
                // Opening the output creates the file, or truncates an existing file of the same
                // name.
                FileOutputStream fileOutputStream = new FileOutputStream(new File(this.context.getFilesDir(), this.fileName));
                try {
                    Intrinsics.checkNotNull(openStream);
                    // Copies in chunks of 8192 bytes until the input reports end of stream.
                    kotlin.io.ByteStreamsKt.copyTo(openStream, fileOutputStream, 8192);
                } catch (Throwable error) {
                    try {
                        throw error;
                    } catch (Throwable rethrown) {
                        // Closes the output and attaches any close failure to the copy error, then
                        // rethrows to the outer handler.
                        CloseableKt.closeFinally(fileOutputStream, error);
                        throw rethrown;
                    }
                }
                // On the success path, a failure while closing is thrown here and caught below, so
                // the result becomes false.
                CloseableKt.closeFinally(fileOutputStream, null);
            } catch (Throwable outerError) {
                try {
                    throw outerError;
                } catch (Throwable outerRethrown) {
                    // The input stream is closed even when opening or writing the file failed.
                    CloseableKt.closeFinally(openStream, outerError);
                    throw outerRethrown;
                }
            }
            CloseableKt.closeFinally(openStream, null);
            downloaded = true;
        } catch (Exception e) {
            e.printStackTrace();
            downloaded = false;
        }
        return Boolean.valueOf(downloaded);
    }
}
