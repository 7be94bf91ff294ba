package app.common;

import java.util.List;

/**
 * What a decoder gives back: the raw bytes, the decoded text, the byte segments (may be null) and
 * the type as text.
 */
public final class DecodedResult {

    private final byte[] rawBytes;
    private final String text;
    private final List<byte[]> byteSegments;
    private final String type;

    public DecodedResult(byte[] rawBytes, String text, List<byte[]> byteSegments, String type) {
        this.rawBytes = rawBytes;
        this.text = text;
        this.byteSegments = byteSegments;
        this.type = type;
    }

    public byte[] getRawBytes() {
        return rawBytes;
    }

    public String getText() {
        return text;
    }

    public List<byte[]> getByteSegments() {
        return byteSegments;
    }

    public String getType() {
        return type;
    }
}
