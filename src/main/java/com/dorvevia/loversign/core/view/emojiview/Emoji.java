package com.dorvevia.loversign.core.view.emojiview;

/**
 * One emoji of the picker: its picture (a drawable resource) and the token it stands for in text.
 */
public class Emoji {
    private final int res;
    private final String key;

    public Emoji(int aRes, String aKey) {
        res = aRes;
        key = aKey;
    }

    public int getRes() {
        return res;
    }

    public String getKey() {
        return key;
    }
}
