/*
 * Stores only the decoder it is given, with no kind; DispatchAdapter kind 8 builds it around the
 * adapter it was given.
 */
package loaders;

import model.DataDecoder;
import model.ModelLoader;

// A model loader that decodes through its decoder.
public final class WrappingModelLoader implements ModelLoader {
    public final DataDecoder decoder;

    public WrappingModelLoader(DataDecoder decoder) {
        this.decoder = decoder;
    }
}
