package load;

import java.io.File;

// Writes data to a file; true on success.
public interface Encoder {
    boolean writeStreamToFile(Object data, File file, Options options);
}
