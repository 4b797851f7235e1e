/* Plain stand-in for ML Kit's obfuscated ProtobufDataEncoderContext (library code MasterKeyConfig's kind 11, the ML Kit log encoder, uses). */
package com.google.android.gms.internal.mlkit_vision_text_common;

import java.io.OutputStream;
import java.util.Map;

import unnamed.FallbackEncoder;

public final class a {
    public a(OutputStream out, Map encoders, Map valueEncoders, FallbackEncoder fallback) {}
}
