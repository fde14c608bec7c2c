package com.lorriza.videofaceanimator.croper.easing;

/**
 * Sinusoidal easing from begin to begin + change over duration, using a quarter sine or cosine
 * cycle (π/2) for the one-sided modes.
 */
public class Sine implements Easing {
    public Sine() {
    }

    @Override
    public double easeOut(double time, double begin, double change, double duration) {
        return change * Math.sin(time / duration * 1.5707963267948966D) + begin;
    }

    @Override
    public double easeIn(double time, double begin, double change, double duration) {
        // 1 - cos over a quarter cycle starts flat at 0 and reaches 1 when time equals duration.
        return -change * Math.cos(time / duration * 1.5707963267948966D) + change + begin;
    }

    @Override
    public double easeInOut(double time, double begin, double change, double duration) {
        // A half cosine cycle: at time 0, cos is 1 and the result is begin; at duration, cos is -1
        // and the result is begin + change.
        return -change / 2.0D * (Math.cos(3.141592653589793D * time / duration) - 1.0D) + begin;
    }
}
