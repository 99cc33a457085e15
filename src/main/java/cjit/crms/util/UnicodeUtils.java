/*
 * Finds a char's numeric code by scanning every value from 0 to 65535; main prints two Character
 * checks.
 */
package cjit.crms.util;

public class UnicodeUtils {
	public static int getNumOfChar(char cc){
		
		for(int i=0;i<65536;i++){
			char c=(char)i;
			if(c == cc){
				return i;
			}
		}
		return 0;
	}
	 
	public static void main(String args[]){
		
		System.out.println(Character.getNumericValue((char)2));
		
		System.out.println(Character.isISOControl((char)2));
		
	}
}
