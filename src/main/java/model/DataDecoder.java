package model;

// Decodes the data of a model.
public interface DataDecoder {
}
