package com.gallevo.sdk.filters;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Bottom-rung mathematic functions.
 */
public final class MedianFilter {

    private int windowSize;

    /**
     * Creates a MedianFilter with the specified window size.
     *
     * @param windowSize The size of the window in terms of number of samples.
     */
    public MedianFilter(int windowSize) {
        this.windowSize = windowSize;
    }

    /**
     * Computes the median of the specified array of values and return the data.
     *
     * @param dataArr Array containing the data whose median you want to calculate.
     * @return double Containing the median of the array whose values were passed in.
     */
    public static Double median(List<Double> dataArr) {
        // Null or empty gives null.
        if (dataArr == null || dataArr.size() == 0) {
            return null;
        }
        // Sorts a copy so the caller's list keeps its order.
        List<Double> sortedArr = new ArrayList<>(dataArr);
        Collections.sort(sortedArr);

        // Even size averages the two middle values: [1, 2, 3, 4] gives (3 + 2) / 2 = 2.5.
        if (sortedArr.size() % 2 == 0) {
            return (sortedArr.get(sortedArr.size() / 2) + sortedArr.get(sortedArr.size() / 2 - 1)) / 2;
        } else {
            return sortedArr.get(sortedArr.size() / 2);
        }
    }

    /**
     * Calculates the (population) standard deviation of a list of values.
     *
     * @param dataArr List containing the values.
     * @return the standard deviation, or null for a null or empty list.
     */
    public static Double standardDeviation(List<Double> dataArr) {
        Double mean = MovingAverage.mean(dataArr);
        if (mean == null) {
            return null;
        }
        double sum = 0.0;
        for (double value : dataArr) {
            sum += (value - mean) * (value - mean);
        }
        return Math.sqrt(sum / dataArr.size());
    }

    /**
     * Calculates the median absolute deviation(MAD) of an array of values and return the data.
     * MAD is the median of the magnitude of the distances of a set of values from their median.
     *
     * @param dataArr Array containing the values whose MAD you want to calculate.
     * @return double Containing the MAD of the array of values passed in.
     */
    public static Double medianAbsoluteDeviation(List<Double> dataArr) {
        if (dataArr == null || dataArr.size() == 0) {
            return null;
        }
        // Not null here, since the list was checked non-empty.
        double ybar = median(dataArr);

        List<Double> deltaFromMedian = new ArrayList<>();

        // Example: [1, 2, 3, 4, 9] has median 3, deltas [2, 1, 0, 1, 6], so MAD is 1.
        for (double value : dataArr) {
            deltaFromMedian.add(Math.abs(value - ybar));
        }

        return median(deltaFromMedian);
    }

    /**
     * Applies a sliding-window median filter with edge padding.
     *
     * @param data ArrayList of {@link Double} values. to be filtered using a median filter.
     * @return An {@link ArrayList} of type {@link Double} containing the filtered data.
     */
    public final List<Double> medianFilter(List<Double> data) {
        List<Double> medianArr = new ArrayList<>();

        // A zero window yields an empty list rather than looping over empty windows.
        if (windowSize == 0) {
            return medianArr;
        }

        // Returns the input list itself, not a copy, when it is shorter than the window.
        if (data.size() < windowSize) {
            return data; // too little data to average so return.
        }

        // Each window of windowSize consecutive values contributes one median.
        int finalIndex = data.size() - windowSize;
        for (int i = 0; i <= finalIndex; i++) {
            medianArr.add(median(data.subList(i, windowSize + i)));
        }

        // virtually pad the first windowSize/2 points with the first
        // value and last windowSize/2 points with last value.
        double front = medianArr.get(0);
        double back = medianArr.get(medianArr.size() - 1);

        // Integer division: window 5 adds 2 per side, so 10 inputs give 6 medians plus 4 = 10
        // values.
        for (int i = 0; i < windowSize / 2; i++) {
            medianArr.add(0, front);
            medianArr.add(medianArr.size() - 1, back);
        }

        return medianArr;
    }

}
