/* Stand-in for ML Kit's Text (not served by a reachable registry): the text recognised in an image, its lines joined by newlines. */
package com.google.mlkit.vision.text;

public final class Text {
    private final String text;

    public Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
