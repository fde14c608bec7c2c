/*
 * Exponential easing curves that move a value from begin toward begin + change as time runs over
 * [0, duration]. Because a power of two never reaches zero, each formula misses one or both ends
 * exactly, so the methods return the missed end directly.
 */
package com.lorriza.videofaceanimator.croper.easing;

public class Expo implements Easing {
    public Expo() {
    }

    @Override
    public double easeOut(double time, double begin, double change, double duration) {
        // At time equal to duration the formula would give only 1 - 2^-10 of change, so the exact
        // end is returned instead.
        return time == duration ? begin + change : change * (-Math.pow(2.0D, -10.0D * time / duration) + 1.0D) + begin;
    }

    @Override
    public double easeIn(double time, double begin, double change, double duration) {
        return time == 0.0D ? begin : change * Math.pow(2.0D, 10.0D * (time / duration - 1.0D)) + begin;
    }

    @Override
    public double easeInOut(double time, double begin, double change, double duration) {
        if (time == 0.0D) {
            return begin;
        } else if (time == duration) {
            return begin + change;
        } else {
            // Time is rescaled to half-durations, so values below 1 fall in the first half. For
            // example, duration 2 and time 0.5 give 0.5, which yields change/2 * 2^-5 + begin.
            return (time /= duration / 2.0D) < 1.0D ? change / 2.0D * Math.pow(2.0D, 10.0D * (time - 1.0D)) + begin : change / 2.0D * (-Math.pow(2.0D, -10.0D * --time) + 2.0D) + begin;
        }
    }
}
