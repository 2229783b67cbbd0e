package com.dorvevia.loversign.service.entity;

/**
 * One animated emoji of the chat's panel: the path of its animation in the app's assets.
 */
public class ImLottieModel {
    private String lottiePath;

    public ImLottieModel(String lottiePath) {
        this.lottiePath = lottiePath;
    }

    public String getLottiePath() {
        return lottiePath;
    }
}
