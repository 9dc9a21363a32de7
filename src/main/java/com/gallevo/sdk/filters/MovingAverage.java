package com.gallevo.sdk.filters;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Simple moving average for a sequence.
 */
public final class MovingAverage {

    /**
     * Public and mutable: the constructor check does not cover later assignments.
     */
    public int windowSize;

    /**
     * Creates a MovingAverage with the specified window size.
     *
     * @param windowSize The size of the window in terms of number of samples.
     */
    public MovingAverage(int windowSize) {
        if (windowSize <= 0) {
            throw new IllegalArgumentException(String.format(Locale.US, "Window size cannot be <=0. %d", windowSize));
        }
        this.windowSize = windowSize;
    }

    /**
     * Computes the average given a set of {@link Double}.
     *
     * @param list Set of {@link Double} u want the {@code average} of.
     * @return {@link Double} containing the {@code average}.
     */
    public static Double mean(List<Double> list) {
        // Null or empty gives null, not zero. A null element throws NullPointerException when
        // unboxed.
        if (list == null || list.size() == 0) {
            return null;
        }
        double sum = 0.0;
        for (double value : list) {
            sum += value;
        }
        return sum / list.size();
    }

    /**
     * Computes the moving average of the input sequence.
     *
     * These are not padded at the edges, and hence will be smaller in length by
     * (windowSize - 1)
     *
     * @param dataArr Class array of {@link Double} items containing the data you want the moving average of.
     * @return The moving averages, or an empty list if the input is shorter than the window.
     */
    public final List<Double> computeWindowAverages(List<Double> dataArr) {
        List<Double> windowAverages = new ArrayList<>();
        // Too little data returns an empty list, never null.
        if (dataArr.size() < windowSize) {
            return windowAverages;
        }

        // Last start index keeping a full window, e.g. size 5, window 3 gives 2, so starts 0, 1,
        // 2.
        int finalIndex = dataArr.size() - windowSize;
        for (int i = 0; i <= finalIndex; i++) {
            windowAverages.add(mean(dataArr.subList(i, windowSize + i)));
        }
        return windowAverages;
    }

    /**
     * Essentially, a moving average with edge-padding.
     *
     * Pads floor((windowSize - 1) / 2) points at the start with the first
     * value, and ceil((windowSize - 1) / 2) points at the end with the last value.
     * If the input is shorter than the window, it is returned unchanged.
     *
     * @param data ArrayList of {@code values} you want the moving average for.
     * @return An {@link ArrayList} of type {@link Double} containing the moving average.
     */
    public final List<Double> movingAverageWithEdgePadding(List<Double> data) {
        List<Double> windowAverages = computeWindowAverages(data);
        // Returns the input list itself, not a copy, when it is shorter than the window.
        if (windowAverages.isEmpty()) {
            return data;
        }

        double front = windowAverages.get(0);
        double back = windowAverages.get(windowAverages.size() - 1);

        // Divides by 2.0 so floor and ceil differ for even windows. Window 4 pads 1 in front and 2
        // at the back: 6 inputs give 3 averages plus 3 = 6 values.
        for (int i = 0; i < Math.floor((windowSize - 1) / 2.0); i++) {
            // Inserting at index 0 each pass prepends the first average.
            windowAverages.add(0, front);
        }

        int difference = data.size() - windowAverages.size();

        for (int i = 0; i < Math.ceil((windowSize - 1) / 2.0); i++) {
            windowAverages.add(back);
        }

        return windowAverages;
    }

}
