/*
 * Turns a burst of raw accelerometer samples into two accident probabilities. The constructor
 * copies the list to an array and runs the recursive filter in smoothAccelerations over it. It
 * then runs a per-axis integration in which each acceleration, minus terms proportional to the
 * tracked position and velocity, drives velocity and position. The per-sample magnitude of that
 * position yields four features: the largest 500-sample share of the summed magnitudes, the peak
 * magnitude, and the steepest rise into and fall away from the peak. Fixed linear and quadratic
 * logistic models turn those features into the two package-visible probability fields.
 */
package com.gallevo.sdk.accident;

import com.gallevo.sdk.data.RawAccelerometer;

import java.util.List;

final class AccelerometerClassifier {

    /**
     * Count of copies of the first sample placed ahead of the data before filtering and dropped
     * afterwards, so the filter's start from empty history falls on the padding rather than on
     * real samples.
     */
    private static final int TAPER_DATA_SHIFT = 200;

    /**
     * Number of samples in the sliding energy window
     */
    private static final int ENERGY_WINDOW_SIZE = 500;

    /**
     * Fewer samples than this are left unfiltered
     */
    private static final int MIN_SAMPLES_TO_FILTER = 50;

    /**
     * Logistic outputs of the two models, each in (0, 1); both stay 0 when the constructor gets
     * fewer than 1000 samples.
     */
    double quadraticProbability = 0;
    double linearProbability = 0;
    /**
     * Highest magnitude seen in the samples
     */
    private double peakMagnitude = 0;
    /**
     * Largest fraction of the summed per-sample magnitudes found in one 500-sample window; it lies
     * between 0 and 1 when that sum is positive, because every magnitude is non-negative.
     */
    private double maxWindowEnergyRatio = 0;
    /**
     * Steepest rate of change per second before and after the peak
     */
    private double preRiseRate = 0;
    /**
     * Measured in magnitude units per second, because the millisecond gaps are scaled by 1000.
     */
    private double postFallRate = 0;

    AccelerometerClassifier(List<RawAccelerometer> accelerometerSamples) {
        // Below 1000 samples every feature and both probabilities keep their zero defaults; this
        // also means the 500-sample energy window fits at least twice.
        if (accelerometerSamples.size() < 1000) {
            return;
        }
        RawAccelerometer[] samples = new RawAccelerometer[accelerometerSamples.size()];
        // toArray fills the array passed in when its size matches, and the filter below only swaps
        // new objects into this array, so the caller's list and its elements are left as they
        // were.
        samples = accelerometerSamples.toArray(samples);
        // Divided by 100 below, these weight the position term by 25 and the velocity term by 15.
        double sta_l = 2500;
        double lta_l = 1500;

        smoothAccelerations(samples);
        int samplesLength = samples.length;
        double[][] p = new double[samplesLength][3];
        double[][] v = new double[samplesLength][3];
        double[][] x = new double[samplesLength][3];
        double[] pm = new double[samplesLength];
        long[] time = new long[samplesLength];

        // Energy
        double totalEnergy = 0;

        // Update loop
        for (int sample = 0; sample < samplesLength - 1; sample++) {
            // The loop stops one short because each step uses the next timestamp; pm keeps 0 at
            // the last index, whose time is set after the loop.
            pm[sample] = 0;
            for (int axis = 0; axis < 3; axis++) {
                // What remains of the input after subtracting the position and velocity terms
                // becomes the acceleration that updates velocity; position advances with the
                // previous velocity, so each step is an explicit Euler update.
                p[sample][axis] = axisValue(samples[sample], axis) -
                        (sta_l * x[sample][axis] / 100.0 + lta_l * v[sample][axis] / 100.0);
                // Millisecond gaps become seconds, so a 20 ms gap gives a 0.02 s step.
                double timeStepSeconds =
                        (samples[sample + 1].timestamp - samples[sample].timestamp) / 1000.0;
                v[sample + 1][axis] = v[sample][axis] + p[sample][axis] * timeStepSeconds;
                x[sample + 1][axis] = x[sample][axis] + v[sample][axis] * timeStepSeconds;
                pm[sample] += (x[sample][axis] * x[sample][axis]);
            }
            // Euclidean norm of the three-axis position; the plain sum of these norms is the
            // denominator of the window energy ratio.
            pm[sample] = Math.sqrt(pm[sample]);
            totalEnergy += pm[sample];
            time[sample] = (samples[sample].timestamp - samples[0].timestamp);
        }
        time[samplesLength - 1] = (samples[samplesLength - 1].timestamp - samples[0].timestamp);

        int peakIdx = 0;
        for (int sample = 0; sample < samplesLength; sample++) {
            // The strict comparison keeps the first index of a tied maximum; if every magnitude is
            // 0, the peak stays at index 0 with magnitude 0.
            if (pm[sample] > peakMagnitude) {
                peakIdx = sample;
                peakMagnitude = pm[peakIdx];
            }
        }

        double maxRatePreImpact = 0;
        double maxRatePostImpact = 0;

        for (int sample = 0; sample < samplesLength; sample++) {
            long timeDiff = time[peakIdx] - time[sample];
            // avoid divide by zero
            if (timeDiff == 0) {
                continue;
            }
            // Drop from the peak per second: a sample 0.5 below the peak and 250 ms away gives
            // 1000 * 0.5 / 250 = 2.0. Samples that share the peak's timestamp, including the peak
            // itself, were skipped above.
            double rate = 1000 * (peakMagnitude - pm[sample]) / Math.abs(timeDiff);
            if (sample < peakIdx) {
                maxRatePreImpact = Math.max(rate, maxRatePreImpact);
            } else if (sample > peakIdx) {
                maxRatePostImpact = Math.max(rate, maxRatePostImpact);
            }
        }

        preRiseRate = maxRatePreImpact;
        postFallRate = maxRatePostImpact;

        // Bounds the start index of the sliding windows; each window spans ENERGY_WINDOW_SIZE
        // consecutive magnitudes.
        int maxWindowIdx = samplesLength - ENERGY_WINDOW_SIZE;

        double windowEnergySum = 0;
        for (int idx = 0; idx < ENERGY_WINDOW_SIZE; idx++) {
            windowEnergySum += pm[idx];
        }
        maxWindowEnergyRatio = windowEnergySum / totalEnergy;

        for (int idx = 1; idx < maxWindowIdx; idx++) {
            // Moving one step adds the magnitude entering at the window's end and drops the one
            // leaving its start, so each window costs one update instead of 500 additions.
            windowEnergySum += pm[idx + ENERGY_WINDOW_SIZE - 1] - pm[idx - 1];
            maxWindowEnergyRatio = Math.max(maxWindowEnergyRatio, (windowEnergySum / totalEnergy));
        }

        // X is the best window energy share, Y the peak magnitude, and Z and W the steepest rise
        // and fall rates; both models below use only these four.
        double X = maxWindowEnergyRatio;
        double Y = peakMagnitude;
        double Z = preRiseRate;
        double W = postFallRate;

        /*
         * Linear classifier
         * w1*X + w0 + w2*Y + w3*Z + w4*W
         */
        double linearClassify = 9.045438 * X + -6.708774 + -3.734513 * Y + 1.776476 * Z + 0.078947 * W;

        // Sigmoid Function
        linearProbability = 1 / (1 + Math.exp(-linearClassify));

        /*
         * Quadratic classifier over X, Y, Z, W with squared and pairwise terms
         */
        double quadraticClassify =
                21.70267105970595 * X + -11.839041541252207 + 1.9349177115031007 * Y +
                        -1.6338952276781498 * Z + 0.46161577704173873 * W +
                        -5.795109698617448 * X * X
                        + 55.69854860432777 * Y * Y
                        + 6.259820183479756 * Z * Z
                        + 0.1420681983793861 * W * W
                        + -28.70647579723582 * X * Y
                        + 2.820055513771497 * X * Z
                        + X * -0.33946416899223114 * W
                        + -22.999227951888642 * Y * Z
                        + Y * -1.2966347879902476 * W
                        + Z * 0.00133044911642879 * W;
        // The sigmoid maps any score into (0, 1); a score of 0 gives exactly 0.5.
        quadraticProbability = 1 / (1 + Math.exp(-quadraticClassify));
    }

    /**
     * Applies a recursive filter to the accelerometer samples in place.
     */
    private static void smoothAccelerations(RawAccelerometer[] accelerometerSamples) {
        // The constructor only calls this with 1000 or more samples, so there this guard does not
        // return early.
        if (accelerometerSamples.length < MIN_SAMPLES_TO_FILTER) {
            return;
        }
        // Create padded array
        RawAccelerometer[] paddedArray
                = new RawAccelerometer[accelerometerSamples.length + TAPER_DATA_SHIFT];
        for (int i = 0; i < TAPER_DATA_SHIFT; i++) {
            paddedArray[i] = accelerometerSamples[0];
        }
        System.arraycopy(accelerometerSamples, 0, paddedArray, TAPER_DATA_SHIFT,
                accelerometerSamples.length);
        // x : the unfiltered data
        RawAccelerometer[] x = paddedArray;
        // y : the filtered data
        RawAccelerometer[] y = new RawAccelerometer[paddedArray.length];
        // Each output object carries its input's timestamp; its acceleration fields are written by
        // the loop below.
        for (int i = 0; i < y.length; i++) {
            y[i] = new RawAccelerometer();
            y[i].timestamp = x[i].timestamp;
        }
        for (int index = 0; index < y.length; index++) {
            for (int p = 0; p < 3; p++) {
                // Each axis runs the same recursion: the output is the weighted current and three
                // previous inputs minus the weighted three previous outputs. Indices before 0 read
                // as 0 through pointAt and axisValue, and y is filled in index order, so its
                // earlier entries are final by the time they are read.
                double val1 = axisValue(pointAt(y, index - 1), p) * -2.968584396371830;
                double val2 = axisValue(pointAt(y, index - 2), p) * 2.937660325278700;
                double val3 = axisValue(pointAt(y, index - 3), p) * -0.969072113292550;
                double val4 = axisValue(pointAt(x, index), p) * 0.984414604367890;
                double val5 = axisValue(pointAt(x, index - 1), p) * -2.953243813103660;
                double val6 = axisValue(pointAt(x, index - 2), p) * 2.953243813103660;
                double val7 = axisValue(pointAt(x, index - 3), p) * -0.984414604367890;
                double z = -(val1 + val2 + val3) +
                        (val4 + val5 + val6 + val7);

                RawAccelerometer point = y[index];

                // p only runs from 0 to 2, so the default branch is not reached from this loop.
                switch (p) {
                    case 0:
                        point.accelerationX = z;
                        break;
                    case 1:
                        point.accelerationY = z;
                        break;
                    case 2:
                        point.accelerationZ = z;
                        break;
                    default:
                        throw new IllegalArgumentException("Invalid axis for accelerometer point" + p);
                }
            }
        }

        // Copy the filtered values back, dropping the padding
        System.arraycopy(y, TAPER_DATA_SHIFT, accelerometerSamples, 0,
                accelerometerSamples.length);
    }

    /**
     * Returns null for any index outside the array, which axisValue then reads as 0.
     */
    private static RawAccelerometer pointAt(RawAccelerometer[] array, int index) {
        if (index < 0 || index >= array.length) {
            return null;
        } else {
            return array[index];
        }
    }

    /**
     * Rejects axes outside 0 to 2 even when the point is null, then returns the matching
     * component, or 0 for a null point.
     */
    private static double axisValue(RawAccelerometer point, int axis) {
        if (axis > 2 || axis < 0) {
            throw new IllegalArgumentException("Invalid axis for accelerometer point" + axis);
        }
        if (point != null) {
            switch (axis) {
                case 0:
                    return point.accelerationX;
                case 1:
                    return point.accelerationY;
                case 2:
                    return point.accelerationZ;
            }
        }
        return 0;
    }
}
