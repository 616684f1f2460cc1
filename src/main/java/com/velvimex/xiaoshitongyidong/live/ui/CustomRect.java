package com.velvimex.xiaoshitongyidong.live.ui;

/**
 * A rectangle in view pixels: the whole picture (original) or the part of it shown while
 * zoomed (current).
 */
public class CustomRect {
	private float left;
	private float top;
	private float right;
	private float bottom;

	public void setValue(float left, float top, float right, float bottom) {
		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
	}

	public float getLeft() {
		return left;
	}

	public float getTop() {
		return top;
	}

	public float getRight() {
		return right;
	}

	public float getBottom() {
		return bottom;
	}
}
