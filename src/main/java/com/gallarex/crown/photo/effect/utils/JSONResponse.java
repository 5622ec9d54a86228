package com.gallarex.crown.photo.effect.utils;

/**
 * What a sticker (ClipArt) or a text (TextArtView) shows.
 */
public class JSONResponse {
    /** The words a newly added text shows. */
    public static final String DEFAULT_TEXT = "Your Text";

    public static class ClipArtEntity {
        /** Image URI, e.g. "assets://folder/file.png". */
        public String uri;

        public ClipArtEntity(String uri) {
            this.uri = uri;
        }
    }

    public static class TextArtEntity {
        public String text;
        /** Font file name inside the assets fonts folder. */
        public String fontFile;

        public TextArtEntity(String text, String fontFile) {
            this.text = text;
            this.fontFile = fontFile;
        }
    }

    public static ClipArtEntity getDefaultClipArt(String uri) {
        return new ClipArtEntity(uri);
    }

    public static TextArtEntity getDefaultTextArt(String fontFile) {
        return new TextArtEntity(DEFAULT_TEXT, fontFile);
    }
}
