/*
 * Straight-line interpolation, change * time / duration + begin, returned by every method, so each
 * easing mode gives the same value. For example, time 5 of 10 with begin 0 and change 100 gives
 * 50.
 */
package com.lorriza.videofaceanimator.croper.easing;

public class Linear implements Easing {
    public Linear() {
    }

    /**
     * Not an interface override; it gives the same result as the three modes below.
     */
    public double easeNone(double time, double begin, double change, double duration) {
        return change * time / duration + begin;
    }

    @Override
    public double easeIn(double time, double begin, double change, double duration) {
        return change * time / duration + begin;
    }

    @Override
    public double easeOut(double time, double begin, double change, double duration) {
        return change * time / duration + begin;
    }

    @Override
    public double easeInOut(double time, double begin, double change, double duration) {
        return change * time / duration + begin;
    }
}
