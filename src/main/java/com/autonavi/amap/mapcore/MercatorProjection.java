package com.autonavi.amap.mapcore;

import android.graphics.Point;

public class MercatorProjection {
	/**
	 * Clamps a number to a minimum and maximum range.
	 * 
	 * @param x
	 *            the number to clamp.
	 * @param min
	 *            the minimum value.
	 * @param max
	 *            the maximum value.
	 * @return the clamped value.
	 */
	public static double clamp(double x, double min, double max) {
		return Math.min(Math.max(x, min), max);
	}

	/**
	 * Converts a latitude/longitude pair (in degrees) to pixel coordinates at a
	 * certain zoom level. The latitude is clipped to the Mercator range and the
	 * longitude to [-180, 180].
	 * 
	 * @param latitude
	 *            the latitude coordinate that should be converted.
	 * @param lon
	 *            the longitude coordinate that should be converted.
	 * @param zoomLevel
	 *            the zoom level at which the coordinates should be converted.
	 * @return the pixel coordinates, clipped to the map size.
	 */
	public static Point toPixel(double latitude, double lon, int zoomLevel) {
		Point p = new Point();
		// Latitude is clamped to the Mercator limit where the projected map is square; at ±90 the
		// log term below would be infinite.
		double latitudeRadian = clamp(latitude, -85.0511287798,
				85.0511287798) * 3.141592653589793 / 180.0;
		double lonRadian = clamp(lon, -180.0, 180.0) * 3.141592653589793 / 180.0;

		double sinLatitude = Math.sin(latitudeRadian);
		double y = Math.log((sinLatitude + 1.0) / (1.0 - sinLatitude))
				* 3.189068E06;

		// Map width doubles per zoom level from 256 pixels; a zoomLevel of 55 or more overflows
		// the long shift.
		long mapSize = 256L << zoomLevel;
		// Meters per pixel: the equatorial circumference divided by map width, e.g. about 156543
		// at zoom 0.
		double pixelSize = 4.007501668557849E07 / mapSize;

		p.x = (int) clamp(
				(lonRadian * 6.378137E06 + 2.0037508342789244E07) / pixelSize
						+ 0.5, 0, mapSize - 1);
		// The long cast truncates the projected y before dividing, so y keeps only whole meters.
		p.y = (int) clamp(
				(long) (2.0037508342789244E07 - y) / pixelSize + 0.5, 0,
				mapSize - 1);

		return p;
	}

	/**
	 * Converts pixel coordinates at a zoom level back to degrees: field c
	 * receives the latitude, field b the longitude.
	 */
	public static c_2 toGeo(long x, long y, int zoomLevel) {
		c_2 geoPoint = c_2.a();
		// Uses an int shift here, unlike toPixel, so zoom levels of 23 or more overflow and give a
		// wrong pixel size.
		double pixelSize = 4.007501668557849E07 / ((1 << zoomLevel) * 256);

		// Inverse Mercator: y measured from the top is turned back into a latitude in degrees.
		geoPoint.c = (1.5707963267948966 - Math.atan(Math
				.exp(-(2.0037508342789244E07 - y * pixelSize)
						/ 6.378137E06)) * 2.0)
				* 57.29577951308232;
		geoPoint.b = ((x * pixelSize - 2.0037508342789244E07) / 6.378137E06)
				* 57.29577951308232;
		return geoPoint;
	}

}
