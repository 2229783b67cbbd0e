package com.dorvevia.loversign.service.entity;

/**
 * One reaction of the message board's picker: its title (sent as ATTITUDE_NAME) and its Lottie
 * animation (an asset path).
 */
public class AutitudeEntity {
    private final String title;
    private final String animationName;

    public AutitudeEntity(String title, String animationName) {
        this.title = title;
        this.animationName = animationName;
    }

    public String getTitle() {
        return title;
    }

    public String getAnimationName() {
        return animationName;
    }
}
