/*
 * Pairs a decoder with an int kind, both fixed at construction; DispatchAdapter kind 6 builds one
 * whose decoder is its own argument.
 */
package model;

// A model loader of the given kind that decodes through its decoder.
public final class TypedModelLoader implements ModelLoader {
    public final DataDecoder decoder;
    public final int kind;

    public TypedModelLoader(DataDecoder decoder, int kind) {
        this.decoder = decoder;
        this.kind = kind;
    }
}
