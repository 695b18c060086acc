// Test helper: starts the backend stand-in (standin.BackendServer) once, in its own JVM, and stops it at exit.
package standin;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

/**
 * Keeps at most one backend process per JVM.
 */
public final class StandIn {
    /**
     * Shared by every caller, and read and set only inside the synchronized start.
     */
    private static Process process;

    public static synchronized void start() {
        // Repeat calls reuse a live process; a dead one is started again.
        if (process != null && process.isAlive()) return;
        Process p = null;
        try {
            // Runs standin.BackendServer in a new JVM from the same Java installation. The class
            // path, keystore and data paths come from system properties.
            p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", prop("standin.classes"),
                    "standin.BackendServer", prop("standin.keystore"), "changeit", prop("standin.data"))
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            Process q = p;
            // Ends the process when the test JVM exits.
            Runtime.getRuntime().addShutdownHook(new Thread(q::destroy));
            CompletableFuture<Boolean> ready = new CompletableFuture<>();
            Thread t = new Thread(() -> {
                try (BufferedReader r = new BufferedReader(new InputStreamReader(q.getInputStream()))) {
                    // Reading continues after the ready line, so the child's output never fills
                    // the pipe.
                    for (String l; (l = r.readLine()) != null; ) if (l.contains("stand-in ready")) ready.complete(true);
                } catch (Exception ignored) {
                }
                // Reached at the end of output or on an error; it has no effect if ready was
                // already completed with true.
                ready.complete(false);
            });
            t.setDaemon(true);
            t.start();
            // A timeout throws TimeoutException, which the catch below turns into the same
            // failure.
            if (!ready.get(20, TimeUnit.SECONDS)) throw new IllegalStateException("backend stand-in exited");
            // Set only once the process is ready, so a failed start leaves it unset and the next
            // call tries again.
            process = p;
        } catch (Exception e) {
            if (p != null) p.destroy();
            throw new IllegalStateException("backend stand-in did not start", e);
        }
    }

    private static String prop(String key) {
        String v = System.getProperty(key);
        if (v == null) throw new IllegalStateException("system property " + key + " not set");
        return v;
    }
}
