/*
 * Estimates sunrise and sunset in epoch milliseconds from a time and a position. It stores both,
 * plus a day or night state, in mutable fields that each computeTimes call overwrites. The method
 * converts the time to fractional days from a fixed reference and derives the sun's position with
 * sine corrections. It then solves the hour angle from latitude and declination and places the two
 * times either side of solar transit.
 */
package unnamed;

public final class SunTimesCalculator {
    public static SunTimesCalculator instance;
    public long sunrise;
    public long sunset;
    public int state;

    // Computes sunrise and sunset around the given time; state is 0 while the sun is up, 1 otherwise.
    public final void computeTimes(long time, double latitude, double longitude) {
        // Dividing by 8.64E7, the milliseconds in one day, gives fractional days since the
        // reference time; the results are turned back into milliseconds the same way.
        float days = (time - 946728000000L) / 8.64E7f;
        float meanAnomaly = (0.01720197f * days) + 6.24006f;
        double anomaly = meanAnomaly;
        double center = (Math.sin(anomaly) * 0.03341960161924362d) + anomaly;
        double center2 = (Math.sin(2.0f * meanAnomaly) * 0.00034906598739326d) + center;
        double eclipticLongitude = (Math.sin(meanAnomaly * 3.0f) * 5.236000106378924E-6d) + center2 + 1.796593063d + 3.141592653589793d;
        // Longitude becomes a fraction of a day with its sign flipped: 90 gives -0.25, which moves
        // the transit a quarter day earlier.
        double lngOffset = (-longitude) / 360.0d;
        // Rounding picks the whole day nearest the given time, so the computed times belong to
        // that day's transit.
        double approxTransit = Math.round(days - 9.0E-4f - lngOffset) + 9.0E-4f + lngOffset;
        double transit = (Math.sin(anomaly) * 0.0053d) + approxTransit;
        double solarTransit = (Math.sin(2.0d * eclipticLongitude) * (-0.0069d)) + transit;
        double declination = Math.asin(Math.sin(0.4092797040939331d) * Math.sin(eclipticLongitude));
        // Converts latitude from degrees to radians.
        double latitudeRad = 0.01745329238474369d * latitude;
        double numerator = Math.sin(-0.10471975803375244d) - (Math.sin(declination) * Math.sin(latitudeRad));
        double cosHourAngle = numerator / (Math.cos(declination) * Math.cos(latitudeRad));
        // No real hour angle exists here because the sun never reaches the threshold altitude that
        // day, so both times are -1 and state is 1.
        if (cosHourAngle >= 1.0d) {
            this.state = 1;
            this.sunset = -1L;
            this.sunrise = -1L;
            return;
        }
        // The opposite case: the sun stays above the threshold all day, so state is 0 while both
        // times are still -1.
        if (cosHourAngle <= -1.0d) {
            this.state = 0;
            this.sunset = -1L;
            this.sunrise = -1L;
            return;
        }
        // Expresses the hour angle as a fraction of a day. For example, cosHourAngle 0 gives acos
        // of pi/2, so halfDay is 0.25 and sunrise and sunset fall six hours either side of
        // transit.
        double halfDay = (float) (Math.acos(cosHourAngle) / 6.283185307179586d);
        this.sunset = Math.round((solarTransit + halfDay) * 8.64E7d) + 946728000000L;
        this.sunrise = Math.round((solarTransit - halfDay) * 8.64E7d) + 946728000000L;
        // A time exactly at sunrise or sunset counts as state 1; only times strictly between them
        // give 0.
        if (this.sunrise >= time || this.sunset <= time) {
            this.state = 1;
        } else {
            this.state = 0;
        }
    }
}
