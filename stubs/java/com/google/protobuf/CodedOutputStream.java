// Stand-in for the protobuf runtime internals: writes protobuf wire format to a stream.
package com.google.protobuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CodedOutputStream {
    public Object wrapper;
    private OutputStream out;

    private CodedOutputStream(OutputStream out) {
        this.out = out;
    }

    /**
     * Writes straight to out with no buffering and no flush(), unlike protobuf, whose stream
     * buffers and needs flush() before the bytes reach out.
     */
    public static CodedOutputStream newInstance(OutputStream out) {
        return new CodedOutputStream(out);
    }

    private void varint(long value) throws IOException {
        while ((value & ~0x7FL) != 0) {
            out.write((int) value & 0x7F | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }

    private void littleEndian(long value, int count) throws IOException {
        for (int i = 0; i < count; i++, value >>>= 8) {
            out.write((int) value & 0xFF);
        }
    }

    public void writeTag(int fieldNumber, int wireType) throws IOException {
        varint((fieldNumber << 3 | wireType) & 0xFFFFFFFFL);
    }

    public void writeInt32(int fieldNumber, int value) throws IOException {
        writeTag(fieldNumber, 0);
        varint(value);
    }

    public void writeUInt32(int fieldNumber, int value) throws IOException {
        writeTag(fieldNumber, 0);
        varint(value & 0xFFFFFFFFL);
    }

    public void writeUInt64(int fieldNumber, long value) throws IOException {
        writeTag(fieldNumber, 0);
        varint(value);
    }

    public void writeBool(int fieldNumber, boolean value) throws IOException {
        writeTag(fieldNumber, 0);
        out.write(value ? 1 : 0);
    }

    public void writeFixed32(int fieldNumber, int value) throws IOException {
        writeTag(fieldNumber, 5);
        littleEndian(value, 4);
    }

    public void writeFixed64(int fieldNumber, long value) throws IOException {
        writeTag(fieldNumber, 1);
        littleEndian(value, 8);
    }

    public void writeBytes(int fieldNumber, ByteString value) throws IOException {
        writeTag(fieldNumber, 2);
        varint(value.size());
        out.write(value.bytes);
    }

    /**
     * Buffers the nested message to learn its length, whereas protobuf asks the schema for the
     * serialized size first and then writes straight through.
     */
    public void writeMessage(int fieldNumber, MessageLite value, Schema schema) throws IOException {
        OutputStream saved = out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        out = buffer;
        try {
            schema.writeTo(value, wrapper);
        } finally {
            out = saved;
        }
        writeTag(fieldNumber, 2);
        varint(buffer.size());
        buffer.writeTo(out);
    }
}
