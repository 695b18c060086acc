// Stand-in for the protobuf runtime internals: two byte strings joined; depth d needs length F(d+2).
package com.google.protobuf;

import java.util.Arrays;

public final class RopeByteString extends ByteString {
    public static final int[] minLengthByDepth;

    static {
        int[] lengths = new int[48];
        int count = 0;
        for (long a = 1, b = 2; a <= Integer.MAX_VALUE; ) {
            lengths[count++] = (int) a;
            long next = a + b;
            a = b;
            b = next;
        }
        lengths[count++] = Integer.MAX_VALUE;
        minLengthByDepth = Arrays.copyOf(lengths, count);
    }

    public final ByteString left;
    public final ByteString right;
    public final int totalLength;
    final int treeDepth;

    public RopeByteString(ByteString left, ByteString right) {
        // Copies both sides into one new array, whereas protobuf's rope keeps left and right as a
        // tree without copying their bytes.
        super(join(left.bytes, right.bytes));
        this.left = left;
        this.right = right;
        this.totalLength = bytes.length;
        this.treeDepth = Math.max(left.depth(), right.depth()) + 1;
    }

    private static byte[] join(byte[] first, byte[] second) {
        byte[] joined = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, joined, first.length, second.length);
        return joined;
    }

    public static int minLength(int depth) {
        return depth >= minLengthByDepth.length ? Integer.MAX_VALUE : minLengthByDepth[depth];
    }

    @Override
    public boolean isBalanced() {
        return totalLength >= minLength(treeDepth);
    }

    @Override
    int depth() {
        return treeDepth;
    }
}
