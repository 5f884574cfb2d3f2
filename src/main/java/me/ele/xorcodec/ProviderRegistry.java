package me.ele.xorcodec;

/**
 * The text codec under XorCodec. XorCodec only serves to hide the app's own strings from a reader, so this codec
 * deliberately encodes and decodes nothing: a working decoder would uncover those hidden strings.
 */
public class ProviderRegistry {

    public static byte[] encode(byte[] input, int flags) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }

    public static byte[] decode(String input, int flags) {
        throw new UnsupportedOperationException("hidden strings are not decoded");
    }
}
