package com.mitalor.qdat.models;

import java.util.ArrayList;
import java.util.List;

/** One scan that joins what was captured of an item: its RFID tag, NFC tag, codes, images and text. */
public class MultimodalScan {
    public String scanId;
    public AnchorMode anchorMode;
    public String outboxKey;
    public long startedAtMs;
    public double latitude;
    public double longitude;
    public double altitude;
    public float gpsAccuracy;
    public long gpsTimeMs;
    public TagInfo rfid;
    public NfcEntry nfc;
    public final List<CodeCapture> codes = new ArrayList<>();
    public final List<ImageRef> images = new ArrayList<>();
    public final List<OcrCapture> ocr = new ArrayList<>();

    /** What identifies the item: the value its anchor modality captured. */
    public String identity() {
        if (anchorMode == null) {
            return "";
        }
        switch (anchorMode) {
            case RFID:
                return rfid != null ? TagInfo.cleanEpc(rfid.epc) : "";
            case NFC:
                return nfc != null && nfc.uid != null ? nfc.uid : "";
            case CODES:
                return codes.isEmpty() || codes.get(0).value == null ? "" : codes.get(0).value;
            case IMAGES:
                return images.isEmpty() ? "" : images.get(0).imageId;
            default:
                return ocr.isEmpty() || ocr.get(0).text == null ? "" : ocr.get(0).text;
        }
    }

    public enum AnchorMode {
        RFID,
        NFC,
        CODES,
        IMAGES,
        OCR
    }

    public static class NfcEntry {
        public String uid;
        public String tagTypeName;
        public String url;
    }

    public static class CodeCapture {
        public String codeId;
        public String value;
        public String dimension;
        public String symbology;
        public String source;
        public long capturedAtMs;
    }

    public static class ImageRef {
        public String imageId;
        public String url;
        public String sha256;
        public int width;
        public int height;
        public long bytes;
        public String mime;
        public String source;
        public long capturedAtMs;
        public String uploadStatus;
        public String base64;
    }

    public static class OcrCapture {
        public String ocrId;
        public String text;
        public String source;
        public long capturedAtMs;
    }
}
