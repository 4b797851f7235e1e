/* Stand-in for ML Kit's TextRecognizerOptions (not served by a reachable registry): Latin script, the only one. */
package com.google.mlkit.vision.text.latin;

public final class TextRecognizerOptions {
    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();
}
