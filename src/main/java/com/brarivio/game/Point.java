package com.brarivio.game;

/**
 * A point on the screen. Two points are the corners of a button's hit rectangle.
 */
public class Point {
	int x, y;

	public Point(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * True when p lies in the rectangle the two corners span, edges included.
	 */
	public static boolean inside(Point p, Point corner1, Point corner2) {
		return p.x >= Math.min(corner1.x, corner2.x) && p.x <= Math.max(corner1.x, corner2.x)
				&& p.y >= Math.min(corner1.y, corner2.y) && p.y <= Math.max(corner1.y, corner2.y);
	}
}
