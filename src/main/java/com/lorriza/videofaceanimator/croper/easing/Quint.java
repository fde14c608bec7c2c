/*
 * Quintic easing from begin to begin + change over duration, using the fifth power of the
 * normalised time.
 */
package com.lorriza.videofaceanimator.croper.easing;

public class Quint implements Easing {
    public Quint() {
    }

    @Override
    public double easeIn(double time, double begin, double change, double duration) {
        return change * (time /= duration) * time * time * time * time + begin;
    }

    @Override
    public double easeOut(double time, double begin, double change, double duration) {
        // The odd power keeps the sign of the shifted time, so adding 1 (rather than subtracting,
        // as with an even power) maps -1..0 onto 0..1.
        return change * ((time = time / duration - 1.0D) * time * time * time * time + 1.0D) + begin;
    }

    @Override
    public double easeInOut(double time, double begin, double change, double duration) {
        // The second half shifts time into -1..0, so (t^5 + 2) runs from 1 to 2, ending at begin +
        // change.
        return (time /= duration / 2.0D) < 1.0D ? change / 2.0D * time * time * time * time * time + begin : change / 2.0D * ((time -= 2.0D) * time * time * time * time + 2.0D) + begin;
    }
}
