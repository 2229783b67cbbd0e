package com.dorvevia.loversign.core.config.weather;

import android.text.TextUtils;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The weather of a city, shown as an animation. A stand-in: weather is an outside service that
 * isn't here, so no weather is found and the view keeps what it shows; the city asked for is kept
 * as the view's description.
 */
public class WeatherManager {
    private static final WeatherManager INSTANCE = new WeatherManager();

    public static WeatherManager getInstance() {
        return INSTANCE;
    }

    public void setWeather(String aCity, LottieAnimationView aView) {
        if (aView == null || TextUtils.isEmpty(aCity)) return;
        aView.setContentDescription(aCity);
    }
}
