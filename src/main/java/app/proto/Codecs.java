/*
 * Holds one shared ProtoCodec, built once at class load with argument 5.
 */
package app.proto;

import codec.ProtoCodec;

public abstract class Codecs {
    public static final ProtoCodec CODEC = new ProtoCodec(5);
}
