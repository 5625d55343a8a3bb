/*
 * Parses the wire bytes once in the constructor into a map from field number to the last value
 * seen, then serves typed reads from that map. varint and skip share and advance one cursor. Each
 * field opens with a varint tag whose low three bits give the wire type and the rest the field
 * number, e.g. tag byte 0x12 is field 2, type 2. Malformed input throws
 * InvalidProtocolBufferException. A field number seen twice keeps only its later value, even if
 * its type differs.
 */
package proto;

import bytes.ByteSequence;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A protobuf message read from its wire bytes. Varint and length-delimited fields keep their
 * last value; fixed-width fields are skipped; an absent field reads as 0 or empty.
 */
public class Message {
    /**
     * Values are Long for varint fields and ByteSequence for length-delimited ones.
     */
    private final Map<Integer, Object> fields = new HashMap<>();

    protected Message(ByteSequence data) throws InvalidProtocolBufferException {
        byte[] in = data.toByteArray();
        int[] at = {0};
        while (at[0] < in.length) {
            long tag = varint(in, at);
            int number = (int) (tag >>> 3);
            // Field number 0 is reserved in protobuf, so a tag such as byte 0x00 is rejected.
            if (number == 0) {
                throw new InvalidProtocolBufferException("Protocol message contained an invalid tag (zero).");
            }
            // Wire types 3, 4, 6 and 7 reach default and fail the parse.
            switch ((int) tag & 7) {
                case 0:
                    fields.put(number, varint(in, at));
                    break;
                case 1:
                    skip(in, at, 8);
                    break;
                case 2:
                    long size = varint(in, at);
                    skip(in, at, size);
                    // After skip, the payload is the size bytes ending at the cursor; the int cast
                    // is in range because skip bounded size by the input length.
                    fields.put(number, ByteSequence.copyOf(Arrays.copyOfRange(in, at[0] - (int) size, at[0])));
                    break;
                case 5:
                    skip(in, at, 4);
                    break;
                default:
                    throw new InvalidProtocolBufferException("Protocol message tag had invalid wire type.");
            }
        }
    }

    private static long varint(byte[] in, int[] at) throws InvalidProtocolBufferException {
        long value = 0;
        // At most ten bytes are read, for shifts 0 to 63; e.g. bytes 0x96 0x01 give 0x16 | 1 << 7
        // = 150.
        for (int shift = 0; shift < 64; shift += 7) {
            skip(in, at, 1);
            byte b = in[at[0] - 1];
            value |= (long) (b & 0x7f) << shift;
            // A non-negative signed byte has its top bit clear, which ends the varint.
            if (b >= 0) {
                return value;
            }
        }
        throw new InvalidProtocolBufferException("CodedInputStream encountered a malformed varint.");
    }

    private static void skip(byte[] in, int[] at, long count) throws InvalidProtocolBufferException {
        // The check runs on longs before any cast, so a negative or oversized length fails here
        // instead of wrapping.
        if (count < 0 || count > in.length - at[0]) {
            throw new InvalidProtocolBufferException(
                    "While parsing a protocol message, the input ended unexpectedly in the middle of a field.");
        }
        at[0] += (int) count;
    }

    protected int intField(int number) {
        Object value = fields.get(number);
        // Keeps the low 32 bits, so 2^32 + 5 reads 5; an absent field or one stored as bytes reads
        // 0.
        return value instanceof Long ? ((Long) value).intValue() : 0;
    }

    protected ByteSequence bytesField(int number) {
        Object value = fields.get(number);
        // An absent field, or one stored as a varint, reads as a new empty sequence.
        return value instanceof ByteSequence ? (ByteSequence) value : ByteSequence.copyOf(new byte[0]);
    }
}
