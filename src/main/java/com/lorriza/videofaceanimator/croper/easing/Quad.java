/*
 * Quadratic easing from begin to begin + change over duration, with time first normalised to a
 * 0..1 fraction.
 */
package com.lorriza.videofaceanimator.croper.easing;

public class Quad implements Easing {
    public Quad() {
    }

    @Override
    public double easeIn(double time, double begin, double change, double duration) {
        return change * (time /= duration) * time + begin;
    }

    @Override
    public double easeOut(double time, double begin, double change, double duration) {
        return -change * (time /= duration) * (time - 2.0D) + begin;
    }

    @Override
    public double easeInOut(double time, double begin, double change, double duration) {
        // For duration 10 and time 5, the half-duration time is 1, which is not below 1. --time
        // makes it 0, giving -change/2 * (0 - 1) + begin, the exact midpoint.
        return (time /= duration / 2.0D) < 1.0D ? change / 2.0D * time * time + begin : -change / 2.0D * (--time * (time - 2.0D) - 1.0D) + begin;
    }
}
