/*
 * An ArrayList that keeps only its newest limitSize elements and serves as a rolling tail buffer.
 */
package cjit.logger.log4j;

import java.util.ArrayList;

/**
 * ArrayList限制最大容量并删除多余的元素
 * 
 */

public class LimitTailSizeList extends ArrayList {
	private int limitSize;

	public LimitTailSizeList(int limitSize) {
		this.limitSize = limitSize;
	}

	// 超出上限时删除最早加入的元素
	public boolean add(Object o) {
		boolean added = super.add(o);
		if (size() > limitSize) {
			// Trims from the front after each add. With limit 10, the demo's thirteen adds leave
			// aa4 through aa13.
			removeRange(0, size() - limitSize);
		}
		return added;
	}

	public static void main(String[] args) {
		LimitTailSizeList l = new LimitTailSizeList(10);
		l.add("aa1");
		l.add("aa2");
		l.add("aa3");
		l.add("aa4");
		l.add("aa5");
		l.add("aa6");
		l.add("aa7");
		l.add("aa8");
		l.add("aa9");
		l.add("aa10");
		l.add("aa11");
		l.add("aa12");
		l.add("aa13");
		System.out.println(l);
	}
}
