package com.gallarex.crown.photo.effect.activity;

public class ShareActivity {
    /**
     * Set to -1 once the rating dialog was dismissed for good.
     */
    public static int rate_type;
}
