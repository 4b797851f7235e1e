/* Stand-in for ML Kit's TextRecognition (not served by a reachable registry): hands out the recogniser. */
package com.google.mlkit.vision.text;

import unnamed.OcrTextAnalyzer;
import unnamed.SchedulerConfig;

public final class TextRecognition {

    public static OcrTextAnalyzer getClient(SchedulerConfig options) {
        return new OcrTextAnalyzer();
    }
}
