package app.devicepolicy;

import android.content.Context;

import base.VoidResult;
import checks.Checks;
import concurrency.Scope;
import coroutines.SuspendContinuation;
import functions.BinaryFunction;
import results.ResultChecks;
import suspending.SuspendBlock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/**
 * Descarga una URL a un archivo interno de la app y devuelve si tuvo éxito
 */
public final class FileDownloader extends SuspendBlock implements BinaryFunction {
    public final String url;
    public final Context context;
    public final String fileName;

    /**
     * The file goes under getFilesDir() as fileName. FileOutputStream replaces any existing file
     * with that name.
     */
    public FileDownloader(Context context, String url, String fileName, SuspendContinuation continuation) {
        super(2, continuation);
        this.url = url;
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public final SuspendContinuation create(Object obj, SuspendContinuation continuation) {
        return new FileDownloader(this.context, this.url, this.fileName, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Each call makes a fresh instance with the given continuation and runs it at once, so
        // runs share no state.
        return ((FileDownloader) create((Scope) obj, (SuspendContinuation) obj2)).invokeSuspend(VoidResult.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        boolean downloaded;
        ResultChecks.throwOnFailure(obj);
        try {
            InputStream openStream = new URL(this.url).openStream();
            // Each stream is closed through closeFinally with the pending error, if any. The
            // output file is always closed before the input stream.
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(new File(this.context.getFilesDir(), this.fileName));
                try {
                    Checks.checkNotNull(openStream);
                    kotlin.io.ByteStreamsKt.copyTo(openStream, fileOutputStream, 8192);
                } catch (Throwable error) {
                    try {
                        throw error;
                    } catch (Throwable rethrown) {
                        Checks.closeFinally(fileOutputStream, error);
                        throw rethrown;
                    }
                }
                Checks.closeFinally(fileOutputStream, null);
            } catch (Throwable outerError) {
                try {
                    throw outerError;
                } catch (Throwable outerRethrown) {
                    Checks.closeFinally(openStream, outerError);
                    throw outerRethrown;
                }
            }
            Checks.closeFinally(openStream, null);
            downloaded = true;
        } catch (Exception e) {
            e.printStackTrace();
            downloaded = false;
        }
        return Boolean.valueOf(downloaded);
    }
}
