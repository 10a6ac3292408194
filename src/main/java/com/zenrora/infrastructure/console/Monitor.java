/*
 * Prints a byte array as hex to standard output, either as a braced comma list or with the values
 * run together, and prints an object array through ArrayUtils.
 */
package com.zenrora.infrastructure.console;

import org.apache.commons.lang3.ArrayUtils;

public class Monitor {	
	
	/**
	 * 格式化输出byte数组
	 * @param target
	 * @param format	是否格式化打印输出
	 */
	public static void print(byte[] target,boolean format){
		StringBuilder sb;
		if(!format)
			sb = new StringBuilder("{");
		else
			sb = new StringBuilder();
		
		for(byte b:target){
			sb.append("0x");
			// Masking with 0xff drops sign extension, so byte -1 prints as ff rather than
			// ffffffff, and single digits get a leading zero, as in 0x0a.
			String bs = Integer.toHexString(b & 0xff);
			if(bs.length() == 1)
				sb.append('0').append(bs);
			else
				sb.append(bs);
			if(!format)
				sb.append(',');
		}
		if(!format) {
			// 空数组时没有多余的逗号可删
			if(target.length > 0)
				sb.deleteCharAt(sb.length()-1);
			sb.append('}');
		}
		System.out.println(sb.toString());
	}
	
	/**
	 * 打印数组信息
	 * @param target
	 */
	public static void print(Object[] target) {
		System.out.println(ArrayUtils.toString(target));
	}

}
